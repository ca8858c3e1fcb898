/*
 * Drives the receipt review screens through Robolectric against the server that `Start` posts to.
 * Each test signs in a fresh user in `signIn` and submits a receipt with `submitted` or a direct
 * `Start.post`. It then opens the approval list or a review screen and clicks buttons, confirming
 * each through `confirm`'s dialog. It checks the toast, whether the screen finishes, and the
 * receipt's `status` read back with `detail`. Results from picker screens are handed back with
 * `receiveResult`, since the shadowed activity records started intents but does not run them.
 */
package com.weltanor.makeplay.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.weltanor.makeplay.MainAct;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import server.Contracts;

/** What the approver and the applicant do with a submitted receipt: agree, refuse, revoke, finish. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * Static so the counter survives JUnit's new instance per test; each `signIn` takes the
     * current value and then increments it, so every test (and the extra sign-in in
     * `onlyTheApproverWhoseTurnItIsMayDecide`) gets a number no earlier sign-in used.
     */
    private static long phone = 13000020200L;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set before every test by `signIn`; `aPaymentWithoutDetailRowsIsApproved` and
     * `theApplicantOpensTheCopyPickerWithTheReceiptsApprovers` overwrite both with another user's
     * values.
     */
    private String me, crew;

    @Before
    public void signIn() throws Exception {
        // The returned value is used as `userId` in every post, so it is the signed-in user's id.
        me = Start.signIn("" + phone++);
        // Read back after sign-in, so the sign-in has stored the crew id in shared preferences; an
        // empty string means none was stored.
        crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // Every test starts with the "readonly" preference stored as false.
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
    }

    /** A receipt that the user submitted with the user as its approver and copy. */
    private String submitted(String type, String title) throws Exception {
        // `operateType` "2" submits rather than saving a draft: the receipt's status reads 2 until
        // someone acts, as `onlyTheApproverWhoseTurnItIsMayDecide` checks. Being its own approver
        // lets the same user review it without signing in again. Returns `data.receiptId`.
        return Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", type, "title", title,
                "money", "300", "operateType", "2", "approverIds", me, "bonCopyIds", me, "payeeName", "场务",
                "summary", "押金").getAsJsonObject("data").get("receiptId").getAsString();
    }

    private JsonObject detail(String id) throws Exception {
        // Returns the `data` object; tests read `status`, `loanInfo` and `paymentInfo` from it.
        return Start.post("receiptInfoFacade/obtainReceiptDetailInfo", "userId", me, "crewId", crew, "receiptId", id).getAsJsonObject("data");
    }

    private Intent screen(Class<?> type, String id, String receiptType) {
        // The `status` extra is always "2", whatever state the receipt is really in. The second
        // revoke in `theApplicantRevokesAReceiptInApprovalBackToADraft` therefore opens a screen
        // with status "2" for a receipt that is already a draft.
        return new Intent(app, type).putExtra("receiptId", id).putExtra("type", receiptType).putExtra("status", "2").putExtra("tag", 1);
    }

    private void confirm(Activity screen, int button) {
        // The button must open a confirmation dialog; `Start.dialog()` is expected to return it,
        // and the assertion fails if it has no "确定" button.
        screen.findViewById(button).performClick();
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "确定"));
    }

    @Test
    public void theApproverAgreesFromTheWaitingTabAndTheReceiptMovesToProcessed() throws Exception {
        String id = submitted("7", "买道具");
        Activity main = Start.open(new Intent(app, ApprovalMain1Act.class));
        // Position 1 rather than 0: the list has an extra row before the receipts and one after
        // them, which is why counts below subtract 2.
        ApplyTest.rows(main, ToBeReviewedFg.class).performItemClick(null, 1, 0);
        // The click is only recorded by the shadow, so the recorded intent is checked and then
        // launched by `Start.open`.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ApprovalDocumentsAct.class.getName(), next.getComponent().getClassName());
        Activity review = Start.open(next);
        ((EditText) review.findViewById(R.id.dt_opinion)).setText("可以");
        confirm(review, R.id.btn_agree);
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        assertTrue(review.isFinishing());

        // Opened again so both tabs load their lists after the approval.
        main = Start.open(new Intent(app, ApprovalMain1Act.class));
        assertTrue(Start.click(ApplyTest.rows(main, ProcessedFg.class), "买道具"));
        // Adapter count minus the two non-receipt rows: nothing is left waiting.
        assertEquals(0, ApplyTest.rows(main, ToBeReviewedFg.class).getAdapter().getCount() - 2);
        // The only approver agreed: the receipt is finished.
        assertEquals(4, detail(id).get("status").getAsInt());
    }

    /** Opens the crew tab, which keeps whether the user is the crew's finance staff (the crew's creator is). */
    private void crewTab() throws Exception {
        Start.open(new Intent(app, MainAct.class));
    }

    @Test
    public void aFinanceApproverPicksTheBudgetSubjectAndRefusesALoan() throws Exception {
        // Called before the review screen opens, so that the budget row is shown, as the next
        // assertion requires.
        crewTab();
        String id = submitted("1", "借押金");
        Activity review = Start.open(screen(ProcessingTheClaimAct.class, id, "1"));
        assertTrue(review.findViewById(R.id.processingtheclaim_linearlayout).isShown());
        review.findViewById(R.id.processingtheclaim_linearlayout).performClick();
        Intent pick = shadowOf(review).getNextStartedActivity();
        // Two subjects are tapped and only the last, "场地费", ends up in the review screen. The
        // picker therefore returns the last tapped item rather than the first.
        Activity budget = Start.open(pick);
        ApplyTest.tap(budget.getWindow().getDecorView(), "拍摄费");
        ApplyTest.tap(budget.getWindow().getDecorView(), "场地费");
        budget.findViewById(R.id.budgetaaccount_button).performClick();
        // Feeds the picker's result code and intent back to the review screen by hand, since the
        // shadow does not deliver activity results itself.
        shadowOf(review).receiveResult(pick, shadowOf(budget).getResultCode(), shadowOf(budget).getResultIntent());
        assertEquals("场地费", ((TextView) review.findViewById(R.id.processingtheclaim_spinner_yusuan)).getText().toString());

        confirm(review, R.id.btn_refuse);
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        JsonObject d = detail(id);
        // A refusal leaves status 3, and the subject picked before refusing is still saved in
        // `loanInfo.financeSubjName`.
        assertEquals(3, d.get("status").getAsInt());
        assertEquals("场地费", d.getAsJsonObject("loanInfo").get("financeSubjName").getAsString());
    }

    @Test
    public void aFinanceApproverLinksAPaymentToOneOfTheCrewsContracts() throws Exception {
        // Created on the test server for this user's crew before the payment, so the contract
        // picker has one contract to show; the returned id is compared with what the server stores
        // after approval.
        String contract = Contracts.add(Start.server, crew, "租赁合同", 2, "HT001", "灯光租赁");
        crewTab();
        // One detail row whose fields are separated by "##"; its amount matches the receipt's
        // `money` of 800.
        String id = Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", "4", "title", "灯光租金",
                "money", "800", "operateType", "2", "approverIds", me, "paymentSubjMapStr", "##灯光##s1##场地费##800")
                .getAsJsonObject("data").get("receiptId").getAsString();
        Activity review = Start.open(screen(ProcessingPaymentsAct.class, id, "4"));
        // The slide button receives a bare ACTION_UP at (0, 0) directly, before the contract row
        // is clicked.
        review.findViewById(R.id.processingpayment_slidebutton).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        review.findViewById(R.id.processingpayment_contractobject).performClick();
        Intent pick = shadowOf(review).getNextStartedActivity();
        Activity contracts = Start.open(pick);
        ApplyTest.tap(contracts.getWindow().getDecorView(), "HT001 - 灯光租赁");
        contracts.findViewById(R.id.paymentscontract_button).performClick();
        shadowOf(review).receiveResult(pick, shadowOf(contracts).getResultCode(), shadowOf(contracts).getResultIntent());
        assertEquals("HT001 - 灯光租赁", ((TextView) review.findViewById(R.id.processingpayment_hetongduixiang)).getText().toString());

        confirm(review, R.id.btn_agree);
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        // The id saved in `paymentInfo.contractId` is the one `Contracts.add` returned, not the
        // displayed label.
        assertEquals(contract, detail(id).getAsJsonObject("paymentInfo").get("contractId").getAsString());
        // The applicant's detail names the linked contract.
        Activity mine = Start.open(screen(MyLaunchProcessingPaymentsAct.class, id, "4"));
        assertEquals("HT001 - 灯光租赁", ((TextView) mine.findViewById(R.id.mylaunchprocessingpayments_text_hetong)).getText().toString());
    }

    @Test
    public void aPaymentWithoutDetailRowsIsApproved() throws Exception {
        // Signs in a fixed number instead of the one `signIn` used, so `me` and `crew` are read
        // again for this user.
        me = Start.signIn("13900430001");
        crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // No `paymentSubjMapStr` and no `bonCopyIds`, unlike the previous payment; approval still
        // reaches status 4.
        String id = Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", "4", "title", "定金",
                "money", "500", "operateType", "2", "approverIds", me).getAsJsonObject("data").get("receiptId").getAsString();
        Activity review = Start.open(screen(ProcessingPaymentsAct.class, id, "4"));
        confirm(review, R.id.btn_agree);
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, detail(id).get("status").getAsInt());
    }

    @Test
    public void onlyTheApproverWhoseTurnItIsMayDecide() throws Exception {
        String id = submitted("7", "租车");
        // The second user gets a new number from the same counter and is not this receipt's
        // approver.
        Start.signIn("" + phone++);
        // The first user's crew id is written back over whatever the second sign-in stored, so the
        // screen works on the crew that owns the receipt.
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.crewId, crew);
        Activity review = Start.open(screen(ApprovalDocumentsAct.class, id, "7"));
        confirm(review, R.id.btn_agree);
        assertEquals("该单据不在您的审批环节", ShadowToast.getTextOfLatestToast());
        // The refused attempt leaves the receipt in status 2 and the screen open.
        assertEquals(2, detail(id).get("status").getAsInt());
        assertTrue(!review.isFinishing());
    }

    @Test
    public void theApplicantRevokesAReceiptInApprovalBackToADraft() throws Exception {
        String id = submitted("1", "借备用金");
        Activity mine = Start.open(screen(MyLaunchProcessingTheClaimAct.class, id, "1"));
        // Revoking an approved-pending receipt sets status 1, the draft state.
        confirm(mine, R.id.btn_cancel_applay);
        assertEquals(1, detail(id).get("status").getAsInt());
        // A draft is no longer in approval: a second revoke is refused.
        mine = Start.open(screen(ApplayDocumentsAct.class, id, "1"));
        confirm(mine, R.id.btn_cancel_applay);
        assertEquals("该单据不在审批中，不能撤销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theApplicantOpensTheCopyPickerWithTheReceiptsApprovers() throws Exception {
        me = Start.signIn("13900705003");
        crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        String id = submitted("7", "买胶带");
        Activity mine = Start.open(screen(ApplayDocumentsAct.class, id, "7"));
        mine.findViewById(R.id.tv_add_copy_per).performClick();
        Intent pick = shadowOf(mine).getNextStartedActivity();
        assertEquals(SeleteCopyPerAct.class.getName(), pick.getComponent().getClassName());
        // The picker receives the receipt's approver ids; here only `me` was named as approver.
        assertEquals(me, pick.getStringExtra("approverIds"));
    }

    @Test
    public void aFinishedReceiptIsUnderProcessedForWhoFinishedItAndActivatedAgain() throws Exception {
        // Type "5" with only `me` as approver and no copy, so the receipt appears in the waiting
        // tab at position 1.
        String id = Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", "5", "title", "出差",
                "money", "3", "operateType", "2", "approverIds", me).getAsJsonObject("data").get("receiptId").getAsString();
        Activity main = Start.open(new Intent(app, ApprovalMain1Act.class));
        ApplyTest.rows(main, ToBeReviewedFg.class).performItemClick(null, 1, 0);
        // Finishing from the review screen reached through the waiting tab gives status 4.
        confirm(Start.open(shadowOf(main).getNextStartedActivity()), R.id.btn_finish);
        assertEquals(4, detail(id).get("status").getAsInt());

        main = Start.open(new Intent(app, ApprovalMain1Act.class));
        assertTrue(Start.click(ApplyTest.rows(main, ProcessedFg.class), "出差"));
        // The finished receipt now opens `SeeDocumentsAct`, not the review screen, from the
        // processed tab.
        ApplyTest.rows(main, ProcessedFg.class).performItemClick(null, 1, 0);
        Activity see = Start.open(shadowOf(main).getNextStartedActivity());
        assertEquals(SeeDocumentsAct.class, see.getClass());
        confirm(see, R.id.btn_activate);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        // Activation returns the receipt to status 2.
        assertEquals(2, detail(id).get("status").getAsInt());
    }
}
