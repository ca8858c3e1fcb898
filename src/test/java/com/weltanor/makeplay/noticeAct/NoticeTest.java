/*
 * Robolectric tests of the notice area and the script. Notices are published through the server's
 * notice facade, and then the tests check NoticeListAct's calendar and list modes,
 * NoticeDetailAct's read and answer flow, its check on the crew, its tabs and attachments, and
 * what it shows offline. The script screens ScenarioSeeAct and ScenarioAct are tested for stepping
 * through scenes, for their menu of notices and scenes, and for followed roles surviving a logout
 * and a switch of crew. The last test covers reuse of a calendar cell. @Before fills userId and
 * crewId, which publish and statusInList read; signInAs replaces both. find is a shared text
 * search over view trees that LocaleScheduleTest also uses.
 */
package com.weltanor.makeplay.noticeAct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.base.BaseDao;
import com.weltanor.makeplay.bean.eventbus.NoticeListActEvent;
import com.weltanor.makeplay.crew.MyCrewAct;
import com.weltanor.makeplay.scenario.AttentionActorAct;
import com.weltanor.makeplay.scenario.ScenarioAct;
import com.weltanor.makeplay.scenario.ScenarioSeeAct;
import com.weltanor.makeplay.userAct.UserInfoAct;
import com.weltanor.makeplay.utils.Md5Utils;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.io.File;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

import server.Attachments;
import server.Scenes;

