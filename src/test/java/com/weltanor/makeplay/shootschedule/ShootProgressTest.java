package com.weltanor.makeplay.shootschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.MainAct;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.plan.PlanScreensTest;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.Locale;

import server.Scenes;

@RunWith(RobolectricTestRunner.class)
public class ShootProgressTest {

    private static int phones;
    private ShootProgressAct progress;
    private String crewId;

    @Before
    public void setUp() throws Exception {
        crewId = PlanScreensTest.signInWithScenes("130000403" + String.format("%02d", ++phones));
        progress = open();
    }

    /** 拍摄进度 as its tile on the crew tab opens it, with the figures of the home info. */
    static ShootProgressAct open() throws Exception {
        Activity main = Start.open(new Intent(RuntimeEnvironment.getApplication(), MainAct.class));
        return (ShootProgressAct) Start.open(clickItem(main, main.getWindow().getDecorView(), "拍摄进度"));
    }

    /** Clicks the item of a list or grid that shows the text (its listener sits on the list), and returns what it started. */
    private static Intent clickItem(Activity screen, View list, String text) {
        View item = PlanScreensTest.find(list, text);
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> items = (AdapterView<?>) item.getParent();
        int position = items.getPositionForView(item);
        items.performItemClick(item, position, items.getItemIdAtPosition(position));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The texts of the scenes screen's tabs: 已完成, then 未完成. */
    private static String[] tabTexts(Activity scenes) {
        String[] texts = new String[2];
        for (int i = 0; i < 2; i++) {
            Fragment tab = ((FragmentActivity) scenes).getSupportFragmentManager().getFragments().get(i);
            StringBuilder shown = new StringBuilder();
            Start.texts(tab.getView(), shown);
            texts[i] = shown.toString();
        }
        return texts;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private View tab(int index) {
        ((TabLayout) progress.findViewById(R.id.my_tabs)).getTabAt(index).select();
        Start.settle();
        return progress.findViewById(R.id.layout_shoot_progress);
    }

    /** The cut tab, once its figures have come (the first requests of a run can take a while). */
    private View cutTab() {
        View cut = tab(4);
        for (int i = 0; i < 5 && ((TextView) cut.findViewById(R.id.tv_scale)).length() == 0; i++) {
            Start.settle();
        }
        return cut;
    }

    /**
     * 总进度's header counts the crew's shot and planned scenes, days and pages; it counts each
     * episode's scenes, and an episode opens its shot and its unshot scenes.
     */
    @Test
    public void theTotalProgressListsEachEpisodeAndOpensItsScenes() throws Exception {
        View total = tab(0);
        assertEquals("1/3", text(total, R.id.tv_progress_jindu));
        assertEquals("1/3", text(total, R.id.tv_progress_tianshu));
        assertEquals("1.5/4.5", text(total, R.id.tv_progress_yeshu));
        PlanScreensTest.clickRow(total, "已完成 1 场,未完成 1 场");
        Intent episode = shadowOf(progress).getNextStartedActivity();
        assertEquals("1", episode.getStringExtra("title"));
        String[] tabs = tabTexts(Start.open(episode));
        // Episode 1's shot scene, then its unshot one, not episode 2's; no field shows "null".
        assertTrue(tabs[0], tabs[0].contains("1-1") && !tabs[0].contains("1-2") && !tabs[0].contains("null"));
        assertTrue(tabs[1], tabs[1].contains("1-2") && !tabs[1].contains("1-1") && !tabs[1].contains("2-1"));
    }

    /**
     * 角色: the role's row and its actor's detail show the actor that 梳化 saved for the role, and no
     * "null"; the detail opens the actor's shot and unshot scenes.
     */
    @Test
    public void anActorsDetailOpensTheirShotAndUnshotScenes() throws Exception {
        Start.post("makeupInfoFacade/saveActorInfo", "userId", SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(),
                SharedPreferencesUtils.userId, ""), "crewId", crewId, "viewRoleId", "张三", "actorName", "赵六");
        View roles = tab(2);
        assertNotNull(PlanScreensTest.find(roles, "赵六"));
        Activity actor = Start.open(clickItem(progress, roles, "张三"));
        StringBuilder shown = new StringBuilder();
        Start.texts(actor.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("赵六        饰    张三") && !shown.toString().contains("null"));
        actor.findViewById(R.id.ll_jichang).performClick();
        String[] tabs = tabTexts(Start.open(shadowOf(actor).getNextStartedActivity()));
        assertTrue(tabs[0], tabs[0].contains("1-1") && !tabs[0].contains("1-2"));
        assertTrue(tabs[1], tabs[1].contains("1-2") && !tabs[1].contains("1-1") && !tabs[1].contains("2-1"));
    }

    /** 角色: more major roles than a page holds; the list offers more, and its next page brings the rest. */
    @Test
    public void theRolesPastTheFirstPageLoadOnMore() throws Exception {
        crewId = PlanScreensTest.signInWithScenes("13900709001");
        StringBuilder roles = new StringBuilder("角色1");
        for (int i = 2; i <= 20; i++) {
            roles.append(",角色").append(i);
        }
        // 张三, 李四 and these 20: 22 major roles, 20 to a page.
        Scenes.add(Start.server, crewId, "seriesNo", "3", "viewNo", "1", "atmosphereName", "日", "site", "内", "viewType", "文戏",
                "location", "客厅", "shootLocation", "一号棚", "pageCount", "1", "majorRoleNames", roles.toString(),
                "shootDate", "2024-06-02", "planGroupName", "A组", "shootStatus", "0");
        progress = open();
        ListView list = (ListView) tab(2).findViewById(R.id.lv_actor);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        assertEquals(20, rows.getWrappedAdapter().getCount());
        TextView more = (TextView) rows.getView(rows.getCount() - 1, null, list);
        assertEquals("查看更多", more.getText().toString());
        more.performClick();
        Start.settle();
        assertEquals(22, rows.getWrappedAdapter().getCount());
    }

    /** 剪辑: the minutes per episode and the fine-cut share that the dialog sets come back from the server. */
    @Test
    public void theCutSettingsAreSavedAndShownAgain() throws Exception {
        View cut = cutTab();
        cut.findViewById(R.id.iv_parameter).performClick();
        Dialog dialog = Start.dialog();
        ((TextView) dialog.findViewById(R.id.et_shichang)).setText("45");
        ((TextView) dialog.findViewById(R.id.et_jianbi)).setText("35");
        dialog.findViewById(R.id.tv_confirm).performClick();
        Start.settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        progress = open();
        cut = cutTab();
        assertEquals("精剪比例：35%", ((TextView) cut.findViewById(R.id.tv_scale)).getText().toString());
        assertEquals("每集45.0分钟", ((TextView) cut.findViewById(R.id.tv_time)).getText().toString());
    }

    /** On a device whose language writes decimals with a comma, 总进度 and 剪辑 still show their figures. */
    @Test
    public void theFiguresShowWhereDecimalsAreWrittenWithAComma() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            crewId = PlanScreensTest.signInWithScenes("1390670010");
            progress = open();
            assertTrue(text(tab(0), R.id.tv_td).length() > 0);
            assertTrue(text(cutTab(), R.id.tv_scale).startsWith("精剪比例："));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A role the server no longer knows: its detail's venue row opens nothing instead of crashing. */
    @Test
    public void theVenueRowOfARoleThatIsGoneOpensNothing() throws Exception {
        crewId = PlanScreensTest.signInWithScenes("1390670011");
        Activity actor = Start.open(new Intent(RuntimeEnvironment.getApplication(), AcotrShootScheduDetailAct.class).putExtra("roleId", "无此角色"));
        shadowOf(actor).clearNextStartedActivities();
        actor.findViewById(R.id.ll_jichang).performClick();
        assertNull(shadowOf(actor).getNextStartedActivity());
    }
}
