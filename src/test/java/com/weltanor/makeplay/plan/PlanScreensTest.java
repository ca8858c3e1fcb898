/*
 * Robolectric tests for the plan, later-stage and shoot-progress screens, run against the
 * in-process server that Start and Scenes talk to. setUp signs in under a fresh phone number and
 * seeds three scenes through signInWithScenes before every test, and a few tests then sign in
 * again under a fixed number of their own. The tests open activities from intents and check that
 * none finish on launch. They also check that a plan row starts its day screen, that empty tabs
 * leave their loading page, that a filter round trip redraws the same bars, and that an unticked
 * filter name survives scrolling. Small static helpers find views by text, click a row's clickable
 * ancestor, pick fragments by class and count drawn bars.
 */
package com.weltanor.makeplay.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.laterstage.ActualCompletionAct;
import com.weltanor.makeplay.laterstage.LaterStageAct;
import com.weltanor.makeplay.laterstage.LaterStageJobDetailsAct;
import com.weltanor.makeplay.laterstage.WorkplanAddAct;
import com.weltanor.makeplay.shootschedule.AcotrShootScheduDetailAct;
import com.weltanor.makeplay.shootschedule.JiChangDetailAct;
import com.weltanor.makeplay.shootschedule.ShootProgressAct;
import com.weltanor.makeplay.shootschedule.ShootScheduleAct;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import server.Scenes;

