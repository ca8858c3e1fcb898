/*
 * Robolectric tests of the day screen for a published notice. openTheDay signs in a fresh user,
 * publishes a notice for that user's crew, reaches it through the list mode of
 * LocaleScheduleListAct, checks that the started intent carries the notice's id, and keeps the
 * opened screen in main. tab finds a fragment of that screen by class and returns its view. Each
 * test then works the tab's buttons and the add, edit and delete screens they start, and checks
 * toasts, whether the screen finishes and what the tab shows.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.noticeAct.NoticeTest;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

/** The shooting log of a notice's day: its tabs list what their add screens saved. */
@RunWith(RobolectricTestRunner.class)
public class LocaleScheduleTest {

    /**
     * Static and post-incremented in openTheDay, so each setup in this class signs in with the
     * next unused number.
     */
    private static long phone = 13000050300L;
    /**
     * The day screen opened by openTheDay; tab searches its support fragments, so every test
     * depends on this being set first.
     */
    private Activity main;

    @Before
    public void openTheDay() throws Exception {
        String userId = Start.signIn("" + phone++);
        Context app = RuntimeEnvironment.getApplication();
        String crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // Stored before any screen of this area is opened.
        SharedPreferencesUtils.saveBoolean(app, "readonly", false); // as CrewFg stores sceneAuth.readonly
        // The group name set here is what the list row is later found by, and the returned
        // noticeId is what the started intent must carry.
        String noticeId = Start.post("noticeFacade/saveNoticeInfo", "userId", userId, "crewId", crewId,
                "noticeDate", "2024-06-01", "groupName", "A组", "version", "1").getAsJsonObject("data").get("noticeId").getAsString();
        Activity list = Start.open(new Intent(app, LocaleScheduleListAct.class));
        list.findViewById(R.id.tv_action).performClick(); // 列表
        // The list is switched to its list mode before its rows are searched by text.
        Start.settle();
        ((View) NoticeTest.find(list.getWindow().getDecorView(), "A组        (1)").getParent()).performClick();
        // The row click starts the day screen; its intent is taken from the list's shadow rather
        // than launched, then opened below.
        Intent day = shadowOf(list).getNextStartedActivity();
        assertEquals(noticeId, day.getStringExtra("noticeId"));
        main = Start.open(day);
    }

    /**
     * Returns the view of the first fragment of the given class, or null if there is none. A null
     * entry in getFragments fails isInstance and is skipped. Callers use the result without a
     * check, so a missing tab surfaces as a NullPointerException.
     */
    private View tab(Class<?> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    @Test
    public void aSavedRemarkIsListedUnderImportantRemarks() throws Exception {
        tab(ZhongYaoBeiZhuFg.class).findViewById(R.id.ll_add).performClick();
        Activity add = Start.open(shadowOf(main).getNextStartedActivity());
        // The first submit is made with the remark still empty and must be refused with a toast.
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_remark)).setText("明早六点集合");
        add.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // Settled a second time so that the tab is searched only after the work that follows the
        // closing add screen has run.
        Start.settle();
        assertNotNull(NoticeTest.find(tab(ZhongYaoBeiZhuFg.class), "明早六点集合"));
    }

    @Test
    public void theSavedLogInfoShowsItsPlaceChangesAndSessionsWhichCanBeEditedAndDeleted() throws Exception {
        View info = tab(XianChangXinXiFg.class);
        ((EditText) info.findViewById(R.id.et_didian)).setText("影视城");
        ((EditText) info.findViewById(R.id.et_changjing)).setText("客栈");
        // The place and scene typed into the tab itself are saved first; the add screen below adds
        // a second entry.
        info.findViewById(R.id.btn_save).performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.ll_add).performClick();
        Activity place = Start.open(shadowOf(main).getNextStartedActivity());
        ((EditText) place.findViewById(R.id.et_didian)).setText("老街");
        ((EditText) place.findViewById(R.id.et_changjing)).setText("茶馆");
        place.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        LinearLayout places = (LinearLayout) info.findViewById(R.id.ll_shift_fiele_info);
        // Two rows are expected: the one saved in the tab and the one added. The place is checked
        // from the first row and the scene from the second, so both rows must be listed.
        assertEquals(2, places.getChildCount());
        assertNotNull(NoticeTest.find(places, "拍摄地点：影视城"));
        assertNotNull(NoticeTest.find(places, "拍摄场景：茶馆"));

        info.findViewById(R.id.ll_addSession).performClick();
        Activity session = Start.open(shadowOf(main).getNextStartedActivity());
        ((EditText) session.findViewById(R.id.et_seriesNo)).setText("1");
        ((EditText) session.findViewById(R.id.et_viewNo)).setText("5");
        // The state row opens a dialog, and its confirm button picks the state.
        session.findViewById(R.id.ll_state).performClick();
        Start.dialog().findViewById(R.id.tv_confirm).performClick(); // 甩戏
        ((EditText) session.findViewById(R.id.et_shootNote)).setText("补拍");
        session.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        ListView sessions = (ListView) info.findViewById(R.id.lv_session);
        assertNotNull(NoticeTest.find(sessions, "补拍"));

        // A row view is built from the adapter only to be passed to performItemClick; position 0
        // is the session just added, and the click opens its edit screen.
        sessions.performItemClick(sessions.getAdapter().getView(0, null, sessions), 0, 0);
        Activity edit = Start.open(shadowOf(main).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.et_shootNote)).setText("明日补拍");
        edit.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        // The same ListView reference is searched again, so the tab must update its list in place.
        assertNotNull(NoticeTest.find(sessions, "明日补拍"));

        sessions.performItemClick(sessions.getAdapter().getView(0, null, sessions), 0, 0);
        Activity delete = Start.open(shadowOf(main).getNextStartedActivity());
        delete.findViewById(R.id.bt_delete).performClick();
        Start.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After deleting the only session the adapter must hold no rows.
        assertEquals(0, sessions.getAdapter().getCount());
    }
}
