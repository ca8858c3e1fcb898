package com.weltanor.makeplay.contactTalbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.bean.RoleUserListABean;
import com.weltanor.makeplay.quarterage.CheckInRecordAct;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.PickerViewRoles;

/** The crew's contact list: a contact added shows in it, and one deleted leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        Start.texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    @Test
    public void aContactIsBookedIntoTheHotelRoomChosen() throws Exception {
        String userId = Start.signIn("13000070402");
        String crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        String roomId = "";
        for (String hotel : new String[]{"如家", "汉庭"}) {
            String hotelId = Start.post("hotelManageFacade/saveOrUpdatehotelInfo", "userId", userId, "crewId", crewId, "hotelName", hotel)
                    .getAsJsonObject("data").get("hotelId").getAsString();
            roomId = Start.post("hotelManageFacade/saveRoomInfo", "userId", userId, "crewId", crewId, "hotelId", hotelId, "roomNo", "201",
                    "defaultRoomType", "标准间", "defaultRoomPrice", "200").getAsJsonObject("data").get("roomId").getAsString();
        }
        Activity add = Start.open(new Intent(app, UpContactsInfoActNew.class).putExtra("action", "add"));
        ((TextView) add.findViewById(R.id.et_name)).setText("王场务");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13000070498");
        add.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        add.findViewById(R.id.btn_arrangingHotel).performClick();
        Activity arrange = Start.open(Shadows.shadowOf(add).getNextStartedActivity());
        assertEquals("如家 201", ((TextView) arrange.findViewById(R.id.ac_hotel)).getText() + " " + ((TextView) arrange.findViewById(R.id.et_RoomNum)).getText());
        arrange.findViewById(R.id.ac_hotel).performClick();
        ((PickerViewRoles) Start.dialog().findViewById(R.id.picker_view)).setDefaultIndex(1);
        Start.dialog().findViewById(R.id.tv_confirm).performClick();
        ((TextView) arrange.findViewById(R.id.tv_ruZhuDate)).setText("2024-05-01");
        arrange.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(Start.open(new Intent(app, CheckInRecordAct.class).putExtra("roomId", roomId))).contains("王场务"));
    }

    @Test
    public void anAddedContactIsListedAndADeletedOneIsGone() throws Exception {
        String userId = Start.signIn("13000070401");
        Activity add = Start.open(new Intent(app, UpContactsInfoActNew.class).putExtra("action", "add"));
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("联系人名字不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_name)).setText("李灯光");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13000070499");
        add.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertTrue(shown(Start.open(new Intent(app, ContactsActNew.class))).contains("李灯光"));

        RoleUserListABean contact = new RoleUserListABean();
        contact.contactId = Start.post("crewContactFacade/obtainCrewContactListGroup", "userId", userId, "crewId",
                SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, ""))
                .getAsJsonObject("data").getAsJsonArray("contactList").get(0).getAsJsonObject().get("contactId").getAsString();
        contact.contactName = "李灯光";
        Activity edit = Start.open(new Intent(app, UpContactsInfoActNew.class).putExtra("action", "up")
                .putExtra("contactId", contact.contactId).putExtra("contactModel", contact));
        edit.findViewById(R.id.bt_delete).performClick();
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "确定"));
        assertFalse(shown(Start.open(new Intent(app, ContactsActNew.class))).contains("李灯光"));
    }
}
