/*
 * Exercises the résumé screen: adding a work experience through AddWorkExperienceAct, deleting it
 * again, opening one saved without duties, and saving the profile text. Child screens are built
 * from the intent the résumé starts, and the duty picker's result is handed back by hand. Each
 * change is checked on the open résumé and again on a freshly opened one, which reads from the
 * backend.
 */
package com.weltanor.makeplay.userAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;

/** The résumé that MyInfoFg opens: a profile and the crews that the user worked in. */
@RunWith(RobolectricTestRunner.class)
public class WorkExperienceTest {

    private Application app;
    /**
     * The résumé opened by openResume, or directly in a test; later checks read it after child
     * screens close.
     */
    private Activity resume;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in first, because the résumé loads the signed-in user's record when it opens.
     */
    private void openResume(String phone) throws Exception {
        Start.signIn(phone);
        resume = Start.open(new Intent(app, WorkExperienceAct.class));
    }

    /**
     * Both adding and editing go through AddWorkExperienceAct, built from whatever the given
     * screen started last.
     */
    private Activity next(Activity from) {
        return Robolectric.buildActivity(AddWorkExperienceAct.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void addAnExperienceThenDeleteIt() throws Exception {
        openResume("13000010401");
        resume.findViewById(R.id.ll_add).performClick();
        Activity add = next(resume);
        ((EditText) add.findViewById(R.id.et_crew_name)).setText("长安剧组");
        add.findViewById(R.id.ll_branch_duty).performClick();
        ShadowActivity.IntentForResult duty = shadowOf(add).getNextStartedActivityForResult();
        // The duty picker answers with result code 100 and the role id and name as extras.
        shadowOf(add).receiveResult(duty.intent, 100, new Intent().putExtra("roleIds", "r1").putExtra("roleNames", "摄影"));
        ((TextView) add.findViewById(R.id.tv_s_date)).setText("2024-01-01");
        ((TextView) add.findViewById(R.id.tv_e_date)).setText("2024-03-01");
        ((EditText) add.findViewById(R.id.et_zizhe)).setText("掌机");
        add.findViewById(R.id.bt_submit).performClick();
        // Settled twice so that work queued while the first pass runs also finishes.
        Start.settle();
        Start.settle();
        assertTrue(add.isFinishing());
        // The résumé still open underneath already lists the new entry.
        TextView crew = (TextView) resume.findViewById(R.id.tv_crew_name);
        assertEquals("the résumé lists it", "长安剧组", crew.getText().toString());
        assertEquals("摄影", ((TextView) resume.findViewById(R.id.tv_duty)).getText().toString());

        ((View) crew.getParent()).performClick();
        Activity edit = next(resume);
        // The delete button shows only when an existing entry is being edited.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.bt_delete).getVisibility());
        edit.findViewById(R.id.bt_delete).performClick();
        Start.click(Start.dialog().getWindow().getDecorView(), "确定");
        Start.settle();
        assertTrue(edit.isFinishing());
        // The open résumé empties its list as soon as the delete is confirmed.
        assertEquals("the open résumé drops it", 0, ((android.view.ViewGroup) resume.findViewById(R.id.ll_work_experience)).getChildCount());
        Activity again = Start.open(new Intent(app, WorkExperienceAct.class));
        // A freshly loaded résumé is empty too, so the backend deleted the record.
        assertEquals(0, ((android.view.ViewGroup) again.findViewById(R.id.ll_work_experience)).getChildCount());
    }

    @Test
    public void anExperienceWithoutDutiesOpensWithEmptyDuties() throws Exception {
        String userId = Start.signIn("1390680004");
        // Saved through the backend with no duty text at all.
        Start.post("work/saveWorkExperience", "createUser", userId, "crewName", "长安剧组", "positionName", "摄影",
                "joinCrewDate", "2024-01-01", "leaveCrewDate", "2024-03-01");
        resume = Start.open(new Intent(app, WorkExperienceAct.class));
        ((View) resume.findViewById(R.id.tv_crew_name).getParent()).performClick();
        // The missing field opens as an empty et_zizhe rather than as the text "null".
        assertEquals("", ((EditText) next(resume).findViewById(R.id.et_zizhe)).getText().toString());
    }

    @Test
    public void saveTheProfile() throws Exception {
        openResume("13000010402");
        ((EditText) resume.findViewById(R.id.et_jianjie)).setText("十年摄影经验");
        resume.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Activity again = Start.open(new Intent(app, WorkExperienceAct.class));
        // The profile text comes back on a new screen, so the backend stored it.
        assertEquals("十年摄影经验", ((EditText) again.findViewById(R.id.et_jianjie)).getText().toString());
    }
}
