/*
 * Drives the community tab's screens under Robolectric as a signed-in member would. Each test
 * signs in, opens activities from Intents built by GroupMessageTest.to, clicks or types into
 * views, and checks toasts or the text that GroupMessageTest.shows finds on screen. Pickers and
 * other started screens are not run: their results are handed back by hand through the shadow's
 * receiveResult. The loaded helper walks the view tree for the URLs that web views loaded last, so
 * a request built from a filter can be checked as plain text.
 */
package com.weltanor.makeplay.community;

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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.Lists;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.TradeNewsAct;

/** Looking for a crew, the news and the policies of the community tab. */
@RunWith(RobolectricTestRunner.class)
public class CrewSearchTest {

    @Test
    public void aMemberLooksForACrewAndIsListedUntilTheFilterLeavesHimOut() throws Exception {
        Start.signIn("13000060101");
        Activity find = Start.open(to(FindPositionAct.class, "action", "add"));
        find.findViewById(R.id.rl_yixiang).performClick();
        // The role picker started by the click is skipped: its result, with result code 100 and a
        // role id and name, goes straight back to the screen as if a role had been chosen.
        Intent picker = shadowOf(find).getNextStartedActivity();
        shadowOf(find).receiveResult(picker, 100, new Intent().putExtra("roleIds", "r1").putExtra("roleNames", "灯光师"));
        ((TextView) find.findViewById(R.id.tv_s_date)).setText("2030-02-01");
        ((TextView) find.findViewById(R.id.tv_e_date)).setText("2030-01-01");
        // The start date is later than the end date, so this submit must be refused with the
        // date-order toast and nothing saved.
        find.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        ((TextView) find.findViewById(R.id.tv_e_date)).setText("2030-03-01");
        // With the end date moved past the start date, the same form now saves.
        find.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Opened with position 1, the screen must list the search just saved under its role name.
        Activity people = Start.open(to(GroupMessagesAct.class, "position", 1));
        assertTrue(shows(people, "灯光师"));
        ((AdapterView<?>) people.findViewById(R.id.lv_personnel)).performItemClick(null, 1, 0);
        Activity detail = Start.open(shadowOf(people).getNextStartedActivity());
        assertTrue(shows(detail, "用户13000060101  男   0"));
        // No field of the detail line may be filled with the literal "null" when a value is
        // missing.
        assertFalse(shows(detail, "null"));
        // A fresh filter screen with sex "3" and empty age and position bounds, the same extras
        // ScreensTest opens it with.
        Activity filter = Start.open(to(FiltratePersonnelAct.class, "likePositionName", "", "sex", "3", "maxAge", "", "minAge", ""));
        filter.findViewById(R.id.tv_9).performClick(); // 女
        filter.findViewById(R.id.bt_finish).performClick();
        Start.settle();
        // The member's detail showed 男, so filtering on 女 must drop the row from the list that is
        // still open; this checks that the filter reaches that list.
        assertFalse(shows(people, "灯光师"));
    }

    @Test
    public void aDeletedLastExperienceLeavesTheSearchScreen() throws Exception {
        String userId = Start.signIn("13900706001");
        // The work experience is posted straight to the server call, so the find screen has
        // exactly one entry to show.
        Start.post("work/saveWorkExperience", "createUser", userId, "crewName", "长安剧组", "positionName", "摄影",
                "joinCrewDate", "2024-01-01", "leaveCrewDate", "2024-03-01");
        Activity find = Start.open(to(FindPositionAct.class, "action", "add"));
        assertTrue(shows(find, "长安剧组"));
        ((View) find.findViewById(R.id.tv_crew_name).getParent()).performClick();
        Activity edit = Start.open(shadowOf(find).getNextStartedActivity());
        edit.findViewById(R.id.bt_delete).performClick();
        // Deleting asks first; the dialog's button is pressed by its text.
        Start.click(Start.dialog().getWindow().getDecorView(), "确定");
        Start.settle();
        assertTrue(edit.isFinishing());
        // The find screen that stayed open must drop the deleted entry without being reopened.
        assertFalse(shows(find, "长安剧组"));
    }

    @Test
    public void theTypedPositionStaysWhenAnAgeIsTapped() throws Exception {
        Start.signIn("13900450001");
        Activity filter = Start.open(to(FiltratePersonnelAct.class, "likePositionName", "", "sex", "3", "maxAge", "", "minAge", ""));
        ((TextView) filter.findViewById(R.id.et_yixiang)).setText("灯光师");
        // Tapping an age option must not reset the position typed into the same form.
        filter.findViewById(R.id.tv_3).performClick();
        assertEquals("灯光师", ((TextView) filter.findViewById(R.id.et_yixiang)).getText().toString());
    }

    @Test
    public void theNewsAreListedOnceAlsoAfterLoadingMore() throws Exception {
        Start.signIn("13000060102");
        Activity news = Start.open(to(TradeNewsAct.class));
        AdapterView<?> list = (AdapterView<?>) news.findViewById(R.id.lv_information);
        // Loading more must append rows without repeating the ones already listed.
        Start.click(list, "查看更多");
        for (String title : new String[]{"剧组备案公示办理指南", "影视基地拍摄场地开放预约"}) {
            // A text holding the title once splits into 2 pieces; no match gives 1 and a repeat
            // gives 3. The limit -1 keeps trailing empty pieces, so a title at the very end of the
            // text still counts.
            assertEquals(title, 2, Lists.shown(list).split(title, -1).length);
        }
    }

    @Test
    public void thePoliciesAreListedByAuthority() throws Exception {
        Start.signIn("13000060103");
        Activity policies = Start.open(to(PolicyAct.class));
        // The policy list must show both the authority heading and a category under it.
        assertTrue(shows(policies, "国家广播电视总局"));
        assertTrue(shows(policies, "电视剧"));
    }

    @Test
    public void aFilingFilterWithAnAmpersandIsSentAsOneTitle() throws Exception {
        Start.signIn("13900450005");
        Activity filing = Start.open(to(FilingAct.class));
        filing.findViewById(R.id.tv_action).performClick();
        // The filter screen is skipped; its result carries a title with an ampersand and empty
        // subject and dates.
        shadowOf(filing).receiveResult(shadowOf(filing).getNextStartedActivity(), 100, new Intent().putExtra("tvname", "Tom&Jerry")
                .putExtra("subject", "").putExtra("startDate", "").putExtra("endDate", ""));
        // The ampersand must arrive as %26 inside the tvname value, not as a separator starting a
        // new parameter; on failure the message shows every URL loaded.
        assertTrue(loaded(filing.getWindow().getDecorView()), loaded(filing.getWindow().getDecorView()).contains("dirpage=tvrecord&tvname=Tom%26Jerry&subject=&"));
    }

    /** The pages that the shown web views loaded last. */
    private static String loaded(View view) {
        // A web view ends the walk with its last URL and a newline, so several web views give one
        // line each.
        if (view instanceof WebView) return Shadows.shadowOf((WebView) view).getLastLoadedUrl() + "\n";
        String urls = "";
        // The ViewGroup check sits in the loop condition, so a plain view that is not a web view
        // adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            urls += loaded(((ViewGroup) view).getChildAt(i));
        }
        return urls;
    }
}
