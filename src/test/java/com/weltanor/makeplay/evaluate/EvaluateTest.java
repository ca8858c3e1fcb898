/*
 * Tests evaluations. One test rates a crew member from the evaluate tile on MainAct and covers the
 * zero-star check and the once-a-day limit. Others filter the crews to evaluate by name, keep one
 * crew's actors out of another crew's list, and check that a submit that cannot reach the server
 * leaves the screen open. Text checks and intent building use shows and to from GroupMessageTest.
 */
package com.weltanor.makeplay.evaluate;

import static com.weltanor.makeplay.community.GroupMessageTest.shows;
import static com.weltanor.makeplay.community.GroupMessageTest.to;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.MainAct;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    /** Whether the evaluation screen showed the message (a list screen still open may toast later). */
    private static boolean submit(Intent evaluate, float stars, String message) throws Exception {
        // Each call opens a new detail screen from the same intent and sets the rating and remark
        // there. ShadowToast.showedToast searches every toast shown so far, not only the latest.
        Activity detail = Start.open(evaluate);
        ((RatingBar) detail.findViewById(R.id.rating_score)).setRating(stars);
        ((TextView) detail.findViewById(R.id.et_remark)).setText("合作愉快");
        detail.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        return ShadowToast.showedToast(message);
    }

    /** Clicks the crew tab's tile with this title. */
    private static boolean tile(View view, String title) {
        // Searches the view tree depth first. Inside a GridView only the children laid out are
        // checked, and performItemClick gets the child index as both position and id. Any other
        // ViewGroup is searched child by child, and false means no tile shows the title.
        if (view instanceof GridView) {
            GridView tiles = (GridView) view;
            for (int i = 0; i < tiles.getChildCount(); i++) {
                if (shows(tiles.getChildAt(i), title)) return tiles.performItemClick(tiles.getChildAt(i), i, i);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tile(((ViewGroup) view).getChildAt(i), title)) return true;
        }
        return false;
    }

    @Test
    public void aMemberRatesACrewMemberOnceADay() throws Exception {
        Start.signIn("13000060201");
        Activity main = Start.open(to(MainAct.class));
        // The 评价 tile must exist and starts the evaluation list, which is opened from the started
        // intent.
        assertTrue(tile(main.getWindow().getDecorView(), "评价"));
        Activity evaluate = Start.open(shadowOf(main).getNextStartedActivity());
        ListView leaders = (ListView) evaluate.findViewById(R.id.lv_create);
        assertTrue(shows(leaders, "用户13000060201"));
        // Position 1 of lv_create starts the detail screen for a member, and its type extra must
        // be "2".
        leaders.performItemClick(null, 1, 0);
        Intent detail = shadowOf(evaluate).getNextStartedActivity();
        assertEquals("2", detail.getStringExtra("type"));

        // Zero stars is rejected, 4.5 stars is accepted, and a second rating of the same member
        // that day is refused even with another score.
        assertTrue(submit(detail, 0, "请评分"));
        assertTrue(submit(detail, 4.5f, "评论成功"));
        assertTrue(submit(detail, 3, "您今天已评价过该成员"));
    }

    @Test
    public void theCrewsToEvaluateAreFilteredByName() throws Exception {
        Start.signIn("13000060202");
        Activity crews = Start.open(to(EvaluateCrewAct.class));
        assertTrue(shows(crews, "剧组13000060202"));
        // The crews screen stays open while the filter screen submits. The same crews instance
        // must then drop the signed-in user's crew, so the filter acts on the open list.
        Activity filter = Start.open(to(EvaluateScreenAct.class, "crew", "", "name", ""));
        ((TextView) filter.findViewById(R.id.et_crew)).setText("别的剧组");
        filter.findViewById(R.id.bt_yes).performClick();
        Start.settle();
        assertFalse(shows(crews, "剧组13000060202"));
    }

    @Test
    public void aCrewWithNoActorsShowsNoneOfAnotherCrewsActors() throws Exception {
        String actor = Start.signIn("13900460001");
        String manager = Start.signIn("13900460002");
        String crewId = SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.crewId, "");
        Start.post("crewFacade/saveCrewInfo", "userId", manager, "crewId", crewId, "crewName", "剧组13900460002", "enterPassword", "1");
        // The actor joins the manager's crew and is admitted through server posts. EvaluateAct for
        // that crew must then list them.
        Start.post("userFacade/joinCrew", "userId", actor, "crewId", crewId, "enterPassword", "1", "roleIds", "302", "roleNames", "演员组-特约演员");
        Start.post("userFacade/auditEnterApply", "userId", manager, "crewId", crewId, "agree", "true", "aimUserId", actor);
        assertTrue(shows(Start.open(to(EvaluateAct.class)), "用户13900460001"));

        // A second crew is created, and its id is read from the response's data.crewId. Storing
        // that id under crewId makes it the current crew.
        String other = Start.post("crewFacade/saveCrewInfo", "userId", manager, "crewName", "另一剧组", "crewType", "1").getAsJsonObject("data").get("crewId").getAsString();
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.crewId, other);
        Activity evaluate = Start.open(to(EvaluateAct.class));
        // The new crew's list shows the manager but must not carry over the actor from the first
        // crew.
        assertTrue(shows(evaluate, "用户13900460002"));
        assertFalse(shows(evaluate, "用户13900460001"));
    }

    @Test
    public void anEvaluationThatCouldNotBeSentStaysOnScreen() throws Exception {
        String userId = Start.signIn("13900460003");
        // The submit URL is a static field, so the original is kept and restored in finally, and
        // no other test sees the unreachable one.
        String url = AppRequestUrl.EVA_SAVE_SUBMIT;
        AppRequestUrl.EVA_SAVE_SUBMIT = "http://127.0.0.1:1/"; // no network
        try {
            Activity detail = Start.open(to(EvaluateDetailAct.class, "name", "用户13900460003", "type", "2", "identity", "", "toEvalatePersonId", userId));
            ((RatingBar) detail.findViewById(R.id.rating_score)).setRating(4);
            ((TextView) detail.findViewById(R.id.et_remark)).setText("合作愉快");
            detail.findViewById(R.id.bt_submit).performClick();
            Start.settle();
            // A send that fails must not finish the screen.
            assertFalse(detail.isFinishing());
        } finally {
            AppRequestUrl.EVA_SAVE_SUBMIT = url;
        }
    }
}
