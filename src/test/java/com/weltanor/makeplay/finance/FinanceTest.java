/*
 * Exercises the crew finance screens against a test server seeded through server.Finance. It
 * covers the running-accounts list and each row's detail, a budget subject's payments, the search
 * filter, the finance password asked on the crew tab, and a subject shown without an amount. Each
 * test signs in with a fresh phone number from the static counter, and signIn reads from
 * SharedPreferences the crew id that the seeding calls need. A screen that a click starts is taken
 * from the shadow of the activity that started it, then opened in turn through Start.
 */
package com.weltanor.makeplay.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.MainAct;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.vehicleManage.VehicleTest;

import server.Finance;

/** 剧组财务: the budget subjects, the running accounts (made on the crew office's web side), their filter and details, the password. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

    private static int phone = 1400;
    private final Context app = RuntimeEnvironment.getApplication();
    private String crewId;

    @Before
    public void signIn() throws Exception {
        Start.signIn("1300008" + phone++);
        // Read after sign-in because every account and subject below is created under this crew.
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
    }

    /** An account paid (formType 1, settled) on the date, with the amount, receipt and payment way. */
    private void paid(String summary, String date, String money, String hasReceipt, String wayId, String way, String... more) {
        // The 18 fixed entries come first and the extra pairs are appended after them with copyOf
        // and arraycopy; e.g. two extra entries give 20, handed to Finance.account as alternating
        // keys and values with formType 1.
        String[] fields = {"summary", summary, "receiptDate", date, "payedMoney", money, "hasReceipt", hasReceipt,
                "paymentWayId", wayId, "paymentWay", way, "status", "1", "loanerUse", "1", "aimPersonName", "张三"};
        String[] all = java.util.Arrays.copyOf(fields, fields.length + more.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        Finance.account(crewId, 1, all);
    }

    /**
     * Clicks the current child at the position, passing that index as both position and id; the
     * callers start counting accounts at 1.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void eachRowOfTheAccountsOpensItsDetail() throws Exception {
        // One account of each formType, 1, 2 and 3, so the loop below opens a detail from every
        // kind of row.
        paid("付道具费", "2024-03-01", "100", "1", "w1", "现金");
        Finance.account(crewId, 2, "summary", "收赞助", "receiptDate", "2024-03-02", "collectMoney", "200", "loanerUse", "1");
        Finance.account(crewId, 3, "summary", "借差旅费", "receiptDate", "2024-03-03", "payedMoney", "300", "loanerUse", "1");
        Activity list = Start.open(new Intent(app, InAndOutDetailAct.class));
        ListView rows = (ListView) list.findViewById(R.id.lv_kemu_mingxi);
        StringBuilder details = new StringBuilder();
        // Rows 1 to 3 are clicked in turn, and each detail they start is opened and its text
        // appended, so the single check below fails if any kind did not reach its detail.
        for (int row = 1; row <= 3; row++) {
            click(rows, row);
            details.append(VehicleTest.shown(Start.open(shadowOf(list).getNextStartedActivity())));
        }
        assertTrue(details.toString(), details.toString().contains("付道具费") && details.toString().contains("收赞助")
                && details.toString().contains("借差旅费"));
    }

    @Test
    public void aSubjectsPaymentsListOnlyItsAccounts() throws Exception {
        // The id returned for 道具 ties the first payment to it; the second payment names a
        // different subject id, so it must stay out of this subject's list.
        String props = Finance.subject(crewId, null, "financeSubjName", "道具", "budgetMoney", "1000", "payedMoney", "100");
        Finance.subject(crewId, null, "financeSubjName", "场地", "budgetMoney", "1000", "payedMoney", "300");
        paid("付道具费", "2024-03-01", "100", "1", "w1", "现金", "financeSubjId", props);
        paid("付场地费", "2024-03-01", "300", "1", "w1", "现金", "financeSubjId", "another");
        Activity budget = Start.open(new Intent(app, BudgetExpenditureAct.class));
        // Clicking the subject row shows a dialog, and its 确定 starts the payments screen read
        // below.
        click((ListView) budget.findViewById(R.id.lv_kemu_mingxi), 1);
        Start.click(Start.dialog().getWindow().getDecorView(), "确定");
        String shown = VehicleTest.shown(Start.open(shadowOf(budget).getNextStartedActivity()));
        assertTrue(shown, shown.contains("付道具费") && !shown.contains("付场地费"));
    }

    @Test
    public void eachFilterListsOnlyTheMatchingAccounts() throws Exception {
        // Each account other than 相符 differs from the filter in exactly one field (month, amount,
        // receipt or payment way), so each exclusion in the check tests one criterion alone.
        paid("相符", "2024-03-10", "500", "1", "w1", "现金");
        paid("四月付", "2024-04-10", "500", "1", "w1", "现金");
        paid("大额付", "2024-03-10", "5000", "1", "w1", "现金");
        paid("无票付", "2024-03-10", "500", "0", "w1", "现金");
        paid("转账付", "2024-03-10", "500", "1", "w2", "转账");
        Activity list = Start.open(new Intent(app, InAndOutDetailAct.class));
        assertTrue(Start.click(list.getWindow().getDecorView(), "搜索"));
        Activity filter = Start.open(shadowOf(list).getNextStartedActivity());
        // Each pair is the view that opens the date dialog and the day to set; updateDate takes a
        // zero-based month, so 2 is March, giving 2024-03-01 to 2024-03-31 and keeping 四月付 on
        // April 10 out.
        int[][] dates = {{R.id.tv_s_date, 1}, {R.id.tv_e_date, 31}};
        for (int[] date : dates) {
            filter.findViewById(date[0]).performClick();
            ((DatePicker) Start.dialog().findViewById(R.id.datePickerStart)).updateDate(2024, 2, date[1]);
            Start.dialog().findViewById(R.id.confirm_btn).performClick();
        }
        ((TextView) filter.findViewById(R.id.tv_min_money)).setText("100");
        ((TextView) filter.findViewById(R.id.tv_max_money)).setText("1000");
        filter.findViewById(R.id.ll_fapiao).performClick();
        ((ViewGroup) Start.dialog().findViewById(R.id.ll_selector)).getChildAt(1).performClick(); // 有票
        filter.findViewById(R.id.ll_pay_type).performClick();
        // The picker is started for a result, and its intent is kept because Robolectric does not
        // deliver results between activities on its own; the result is handed back by hand below.
        ShadowActivity.IntentForResult pick = shadowOf(filter).getNextStartedActivityForResult();
        Activity ways = Start.open(pick.intent);
        click((ListView) ways.findViewById(R.id.lv_d_t), 1); // 现金
        ways.findViewById(R.id.bt_finish).performClick();
        // The picker's own result code and intent are fed back, so the filter receives whatever
        // the picker's bt_finish set.
        shadowOf(filter).receiveResult(pick.intent, shadowOf(ways).getResultCode(), shadowOf(ways).getResultIntent());
        filter.findViewById(R.id.bt_finish).performClick();
        Start.settle();
        // The same list activity is read after settling, so the filter's answer must have been
        // applied to this screen.
        String shown = VehicleTest.shown(list);
        assertTrue(shown, shown.contains("相符") && !shown.contains("四月付") && !shown.contains("大额付")
                && !shown.contains("无票付") && !shown.contains("转账付"));
        // A second search opens a fresh filter with only the receipt choice set, to 无票, so 相符,
        // which has a receipt, must drop out.
        assertTrue(Start.click(list.getWindow().getDecorView(), "搜索"));
        filter = Start.open(shadowOf(list).getNextStartedActivity());
        filter.findViewById(R.id.ll_fapiao).performClick();
        ((ViewGroup) Start.dialog().findViewById(R.id.ll_selector)).getChildAt(2).performClick(); // 无票
        filter.findViewById(R.id.bt_finish).performClick();
        Start.settle();
        shown = VehicleTest.shown(list);
        assertTrue(shown, shown.contains("无票付") && !shown.contains("相符"));
    }

    /** Clicks the crew tab's tile with the title (the innermost list item that shows it). */
    private static boolean tile(View view, String title) {
        // Children are searched before this view's own items, so a list nested inside another list
        // gets the first chance at a match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tile(((ViewGroup) view).getChildAt(i), title)) return true;
            }
        }
        if (view instanceof AdapterView) {
            AdapterView<?> tiles = (AdapterView<?>) view;
            for (int i = 0; i < tiles.getChildCount(); i++) {
                StringBuilder texts = new StringBuilder();
                Start.texts(tiles.getChildAt(i), texts);
                // A tile matches only when its collected text holds the title with two spaces
                // before it and a newline after it; this relies on the format Start.texts writes,
                // and it keeps a title inside a longer one from matching.
                if (texts.toString().contains("  " + title + "\n")) {
                    tiles.performItemClick(tiles.getChildAt(i), i, i);
                    Start.settle();
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aCrewWithAFinancePasswordAsksForItAndRefusesAWrongOne() throws Exception {
        // The crew gets the password 6688 before MainAct opens, so the tile asks for it.
        Finance.password(crewId, "6688");
        Activity main = Start.open(new Intent(app, MainAct.class));
        // Started activities are cleared here so that the null check below sees only what a wrong
        // password started.
        shadowOf(main).clearNextStartedActivities(); // MainAct's permission request
        assertTrue(VehicleTest.shown(main), tile(main.getWindow().getDecorView(), "剧组财务"));
        View ask = Start.dialog().getWindow().getDecorView();
        ((TextView) ask.findViewById(R.id.et_pwd)).setText("1234");
        ask.findViewById(R.id.tv_confirm).performClick();
        Start.settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password starts nothing; the same dialog view is then reused for the right one.
        assertNull(shadowOf(main).getNextStartedActivity());
        ((TextView) ask.findViewById(R.id.et_pwd)).setText("6688");
        ask.findViewById(R.id.tv_confirm).performClick();
        Start.settle();
        assertEquals(FinanceListAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void aSubjectLeftUnpickedIsNoLongerShownInTheFilter() throws Exception {
        // Signs in again with its own phone, replacing the account from @Before, and rereads the
        // crew id so the subject is created under the new crew.
        Start.signIn("13900470005");
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        Finance.subject(crewId, null, "financeSubjName", "道具");
        Activity list = Start.open(new Intent(app, InAndOutDetailAct.class));
        assertTrue(Start.click(list.getWindow().getDecorView(), "搜索"));
        Activity filter = Start.open(shadowOf(list).getNextStartedActivity());
        filter.findViewById(R.id.ll_kemu).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(filter).getNextStartedActivityForResult();
        Activity subjects = Start.open(pick.intent);
        // The first round picks 道具 and returns it to the filter; the second round is backed out of
        // with RESULT_CANCELED and no intent.
        click((ListView) subjects.findViewById(R.id.lv_d_t), 1); // 道具
        subjects.findViewById(R.id.bt_finish).performClick();
        shadowOf(filter).receiveResult(pick.intent, shadowOf(subjects).getResultCode(), shadowOf(subjects).getResultIntent());
        filter.findViewById(R.id.ll_kemu).performClick();
        pick = shadowOf(filter).getNextStartedActivityForResult();
        shadowOf(filter).receiveResult(pick.intent, Activity.RESULT_CANCELED, null); // backs out of the picker
        filter.findViewById(R.id.bt_finish).performClick();
        Start.settle();
        assertTrue(Start.click(list.getWindow().getDecorView(), "搜索"));
        filter = Start.open(shadowOf(list).getNextStartedActivity());
        // After the cancelled round is applied and a new search opens, the subject field of the
        // new filter is empty.
        assertEquals("", ((TextView) filter.findViewById(R.id.tv_kemu)).getText().toString());
    }
    @Test
    public void aPaymentWhoseLastSubjectHasNoAmountShowsItAtZero() throws Exception {
        Start.signIn("13900470004");
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // Splitting the names on | gives two subjects, while 100, holds a single amount before its
        // trailing comma, so the second subject, 化妆, has no amount of its own.
        paid("付服装化妆费", "2024-03-05", "100", "1", "w1", "现金", "financeSubjName", "服装|化妆", "financeSubjMoney", "100,");
        Activity list = Start.open(new Intent(app, InAndOutDetailAct.class));
        click((ListView) list.findViewById(R.id.lv_kemu_mingxi), 1);
        String shown = VehicleTest.shown(Start.open(shadowOf(list).getNextStartedActivity()));
        // The detail must list 化妆 and show its missing amount as 0.00.
        assertTrue(shown, shown.contains("化妆") && shown.contains(": 0.00"));
    }

}
