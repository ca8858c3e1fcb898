/*
 * Checks the search screen that the approval list's action button opens. Each test posts receipts
 * for a fresh user, opens `ApprovalMain1Act`, and starts the recorded search intent with
 * `Start.open`. It fills type, status and money filters, presses finish, and lets the posts and
 * reloads run with `Start.settle`. It then reads the tab's rows through `ApplyTest.rows` or the
 * `launched` helper. Validation is checked by the amount-range toast and by whether the screen
 * finishes.
 */
package com.weltanor.makeplay.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.bean.ApprovalListBean;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

/** SearchDocumentsAct filters the tab that opened it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void theLaunchTabShowsOnlyWhatTheSearchAsksFor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String me = Start.signIn("13000020400");
        String crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // Each row is {receiptType, title, money}; the filter below keeps only the type 5 receipt
        // whose money is at least 3.
        String[][] receipts = {{"5", "去横店", "3"}, {"7", "买道具", ""}, {"5", "去象山", "2"}};
        for (String[] r : receipts) {
            Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", r[0], "title", r[1],
                    "money", r[2], "operateType", "2", "approverIds", me);
        }
        Activity main = Start.open(new Intent(app, ApprovalMain1Act.class));
        main.findViewById(R.id.tv_action).performClick();
        Activity search = Start.open(shadowOf(main).getNextStartedActivity());
        // `tv_chai_lv` selects one receipt type, leaving out the type 7 receipt.
        search.findViewById(R.id.tv_chai_lv).performClick();
        ((Spinner) search.findViewById(R.id.et_state)).setSelection(2);
        ((EditText) search.findViewById(R.id.et_s_money)).setText("3");
        ((EditText) search.findViewById(R.id.et_end_money)).setText("1");
        // Start 3 above end 1 is refused with a toast and the screen stays.
        search.findViewById(R.id.bt_finish).performClick();
        assertEquals("金额区间输入错误", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_end_money)).setText("");
        search.findViewById(R.id.bt_finish).performClick();
        // Runs what finishing posted to the main looper before checking `isFinishing`.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        // Lets the launch tab reload with the filter before its rows are read.
        Start.settle();

        ListView launched = ApplyTest.rows(main, LauchFg.class);
        assertTrue(Start.click(launched, "去横店"));
        // "去象山" has money 2, below the start amount 3, so it is left out even though its type
        // matches.
        assertFalse(Start.click(launched, "去象山"));
        assertFalse(Start.click(launched, "买道具"));
    }

    @Test
    public void aSearchOnTheWaitingTabThatAPushOpenedFiltersThatTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String me = Start.signIn("13900705001");
        String crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", "5", "title", "去横店",
                "money", "3", "operateType", "2", "approverIds", me);
        Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", "7", "title", "买道具",
                "money", "", "operateType", "2", "approverIds", me);
        // The "tuisong" extra, named for the push in the test name, makes the waiting tab the one
        // the search filters.
        Activity main = Start.open(new Intent(app, ApprovalMain1Act.class).putExtra("tuisong", "1"));
        main.findViewById(R.id.tv_action).performClick();
        Activity search = Start.open(shadowOf(main).getNextStartedActivity());
        search.findViewById(R.id.tv_chai_lv).performClick();
        // Only the type filter is set: the waiting tab drops the type 7 receipt and its title
        // count becomes 1.
        search.findViewById(R.id.bt_finish).performClick();
        Start.settle();

        assertEquals("待审核(1)", ((TabLayout) main.findViewById(R.id.approval_tablayout)).getTabAt(1).getText());
        ListView waiting = ApplyTest.rows(main, ToBeReviewedFg.class);
        // Count minus the row before and the row after the receipts.
        assertEquals(1, waiting.getAdapter().getCount() - 2);
        assertTrue(Start.click(waiting, "去横店"));

        // 驳回 picked: the count follows the status as the list does.
        main.findViewById(R.id.tv_action).performClick();
        search = Start.open(shadowOf(main).getNextStartedActivity());
        ((Spinner) search.findViewById(R.id.et_state)).setSelection(3);
        // Settled after the selection so the spinner's listener has run before finishing.
        Start.settle();
        search.findViewById(R.id.bt_finish).performClick();
        Start.settle();
        // With that status picked, the tab shows no count at all.
        assertEquals("待审核", ((TabLayout) main.findViewById(R.id.approval_tablayout)).getTabAt(1).getText());
    }

    /** The titles that the launch tab lists. */
    private static String launched(Activity main) {
        // Rows 1 through count minus 2 skip the first and last rows, which are not receipts. With
        // a count of 4, rows 1 and 2 are read. Titles are joined by spaces, so an empty list gives
        // "".
        ListView launched = ApplyTest.rows(main, LauchFg.class);
        StringBuilder titles = new StringBuilder();
        for (int i = 1; i < launched.getAdapter().getCount() - 1; i++) {
            titles.append(((ApprovalListBean.ReceiptListBean) launched.getAdapter().getItem(i)).title).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void theStatusFiltersOnlyWhenOneIsPickedOrHandedIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String me = Start.signIn("13900705002");
        String crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // `operateType` "1" with no approver saves a draft.
        Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", "7", "title", "草稿单",
                "money", "", "operateType", "1");
        Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", "7", "title", "已提交",
                "money", "", "operateType", "2", "approverIds", me);
        Activity main = Start.open(new Intent(app, ApprovalMain1Act.class));
        main.findViewById(R.id.tv_action).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();

        Start.open(search).findViewById(R.id.bt_finish).performClick();
        Start.settle();
        // With no filter both receipts are listed, the one posted later first.
        assertEquals("已提交 草稿单", launched(main));

        // 审核中 picked, then reset.
        Activity reset = Start.open(search);
        ((Spinner) reset.findViewById(R.id.et_state)).setSelection(2);
        Start.settle();
        // Reset after picking status 2 clears it: the list again has both receipts.
        reset.findViewById(R.id.bt_set).performClick();
        Start.settle();
        reset.findViewById(R.id.bt_finish).performClick();
        Start.settle();
        assertEquals("已提交 草稿单", launched(main));

        // Opened again with 审核中 ("2") as the status in use.
        Start.open(new Intent(search).putExtra("receiptStatus", "2")).findViewById(R.id.bt_finish).performClick();
        Start.settle();
        assertEquals("已提交", launched(main));
    }

    @Test
    public void theProcessedTabLoadsItsNextPageOnceAfterAReceiptThereIsFinished() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String me = Start.signIn("13900430003");
        String crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // Twenty-one receipts, each with the user as approver and copy, are more than one page;
        // the exact total of 21 below shows that the pages were neither repeated nor lost.
        for (int i = 0; i < 21; i++) {
            Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", "7", "title", "单据" + i,
                    "money", "1", "operateType", "2", "approverIds", me, "bonCopyIds", me);
        }
        Activity main = Start.open(new Intent(app, ApprovalMain1Act.class));
        ((TabLayout) main.findViewById(R.id.approval_tablayout)).getTabAt(2).select();
        Start.settle();
        // Found in the fragment manager after the tab is selected; the test assumes it is there.
        ProcessedFg processed = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ProcessedFg) processed = (ProcessedFg) f;
        }
        // The first load-more, before any receipt is finished.
        processed.onLoadMore();
        Start.settle();
        ApplyTest.rows(main, ProcessedFg.class).performItemClick(null, 1, 0);
        Activity see = Start.open(shadowOf(main).getNextStartedActivity());
        // Finishing one receipt from its screen happens between the two load-more calls.
        see.findViewById(R.id.btn_finish).performClick();
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "确定"));
        // The second load-more must not add a page already shown.
        processed.onLoadMore();
        Start.settle();
        assertEquals(21, ApplyTest.rows(main, ProcessedFg.class).getAdapter().getCount() - 2);
    }

    @Test
    public void aLoneDecimalPointForBothAmountsIsRefused() throws Exception {
        Start.signIn("13900430004");
        // Opened directly with `tag` 0, without the list behind it.
        Activity search = Start.open(new Intent(RuntimeEnvironment.getApplication(), SearchDocumentsAct.class).putExtra("tag", 0));
        ((EditText) search.findViewById(R.id.et_s_money)).setText(".");
        ((EditText) search.findViewById(R.id.et_end_money)).setText(".");
        // A lone "." in both fields is refused with the same toast as a reversed range, and the
        // screen stays open.
        search.findViewById(R.id.bt_finish).performClick();
        assertEquals("金额区间输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
    }
}