@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {

    /**
     * Shared by every test in the class and incremented before use, so setUp's numbers run
     * 13000040101, 13000040102 and so on. From the hundredth test on, the two-digit padding no
     * longer holds and the suffix becomes three digits.
     */
    private static int phones;
    /**
     * Application context, assigned in setUp after sign-in and used to build every intent in the
     * tests.
     */
    private Context app;

    /**
     * Signs in a new member of a new crew whose script holds three scenes: 1-1 shot on 05-01 by
     * group A at 一号棚, 1-2 planned on 05-02 for group B at 老街, 2-1 planned on 06-01 for group A
     * at 一号棚. Returns the crew's id.
     */
    public static String signInWithScenes(String phone) throws Exception {
        Start.signIn(phone);
        // The crew id is read back from shared preferences, where the sign-in left it, so the
        // scenes below are added to that crew.
        String crewId = SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.crewId, "");
        // Each scene is described by alternating key and value strings after the server and the
        // crew id.
        Scenes.add(Start.server, crewId, "seriesNo", "1", "viewNo", "1", "atmosphereName", "日", "site", "内", "viewType", "文戏",
                "location", "客厅", "shootLocation", "一号棚", "pageCount", "1.5", "majorRoleNames", "张三,李四",
                "guestRoleNames", "王五", "shootDate", "2024-05-01", "planGroupName", "A组", "shootStatus", "2");
        Scenes.add(Start.server, crewId, "seriesNo", "1", "viewNo", "2", "atmosphereName", "夜", "site", "外", "viewType", "武戏",
                "location", "街道", "shootLocation", "老街", "pageCount", "2", "majorRoleNames", "张三",
                "shootDate", "2024-05-02", "planGroupName", "B组", "shootStatus", "0");
        // Shares 客厅 and 一号棚 with scene 1-1, so filtering by either name matches two scenes, while
        // 老街 and 街道 match only scene 1-2.
        Scenes.add(Start.server, crewId, "seriesNo", "2", "viewNo", "1", "atmosphereName", "日", "site", "外", "viewType", "文戏",
                "location", "客厅", "shootLocation", "一号棚", "pageCount", "1", "majorRoleNames", "李四",
                "shootDate", "2024-06-01", "planGroupName", "A组", "shootStatus", "0");
        return crewId;
    }

    /**
     * Searches depth first, checking the view itself before its children in index order, and
     * returns the first TextView (or subclass) whose text equals the given text exactly, or null
     * if there is none.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group skips the
        // loop and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the list row that shows the text (its listener sits on the row, not on the text). */
    public static void clickRow(View list, String text) {
        View row = find(list, text);
        // The climb starts from whatever find returned. A missing text, or a row with no listener
        // anywhere above it, ends in an exception instead of a click.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** 总计划 lists each day's plan per group; a plan opens its scenes. */
    @Test
    public void theTotalPlanOpensADaysScenes() throws Exception {
        PlanAct plan = (PlanAct) Start.open(new Intent(app, PlanAct.class));
        // The 05-01 A组 plan holds only scene 1-1, whose pageCount is 1.5, hence one scene and 1.5
        // pages on the row.
        clickRow(plan.findViewById(R.id.my_view_pagger), "共1场，1.5页");
        // The click only records the started intent, so the test checks its extras and then opens
        // it itself.
        Intent day = shadowOf(plan).getNextStartedActivity();
        assertEquals("2024-05-01", day.getStringExtra("shootDate"));
        assertEquals("A组", day.getStringExtra("planGroupName"));
        Activity scenes = Start.open(day);
        // The unshot count is asked 400 ms after the shot one; then each tab fetches its scenes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Start.settle();
        Start.settle();
        StringBuilder shown = new StringBuilder();
        // Every text in the window is collected. The collected text is also the assertion message,
        // so a failure prints all that was shown.
        Start.texts(scenes.getWindow().getDecorView(), shown);
        // Besides requiring the location 客厅, this rejects any text containing "null", which is
        // what string concatenation produces for a missing value.
        assertTrue(shown.toString(), shown.toString().contains("客厅") && !shown.toString().contains("null"));
    }

    @Before
    public void setUp() throws Exception {
        // The sign-in comes first because app is only read from RuntimeEnvironment afterwards. The
        // tests that sign in again keep this same context.
        signInWithScenes("130000401" + String.format("%02d", ++phones));
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the screens in the order given, and fails with the activity's short class name if any
     * of them is already finishing once open returns.
     */
    private void open(Intent... screens) throws Exception {
        for (Intent screen : screens) {
            Activity activity = Start.open(screen);
            assertFalse(screen.getComponent().getShortClassName(), activity.isFinishing());
        }
    }

    /** 计划: its four tabs, the filters and progress screens that they open, and a day's plan. */
    @Test
    public void planScreensOpen() throws Exception {
        // An ArrayList goes through the Serializable overload of putExtra.
        ArrayList<String> filmed = new ArrayList<String>(Arrays.asList("一号棚"));
        open(new Intent(app, PlanAct.class),
                new Intent(app, TotalPlanInfoAct.class).putExtra("shootDate", "2024-05-01").putExtra("planGroupName", "A组"),
                new Intent(app, FilmedShaiXuanAct.class).putExtra("ping", 1).putExtra("filmed", filmed),
                new Intent(app, LocationsShaiXuanAct.class).putExtra("ping", 1),
                new Intent(app, RoleShaiXuanAct.class).putExtra("ping", 1).putExtra("noQun", "0"),
                new Intent(app, FilmedProgressAct.class).putExtra("shootPlace", "一号棚").putExtra("filmed", filmed),
                new Intent(app, LocationsProgressAct.class),
                new Intent(app, RoleProgressAct.class));
    }

    /** 后期: the gantt, a work plan, its form and an actual completion. */
    @Test
    public void laterStageScreensOpen() throws Exception {
        open(new Intent(app, LaterStageAct.class),
                new Intent(app, LaterStageJobDetailsAct.class).putExtra("infoid", "1"),
                new Intent(app, WorkplanAddAct.class).putExtra("workaddinfoid", "1").putExtra("workplanbiaoshi", "1"),
                new Intent(app, ActualCompletionAct.class).putExtra("addactualcompletion", "1").putExtra("addinfoId", "1"));
    }

    /** 拍摄进度: its five tabs, the schedule, a role's detail and an episode's scenes. */
    @Test
    public void shootProgressScreensOpen() throws Exception {
        // The extras match the seeded script: 1 of 3 scenes shot, 1 of 3 days, and 1.5 of the 1.5
        // + 2 + 1 = 4.5 pages. Some are put as doubles and some as strings, and the same mix is
        // repeated for ShootScheduleAct.
        TabLayout tabs = (TabLayout) Start.open(new Intent(app, ShootProgressAct.class).putExtra("shootedViews", 1.0)
                .putExtra("allViews", 3.0).putExtra("shootedDays", 1.0).putExtra("allShootDays", "3")
                .putExtra("shootedPageCount", 1.5).putExtra("totalPageCount", "4.5")).findViewById(R.id.my_tabs);
        // The loop starts at 1 because tab 0 is already selected when the screen opens, and it
        // settles after each selection.
        for (int i = 1; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            Start.settle();
        }
        open(new Intent(app, ShootScheduleAct.class).putExtra("shootedViews", 1.0).putExtra("allViews", 3.0)
                        .putExtra("shootedDays", 1.0).putExtra("allShootDays", "3").putExtra("shootedPageCount", 1.5)
                        .putExtra("totalPageCount", "4.5"),
                new Intent(app, AcotrShootScheduDetailAct.class).putExtra("roleId", "张三"),
                new Intent(app, JiChangDetailAct.class).putExtra("title", "1").putExtra("AlreadyFnishCount", "1")
                        .putExtra("NotFnishCount", "1").putExtra("shootLocationId", "").putExtra("viewRoleId", "")
                        .putExtra("fromPage", "TotalProgressFg"));
    }

    /**
     * Returns the first support fragment of the activity that is an instance of the type. If there
     * is none, it throws an AssertionError named after the type, so a missing tab fails the test.
     */
    private static Fragment fragment(Activity activity, Class<?> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The bars that a schedule grid draws (the group bars are the 12 px lines). */
    private static int bars(View grid) {
        // One-element array, because the anonymous Canvas can only capture an effectively final
        // local and has to change the count through it.
        final int[] bars = {0};
        // The 1×1 bitmap only gives the canvas a target. The overridden drawLine counts and draws
        // nothing, and every other drawing call reaches the real canvas.
        grid.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // Exact comparison: only lines stroked at exactly 12 px are counted, and lines of
                // any other width are ignored.
                if (paint.getStrokeWidth() == 12) {
                    bars[0]++;
                }
            }
        });
        return bars[0];
    }

    /** A crew whose script has no planned scene: 拍摄地, 主场景 and 角色 leave the loading page for their empty one. */
    @Test
    public void planTabsWithoutScenesShowTheirEmptyPage() throws Exception {
        // Replaces setUp's session with a sign-in to which this test adds no scenes.
        Start.signIn("1390630001");
        Activity plan = Start.open(new Intent(app, PlanAct.class));
        for (Class<?> tab : Arrays.asList(FilmedPlanFg.class, MasterShotPlanFg.class, ActorPlanFg.class)) {
            View page = fragment(plan, tab).getView();
            // isShown is true only if the view and all of its ancestors are visible, so a hidden
            // parent also counts as off.
            assertFalse(tab.getSimpleName(), page.findViewById(R.id.ll_loading).isShown());
            assertTrue(tab.getSimpleName(), page.findViewById(R.id.layout_content_top).isShown());
        }
    }

    /** Choosing a filter and then clearing it draws the same bars as the first, unfiltered load. */
    @Test
    public void clearingAFilterDrawsTheBarsOnce() throws Exception {
        signInWithScenes("1390630002");
        Activity plan = Start.open(new Intent(app, PlanAct.class));
        // Each row is a screen, the fragment class to look up in it and a name to filter by. The
        // three plan tabs share one PlanAct, and all six screens are opened while the array is
        // built, before the loop.
        Object[][] tabs = {{plan, FilmedPlanFg.class, "一号棚"}, {plan, MasterShotPlanFg.class, "客厅"}, {plan, ActorPlanFg.class, "张三"},
                {Start.open(new Intent(app, FilmedProgressAct.class)), FilmedPlanProgressFg.class, "一号棚"},
                {Start.open(new Intent(app, LocationsProgressAct.class)), LocationsPlanProgressFg.class, "客厅"},
                {Start.open(new Intent(app, RoleProgressAct.class)), RolePlanProgressFg.class, "张三"}};
        for (Object[] tab : tabs) {
            Activity screen = (Activity) tab[0];
            View page = fragment(screen, (Class<?>) tab[1]).getView();
            int all = bars(page.findViewById(R.id.filmed_gridProgress));
            // A positive baseline keeps the final equality from passing trivially on an empty
            // grid.
            assertTrue(all > 0);
            // Two rounds per tab: the first picks the name, and the null round sends an empty
            // list, which clears the filter.
            for (String chosen : Arrays.asList((String) tab[2], null)) {
                page.findViewById(R.id.filmed_shaiXuan).performClick();
                ArrayList<String> filmed = chosen == null ? new ArrayList<String>() : new ArrayList<String>(Collections.singletonList(chosen));
                // The filter screen is never run. Its started intent is answered at once with
                // result code 20 and the chosen list under "filmed".
                shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 20, new Intent().putStringArrayListExtra("filmed", filmed));
                Start.settle();
            }
            // After pick and clear, the count must equal the first load. Extra bars drawn by
            // either round would change it.
            assertEquals(((Class<?>) tab[1]).getSimpleName(), all, bars(page.findViewById(R.id.filmed_gridProgress)));
        }
    }

    /** A name that came in chosen and that the user unchose stays unchosen after its grid scrolls out and back. */
    @Test
    public void anUnchosenNameStaysUnchosenAfterScrolling() throws Exception {
        String crewId = signInWithScenes("1390630003");
        // Grows to "群众0,…,群众59", sixty names in a single group.
        StringBuilder crowd = new StringBuilder("群众0");
        for (int i = 1; i < 60; i++) {
            crowd.append(",群众").append(i);
            // Fifty-nine scenes in episode 4, each with its own 棚i and 院i, give the place filters
            // a long group as well.
            Scenes.add(Start.server, crewId, "seriesNo", "4", "viewNo", "" + i, "shootLocation", "棚" + i, "location", "院" + i);
        }
        Scenes.add(Start.server, crewId, "seriesNo", "3", "viewNo", "1", "shootLocation", "一号景", "location", "客房",
                "majorRoleNames", "张三", "massRoleNames", crowd.toString());
        // Each screen gets two names of its first group, and a long group follows it.
        Object[][] screens = {{RoleShaiXuanAct.class, "张三", "李四"}, {FilmedShaiXuanAct.class, "一号棚", "一号景"},
                {LocationsShaiXuanAct.class, "客厅", "客房"}};
        for (Object[] screen : screens) {
            // Both names of the first group arrive preselected. noQun "0" is sent to all three
            // screens.
            Activity filter = Start.open(new Intent(app, (Class<?>) screen[0]).putExtra("ping", 1).putExtra("noQun", "0")
                    .putExtra("filmed", new ArrayList<String>(Arrays.asList((String) screen[1], (String) screen[2]))));
            ExpandableListView list = (ExpandableListView) filter.findViewById(R.id.shaixuan_ListView);
            View name = find(list, (String) screen[1]);
            // The name must sit directly in a GridView, or the cast fails.
            GridView grid = (GridView) name.getParent();
            int position = grid.indexOfChild(name);
            // The child index doubles as the item id. The click unticks the first name.
            grid.performItemClick(name, position, position);
            // Scrolling to the last row and back, with a second of idling each time, moves the
            // first group's row off screen and back so that its grid is rebuilt.
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            list.setSelection(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            filter.findViewById(R.id.bt_Yes).performClick();
            // Only the second name may come back; the first must stay unticked after the rebuild.
            assertEquals(Arrays.asList(screen[2]), shadowOf(filter).getResultIntent().getStringArrayListExtra("filmed"));
        }
    }
}
