/*
 * Tests edits on one notice's day screen, LocalescheduleMainAct, and the add and edit screens it
 * leads to. It covers refused saves, a staff attendance saved again without times, the rounding of
 * dateDiff, deleting an actor, long place and scene texts, and closing the day while its tab loads
 * are held. signIn creates a notice for 2024-06-01, group A组, and keeps its id; theDay builds the
 * intent for that notice, and tab finds the view of a fragment of a given class on the opened day.
 * Records are seeded with Start.post under the same user, crew and notice.
 */
package com.weltanor.makeplay.localeschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.noticeAct.NoticeTest;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import server.Hold;

/** Saving and deleting on a notice's day: what a refused save, a record without times and a delete leave on screen. */
@RunWith(RobolectricTestRunner.class)
public class LocaleScheduleEditsTest {

    private static long phone = 1390610000L;
    private String userId;
    private String crewId;
    private String noticeId;

    @Before
    public void signIn() throws Exception {
        signIn("" + phone++);
    }

    private void signIn(String phone) throws Exception {
        userId = Start.signIn(phone);
        Context app = RuntimeEnvironment.getApplication();
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        SharedPreferencesUtils.saveBoolean(app, "readonly", false); // as CrewFg stores sceneAuth.readonly
        // The noticeId from the answer's data is used by theDay and by every seeding call below.
        noticeId = Start.post("noticeFacade/saveNoticeInfo", "userId", userId, "crewId", crewId,
                "noticeDate", "2024-06-01", "groupName", "A组", "version", "1").getAsJsonObject("data").get("noticeId").getAsString();
    }

    private Intent theDay() {
        return new Intent(RuntimeEnvironment.getApplication(), LocalescheduleMainAct.class)
                .putExtra("noticeId", noticeId).putExtra("startTime", "2024-06-01").putExtra("title", "2024-06-01    A组");
    }

    private Activity openTheDay() throws Exception {
        return Start.open(theDay());
    }

