package com.weltanor.makeplay.shootschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.plan.PlanScreensTest;

@RunWith(RobolectricTestRunner.class)
public class ShootProgressTest {

    private static int phones;
    private ShootProgressAct progress;

    @Before
    public void setUp() throws Exception {
        PlanScreensTest.signInWithScenes("130000403" + String.format("%02d", ++phones));
        progress = open();
    }

    /** 拍摄进度 as the crew screen opens it. */
    static ShootProgressAct open() throws Exception {
        return (ShootProgressAct) Start.open(new Intent(RuntimeEnvironment.getApplication(), ShootProgressAct.class)
                .putExtra("shootedViews", 1.0).putExtra("allViews", 3.0).putExtra("shootedDays", 1.0)
                .putExtra("allShootDays", "3").putExtra("shootedPageCount", 1.5).putExtra("totalPageCount", "4.5"));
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

    /** 总进度 counts each episode's scenes, and an episode opens its shot and unshot scenes. */
    @Test
    public void theTotalProgressListsEachEpisodeAndOpensItsScenes() throws Exception {
        PlanScreensTest.clickRow(tab(0), "已完成 1 场,未完成 1 场");
        Intent episode = shadowOf(progress).getNextStartedActivity();
        assertEquals("1", episode.getStringExtra("title"));
        Activity scenes = Start.open(episode);
        StringBuilder shown = new StringBuilder();
        Start.texts(scenes.getWindow().getDecorView(), shown);
        // Episode 1's unshot scene, not episode 2's.
        assertTrue(shown.toString(), shown.toString().contains("1-2") && !shown.toString().contains("2-1"));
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
}