/** A notice that the crew office published: listed by day, opened, read and answered, its tabs; and the script with its notices. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private static long phone = 13000050200L;
    /**
     * Both are read by publish and statusInList, so any sign-in that changes user or crew must
     * refresh them together, as signInAs does.
     */
    private String userId, crewId;

    @Before
    public void publish() throws Exception {
        userId = Start.signIn("" + phone++);
        Context app = RuntimeEnvironment.getApplication();
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
    }

    /**
     * Publishes a notice for the current user's crew, named after its group, and returns the
     * noticeId from the reply's data object. needFedback is sent as the string "true" or "false".
     */
    private String publish(String day, String group, String needFedback) throws Exception {
        return Start.post("noticeFacade/saveNoticeInfo", "userId", userId, "crewId", crewId, "noticeDate", day,
                "groupName", group, "version", "1", "noticeName", group + "通告", "needFedback", needFedback)
                .getAsJsonObject("data").get("noticeId").getAsString();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose whole text equals the given string, or null. The text is compared through toString, so
     * any spans are ignored. A TextView that is not a ViewGroup ends the loop at once, and so does
     * a view that is neither.
     */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theListShowsThePublishedNoticeByDayAndOpensItsDetail() throws Exception {
        String noticeId = publish("2024-05-06", "A组", "false");
        // Two notices in different months. The header is expected to show the later one's month,
        // and list mode must still show the earlier one.
        publish("2024-04-02", "B组", "false");
        Activity list = Start.open(new Intent(RuntimeEnvironment.getApplication(), NoticeListAct.class));
        assertEquals("2024年05月", ((TextView) list.findViewById(R.id.tv_date)).getText().toString());
        list.findViewById(R.id.tv_action).performClick(); // 列表
        Start.settle();
        assertNotNull(find(list.getWindow().getDecorView(), "B组        (1)"));
        ((View) find(list.getWindow().getDecorView(), "A组        (1)").getParent()).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(noticeId, detail.getStringExtra("noticeId"));
        // The notice was just published and never opened, so it is passed on as not received.
        assertEquals("false", detail.getStringExtra("hasReceived"));
    }

    @Test
    public void openingMarksTheNoticeReadAndAnsweringItHidesTheMark() throws Exception {
        // needFedback is "true" so that this notice can be answered.
        String noticeId = publish("2024-05-07", "C组", "true");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailAct.class);
        intent.putExtra("noticeId", noticeId);
        intent.putExtra("title", "2024-05-07    C组");
        intent.putExtra("hasReceived", "false");
        Activity detail = Start.open(intent);
        Start.settle();
        // Opening the notice alone must change its backStatus in the calendar list to 2, and the
        // answer below must change it to 3.
        assertEquals("2", statusInList(noticeId));
        View read = detail.findViewById(R.id.tv_action);
        assertTrue(read.getVisibility() == View.VISIBLE);

        read.performClick();
        // Picking the dissatisfied option without text must be refused by a toast before the
        // remark is typed and sent.
        find(Start.dialog().getWindow().getDecorView(), "不满意").performClick();
        Start.dialog().findViewById(R.id.tv_submit).performClick();
        assertEquals("请写入您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) Start.dialog().findViewById(R.id.et_remark)).setText("集合时间太早");
        Start.dialog().findViewById(R.id.tv_submit).performClick();
        Start.settle();
        assertEquals(View.GONE, read.getVisibility());
        assertEquals("3", statusInList(noticeId));
    }

    /**
     * Reads the one-digit backStatus of a notice from the compact JSON of the calendar list. The
     * greedy .* runs up to that noticeId, and [^}]* keeps the match inside the same object. For
     * example, ..."noticeId":"n1","name":"x","backStatus":"2"}... gives "2". If the id is absent,
     * replaceAll returns the whole JSON and the assertion shows it.
     */
    private String statusInList(String noticeId) throws Exception {
        String list = Start.post("noticeFacade/obtainCalendarNoticeList", "userId", userId, "crewId", crewId).toString();
        return list.replaceAll(".*\"noticeId\":\"" + noticeId + "\"[^}]*\"backStatus\":\"(\\d)\".*", "$1");
    }

    @Test
    public void anotherCrewsNoticeIsRefused() throws Exception {
        String noticeId = publish("2024-05-08", "D组", "false");
        // A second user signs in with a crew of their own, so the first user's notice does not
        // belong to the current crew.
        Start.signIn("" + phone++);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailAct.class);
        intent.putExtra("noticeId", noticeId);
        Start.open(intent);
        assertEquals("通告单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoticesMakeupScenesAndPicturesTabsShowWhatTheOfficePostedWithIt() throws Exception {
        // Scenes.add returns the new scene's id, which links it to the notice through viewIds.
        String viewId = Scenes.add(Start.server, crewId, "seriesNo", "3", "viewNo", "7", "shootLocation", "横店影视城", "pageCount", "1.5",
                "location", "客栈大堂", "atmosphereName", "日", "site", "内", "majorRoleNames", "掌柜", "mainContent", "掌柜算账");
        JsonObject notice = Start.post("noticeFacade/saveNoticeInfo", "userId", userId, "crewId", crewId, "noticeDate", "2024-05-10",
                "groupName", "F组", "version", "1", "noticeName", "F组通告", "needFedback", "false", "viewIds", viewId, "noticeRoleTimeList",
                "[{\"viewRoleName\":\"掌柜\",\"actorName\":\"王五\",\"arriveTime\":\"0700\",\"makeup\":\"化妆间\",\"giveMakeupTime\":\"0830\"}]")
                .getAsJsonObject("data");
        // The two uploads use different type codes. The test then expects exactly one entry in the
        // picture strip, and the file list's entry to download with the second upload's bytes.
        Attachments.upload(Start.server, notice.get("attpackId").getAsString(), "2", "化妆间.jpg", new byte[] {1, 2, 3});
        Attachments.upload(Start.server, notice.get("attpackId").getAsString(), "1", "通告.pdf", new byte[] {4, 5, 6});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailAct.class);
        intent.putExtra("noticeId", notice.get("noticeId").getAsString());
        intent.putExtra("title", "2024-05-10    F组");
        intent.putExtra("hasReceived", "true");
        // A controller is kept so that this activity can be paused, stopped and destroyed before
        // the second notice is opened.
        ActivityController<NoticeDetailAct> opened = Robolectric.buildActivity(NoticeDetailAct.class, intent).setup();
        Start.settle();
        Activity detail = opened.get();
        View screen = detail.getWindow().getDecorView();
        // One linked scene and its pageCount of 1.5 make up the count line.
        assertEquals("1场/1.5页\n", ((TextView) detail.findViewById(R.id.tv_xiliang)).getText().toString());
        assertNotNull(find(screen, "(王五     饰)"));
        ((View) find(screen, "场景").getParent()).performClick();
        Start.settle();
        // The scene is shown by its series and view numbers joined with a dash.
        assertNotNull(find(screen, "3-7"));
        assertNotNull(find(screen, "横店影视城"));

        ((View) find(screen, "全图").getParent()).performClick();
        Start.settle();
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_warp_img)).getChildCount());
        ListView files = (ListView) detail.findViewById(R.id.lv_attachment);
        // The shown file name is also the name of the downloaded file under the external
        // attachment directory.
        String name = ((TextView) files.getAdapter().getView(0, null, files).findViewById(R.id.tv_attachmentName)).getText().toString();
        // A null view is enough here; only position 0 is used to pick the file.
        files.performItemClick(null, 0, 0);
        Start.settle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
        assertArrayEquals(new byte[] {4, 5, 6}, Files.readAllBytes(new File(detail.getExternalFilesDir("attachment"), name).toPath()));

        // Back, then a notice without scenes: its 场景 tab shows none of the first one's.
        opened.pause().stop().destroy();
        // The same intent is reused with only noticeId replaced, so title and hasReceived carry
        // over.
        intent.putExtra("noticeId", publish("2024-05-11", "G组", "false"));
        View other = Start.open(intent).getWindow().getDecorView();
        ((View) find(other, "场景").getParent()).performClick();
        Start.settle();
        assertNull(find(other, "3-7"));
    }

    @Test
    public void theScriptStepsBackAtOnceFromPastItsLastSceneAndAFilmCrewPicksASceneFromTheList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A fixed number is used instead of the counter, and crewId is read again because the
        // field still holds the crew of the @Before user.
        Start.signIn("1390650001");
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        BaseDao.createDB(app);
        Scenes.add(Start.server, crewId, "seriesNo", "1", "viewNo", "1", "title", "客栈 日 内", "viewContent", "掌柜拨着算盘。");
        Scenes.add(Start.server, crewId, "seriesNo", "1", "viewNo", "2", "title", "街口 夜 外", "viewContent", "掌柜收摊。");
        ScenarioSeeAct script = (ScenarioSeeAct) Start.open(new Intent(app, ScenarioSeeAct.class).putExtra("fromPage", "CrewFg"));
        // The download dialog must be confirmed before the scenes are shown.
        Start.dialog().findViewById(R.id.tv_hint_confirm).performClick(); // 下载
        Start.settle();
        script.onNext();
        script.onNext(); // swipes on past the last scene
        script.onNext();
        // From 1-1, the first onNext reaches 1-2 and the next two leave it there, so a single
        // onPrevious must return to 1-1.
        script.onPrevious();
        assertEquals("剧本(1-1)", ((TextView) script.findViewById(R.id.tv_title)).getText().toString());

        // A film crew (type "0") picks scene 2 from the scene list of 剧本.
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.crewType, "0");
        ScenarioAct film = (ScenarioAct) Start.open(new Intent(app, ScenarioAct.class));
        film.onNext();
        film.onNext();
        film.onPrevious();
        // The same next, next, previous sequence in ScenarioAct ends on scene 1. This title shows
        // only the view number.
        assertEquals("剧本(1)", ((TextView) film.findViewById(R.id.tv_title)).getText().toString());
        menu(film, R.id.tv_changci);
        ((ListView) Start.dialog().findViewById(R.id.lv_chang)).performItemClick(null, 2, 0);
        assertEquals("剧本(2)", ((TextView) film.findViewById(R.id.tv_title)).getText().toString());
        assertNull(Start.dialog());
    }

    /**
     * Opens the script's right-hand popup menu, clicks the item with the given id in the latest
     * popup window, and settles. The activity must have the rl_right_ac button.
     */
    private static void menu(Activity script, int item) {
        script.findViewById(R.id.rl_right_ac).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        Start.settle();
    }

    /** 关注角色 shows 更夫 ticked, and the script colours the name in the scene that it plays in (2-2). */
    private void assertFollowed(Context app) throws Exception {
        // Position 2 of the major-role list is expected to be 更夫; the cheng_zi colour shows it as
        // followed.
        ListView major = (ListView) Start.open(new Intent(app, AttentionActorAct.class)).findViewById(R.id.lv_main_actor);
        TextView name = (TextView) major.getAdapter().getView(2, null, major).findViewById(R.id.tv_role_name);
        assertEquals(app.getResources().getColor(R.color.cheng_zi), name.getCurrentTextColor());
        SharedPreferencesUtils.saveString(app, crewId + "seriesNo", "2"); // where the script was left
        SharedPreferencesUtils.saveString(app, crewId + "viewNo", "2");
        View text = Start.open(new Intent(app, ScenarioSeeAct.class)).findViewById(R.id.ts_switcher);
        Spanned shown = (Spanned) find(text, "更夫敲锣。").getText();
        // Exactly one ForegroundColorSpan must start within the role name at the beginning of the
        // scene text.
        assertEquals(1, shown.getSpans(0, "更夫".length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void theScriptDownloadsTheCrewsScenesListsItsNoticesAndMarksTheScenesOfFollowedRoles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BaseDao.createDB(app); // as MainAct does before any area opens
        Scenes.add(Start.server, crewId, "seriesNo", "1", "viewNo", "1", "title", "客栈 日 内", "viewContent", "掌柜拨着算盘。", "majorRoleNames", "掌柜");
        Scenes.add(Start.server, crewId, "seriesNo", "2", "viewNo", "1", "title", "街口 夜 外", "viewContent", "掌柜收摊。", "majorRoleNames", "掌柜");
        // 更夫 plays only in scene 2-2, so the marks below must be found there and not in the other
        // two scenes.
        Scenes.add(Start.server, crewId, "seriesNo", "2", "viewNo", "2", "title", "更楼 夜 外", "viewContent", "更夫敲锣。", "majorRoleNames", "更夫");
        // This notice must appear in the script's notice menu, labelled with its day, group and
        // version.
        publish("2024-05-09", "E组", "false");
        Activity script = Start.open(new Intent(app, ScenarioSeeAct.class).putExtra("fromPage", "CrewFg"));
        Start.dialog().findViewById(R.id.tv_hint_confirm).performClick(); // 下载
        Start.settle();
        assertEquals("剧本(1-1)", ((TextView) script.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("客栈 日 内", ((TextView) script.findViewById(R.id.tv_scenario_t)).getText().toString());
        ((ScenarioSeeAct) script).onNext(); // a swipe to the next scene
        // Stepping on from the last scene of episode 1 reaches the first scene of episode 2.
        assertEquals("剧本(2-1)", ((TextView) script.findViewById(R.id.tv_title)).getText().toString());

        menu(script, R.id.tv_tongao);
        assertNotNull(find(Start.dialog().getWindow().getDecorView(), "2024-05-09-E组-1"));
        Start.dialog().dismiss();

        menu(script, R.id.tv_attention_role);
        Activity roles = Start.open(shadowOf(script).getNextStartedActivity());
        ListView major = (ListView) roles.findViewById(R.id.lv_main_actor);
        // Position 2 with id 1 picks 更夫; the row view comes fresh from the adapter.
        major.performItemClick(major.getAdapter().getView(2, null, major), 2, 1); // 更夫, after 掌柜
        roles.findViewById(R.id.bt_save).performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(roles.isFinishing());
        // A fresh copy of the screen must show the saved choice, in its name and colour.
        Activity again = Start.open(new Intent(app, AttentionActorAct.class));
        major = (ListView) again.findViewById(R.id.lv_main_actor);
        TextView name = (TextView) major.getAdapter().getView(2, null, major).findViewById(R.id.tv_role_name);
        assertEquals("更夫", name.getText().toString());
        assertEquals(app.getResources().getColor(R.color.cheng_zi), name.getCurrentTextColor());

        // The scene list of the episode marks the scene that the followed role plays in.
        menu(script, R.id.tv_changci);
        assertEquals(app.getResources().getColor(R.color.qian_zong_di),
                find(Start.dialog().findViewById(R.id.lv_chang), "2").getCurrentTextColor());

        // The followed role comes back with the login after a logout, and with the switch back from another crew.
        Start.post("userFacade/updatePassword", "userId", userId, "password", "pwd", "newPassword", Md5Utils.MD5("pwd")); // as the login screen sends it
        Activity info = Start.open(new Intent(app, UserInfoAct.class));
        // Logging out goes through a confirm dialog, and the login screen is started from the user
        // info screen.
        info.findViewById(R.id.btn_app_out).performClick();
        Start.settle();
        Start.dialog().findViewById(R.id.tv_hint_confirm).performClick();
        Start.settle();
        Activity login = Start.open(shadowOf(info).getNextStartedActivity());
        ((TextView) login.findViewById(R.id.et_name)).setText("" + (phone - 1));
        ((TextView) login.findViewById(R.id.et_pwd)).setText("pwd");
        login.findViewById(R.id.bt_login).performClick();
        Start.settle();
        assertFollowed(app);
        // A second crew is created for the same user to switch to and back from.
        Start.post("crewFacade/saveCrewInfo", "userId", userId, "crewName", "第二剧组", "crewType", "1");
        ListView crews = (ListView) Start.open(new Intent(app, MyCrewAct.class)).findViewById(R.id.lv_crew);
        // Start.click must report true for each switch; positions 2 and 1 are the other crew and
        // the first crew.
        assertTrue(Start.click(crews.getAdapter().getView(2, null, crews), "设为当前剧组")); // to the other crew
        assertTrue(Start.click(crews.getAdapter().getView(1, null, crews), "设为当前剧组")); // and back
        // After switching back, the stored crew must be this test's crew again, so the following
        // check is about the same crew.
        assertEquals(crewId, SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, ""));
        assertFollowed(app);

        // A scene that the office adds later is offered for download when the script opens again.
        Scenes.add(Start.server, crewId, "seriesNo", "3", "viewNo", "1", "title", "渡口 晨 外", "viewContent", "船到。");
        Start.open(new Intent(app, ScenarioSeeAct.class).putExtra("fromPage", "CrewFg"));
        assertNotNull(find(Start.dialog().getWindow().getDecorView(), "下载"));
    }

    /**
     * Signs in a fixed number and refreshes both userId and crewId, which publish and statusInList
     * rely on.
     */
    private void signInAs(String phone) throws Exception {
        userId = Start.signIn(phone);
        crewId = SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.crewId, "");
    }

    /**
     * Clears the active network info on the shadow connectivity service, so code that asks it sees
     * no network.
     */
    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void aMonthAddedWhileTheListIsOpenGetsItsPageAndTheListComesBackOffline() throws Exception {
        signInAs("1390620002");
        Context app = RuntimeEnvironment.getApplication();
        publish("2024-05-06", "A组", "false");
        Activity list = Start.open(new Intent(app, NoticeListAct.class));
        publish("2024-06-03", "B组", "false");
        // Posting the event makes the open list reload, and it must move to the month of the
        // notice published after it opened.
        EventBus.getDefault().post(new NoticeListActEvent()); // as an answered notice does
        Start.settle();
        assertEquals("2024年06月", ((TextView) list.findViewById(R.id.tv_date)).getText().toString());

        offline();
        Activity cached = Start.open(new Intent(app, NoticeListAct.class));
        // The list opened offline must show the earlier month, the one shown when the list first
        // opened.
        assertEquals("2024年05月", ((TextView) cached.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void aNoticeReadOnceStaysReadableOfflineAfterARefusalAndAnUnreadOneOffersAReload() throws Exception {
        signInAs("1390620003");
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, NoticeDetailAct.class);
        intent.putExtra("noticeId", publish("2024-05-12", "H组", "false"));
        intent.putExtra("title", "2024-05-12    H组");
        intent.putExtra("hasReceived", "true");
        // The first open is made online and with the notice's own crew.
        Start.open(intent);
        // Changing the stored crew makes the server refuse the same notice.
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.crewId, "another");
        Start.open(intent);
        assertEquals("通告单不存在", ShadowToast.getTextOfLatestToast());

        offline();
        // Offline, the notice read before is still shown, with its share button visible.
        assertEquals(View.VISIBLE, Start.open(intent).findViewById(R.id.iv_share).getVisibility());
        // new Intent(intent) keeps the other extras and replaces only noticeId with a notice that
        // was never opened, which must offer a reload.
        Activity unread = Start.open(new Intent(intent).putExtra("noticeId", publish("2024-05-13", "I组", "false")));
        assertEquals(View.VISIBLE, unread.findViewById(R.id.ll_reload).getVisibility());
    }

    @Test
    public void aCalendarCellReusedForADayWithoutNoticesShowsNoNotice() throws Exception {
        signInAs("1390620004");
        publish("2024-05-06", "J组", "false");
        Activity list = Start.open(new Intent(RuntimeEnvironment.getApplication(), NoticeListAct.class));
        GridView days = (GridView) list.findViewById(R.id.gv_mygridview);
        int sixth = 0;
        while (!"6".equals(days.getAdapter().getItem(sixth))) sixth++;
        View cell = days.getAdapter().getView(sixth, null, days);
        assertEquals("J组\n1", ((TextView) cell.findViewById(R.id.tv_tv1)).getText().toString());
        // Passing the previous cell as convertView makes the adapter reuse it for day 7, so that
        // the notice text of day 6 must be hidden there.
        cell = days.getAdapter().getView(sixth + 1, cell, days); // the 7th, in the same recycled cell
        assertEquals("7", ((TextView) cell.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.GONE, cell.findViewById(R.id.tv_tv1).getVisibility());
    }
}
