/*
 * Drives the start path of the app under Robolectric: the splash, the privacy dialog on a first
 * start, MainAct and its three tabs. Tests that call only Start.backend leave the session empty,
 * so the app sees a first start; tests that call Start.signIn have a saved user, crew and version,
 * and skip the dialog. Each step clicks or moves a lifecycle, then calls Start.settle so timers
 * and backend answers land before the asserts. Started activities are read back in order from the
 * shadow's queue with getNextStartedActivity.
 */
package com.weltanor.makeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.weltanor.makeplay.community.InformationDetialAct;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsThePrivacyDialogThenMainActWithItsThreeTabs() throws Exception {
        Start.backend();
        Activity splash = Start.open(new Intent(RuntimeEnvironment.getApplication(), SplashAct.class));
        // The dialog comes from the splash itself, since no session was saved and Start.open has
        // already waited past the splash's timer.
        assertNotNull("the privacy dialog shows on a first start", Start.dialog());
        // click returns false when no shown TextView reads "同意", so this fails if the accept
        // button's text changes.
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "同意"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Accepting leads to MainAct; the splash's next started intent is null if it started
        // nothing, and this line would then throw.
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());

        MainAct main = (MainAct) Start.open(next);
        int[] tabs = {R.id.rl_tabcommunity, R.id.rl_tabcrew, R.id.rl_myinfo};
        Class<?>[] pages = {CommunityFgNew.class, CrewFg.class, MyInfoFg.class};
        // Each tab click must leave exactly one visible fragment, of the class at the same index
        // in pages.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Start.settle();
            List<Class<?>> shown = new ArrayList<Class<?>>();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) shown.add(fragment.getClass());
            }
            // With one visible fragment, its class is compared; otherwise the whole list is
            // compared, so the failure message shows every visible fragment, or an empty list.
            assertEquals("tab " + i, pages[i], shown.size() == 1 ? shown.get(0) : shown);
        }

        // The community tab's banner shows the news' pictures, and a tap opens the news.
        main.findViewById(R.id.rl_tabcommunity).performClick();
        Start.settle();
        // The banner's first child is its ViewPager; the backend gives two news items, so two
        // pages, and the first page's ImageView must hold a loaded picture.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        banner.getChildAt(0).performClick();
        // The tap on page 0 starts the detail screen with that item's title as the "title" extra.
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(InformationDetialAct.class.getName(), news.getComponent().getClassName());
        assertEquals("剧组备案公示办理指南", news.getStringExtra("title"));
    }

    @Test
    public void aSignedInMemberSkipsThePrivacyDialogAndStartsOnTheCrewTab() throws Exception {
        Start.signIn("13900000001");
        Activity splash = Start.open(new Intent(RuntimeEnvironment.getApplication(), SplashAct.class));
        // A saved session skips the dialog, so Start.dialog() finds no showing dialog.
        assertEquals(null, Start.dialog());
        MainAct main = (MainAct) Start.open(shadowOf(splash).getNextStartedActivity());
        // The crew tab is the default for a signed-in member; it is the fragment in
        // layout_content.
        Fragment crew = main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertTrue(crew instanceof CrewFg && crew.isVisible());
    }

    @Test
    public void aRecreatedMainActShowsOnePage() throws Exception {
        Start.signIn("13900400003");
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class, new Intent(RuntimeEnvironment.getApplication(), MainAct.class)).setup();
        Start.settle();
        // recreate() restores the saved fragments; the assert checks that the fragment manager
        // then holds exactly one fragment, a visible CrewFg.
        main.recreate();
        Start.settle();
        List<Fragment> fragments = main.get().getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0) instanceof CrewFg && fragments.get(0).isVisible());
    }

    @Test
    public void thePrivacyDialogShowsOnceWhenTheUserLeavesAndComesBack() throws Exception {
        Start.backend();
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class, new Intent(RuntimeEnvironment.getApplication(), SplashAct.class)).setup();
        Start.settle();
        // Leaving and coming back runs onRestart and onResume again, and getShownDialogs counts
        // every dialog shown in the test, so 1 means the return showed no second privacy dialog.
        splash.pause().stop().restart().resume();
        Start.settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anUpdateCheckAnsweredAfterTheUserLeftFailsOnNothing() throws Exception {
        Start.signIn("13900704003");
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class, new Intent(RuntimeEnvironment.getApplication(), MainAct.class)).setup();
        Start.settle();
        main.get().findViewById(R.id.rl_myinfo).performClick();
        Start.settle();
        // Starts the update check from the my-info tab, then destroys MainAct before settling, so
        // the backend answer is handled after the screen is gone.
        main.get().findViewById(R.id.ll_up).performClick();
        main.pause().stop().destroy();
        Start.settle();
        // Any exception that HttpHelper logged while handling the answer must have no MyInfoFg
        // frame in its stack trace; log entries without a throwable pass.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("HttpHelper")) {
            StringWriter trace = new StringWriter();
            if (log.throwable != null) log.throwable.printStackTrace(new PrintWriter(trace));
            assertFalse(trace.toString(), trace.toString().contains(MyInfoFg.class.getName()));
        }
    }
}
