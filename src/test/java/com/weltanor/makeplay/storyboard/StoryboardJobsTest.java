/*
 * Checks the storyboard screen against seeded shots: listing by scene, filtering by scene type,
 * opening a shot's detail and stepping through shots in the photo preview. Each test runs with a
 * fresh phone number, and setUp seeds three shots in two scenes before opening StoryBoardAct. The
 * filter is exercised two ways: through the filter and picker screens, whose results are handed
 * back by hand, and by posting the event those screens post straight on EventBus. clickShot lays a
 * scene row out first, so that its horizontal list has child views to click.
 */
package com.weltanor.makeplay.storyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.storyboard.bean.StoryboardEvent;
import com.weltanor.makeplay.sofa.AreaJobs;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

import server.Storyboards;

/** The storyboard jobs (分镜): shots by scene, the filter, a shot's detail and stepping through shots. */
@RunWith(RobolectricTestRunner.class)
public class StoryboardJobsTest extends AreaJobs {

    /**
     * Bumped before each use so that every test signs in with its own number; padded to two
     * digits, the first test gets 13000091401.
     */
    private static int phones;
    private StoryBoardAct board;

    @Before
    public void setUp() throws Exception {
        // The crewId that the shots below are filed under comes from this sign-in.
        signInWithScenes("130000914" + String.format("%02d", ++phones));
        // Scene 1-1 gets two shots and scene 1-2 one: shot numbers 1 and 2, lengths 5 and 8, two
        // scene types across three shots.
        Storyboards.add(Start.server, crewId, "1-1", 1, 5, "sceneType", "近景", "content", "推门");
        Storyboards.add(Start.server, crewId, "1-1", 2, 8, "sceneType", "远景", "content", "进屋");
        Storyboards.add(Start.server, crewId, "1-2", 1, 3, "sceneType", "近景", "content", "相遇");
        // Opened only after seeding, so the first load already holds the three shots.
        board = open(new Intent(RuntimeEnvironment.getApplication(), StoryBoardAct.class));
    }

    private ListView scenes() {
        return (ListView) board.findViewById(R.id.lv_group);
    }

    /** Clicks shot i of scene row s, as its horizontal list lays it out. */
    private void clickShot(int s, int i) {
        // The row is fetched through the ListView's adapter and is not attached to a laid-out
        // window.
        View row = row(scenes(), s);
        // Measuring and laying the row out at an exact 1080 width lets the RecyclerView create its
        // item views; before layout, getChildAt finds nothing to click.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        ((RecyclerView) row.findViewById(R.id.rc_storyboard)).getChildAt(i).performClick();
    }

    @Test
    public void shotsAreListedBySceneAndTheFilterKeepsTheSceneTypePicked() throws Exception {
        // Two rows because the three shots fall in two scenes.
        assertEquals(2, rows(scenes()));
        assertTrue(text(row(scenes(), 0)).contains("1-1 场"));
        board.findViewById(R.id.tv_action).performClick();
        // next comes from AreaJobs and opens the screen that the board just started.
        StoryboardScreenAct filter = next(board);
        filter.findViewById(R.id.ll_sceneType).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(filter).getNextStartedActivityForResult();
        // Three shots but two entries: the picker gets each scene type once, in the order the
        // shots list them.
        assertEquals(Arrays.asList("近景", "远景"), toPicker.intent.getStringArrayListExtra("list"));
        StoryboardShaixuanAct picker = open(toPicker.intent);
        ListView choices = (ListView) picker.findViewById(R.id.lv_d_t);
        // Position 1 is 远景, the second entry of the list checked above.
        choices.performItemClick(null, 1, 0);
        picker.findViewById(R.id.bt_finish).performClick();
        // The picker's result is delivered to the filter by hand; the filter then shows the type
        // that was picked.
        shadowOf(filter).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("远景", ((TextView) filter.findViewById(R.id.tv_sceneType)).getText().toString());
        filter.findViewById(R.id.tv_confirm).performClick();
        Start.settle();
        // Only scene 1-1 holds a 远景 shot, so one row is left.
        assertEquals(1, rows(scenes()));
        assertTrue(text(row(scenes(), 0)).contains("1-1 场"));
    }

    @Test
    public void aShotOpensWithItsDetailAndThePreviewStepsToTheLastShot() throws Exception {
        // Row 0, item 1 is the second shot of scene 1-1, seeded as 远景 with length 8.
        clickShot(0, 1);
        StoryBoardDetail detail = next(board);
        assertEquals("远景", ((TextView) detail.findViewById(R.id.tv_sceneType)).getText().toString());
        assertEquals("8", ((TextView) detail.findViewById(R.id.tv_timeLength)).getText().toString());
        ListView pictures = (ListView) detail.findViewById(R.id.lv_storyboard);
        pictures.performItemClick(null, 0, 0);
        PhotoPreviewStoryBoardActivity preview = next(detail);
        // Stepping on from the last shot of scene 1-1 crosses to scene 1-2, whose only shot gives
        // the title "1 镜 1/1".
        preview.findViewById(R.id.tv_next).performClick();
        Start.settle();
        assertEquals("1-2场 1镜 1/1", preview.getSupportActionBar().getTitle().toString());
        // A second step has no shot left and only toasts.
        preview.findViewById(R.id.tv_next).performClick();
        Start.settle();
        assertEquals("已经是最后一个分镜", ShadowToast.getTextOfLatestToast());
        // On return, the detail shows the shot the preview stepped to, not the one that opened it.
        preview.onBackPressed();
        assertEquals("相遇", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aFilterPickedAfterASecondPageShowsOnlyTheShotsItKeeps() throws Exception {
        // A second sign-in on top of setUp's gives a crew holding only the 51 scenes added below.
        signInWithScenes("1390650003");
        Storyboards.add(Start.server, crewId, "1-1", 1, 8, "sceneType", "远景");
        // Fifty more scenes of 近景, so the data fills one page of 50 with one scene left for the
        // next.
        for (int i = 1; i <= 50; i++) {
            Storyboards.add(Start.server, crewId, "3-" + i, 1, 5, "sceneType", "近景");
        }
        board = open(new Intent(RuntimeEnvironment.getApplication(), StoryBoardAct.class));
        board.onLoadMore(); // the second page of 50 scenes
        Start.settle();
        // 51 rows: the second page appended one scene to the first 50.
        assertEquals(51, rows(scenes()));
        StoryboardEvent filter = new StoryboardEvent(); // as the filter screen posts it
        filter.actionCode = 1;
        // Unused criteria are empty strings rather than null, matching what the filter screen
        // sends.
        filter.seriesViewNo = filter.shootMethod = filter.angle = filter.content = filter.voice = filter.remark = "";
        filter.minTimeLength = filter.maxTimeLength = "";
        filter.sceneType = "远景";
        EventBus.getDefault().post(filter);
        Start.settle();
        // After a second page was loaded, the filter still replaces the list rather than
        // appending, leaving the single 远景 scene.
        assertEquals(1, rows(scenes()));
        assertTrue(text(row(scenes(), 0)).contains("1-1 场"));
    }
}
