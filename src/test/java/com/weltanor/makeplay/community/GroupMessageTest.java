/*
 * Tests publishing crew messages and acting on them, and holds the two helpers the other community
 * tests import. to builds an Intent for a screen from name/value pairs, and shows searches a
 * screen's visible views, list rows included, for a text. Before each test a new member signs in;
 * the static counter phone makes each number differ, and a test that needs its own number later
 * reads phone - 1. publish posts a crew straight to the server call and returns its teamId, so
 * tests can set up data without the publish screen.
 */
package com.weltanor.makeplay.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.bean.eventbus.GroupMessageListFgEvent;
import com.weltanor.makeplay.myPublish.FindGroupListFg;
import com.weltanor.makeplay.myPublish.PublishGroupMessageDetailAct;
import com.weltanor.makeplay.myPublish.PublishMainAct;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class GroupMessageTest {

    /**
     * Static, so it keeps counting across the tests of this class: the first sign-in uses
     * "130000600" + 10, giving "13000060010", the next 11, and so on.
     */
    private static int phone = 10;
    /**
     * Set before each test; the last test replaces it with its own sign-in so that publish posts
     * for that member.
     */
    private String userId;

    @Before
    public void signIn() throws Exception {
        // Post-increment: the number uses the current value and the counter moves on after, which
        // is why a test finds its own number as phone - 1.
        userId = Start.signIn("130000600" + phone++);
    }

    /**
     * Extras come in name, value pairs. An Integer value goes in as an int extra and any other
     * value is cast to String, so the count must be even and every value an Integer or a String,
     * or the loop throws.
     */
    public static Intent to(Class<?> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return intent;
    }

    /** Whether a shown view, or a row of a shown list, holds the text. */
    public static boolean shows(View view, String text) {
        // An invisible or gone view hides everything under it, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        // Adapter views are searched through their adapter, building each row with getView and no
        // recycled view, so rows outside the visible area count too. An adapter view with no
        // adapter falls through to the walk of its children.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter rows = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                if (shows(rows.getView(i, null, (ViewGroup) view), text)) return true;
            }
            // When no row matches, the adapter view's own children are not walked.
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static boolean shows(Activity a, String text) {
        // Starting at the decor view covers the whole window, dialogs excluded.
        return shows(a.getWindow().getDecorView(), text);
    }

    /**
     * Posts a crew for the signed-in member and reads data.teamId from the JSON reply. crewType is
     * a code string; these tests use "0" to "3".
     */
    private String publish(String crewName, String crewType) throws Exception {
        return Start.post("teaminfo/saveTeamInfo", "createUser", userId, "crewName", crewName, "crewType", crewType,
                "subject", "古装", "shootStartDate", "2030-01-01").getAsJsonObject("data").get("teamId").getAsString();
    }

    @Test
    public void aPublishedGroupMessageIsListedInTheCommunityAndInMyPublications() throws Exception {
        // With source "add" the screen starts empty, for a new message.
        Activity publish = Start.open(to(PublishGroupMessageDetailAct.class, "source", "add"));
        ((TextView) publish.findViewById(R.id.et_crew_name)).setText("长安夜话");
        ((TextView) publish.findViewById(R.id.tv_crew_type)).setText("电视剧");
        ((TextView) publish.findViewById(R.id.tv_crew_ticai)).setText("古装");
        ((TextView) publish.findViewById(R.id.et_phone_num)).setText("13800000000");
        publish.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        // This screen's toast ends with a full-width "！", unlike the "保存成功" of the other screens.
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        // Position 0 of the same screen lists crew messages, where the new one must show, as it
        // must in the member's own publications.
        assertTrue(shows(Start.open(to(GroupMessagesAct.class, "position", 0)), "长安夜话"));
        Activity mine = Start.open(to(PublishMainAct.class));
        assertTrue(shows(mine, "长安夜话"));
    }

    @Test
    public void aMemberAppliesToAPositionOnceAndCollectsTheMessage() throws Exception {
        String teamId = publish("江湖客栈", "0");
        // A position is attached to the crew so that applying has something to choose.
        String positionId = Start.post("teaminfo/savePositionInfo", "teamId", teamId, "createUser", userId,
                "positonName", "场务", "needPeopleNum", "2").getAsJsonObject("data").get("positionId").getAsString();
        Activity detail = Start.open(to(GroupMessageDetailAct.class, "groupMessageId", teamId, "resumeCount", "0", "storeCount", "0"));
        // The crew was posted with type "0", which the detail screen must show as 电影.
        assertTrue(shows(detail, "剧组类型：电影"));

        detail.findViewById(R.id.tv_collect).performClick();
        Start.settle();
        // Collecting raises the count shown to 1 and turns the button into its cancel text.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_guanzu)).getText().toString());
        assertEquals("取消收藏", ((TextView) detail.findViewById(R.id.tv_collect)).getText().toString());

        choosePosition(detail, "场务");
        assertEquals("投递成功", ShadowToast.getTextOfLatestToast());
        // A second application to the same position is refused with the already-applied toast.
        choosePosition(detail, "场务");
        assertEquals("您已投递过该职位", ShadowToast.getTextOfLatestToast());

        // The publisher sees the applicant under the position.
        Activity applicants = Start.open(to(PersonnelListAct.class, "teamId", teamId, "positionId", positionId));
        // The publisher's list shows each applicant as "用户" plus their number; phone - 1 is this
        // test's number because the counter moved on after its sign-in.
        assertTrue(shows(applicants, "用户130000600" + (phone - 1)));
    }

    /** Applies through the position dialog, whose rows take the click. */
    private static void choosePosition(Activity detail, String position) {
        // The apply button opens a dialog listing the crew's positions as child views of
        // ll_notice_warp.
        detail.findViewById(R.id.tv_app).performClick();
        ViewGroup rows = (ViewGroup) Start.dialog().findViewById(R.id.ll_notice_warp);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row whose text holds the position is clicked, not only the first.
            if (shows(rows.getChildAt(i), position)) rows.getChildAt(i).performClick();
        }
        Start.settle();
    }

    @Test
    public void theFilterShowsOnlyTheMessagesOfTheChosenType() throws Exception {
        publish("电影甲", "0");
        publish("电视剧乙", "1");
        Activity messages = Start.open(to(GroupMessagesAct.class, "position", 0));
        assertTrue(shows(messages, "电影甲") && shows(messages, "电视剧乙"));
        Activity filter = Start.open(to(FiltrateGroupMessageAct.class, "crewType", "", "kaijiTime", "", "fabuTime", "", "tiCai", ""));
        // The test expects tv_type3 to select the type published as "1".
        filter.findViewById(R.id.tv_type3).performClick();
        filter.findViewById(R.id.bt_finish).performClick();
        Start.settle();
        // The list opened before the filter must now hold only the matching crew.
        assertTrue(shows(messages, "电视剧乙"));
        assertFalse(shows(messages, "电影甲"));
    }

    @Test
    public void aReportNeedsAReasonAndThenCloses() throws Exception {
        String teamId = publish("举报剧组", "2");
        Activity report = Start.open(to(ReportAct.class, "groupMessageId", teamId));
        // An empty reason is refused at once, before anything is sent.
        report.findViewById(R.id.bt_submit).performClick();
        assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());
        ((TextView) report.findViewById(R.id.et_require)).setText("虚假信息");
        report.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        // With a reason given the report is sent and the screen closes itself.
        assertTrue(report.isFinishing());
    }

    @Test
    public void theOwnerDeletesAMessageAndItLeavesTheList() throws Exception {
        String teamId = publish("删除剧组", "3");
        // With source "up" and an id the screen loads the existing message, so its name fills the
        // form.
        Activity edit = Start.open(to(PublishGroupMessageDetailAct.class, "source", "up", "groupMessageId", teamId, "resumeCount", "0"));
        assertEquals("删除剧组", ((TextView) edit.findViewById(R.id.et_crew_name)).getText().toString());
        edit.findViewById(R.id.bt_delete).performClick();
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "确定"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // My publications, reopened after the delete, must no longer list the crew.
        assertFalse(shows(Start.open(to(PublishMainAct.class)), "删除剧组"));
    }

    @Test
    public void myListEmptiesWhenItsLastMessageWasDeletedElsewhere() throws Exception {
        // Signs in again with a number of its own, replacing the member from the @Before step;
        // userId now belongs to this member.
        userId = Start.signIn("1390620001");
        // One crew message and one crew search are posted, so each list on the screen holds
        // exactly one row to lose.
        String teamId = publish("独一剧组", "0");
        String searchTeamId = Start.post("searchTeam/saveSearchTeamInfo", "createUser", userId, "likePositionName", "独一意向",
                "currentStartDate", "2030-01-01", "currentEndDate", "2030-02-01").getAsJsonObject("data").get("searchTeamId").getAsString();
        Activity mine = Start.open(to(PublishMainAct.class));
        assertTrue(shows(mine, "独一剧组"));
        assertTrue(shows(mine, "独一意向"));
        // The crew is deleted on the server behind the open screen's back.
        Start.post("teaminfo/deleteTeamInfo", "teamId", teamId, "createUser", userId);
        EventBus.getDefault().post(new GroupMessageListFgEvent()); // reloads page one
        Start.settle();
        // After the reload the crew list must be empty, not still showing its last row.
        assertFalse(shows(mine, "独一剧组"));
        Start.post("searchTeam/deleteSearchTeam", "searchTeamId", searchTeamId, "createUser", userId);
        // The search list is refreshed by calling onRefresh on each FindGroupListFg among the
        // screen's fragments.
        for (Fragment tab : ((PublishMainAct) mine).getSupportFragmentManager().getFragments()) {
            if (tab instanceof FindGroupListFg) ((FindGroupListFg) tab).onRefresh(); // a pull to refresh
        }
        Start.settle();
        // The search list must also empty once its only row is gone.
        assertFalse(shows(mine, "独一意向"));
    }
}
