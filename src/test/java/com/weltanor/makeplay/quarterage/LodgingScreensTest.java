/*
 * Opens each lodging screen, along with the rent-car and map screens, under Robolectric with the
 * extras its caller hands on, and fails with one line per screen that threw or closed itself. The
 * test first signs in and posts a hotel, a room and a lodger through Start.post, so screens that
 * load by hotel or room id have data to show. Every intent is built and set up before Start.settle
 * runs; only then is each screen checked for finishing and torn down. Failures are gathered into
 * one string, so a single run names every broken screen rather than stopping at the first.
 */
package com.weltanor.makeplay.quarterage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.map.BaiDuMapAct;
import com.weltanor.makeplay.rentcar.RentCarAct;
import com.weltanor.makeplay.rentcar.RentCarInfoAct;
import com.weltanor.makeplay.rentcar.RentCarLocationAct;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LodgingScreensTest {

    /**
     * Builds an explicit intent and adds extras from alternating key, value arguments, such as
     * to(X, "city", "北京", "toLatitude", 39.9). Extras must come in pairs, because each step reads
     * both i and i + 1. Double and ArrayList values keep their type; every other value is cast to
     * String.
     */
    private static Intent to(Class<?> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            // The type checks come before the String cast, which would throw for a Double or a
            // list.
            if (extras[i + 1] instanceof Double) {
                intent.putExtra((String) extras[i], (Double) extras[i + 1]);
            } else if (extras[i + 1] instanceof ArrayList) {
                intent.putExtra((String) extras[i], (ArrayList<?>) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return intent;
    }

    /** Each screen of the area, with the extras that the screen which starts it hands on, over a hotel with a lodger. */
    @Test
    public void everyScreenOpens() throws Exception {
        String userId = Start.signIn("13000030001");
        String crewId = SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.crewId, "");
        // The hotel id h is read from the save response's data and then feeds the room save, the
        // check-in and most of the intents below.
        String h = Start.post("hotelManageFacade/saveOrUpdatehotelInfo", "userId", userId, "crewId", crewId, "hotelName", "如家")
                .getAsJsonObject("data").get("hotelId").getAsString();
        String r = Start.post("hotelManageFacade/saveRoomInfo", "userId", userId, "crewId", crewId, "hotelId", h, "roomNo", "101",
                "defaultRoomType", "标准间", "defaultRoomPrice", "200").getAsJsonObject("data").get("roomId").getAsString();
        // The check-in puts one lodger in room 101, so lodger and record screens over this hotel
        // and room have a person to show.
        Start.post("hotelManageFacade/saveCheckInInfo", "userId", userId, "crewId", crewId, "hotelId", h, "roomId", r,
                "checkInInfoList", "[{\"checkId\":\"\",\"peopleName\":\"张三\",\"sex\":\"1\",\"checkInDate\":\"2024-05-01\"}]");
        // The shared room extras are written as key, value pairs; the (Object[]) cast where they
        // are used makes the array itself the varargs list.
        String[] room = {"livingDate", "2024-05-01", "hotelId", h, "roomNo", "101", "roomType", "标准间", "roomPrice", "200"};
        // The map extras mix Strings and Doubles, so to() stores the coordinates as double extras.
        Object[] map = {"city", "北京", "toLatitude", 39.9, "toLongtitude", 116.4, "targetAddress", "长安街"};
        ArrayList<String> names = new ArrayList<String>(Arrays.asList("张三"));
        Intent[] screens = {
                to(AMainAct.class),
                to(HotelInfoAct.class, "action", "add"),
                to(HotelInfoAct.class, "action", "up", "hotelId", h, "hotelName", "如家", "hotelLocation", "长安街", "hotelPhone", "1", "hotelRemark", ""),
                to(RoomInfoAct.class, "hotelName", "如家", "hotelId", h),
                to(AddRoomAct.class, "hotelId", h, "date", "2024-05-01", "action", "add"),
                to(AddRoomAct.class, "hotelId", h, "roomId", r),
                to(RoomPersonnelAct.class, "action", "up", "roomNum", "101", "roomType", "标准间", "roomPrice", "200.0", "hotelId", h, "roomId", r, "date", "2024-05-01"),
                to(RoomAlterInfoAct.class, "hotelId", h, "roomIds", r),
                to(RoomAlterDateActivity.class, "roomIds", r),
                to(SearchRoomAct.class),
                to(CheckInRecordAct.class, "roomId", r, "hotelId", h),
                to(AddRoomerAct.class, (Object[]) room),
                to(LodgeAct.class, (Object[]) room),
                to(FunctionAct.class, (Object[]) room),
                to(SearchRoomerAct.class),
                to(HotelAddressMap.class, map),
                to(HotelDetailAct.class, "action", "add"),
                to(RoomDetailAct.class, "hotelName", "如家", "hotelId", h, "date", "2024-05-01"),
                to(PersonDetailAct.class, "action", "add", "roomTypeList", new ArrayList<Object>(), "hotelId", h, "hotelName", "如家", "date", "2024-05-01"),
                to(SearchNameAct.class),
                to(RiBaoDetailAct.class, "checkinDate", "2024-05-01", "hotelName", "如家", "hotelId", h, "roomNum", "1", "personNum", "1"),
                to(SearchRiBaoAct.class, "hotelName", h, "startDate", "2024-05-01", "endDate", "2024-05-02"),
                to(SearchJiLuActAct.class, "checkInDate", "", "checkOutDate", "", "sex", "", "peopleName", "", "roleName", "", "hotelName", "", "roomNo", ""),
                to(TitleSearchAct.class, "state", "0", "select", "张三", "list", names),
                to(RentCarAct.class),
                to(RentCarLocationAct.class),
                to(RentCarInfoAct.class, "json", "{\"carBeans\":[{\"region\":\"北京\",\"carInfoList\":[{\"carId\":\"c\",\"amount\":\"1\",\"dayCount\":\"2\",\"price\":300}]}]}"),
                to(BaiDuMapAct.class, map),
        };
        StringBuilder failed = new StringBuilder();
        List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
        for (Intent screen : screens) {
            try {
                // The activity class is recovered from the intent's component name, and setup()
                // carries it through creation to a resumed, visible screen. Catching Throwable,
                // which includes errors, lets the other screens still be tried.
                opened.add(Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup());
            } catch (Throwable t) {
                t.printStackTrace();
                failed.append(screen.getComponent().getShortClassName()).append(": ").append(t).append('\n');
            }
        }
        // Runs after every screen is set up and before isFinishing is read, so work that the
        // screens started on opening gets its turn first.
        Start.settle();
        for (ActivityController<? extends Activity> a : opened) {
            // A screen that finished itself, for example over an extra it could not use, counts as
            // a failure named "X closed".
            if (a.get().isFinishing()) {
                failed.append(a.get().getClass().getSimpleName()).append(" closed\n");
            }
            // EventBus outlives the test: the screens leave it as they close.
            a.pause().stop().destroy();
        }
        // Comparing the collected failures with an empty string puts every failed screen into the
        // assertion message.
        assertEquals("", failed.toString());
    }
}
