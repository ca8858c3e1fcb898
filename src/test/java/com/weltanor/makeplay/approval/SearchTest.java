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
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

/** SearchDocumentsAct filters the tab that opened it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void theLaunchTabShowsOnlyWhatTheSearchAsksFor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String me = Start.signIn("13000020400");
        String crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        String[][] receipts = {{"5", "去横店", "3"}, {"7", "买道具", ""}, {"5", "去象山", "2"}};
        for (String[] r : receipts) {
            Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", r[0], "title", r[1],
                    "money", r[2], "operateType", "2", "approverIds", me);
        }
        Activity main = Start.open(new Intent(app, ApprovalMain1Act.class));
        main.findViewById(R.id.tv_action).performClick();
        Activity search = Start.open(shadowOf(main).getNextStartedActivity());
        search.findViewById(R.id.tv_chai_lv).performClick();
        ((Spinner) search.findViewById(R.id.et_state)).setSelection(1);
        ((EditText) search.findViewById(R.id.et_s_money)).setText("3");
        ((EditText) search.findViewById(R.id.et_end_money)).setText("1");
        search.findViewById(R.id.bt_finish).performClick();
        assertEquals("金额区间输入错误", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_end_money)).setText("");
        search.findViewById(R.id.bt_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        Start.settle();

        ListView launched = ApplyTest.rows(main, LauchFg.class);
        assertTrue(Start.click(launched, "去横店"));
        assertFalse(Start.click(launched, "去象山"));
        assertFalse(Start.click(launched, "买道具"));
    }

    @Test
    public void theProcessedTabLoadsItsNextPageOnceAfterAReceiptThereIsFinished() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String me = Start.signIn("13900430003");
        String crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        for (int i = 0; i < 21; i++) {
            Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", "7", "title", "单据" + i,
                    "money", "1", "operateType", "2", "approverIds", me, "bonCopyIds", me);
        }
        Activity main = Start.open(new Intent(app, ApprovalMain1Act.class));
        ((TabLayout) main.findViewById(R.id.approval_tablayout)).getTabAt(2).select();
        Start.settle();
        ProcessedFg processed = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ProcessedFg) processed = (ProcessedFg) f;
        }
        processed.onLoadMore();
        Start.settle();
        ApplyTest.rows(main, ProcessedFg.class).performItemClick(null, 1, 0);
        Activity see = Start.open(shadowOf(main).getNextStartedActivity());
        see.findViewById(R.id.btn_finish).performClick();
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "确定"));
        processed.onLoadMore();
        Start.settle();
        assertEquals(21, ApplyTest.rows(main, ProcessedFg.class).getAdapter().getCount() - 2);
    }

    @Test
    public void aLoneDecimalPointForBothAmountsIsRefused() throws Exception {
        Start.signIn("13900430004");
        Activity search = Start.open(new Intent(RuntimeEnvironment.getApplication(), SearchDocumentsAct.class).putExtra("tag", 0));
        ((EditText) search.findViewById(R.id.et_s_money)).setText(".");
        ((EditText) search.findViewById(R.id.et_end_money)).setText(".");
        search.findViewById(R.id.bt_finish).performClick();
        assertEquals("金额区间输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
    }
}
