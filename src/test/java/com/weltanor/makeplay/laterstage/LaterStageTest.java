/*
 * Tests the post-production work plans: adding one from the gantt, refusing one without content,
 * editing a plan and its rate, and deleting it. It also covers recording an actual completion with
 * an attached file, a refused upload, the reload offer on a deleted plan, and a double tap on
 * save. Each test signs in a new account from a counter and stores readonly as false so that the
 * screens allow editing. addPlan fills and saves a WorkplanAddAct form, waits with closes for it
 * to finish, and opens the details screen the form started; a copy of that details intent later
 * reopens the same plan to show what the server now holds.
 */
package com.weltanor.makeplay.laterstage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LaterStageTest {

    /**
     * Static, so it carries over between test instances; the pre-increment makes the first account
     * 13000040201, and %02d keeps two digits up to 99.
     */
    private static int phones;
    private Context app;

    @Before
    public void setUp() throws Exception {
        Start.signIn("130000402" + String.format("%02d", ++phones));
        app = RuntimeEnvironment.getApplication();
        // CrewFg stores the member's lateStage readonly flag before it opens 后期; a crew's creator may edit.
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
    }

    /** Answers 确定 in the confirmation that is showing, and waits for the screen to close on the server's answer. */
    private static void confirm(Activity screen) {
        // Takes the latest alert dialog, so it must be called right after the click that shows the
        // confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(closes(screen));
    }

    /** Whether the screen closes on the server's answer (a busy run may take a few rounds). */
    private static boolean closes(Activity screen) {
        // Runs at most five settle rounds and stops as soon as the screen is finishing; it returns
        // false if the screen still is not finishing after five, and callers assert on that.
        for (int i = 0; i < 5 && !screen.isFinishing(); i++) {
            Start.settle();
        }
        return screen.isFinishing();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Saves a work plan in the form that 添加 on the gantt opens, and returns the details screen that opens on it. */
    private Activity addPlan(Intent add, String name) throws Exception {
        Activity form = Start.open(add);
        type(form, R.id.workplanadd_joncontent, name);
        type(form, R.id.workplanadd_liable, "李剪");
        type(form, R.id.workplanadd_startplancycle, "2024-05-01");
        type(form, R.id.workplanadd_stopplancycle, "2024-05-03");
        form.findViewById(R.id.workplanadd_preservation).performClick();
        // The details screen is only read after the form finishes, since the form starts it on the
        // server's answer.
        assertTrue(closes(form));
        return Start.open(shadowOf(form).getNextStartedActivity());
    }

    /** The form for a plan under the first type (剪辑), as 添加 on the gantt opens it. */
    private Activity addPlan(String name) throws Exception {
        String crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // The type is the infoId of the first entry in infos from lateStage/list, so this needs
        // the crew to have at least one type.
        String type = Start.post("lateStage/list", "crewId", crewId).getAsJsonObject("data").getAsJsonArray("infos")
                .get(0).getAsJsonObject().get("infoId").getAsString();
        return addPlan(new Intent(app, WorkplanAddAct.class).putExtra("workaddinfoid", type).putExtra("workplanbiaoshi", "0"), name);
    }

    @Test
    public void aNewWorkPlanOpensItsDetailsAndShowsInTheGantt() throws Exception {
        Activity stage = Start.open(new Intent(app, LaterStageAct.class));
        // Start.click looks for the text 添加 inside the gantt's left list and reports whether it
        // found and clicked it.
        assertTrue(Start.click(stage.findViewById(R.id.laterstage_left_recyclerview), "添加"));
        Activity details = addPlan(shadowOf(stage).getNextStartedActivity(), "粗剪第一集");
        assertEquals("粗剪第一集", text(details, R.id.jobdetails_presets));
        assertEquals("李剪", text(details, R.id.jobdetails_personincharge));
        assertEquals("2024-05-01", text(details, R.id.jobdetails_planningcycle_start));

        // A new LaterStageAct is opened so the gantt is loaded again and must now list the plan.
        stage = Start.open(new Intent(app, LaterStageAct.class));
        assertTrue(Start.click(stage.findViewById(R.id.laterstage_left_recyclerview), "粗剪第一集"));
        Intent next = shadowOf(stage).getNextStartedActivity();
        assertEquals(LaterStageJobDetailsAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPlanWithoutContentIsNotSaved() throws Exception {
        Activity form = Start.open(new Intent(app, WorkplanAddAct.class).putExtra("workaddinfoid", "1").putExtra("workplanbiaoshi", "0"));
        form.findViewById(R.id.workplanadd_preservation).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void anEditedPlanAndItsRateShowWhenTheDetailsOpenAgain() throws Exception {
        Activity details = addPlan("调色初稿");
        // jobdetails_addjihua opens the form on the existing plan, which is why its content
        // arrives filled in.
        details.findViewById(R.id.jobdetails_addjihua).performClick();
        Activity form = Start.open(shadowOf(details).getNextStartedActivity());
        assertEquals("调色初稿", text(form, R.id.workplanadd_joncontent));
        type(form, R.id.workplanadd_joncontent, "调色终稿");
        form.findViewById(R.id.workplanadd_preservation).performClick();
        assertTrue(closes(form));
        // The rate is typed into the manual field and settled; reopening must then show it as
        // progress 60 on the seek bar.
        type(details, R.id.jobdetails_manualsetting, "60");
        Start.settle();

        // A copy of the original details intent reopens the same plan, so the checks read what the
        // server saved rather than the old screen.
        Activity again = Start.open(new Intent(details.getIntent()));
        assertEquals("调色终稿", text(again, R.id.jobdetails_presets));
        assertEquals(60, ((SeekBar) again.findViewById(R.id.jobdetails_seekbar)).getProgress());
    }

    @Test
    public void aDeletedPlanLeavesTheGanttAndItsDetailsAreRefused() throws Exception {
        Activity details = addPlan("混音");
        details.findViewById(R.id.jobdetails_delete).performClick();
        confirm(details);

        Activity stage = Start.open(new Intent(app, LaterStageAct.class));
        // Start.click returns false because the reloaded gantt no longer holds 混音.
        assertFalse(Start.click(stage.findViewById(R.id.laterstage_left_recyclerview), "混音"));
        // Reopening the deleted plan's details is answered with a toast instead of a plan.
        Start.open(new Intent(details.getIntent()));
        assertEquals("该工作计划不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anActualCompletionIsListedUnderItsPlanAndCanBeDeleted() throws Exception {
        Activity details = addPlan("特效合成");
        details.findViewById(R.id.jobdetails_add_qingkuang).performClick();
        Activity add = Start.open(shadowOf(details).getNextStartedActivity());
        type(add, R.id.actualcompletion_joncontent, "合成完成十个镜头");
        type(add, R.id.actualcompletion_startplancycle, "2024-05-02");
        type(add, R.id.actualcompletion_stopplancycle, "2024-05-02");
        assertTrue(Start.click(add.getWindow().getDecorView(), "确定"));
        // Checked before the file is attached, so the completion already exists once 确定 is
        // answered.
        assertEquals(View.VISIBLE, add.findViewById(R.id.actualcompletion_delete).getVisibility());
        // A file that the picker answers with is listed under its own name.
        File file = File.createTempFile("合成说明", ".txt");
        // An empty temporary file is enough, because only its name is looked for in the list.
        new FileOutputStream(file).close();
        ((ActualCompletionAct) add).onActivityResult(0x21, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Start.settle();
        StringBuilder listed = new StringBuilder();
        Start.texts(add.findViewById(R.id.actualcompletion_recyclerview), listed);
        assertTrue(listed.toString(), listed.toString().contains(file.getName()));

        Activity again = Start.open(new Intent(details.getIntent()));
        RecyclerView items = (RecyclerView) again.findViewById(R.id.jobdetails_recyclerview);
        // Exactly one completion is listed under the reopened plan, and tapping it opens that
        // completion for editing.
        assertEquals(1, items.getAdapter().getItemCount());
        items.getChildAt(0).performClick();
        Activity edit = Start.open(shadowOf(again).getNextStartedActivity());
        assertEquals("2024-05-02", text(edit, R.id.actualcompletion_startplancycle));
        edit.findViewById(R.id.actualcompletion_delete).performClick();
        confirm(edit);
        Activity last = Start.open(new Intent(details.getIntent()));
        // After the delete, the plan reopened once more lists no completions.
        assertEquals(0, ((RecyclerView) last.findViewById(R.id.jobdetails_recyclerview)).getAdapter().getItemCount());
    }
    @Test
    public void aRefusedUploadBringsTheFormBack() throws Exception {
        Start.signIn("13900470003");
        Activity details = addPlan("字幕");
        details.findViewById(R.id.jobdetails_add_qingkuang).performClick();
        Activity add = Start.open(shadowOf(details).getNextStartedActivity());
        type(add, R.id.actualcompletion_joncontent, "字幕校对");
        assertTrue(Start.click(add.getWindow().getDecorView(), "确定"));
        File file = File.createTempFile("字幕说明", ".txt");
        new FileOutputStream(file).close();
        // The upload address is a static field, swapped for a path the test server refuses;
        // finally restores it so later tests upload to the usual address even if this one fails.
        String upload = AppRequestUrl.HUOQI_ACTUAL_COMPLETION_UPLOAD;
        AppRequestUrl.HUOQI_ACTUAL_COMPLETION_UPLOAD = AppRequestUrl.BASEURL + "/interface/attachFacade/refused"; // the server refuses it
        try {
            ((ActualCompletionAct) add).onActivityResult(0x21, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            Start.settle();
        } finally {
            AppRequestUrl.HUOQI_ACTUAL_COMPLETION_UPLOAD = upload;
        }
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
        // Besides the 失败 toast, the form's scroll view is visible again, which is how the form
        // coming back is observed.
        assertEquals(View.VISIBLE, add.findViewById(R.id.actualcompletion_scrollview).getVisibility());
    }
    @Test
    public void theDetailsOfADeletedPlanOfferAReload() throws Exception {
        Start.signIn("13900470002");
        Activity details = addPlan("片头");
        details.findViewById(R.id.jobdetails_delete).performClick();
        confirm(details);
        Activity again = Start.open(new Intent(details.getIntent()));
        // The details of a plan deleted on the server show the reload layout.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_reload).getVisibility());
    }

    @Test
    public void aPlanSavedWithTwoQuickTapsIsCreatedOnce() throws Exception {
        Start.signIn("13900470001");
        String crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        String type = Start.post("lateStage/list", "crewId", crewId).getAsJsonObject("data").getAsJsonArray("infos")
                .get(0).getAsJsonObject().get("infoId").getAsString();
        Activity form = Start.open(new Intent(app, WorkplanAddAct.class).putExtra("workaddinfoid", type).putExtra("workplanbiaoshi", "0"));
        type(form, R.id.workplanadd_joncontent, "配乐");
        View save = form.findViewById(R.id.workplanadd_preservation);
        // Both taps come without settling in between; the second is skipped if the first disabled
        // the button, so either guard passes as long as only one plan is created.
        for (int tap = 0; tap < 2; tap++) {
            if (save.isEnabled()) save.performClick(); // a disabled button takes no tap
        }
        assertTrue(closes(form));
        // Counts the children of the first type on the server; one means the second tap did not
        // create a second plan.
        assertEquals(1, Start.post("lateStage/list", "crewId", crewId).getAsJsonObject("data").getAsJsonArray("infos")
                .get(0).getAsJsonObject().getAsJsonArray("children").size());
    }

}