    /**
     * Returns the view of the first fragment of the type, or null if the day holds none.
     */
    private static View tab(Activity main, Class<?> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    @Test
    public void aRefusedSaveKeepsTheRemarkAndThePropScreensOpen() throws Exception {
        // Storing the crew id none makes both saves below answer 剧组不存在, and each screen must stay
        // open.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.crewId, "none");
        Activity remark = Start.open(new Intent(RuntimeEnvironment.getApplication(), AddImportanceRemarkAct.class)
                .putExtra("action", "add").putExtra("noticeId", noticeId));
        ((EditText) remark.findViewById(R.id.et_remark)).setText("明早六点集合");
        remark.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("剧组不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(remark.isFinishing());

        Activity prop = Start.open(new Intent(RuntimeEnvironment.getApplication(), AddSpecialTollAct.class)
                .putExtra("action", "add").putExtra("noticeId", noticeId));
        ((EditText) prop.findViewById(R.id.et_name)).setText("马车");
        prop.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("剧组不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(prop.isFinishing());
    }

    @Test
    public void aStaffAttendanceWithoutTimesCanBeSavedAgainAndWorkTimeRoundsToTheHour() throws Exception {
        Start.post("clipFacade/saveWorkerAttendanceInfo", "userId", userId, "crewId", crewId, "noticeId", noticeId,
                "workerName", "李四", "department", "灯光组", "roleName", "灯光师");
        Activity main = openTheDay();
        ListView staff = (ListView) tab(main, ZhiYuanKaoQinFg.class).findViewById(R.id.lv_staff_attendance);
        // getView builds row 0 straight from the adapter, so the click does not depend on the list
        // having laid out its children.
        staff.performItemClick(staff.getAdapter().getView(0, null, staff), 0, 0);
        Activity edit = Start.open(shadowOf(main).getNextStartedActivity());
        // Submitted with the record as loaded, without times, and the save must still succeed and
        // close the screen.
        edit.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());

        // 08:00 to 10:58 is 2 hours 58 minutes, about 2.97, which must come back as 3.0.
        assertEquals("3.0", AddWorkAttendanceAct.dateDiff("2024-06-01 08:00", "2024-06-01 10:58", "yyyy-MM-dd HH:mm"));
        Locale locale = Locale.getDefault();
        // GERMANY writes decimals with a comma, yet 08:00 to 10:30 must still come back as 2.5
        // with a point; finally restores the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("2.5", AddWorkAttendanceAct.dateDiff("2024-06-01 08:00", "2024-06-01 10:30", "yyyy-MM-dd HH:mm"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void deletingTheLastActorTakesItOffTheRoster() throws Exception {
        Start.post("clipFacade/saveRoleAttendanceInfo", "userId", userId, "crewId", crewId, "noticeId", noticeId,
                "actorName", "张三", "viewRoleName", "掌柜", "roleType", "1");
        Activity main = openTheDay();
        View actor = NoticeTest.find(tab(main, YanYuanChuQinFg.class), "张三");
        assertNotNull(actor);
        ((View) actor.getParent()).performClick(); // its row, ll_actor_detail
        Activity edit = Start.open(shadowOf(main).getNextStartedActivity());
        edit.findViewById(R.id.bt_delete).performClick();
        // The delete is confirmed in the dialog's tv_hint_confirm.
        Start.dialog().findViewById(R.id.tv_hint_confirm).performClick();
        Start.settle();
        assertTrue(edit.isFinishing());
        // The day screen that is still open no longer shows 张三 after the edit screen finishes.
        assertNull(NoticeTest.find(tab(main, YanYuanChuQinFg.class), "张三"));
    }

    @Test
    public void aPlaceAndSceneOfMoreThanTwentyCharactersComeBackWholeAndAreSavedWhole() throws Exception {
        signIn("13900707000");
        // Both texts are 21 characters, one more than twenty.
        String place = "横店影视城秦王宫景区南门外第三号停车场旁边";
        String scene = "客栈大堂二楼走廊尽头的天字一号房间内外两处";
        View info = tab(openTheDay(), XianChangXinXiFg.class);
        ((EditText) info.findViewById(R.id.et_didian)).setText(place);
        ((EditText) info.findViewById(R.id.et_changjing)).setText(scene);
        info.findViewById(R.id.btn_save).performClick();
        Start.settle();

        // A new day screen is opened so the fields are filled from the server, not from the
        // earlier typing.
        info = tab(openTheDay(), XianChangXinXiFg.class);
        assertEquals(place, ((EditText) info.findViewById(R.id.et_didian)).getText().toString());
        assertEquals(scene, ((EditText) info.findViewById(R.id.et_changjing)).getText().toString());
        TimeZone zone = TimeZone.getDefault();
        // Saved where it is now half past three in the afternoon.
        TimeZone.setDefault(new SimpleTimeZone((int) (15.5 * 3600000 - System.currentTimeMillis() % 86400000), "15:30"));
        try {
            info.findViewById(R.id.btn_save).performClick(); // saved again unchanged
            Start.settle();
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject live = Start.post("clipFacade/obtainNoticeLiveInfo", "userId", userId, "crewId", crewId, "noticeId", noticeId)
                .getAsJsonObject("data").getAsJsonObject("liveInfo");
        assertEquals(place, live.get("shootLocation").getAsString());
        assertEquals(scene, live.get("shootScene").getAsString());
        // substring(11, 13) takes the hour of a yyyy-MM-dd HH... value, so mobileTime must have
        // been taken in the 15:30 zone, not the machine's own.
        assertEquals("15", live.get("mobileTime").getAsString().substring(11, 13));
    }

    @Test
    public void theDayLeftBeforeItsTabsAreAnsweredFailsOnNothing() throws Exception {
        signIn("13900707100");
        Start.post("clipFacade/saveClipPropInfo", "userId", userId, "crewId", crewId, "noticeId", noticeId, "name", "马车", "num", "1");
        Start.post("clipFacade/saveImportCommentInfo", "userId", userId, "crewId", crewId, "noticeId", noticeId, "content", "明早六点集合");
        // Hold.answers keeps the three tab loads unanswered until release, so the day is destroyed
        // while they are pending.
        Hold hold = Hold.answers(Start.server, "clipFacade/obtainNoticeLiveInfo", "clipFacade/obtainClipPropInfo", "clipFacade/obtainImportCommentList");
        try {
            ActivityController<LocalescheduleMainAct> day = Robolectric.buildActivity(LocalescheduleMainAct.class, theDay()).setup();
            day.pause().stop().destroy();
        } finally {
            // Released in finally so a failure to build the day does not leave the server holding
            // answers for later tests.
            hold.release();
        }
        // Settling after the release lets the held answers arrive after the day is gone.
        Start.settle();
        // Every HttpHelper log with a throwable has its stack trace printed to a string, and the
        // test fails if the trace names any of the three tab fragments.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("HttpHelper")) {
            StringWriter trace = new StringWriter();
            if (log.throwable != null) log.throwable.printStackTrace(new PrintWriter(trace));
            for (Class<?> tab : new Class<?>[] {XianChangXinXiFg.class, TeShuDaoJuFg.class, ZhongYaoBeiZhuFg.class}) {
                assertFalse(trace.toString(), trace.toString().contains(tab.getName()));
            }
        }
    }
}
