/*
 * Drives the crew contact screens, and the hotel-room screens reached from them, as a signed-in
 * member. Data is set up through the add screen or by posting straight to the server calls, with
 * the crew id read from shared preferences. Screens are opened from the Intents that clicks
 * record, and picker results go back through receiveResult with the picker's own result code and
 * Intent. Helpers find a row by its exact text and climb to its RecyclerView item to click it, and
 * flatten a screen's texts into one string for substring checks.
 */
package com.weltanor.makeplay.contactTalbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import com.weltanor.makeplay.sofa.AreaJobs;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.PickerViewRoles;

/** The crew's contact list: a contact added shows in it, one edited keeps its duty, one deleted leaves it, a search finds by department and duty, one that finds nobody says so. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Application context used for Intents and preferences; each test gets a fresh instance of the
     * class.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Flattens every text Start.texts collects from the screen into one string, used both for
     * checks and as the failure message.
     */
    private String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        Start.texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    @Test
    public void aContactIsBookedIntoTheHotelRoomChosen() throws Exception {
        String userId = Start.signIn("13000070404");
        String crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        String roomId = "";
        // Two hotels, each with a room 201, are created in order; roomId ends up holding the room
        // of the second hotel, 汉庭.
        for (String hotel : new String[]{"如家", "汉庭"}) {
            String hotelId = Start.post("hotelManageFacade/saveOrUpdatehotelInfo", "userId", userId, "crewId", crewId, "hotelName", hotel)
                    .getAsJsonObject("data").get("hotelId").getAsString();
            roomId = Start.post("hotelManageFacade/saveRoomInfo", "userId", userId, "crewId", crewId, "hotelId", hotelId, "roomNo", "201",
                    "defaultRoomType", "标准间", "defaultRoomPrice", "200").getAsJsonObject("data").get("roomId").getAsString();
        }
        Activity add = Start.open(new Intent(app, UpContactsInfoActNew.class).putExtra("action", "add"));
        ((TextView) add.findViewById(R.id.et_name)).setText("王场务");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13000070498");
        // The contact is saved first so the hotel button below has a contact to place.
        add.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        add.findViewById(R.id.btn_arrangingHotel).performClick();
        Activity arrange = Start.open(Shadows.shadowOf(add).getNextStartedActivity());
        // The arrange screen opens with the first hotel and its room already filled in.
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
    public void theRoomPickerOfACrewWithoutHotelsPicksNothing() throws Exception {
        Start.signIn("13900450004");
        Activity arrange = Start.open(new Intent(app, ArrangingHotelAct.class).putExtra("action", "add").putExtra("name", "王场务")
                .putExtra("sex", "1").putExtra("contactId", "1"));
        arrange.findViewById(R.id.et_RoomNum).performClick();
        // Confirming a room picker that has no rooms must leave the room number empty and not
        // throw.
        Start.dialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("", ((TextView) arrange.findViewById(R.id.et_RoomNum)).getText().toString());
    }

    @Test
    public void anAddedContactIsListedAndADeletedOneIsGone() throws Exception {
        String userId = Start.signIn("13000070401");
        Activity add = Start.open(new Intent(app, UpContactsInfoActNew.class).putExtra("action", "add"));
        // A contact with no name is refused with a toast before anything is sent.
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
        // The contact's id is read from the server: the first entry of contactList, the only
        // contact this member has.
        contact.contactId = Start.post("crewContactFacade/obtainCrewContactListGroup", "userId", userId, "crewId",
                SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, ""))
                .getAsJsonObject("data").getAsJsonArray("contactList").get(0).getAsJsonObject().get("contactId").getAsString();
        contact.contactName = "李灯光";
        // The edit screen gets the id both on its own and inside the bean, which as an Intent
        // extra must be Serializable or Parcelable.
        Activity edit = Start.open(new Intent(app, UpContactsInfoActNew.class).putExtra("action", "up")
                .putExtra("contactId", contact.contactId).putExtra("contactModel", contact));
        edit.findViewById(R.id.bt_delete).performClick();
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "确定"));
        assertTrue(edit.isFinishing());
        assertFalse(shown(Start.open(new Intent(app, ContactsActNew.class))).contains("李灯光"));
    }

    /** A contact with a duty, as the add screen posts one picked in the duty picker. */
    private void contact(String userId, String name, String department, String duty) throws Exception {
        // Department and duty go in both joined as "department-duty", such as "摄影组-摄影指导", and
        // separately; the joined form is what the edit screen later shows.
        Start.post("crewContactFacade/saveCrewContactInfo", "userId", userId, "crewId", SharedPreferencesUtils.getString(app,
                SharedPreferencesUtils.crewId, ""), "contactName", name, "sysRoleNasysmes", department + "-" + duty, "pRole", department, "role", duty);
    }

    /** The contact's screen, opened from its row of the list. */
    private Activity edit(Activity list, String name) throws Exception {
        // named returns null when no text matches, so the name must be on screen or the climb
        // below throws.
        View row = named(list.getWindow().getDecorView(), name);
        // Climbs from the text to the item view directly under the RecyclerView, the view that
        // handles the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return Start.open(shadowOf(list).getNextStartedActivity());
    }

    private View named(View view, String name) {
        // Matches the whole text exactly, so a name never matches a longer text that merely
        // contains it.
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first, in child order; the first match found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = named(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anEditedContactKeepsItsDutyAndOneWithAnIdPhotoIsDeleted() throws Exception {
        String userId = Start.signIn("13000070402");
        contact(userId, "张导演", "导演组", "导演");
        contact(userId, "王摄影", "摄影组", "摄影指导");
        // With readonly false the edit screen allows changes; each test that edits sets it itself.
        SharedPreferencesUtils.saveBoolean(app, "readonly", false); // as CrewFg keeps it for the crew's creator
        // Camera and storage permissions are granted up front so the photo dialog goes on to start
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = Start.open(new Intent(app, ContactsActNew.class));
        Activity edit = edit(list, "王摄影");
        edit.findViewById(R.id.iv_card).performClick();
        Start.dialog().findViewById(R.id.tv_toPicture).performClick();
        // The photo picker is skipped; the Intent from AreaJobs.photoPicked comes back as
        // RESULT_OK.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, AreaJobs.photoPicked());
        edit.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertTrue(edit.isFinishing());

        Activity again = edit(list, "王摄影");
        // Saving with a new photo must keep the joined department and duty the contact was created
        // with.
        assertEquals("摄影组-摄影指导", ((TextView) again.findViewById(R.id.tv_branch)).getText().toString());
        again.findViewById(R.id.bt_delete).performClick();
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "确定"));
        assertTrue(again.isFinishing());
        // The list that stayed open must drop the deleted contact and keep the other.
        assertTrue(shown(list), shown(list).contains("张导演") && !shown(list).contains("王摄影"));
    }

    /** Searches the list by the department on this row of the department picker and, past 0, the duty on this row of the duty picker. */
    private void search(Activity list, int department, int duty) throws Exception {
        // The list's action opens the search screen; its department and duty rows each open a
        // picker.
        list.findViewById(R.id.tv_action).performClick();
        Activity search = Start.open(shadowOf(list).getNextStartedActivity());
        search.findViewById(R.id.ll_branch).performClick();
        pick(search, R.id.lv_branch, department, R.id.bt_submit);
        // Duty 0 means no duty is picked, so the search is by department alone.
        if (duty > 0) {
            search.findViewById(R.id.ll_duty).performClick();
            pick(search, R.id.lv_duty, duty, R.id.bt_finish);
        }
        // The search screen's own action runs the search and returns to the list.
        search.findViewById(R.id.tv_action).performClick();
        Start.settle();
    }

    private void pick(Activity from, int list, int row, int done) throws Exception {
        // The picker's start Intent is kept so its result can be matched to it when handed back.
        Intent pick = shadowOf(from).getNextStartedActivity();
        Activity picker = Start.open(pick);
        ((ListView) picker.findViewById(list)).performItemClick(null, row, 0);
        picker.findViewById(done).performClick();
        // Whatever result code and Intent the picker set on closing are relayed unchanged to the
        // screen that opened it.
        shadowOf(from).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aDutyIsPickedInTheDepartmentShownAfterTheAddDepartmentDialog() throws Exception {
        Start.signIn("13900440001");
        Activity add = Start.open(new Intent(app, UpContactsInfoActNew.class).putExtra("action", "add"));
        add.findViewById(R.id.ll_branch).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        Activity picker = Start.open(pick);
        ListView branches = (ListView) picker.findViewById(R.id.lv_branch);
        ListView duties = (ListView) picker.findViewById(R.id.lv_duty);
        // Opening the add-department dialog and cancelling it must leave the departments and their
        // duties as they were.
        branches.performItemClick(null, 7, 0); // + 添加部门, after the six departments
        Start.dialog().findViewById(R.id.tv_cancel).performClick();
        // The duty list must still belong to 导演组, the department shown before the dialog.
        duties.performItemClick(null, 2, 0); // 副导演 of 导演组, still shown
        picker.findViewById(R.id.tv_action).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The result reaches the add screen as the joined "department-duty" text.
        assertEquals("导演组-副导演", ((TextView) add.findViewById(R.id.tv_branch)).getText().toString());

        // A duty added through that dialog to a department that exists is picked in that department.
        add.findViewById(R.id.ll_branch).performClick();
        pick = shadowOf(add).getNextStartedActivity();
        picker = Start.open(pick);
        ((ListView) picker.findViewById(R.id.lv_branch)).performItemClick(null, 7, 0);
        ((TextView) Start.dialog().findViewById(R.id.et_age)).setText("导演组");
        ((TextView) Start.dialog().findViewById(R.id.et_headSize)).setText("统筹");
        Start.dialog().findViewById(R.id.tv_confirm).performClick();
        ((ListView) picker.findViewById(R.id.lv_duty)).performItemClick(null, 1, 0); // 导演
        picker.findViewById(R.id.tv_action).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The duty picked afterwards must still come from 导演组, now showing its added duty.
        assertEquals("导演组-导演", ((TextView) add.findViewById(R.id.tv_branch)).getText().toString());
    }

    @Test
    public void aSearchByDepartmentAndDutyListsOnlyThoseContacts() throws Exception {
        String userId = Start.signIn("13000070403");
        contact(userId, "张导演", "导演组", "导演");
        contact(userId, "王摄影", "摄影组", "摄影指导");
        contact(userId, "赵助理", "摄影组", "摄影助理");
        Activity list = Start.open(new Intent(app, ContactsActNew.class));
        // Row 4 of the department picker must hold only the two 摄影组 contacts.
        search(list, 4, 0); // 摄影组
        assertTrue(shown(list), shown(list).contains("王摄影") && shown(list).contains("赵助理") && !shown(list).contains("张导演"));
        search(list, 2, 0); // 制片组, where nobody is
        // A department with no contacts must show the empty text and none of the earlier rows.
        assertTrue(shown(list), shown(list).contains("暂无数据") && !shown(list).contains("王摄影"));
        search(list, 4, 1); // 摄影组, 摄影指导
        // Adding the duty at row 1 must narrow 摄影组 to its one 摄影指导 contact.
        assertTrue(shown(list), shown(list).contains("王摄影") && !shown(list).contains("赵助理") && !shown(list).contains("暂无数据"));
    }

    @Test
    public void aContactIsDeletedAfterAPhotoWasPickedForIt() throws Exception {
        String userId = Start.signIn("13900450002");
        contact(userId, "王摄影", "摄影组", "摄影指导");
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = Start.open(new Intent(app, ContactsActNew.class));
        Activity edit = edit(list, "王摄影");
        edit.findViewById(R.id.iv_card).performClick();
        Start.dialog().findViewById(R.id.tv_toPicture).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, AreaJobs.photoPicked());
        // The contact is deleted while a picked photo is still pending, without saving first.
        edit.findViewById(R.id.bt_delete).performClick();
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "确定"));
        assertTrue(edit.isFinishing());
        // The list that stayed open must no longer show the contact.
        assertFalse(shown(list), shown(list).contains("王摄影"));
    }

    @Test
    public void aContactMadeAManGoesToTheHotelAsAMan() throws Exception {
        String userId = Start.signIn("13900450003");
        contact(userId, "王摄影", "摄影组", "摄影指导");
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
        Activity edit = edit(Start.open(new Intent(app, ContactsActNew.class)), "王摄影");
        edit.findViewById(R.id.ll_sex).performClick();
        ((ViewGroup) Start.dialog().findViewById(R.id.ll_selector)).getChildAt(0).performClick(); // 男
        edit.findViewById(R.id.btn_arrangingHotel).performClick();
        // After 男 is picked, the hotel screen must be started with sex "1", the same code
        // ArrangingHotelAct is given for a man above.
        assertEquals("1", shadowOf(edit).getNextStartedActivity().getStringExtra("sex"));
    }
}
