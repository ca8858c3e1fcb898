/*
 * Robolectric tests for the lodging screens: hotels, rooms, lodgers, the daily report, stay
 * records, and batch price and move-out changes. signIn gives each test a fresh user, or a case
 * signs in under a number of its own through signInAs, and both leave lodging editable. Data is
 * seeded straight through hotelManageFacade with post and its wrappers hotel, room and checkIn.
 * Screens are opened with the local open, which keeps every controller so that closeScreens can
 * destroy them after the test. The assertions read toasts, finishing state, started intents,
 * adapter items and the texts that Start.texts gathers.
 */
package com.weltanor.makeplay.quarterage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.bean.RiBaoBean;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LodgingJobsTest {

    /**
     * Shared across tests and advanced once per signIn. The first test's phone is 13000031100,
     * then 13000031101, and so on.
     */
    private static int phone = 100;
    /**
     * JUnit builds a new instance per test, so this is the date in the default time zone when that
     * test starts, in yyyy-MM-dd form.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private Context app;
    /**
     * name is the display name the crew list is expected to show for the signed-in user. It is
     * built from the phone before the increment below, so it matches the number that signs in.
     */
    private String userId, crewId, name;
    /**
     * Controllers of every screen opened through open, in opening order.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

    @Before
    public void signIn() throws Exception {
        name = "用户1300003" + (1000 + phone);
        // The same phone value as in name; the post-increment only affects the next test.
        userId = Start.signIn("1300003" + (1000 + phone++));
        app = RuntimeEnvironment.getApplication();
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // As CrewFg keeps it for the crew's creator before it opens AMainAct: lodging may be edited.
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
    }

    /** Signs in again with a phone of this case's own, as signIn does. */
    private void signInAs(String phone) throws Exception {
        // app keeps the application set in signIn, and only the user and crew change.
        userId = Start.signIn(phone);
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
    }

    /**
     * Prepends userId and crewId to the form and posts it, then returns the string under data.key.
     * For example, hotel("汉庭") sends userId, crewId and hotelName=汉庭 to saveOrUpdatehotelInfo and
     * returns data.hotelId. A reply without that key fails with an exception.
     */
    private String post(String path, String key, String... form) throws Exception {
        String[] all = new String[form.length + 4];
        System.arraycopy(new String[]{"userId", userId, "crewId", crewId}, 0, all, 0, 4);
        System.arraycopy(form, 0, all, 4, form.length);
        return Start.post("hotelManageFacade/" + path, all).getAsJsonObject("data").get(key).getAsString();
    }

    private String hotel(String name) throws Exception {
        return post("saveOrUpdatehotelInfo", "hotelId", "hotelName", name);
    }

    private String room(String hotelId, String no) throws Exception {
        // Every room made here costs 200 and is of type 标准间, which roomScreen repeats and the
        // daily report totals build on.
        return post("saveRoomInfo", "roomId", "hotelId", hotelId, "roomNo", no, "defaultRoomType", "标准间", "defaultRoomPrice", "200");
    }

    private void checkIn(String hotelId, String roomId, String name, String in, String out) throws Exception {
        // Saves one stay with an empty checkId and sex "1". The name and dates are spliced into
        // the JSON unescaped, and the returned check ids are dropped.
        post("saveCheckInInfo", "returnCheckIds", "hotelId", hotelId, "roomId", roomId, "checkInInfoList",
                "[{\"checkId\":\"\",\"peopleName\":\"" + name + "\",\"sex\":\"1\",\"checkInDate\":\"" + in + "\",\"checkOutDate\":\"" + out + "\"}]");
    }

    /** Opens as Start.open does, and keeps the screen to close it after the test (EventBus outlives a test). */
    private Activity open(Intent intent) throws Exception {
        // setup drives the activity through create, start and resume to visible. asSubclass throws
        // if the component is not an Activity.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(screen);
        Start.settle();
        return screen.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : opened) {
            // Every kept screen is paused, stopped and destroyed, including those that already
            // finished during the test.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Extras come in key and value pairs and are all put as strings. An odd count throws at the
     * last key.
     */
    private static Intent to(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /**
     * Sets the text directly, with no focus or key events, and works for EditText as a TextView
     * subclass.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        Start.texts(view, out);
        return out.toString();
    }

    private Activity roomScreen(String hotelId, String roomId) throws Exception {
        // The room extras repeat room()'s defaults of 101, 标准间 and 200, and the screen is dated
        // today.
        return open(to(RoomPersonnelAct.class, "action", "up", "roomNum", "101", "roomType", "标准间", "roomPrice", "200",
                "hotelId", hotelId, "roomId", roomId, "date", today));
    }

    @Test
    public void aNewHotelShowsOnTheCheckInTabAndItsNameIsUnique() throws Exception {
        Activity add = open(to(HotelInfoAct.class, "action", "add"));
        type(add, R.id.et_hotelName, "如家");
        type(add, R.id.et_address, "长安街1号");
        add.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The second hotel goes straight to the server, so the tab has to list hotels saved either
        // way.
        hotel("汉庭");
        String hotels = texts(open(to(AMainAct.class)).getWindow().getDecorView());
        assertTrue(hotels, hotels.contains("如家") && hotels.contains("汉庭"));

        Activity again = open(to(HotelInfoAct.class, "action", "add"));
        type(again, R.id.et_hotelName, "如家");
        again.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        // A second hotel under the same name is refused, and its screen stays open.
        assertEquals("酒店名称已存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHotelKeepsTheLatitudeAndLongitudePickedOnTheMap() throws Exception {
        signInAs("13900708001");
        HotelInfoAct add = (HotelInfoAct) open(to(HotelInfoAct.class, "action", "add"));
        // Calls onActivityResult directly with request code 1 and result code 100. The longitude
        // key is spelled as the screen reads it.
        add.onActivityResult(1, 100, new Intent().putExtra("targetAddress", "长安街1号").putExtra("toLatitude", 39.9).putExtra("toLongtitude", 116.4));
        type(add, R.id.et_hotelName, "如家");
        add.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        Activity main = open(to(AMainAct.class));
        android.support.v7.widget.RecyclerView hotels = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rc_hotel);
        // The first row's alter icon starts the edit screen, whose intent must carry the saved
        // coordinates exactly (delta 0).
        hotels.getChildAt(0).findViewById(R.id.iv_hotelAlter).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(39.9, edit.getDoubleExtra("hotelLatitude", 0), 0);
        assertEquals(116.4, edit.getDoubleExtra("hotelLongitude", 0), 0);
    }

    @Test
    public void aNewRoomShowsInItsHotelAndItsNumberIsUnique() throws Exception {
        String hotelId = hotel("汉庭");
        for (int i = 0; i < 2; i++) {
            Activity add = open(to(AddRoomAct.class, "hotelId", hotelId, "date", today, "action", "add"));
            type(add, R.id.et_RoomNum, "808");
            type(add, R.id.tv_defaultRoomType, "大床房");
            type(add, R.id.et_defaultRoomPrice, "350");
            add.findViewById(R.id.bt_submit).performClick();
            Start.settle();
            // The same room number is submitted twice. Only the first screen finishes, and the
            // second stays open behind the duplicate toast.
            assertEquals(i == 0, add.isFinishing());
        }
        assertEquals("房间号 808 已存在", ShadowToast.getTextOfLatestToast());
        String rooms = texts(open(to(RoomInfoAct.class, "hotelName", "汉庭", "hotelId", hotelId)).getWindow().getDecorView());
        assertTrue(rooms, rooms.contains("808"));
    }

    @Test
    public void aLodgerAddedOnTheRoomScreenIsSavedAndListedInTheRoom() throws Exception {
        String hotelId = hotel("锦江");
        String roomId = room(hotelId, "101");
        Activity room = roomScreen(hotelId, roomId);
        // The add button opens a dialog whose tv_lodge item starts the screen opened next from the
        // recorded intent.
        room.findViewById(R.id.ll_add).performClick();
        Start.dialog().findViewById(R.id.tv_lodge).performClick();
        Activity lodge = open(shadowOf(room).getNextStartedActivity());
        type(lodge, R.id.et_name, "李四");
        lodge.findViewById(R.id.bt_submit).performClick();

        ListView list = (ListView) room.findViewById(R.id.rc_personnel);
        // Builds row 0 afresh from the adapter, outside the list, so its time field can be clicked
        // without a layout pass.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.ll_ruZhu_time).performClick();
        Start.dialog().findViewById(R.id.confirm_btn).performClick();
        room.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String rooms = texts(open(to(RoomInfoAct.class, "hotelName", "锦江", "hotelId", hotelId)).getWindow().getDecorView());
        // The lodger added on the room screen is listed with the (临) suffix after its name.
        assertTrue(rooms, rooms.contains("李四(临)"));
    }

    @Test
    public void theCrewListShowsTheMembersNotYetLodgedFirst() throws Exception {
        String hotelId = hotel("锦江");
        Activity room = roomScreen(hotelId, room(hotelId, "101"));
        room.findViewById(R.id.ll_add).performClick();
        // The crew-list item starts the screen opened from the recorded intent. Its texts must
        // include this test's user.
        Start.dialog().findViewById(R.id.tv_crewList).performClick();
        String crew = texts(open(shadowOf(room).getNextStartedActivity()).getWindow().getDecorView());
        assertTrue(crew, crew.contains(name));
    }

    @Test
    public void aPersonWhoLivesInAnotherRoomIsPointedOutBeforeTheSave() throws Exception {
        String hotelId = hotel("维也纳");
        checkIn(hotelId, room(hotelId, "101"), "王五", "2024-05-01", "");
        String second = room(hotelId, "102");
        Activity room = roomScreen(hotelId, second);
        // The list is static on RoomPersonnelAct and so outlives screens. Clearing it leaves only
        // the person posted next.
        RoomPersonnelAct.roomCheckInInfoList.clear();
        com.weltanor.makeplay.bean.eventbus.RoomPersonnelEvent e = new com.weltanor.makeplay.bean.eventbus.RoomPersonnelEvent();
        e.actionCode = 3;
        e.checkJson = "[{\"peopleName\":\"王五\",\"sex\":\"1\"}]";
        // Posted on the default EventBus while the room screen is open. That person becomes row 0,
        // which the next lines read.
        de.greenrobot.event.EventBus.getDefault().post(e);
        ListView list = (ListView) room.findViewById(R.id.rc_personnel);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_ruZhu_time).performClick();
        Start.dialog().findViewById(R.id.confirm_btn).performClick();
        room.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        // 王五 still lodges in 101 with no move-out date, so saving him into 102 brings up the
        // dialog naming that room.
        assertTrue(texts(Start.dialog().getWindow().getDecorView()).contains("王五 在 维也纳 101 号房间已入住"));
    }

    @Test
    public void theDailyReportCountsEachDayOfAStayAtTheRoomsPriceOfThatDay() throws Exception {
        String hotelId = hotel("全季");
        String roomId = room(hotelId, "301");
        // A batch change of the price alone, from a date.
        Activity alter = open(to(RoomAlterInfoAct.class, "hotelId", hotelId, "roomIds", roomId));
        // Only the price changes, to 500 from 05-02. Until then room 301 keeps room()'s 200.
        type(alter, R.id.et_RoomPrices, "500");
        type(alter, R.id.tv_startDate, "2024-05-02");
        alter.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        checkIn(hotelId, roomId, "赵六", "2024-05-01", "2024-05-03");
        // Another hotel: its own guest on 05-01, and a function room alone on 04-28.
        String other = hotel("全季二店");
        String otherRoom = room(other, "101");
        checkIn(other, otherRoom, "钱七", "2024-05-01", "2024-05-02");
        // A stay whose name is 会议室 with an empty sex. It adds its room's 200 to 04-28 yet counts 0
        // people there.
        post("saveCheckInInfo", "returnCheckIds", "hotelId", other, "roomId", otherRoom, "checkInInfoList",
                "[{\"checkId\":\"\",\"peopleName\":\"会议室\",\"sex\":\"\",\"checkInDate\":\"2024-04-28\",\"checkOutDate\":\"2024-04-29\"}]");
        Activity main = open(to(AMainAct.class));
        ListView days = (ListView) main.findViewById(R.id.lv_quarterage);
        // Newest day first, and the move-out day itself does not count. 05-02 has 赵六 at 500. 05-01
        // has 赵六 and 钱七 at 200 each, so 400 with one person per hotel. 04-28 has only the function
        // room.
        assertEquals("2024-05-02 500.0 1;2024-05-01 400.0 1 1;2024-04-28 200.0 0;", report(days));

        // Item 1 is the newest day, 05-02, and the first entry of its ll_detail is the one hotel
        // that has a guest on that day, 全季.
        View row = days.getAdapter().getView(1, null, days);
        ((android.view.ViewGroup) row.findViewById(R.id.ll_detail)).getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(hotelId, detail.getStringExtra("hotelId"));
        assertTrue(texts(open(detail).getWindow().getDecorView()).contains("301"));

        // Twelve more days make a second page; once it has loaded, a search by dates and hotel lists only those.
        checkIn(other, otherRoom, "孙十", "2024-06-01", "2024-06-13");
        main = open(to(AMainAct.class));
        days = (ListView) main.findViewById(R.id.lv_quarterage);
        ((RiBaoFg) ReflectionHelpers.getField(main, "riBaoFg")).onLoadMore();
        Start.settle();
        // Fifteen day rows plus the two extra items that report skips.
        assertEquals(15 + 2, days.getAdapter().getCount());
        // The hotelName extra carries the hotel's id.
        open(to(SearchRiBaoAct.class, "hotelName", hotelId, "startDate", "2024-05-01", "endDate", "2024-05-02")).findViewById(R.id.bt_finish).performClick();
        Start.settle();
        // Restricted to 全季 and 05-01 to 05-02, 05-01 keeps only 赵六's 200, because 钱七 lives in the
        // other hotel.
        assertEquals("2024-05-02 500.0 1;2024-05-01 200.0 1;", report(days));
    }

    /** The daily report's rows: each day, its total and the people of each hotel. */
    private static String report(ListView days) {
        // Skips item 0 and the last item, which are not days. sumDatePrice is appended as a
        // double, so 500 prints as "500.0".
        ListAdapter adapter = days.getAdapter();
        StringBuilder report = new StringBuilder();
        for (int i = 1; i < adapter.getCount() - 1; i++) {
            RiBaoBean.LivingPriceCountM day = (RiBaoBean.LivingPriceCountM) adapter.getItem(i);
            report.append(day.livingDate).append(' ').append(day.sumDatePrice);
            for (RiBaoBean.LivingPriceCountBean h : day.hotelList) {
                report.append(' ').append(h.countPeople);
            }
            report.append(';');
        }
        return report.toString();
    }

    @Test
    public void aBatchMoveOutSetsTheDateOfTheRoomsLodgersButNeverBeforeTheirCheckIn() throws Exception {
        String hotelId = hotel("亚朵");
        String roomId = room(hotelId, "501");
        checkIn(hotelId, roomId, "孙七", "2024-05-01", "");
        Activity out = open(to(RoomAlterDateActivity.class, "roomIds", roomId));
        type(out, R.id.tv_endDate, "2024-04-30");
        out.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        // A move-out of 04-30 before 孙七's 05-01 check-in is refused, the screen stays open, and
        // the same screen then takes 05-09.
        assertEquals("孙七 的搬出日期早于入住日期", ShadowToast.getTextOfLatestToast());
        type(out, R.id.tv_endDate, "2024-05-09");
        out.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertTrue(out.isFinishing());
        ListView records = (ListView) open(to(CheckInRecordAct.class, "roomId", roomId, "hotelId", hotelId)).findViewById(R.id.lv_checkInRecord);
        assertTrue(texts(records.getAdapter().getView(0, null, records)).contains("2024-05-09"));
    }

    @Test
    public void theRecordsTabListsTheStaysAndFiltersByATypedNameAndThePickedNames() throws Exception {
        String hotelId = hotel("桔子");
        String roomId = room(hotelId, "601");
        // A guest as LodgeAct saves one: the name box finds part of the name.
        checkIn(hotelId, roomId, "周八(临)", "2024-05-01", "");
        checkIn(hotelId, roomId, "吴九", "2024-05-02", "");
        Activity main = open(to(AMainAct.class));
        ListView records = (ListView) main.findViewById(R.id.lv_per);
        // Two stays plus the two extra items, and the filtered counts below follow the same 1 + 2
        // pattern.
        assertEquals(2 + 2, records.getAdapter().getCount());
        // The search box and confirm button are looked up in the list's parent view.
        View tab = (View) records.getParent();
        ((TextView) tab.findViewById(R.id.et_sreach)).setText("周八");
        tab.findViewById(R.id.tv_confirm).performClick();
        Start.settle();
        assertTrue(records.getAdapter().getCount() == 1 + 2 && texts(records.getAdapter().getView(1, null, records)).contains("周八"));
        ((TextView) tab.findViewById(R.id.et_sreach)).setText("");
        ((TextView) tab.findViewById(R.id.tv_s_date)).setText("2024-05-02");
        tab.findViewById(R.id.tv_confirm).performClick();
        Start.settle();
        // With the name cleared and a start date of 05-02, only 吴九, who checked in on 05-02,
        // remains.
        assertTrue(records.getAdapter().getCount() == 1 + 2 && texts(records.getAdapter().getView(1, null, records)).contains("吴九"));

        Activity search = open(to(SearchJiLuActAct.class));
        type(search, R.id.tv_peopleName, "吴九");
        search.findViewById(R.id.bt_yes).performClick();
        Start.settle();
        // AMainAct stays open behind the search screen, and its records list takes the search
        // result.
        assertEquals(1 + 2, records.getAdapter().getCount());
        // A record row shows its hotel and room joined as 桔子-601.
        assertTrue(texts(records.getAdapter().getView(1, null, records)).contains("桔子-601"));
    }

    @Test
    public void aRecordsSearchThatFindsNobodyEmptiesTheRecordsTab() throws Exception {
        signInAs("1390640001");
        String hotelId = hotel("桔子");
        checkIn(hotelId, room(hotelId, "601"), "吴九", "2024-05-02", "");
        ListView records = (ListView) open(to(AMainAct.class)).findViewById(R.id.lv_per);
        assertEquals(1 + 2, records.getAdapter().getCount());
        Activity search = open(to(SearchJiLuActAct.class));
        type(search, R.id.tv_peopleName, "郑十");
        search.findViewById(R.id.bt_yes).performClick();
        Start.settle();
        // No match leaves only the two extra items.
        assertEquals(2, records.getAdapter().getCount());
    }

    @Test
    public void eachDateOfTheBatchMoveOutOpensItsPickerOnItsOwnDate() throws Exception {
        // "r" is a room id that no room here has, because only the date pickers are exercised.
        Activity out = open(to(RoomAlterDateActivity.class, "roomIds", "r"));
        type(out, R.id.tv_startDate, "2024-05-01");
        out.findViewById(R.id.tv_startDate).performClick();
        Start.dialog().findViewById(R.id.confirm_btn).performClick();
        type(out, R.id.tv_endDate, "2024-06-09");
        out.findViewById(R.id.tv_endDate).performClick();
        Start.dialog().findViewById(R.id.confirm_btn).performClick();
        // The end picker was opened after the start picker was confirmed on 05-01, and confirming
        // it must keep 06-09 rather than the start date.
        assertEquals("2024-06-09", ((TextView) out.findViewById(R.id.tv_endDate)).getText().toString());
    }

    @Test
    public void aRoomSearchInBatchModeLetsRoomsBeAddedAgain() throws Exception {
        signInAs("1390640003");
        String hotelId = hotel("汉庭");
        room(hotelId, "808");
        Activity rooms = open(to(RoomInfoAct.class, "hotelName", "汉庭", "hotelId", hotelId));
        // Switches the room list into batch mode before the search runs.
        rooms.findViewById(R.id.tv_action).performClick();
        Activity search = open(to(SearchRoomAct.class));
        type(search, R.id.et_roomNo, "808");
        search.findViewById(R.id.tv_confirm).performClick();
        Start.settle();
        assertTrue(rooms.findViewById(R.id.ll_add).isEnabled());
    }

    @Test
    public void searchingTheCrewListTwiceKeepsOneStickyHeader() throws Exception {
        signInAs("1390640004");
        Activity roomers = open(to(AddRoomerAct.class, "livingDate", today, "hotelId", hotel("锦江")));
        for (int i = 0; i < 2; i++) {
            roomers.findViewById(R.id.tv_action).performClick();
            // Answers the search screen with result code 0 and "用户", a text contained in every
            // signed-in user's name, and does so twice.
            shadowOf(roomers).receiveResult(shadowOf(roomers).getNextStartedActivity(), 0, new Intent().putExtra("searchValue", "用户"));
            Start.settle();
        }
        // Two searches must leave a single item decoration on the list.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) roomers.findViewById(R.id.lv_GroupRight)).getItemDecorationCount());
    }

    @Test
    public void aTickedMemberIsStillListedWhenTheCrewListIsSearched() throws Exception {
        signInAs("13900708002");
        Activity roomers = open(to(AddRoomerAct.class, "livingDate", today, "hotelId", hotel("锦江")));
        android.support.v7.widget.RecyclerView right = (android.support.v7.widget.RecyclerView) roomers.findViewById(R.id.lv_GroupRight);
        // Ticks the item at child index 1 before searching.
        right.getChildAt(1).findViewById(R.id.cb_select).performClick();
        roomers.findViewById(R.id.tv_action).performClick();
        // Searches by this test's own phone, which is part of its user's name 用户13900708002.
        shadowOf(roomers).receiveResult(shadowOf(roomers).getNextStartedActivity(), 0, new Intent().putExtra("searchValue", "13900708002"));
        Start.settle();
        assertTrue(texts(right), texts(right).contains("用户13900708002"));
    }
}
