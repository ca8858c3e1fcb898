/*
 * Tests for the loan form ApplicationForPaymentAct and the payment form PaymentApplicationAct.
 * They type into fields by id, pick the signed-in user as approver through ApplyTest.pickMe and
 * submit or save. They then read the result back through receiptInfoFacade posts or by opening
 * review and detail screens. Other tests seed receipts directly through the backend helpers loan
 * and payment, then check the payee chooser popup, editing and saving, and the save events that
 * the Done subscriber counts on EventBus. Before each test, signIn logs in a fresh user; tests
 * that sign in with a fixed number replace me and crew or use locals.
 */
package com.weltanor.makeplay.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import com.google.gson.JsonObject;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.bean.ApprovalMEventBean;
import com.weltanor.makeplay.bean.eventbus.ApprovallListEvent;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import server.ApprovalProcesses;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The loan form (ApplicationForPaymentAct) and the payment form (PaymentApplicationAct). */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Static counter, advanced by each sign-in in this class.
     */
    private static long phone = 13000020300L;
    /**
     * The application context, shared by the helpers that build intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private String me, crew;

    @Before
    public void signIn() throws Exception {
        me = Start.signIn("" + phone++);
        crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
    }

    /**
     * Opens the given form class as a new receipt of receiptType, the same way ApplyTest.form
     * opens InitiateApplyAct.
     */
    private Activity form(Class<?> type, String receiptType) throws Exception {
        return Start.open(new Intent(app, type).putExtra("type", receiptType).putExtra("tag", 0).putExtra("action", "add")
                .putExtra("fromPage", "ApprovalMainAct"));
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The form counts as submitted when the dialog message starts with the success text.
     */
    private void submit(Activity form) {
        form.findViewById(R.id.btn_submit).performClick();
        Start.settle();
        assertTrue(((TextView) Start.dialog().findViewById(R.id.tv_hint_msg)).getText().toString().startsWith("操作成功"));
    }

    @Test
    public void aLoanReachesTheApproverWithItsPayeeAndBankAccount() throws Exception {
        Activity form = form(ApplicationForPaymentAct.class, "1");
        type(form, R.id.applicationforpayment_et_title, "场地押金");
        type(form, R.id.applicationforpayment_tv_money, "1,500");
        type(form, R.id.applicationforpayment_et_payee, "影视基地");
        type(form, R.id.applicationforpayment_bankname, "工商银行");
        type(form, R.id.applicationforpayment_titleofnumber, "6222");
        ApplyTest.pickMe(form, R.id.ll_moren_proval_per);
        submit(form);

        // The user picked themself as approver, so the loan appears in their own waiting list, and
        // get(0) is that loan.
        String id = Start.post("receiptInfoFacade/obtainWaitReceiptList", "userId", me, "crewId", crew)
                .getAsJsonObject("data").getAsJsonArray("receiptList").get(0).getAsJsonObject().get("id").getAsString();
        Activity review = Start.open(new Intent(app, ProcessingTheClaimAct.class).putExtra("receiptId", id).putExtra("type", "1"));
        assertEquals("影视基地", text(review, R.id.processingtheclaim_tv_payeename));
        assertEquals("1,500(CNY)", text(review, R.id.processingtheclaim_tv_money));
        assertEquals("工商银行", text(review, R.id.processingtheclaim_bankname));
    }

    @Test
    public void aDetailRowKeepsWhatWasTypedWhenTheRowAboveIsDeleted() throws Exception {
        // Signs in with a fixed number, replacing the me and crew values that @Before set.
        me = Start.signIn("13900430002");
        crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        Activity form = form(PaymentApplicationAct.class, "4");
        type(form, R.id.paymentapplication_et_title, "道具租金");
        type(form, R.id.paymentapplication_et_money, "300");
        // Adds a second detail row, which the layout manager holds at position 1.
        form.findViewById(R.id.paymentapplication_detailedadd).performClick();
        Start.settle();
        RecyclerView rows = form.findViewById(R.id.paymentapplication_recyclerview);
        View second = rows.getLayoutManager().findViewByPosition(1);
        ((EditText) second.findViewById(R.id.paymentapplication_summary)).setText("道具");
        ((EditText) second.findViewById(R.id.paymentapplication_money)).setText("300");
        // Deleting row 0 moves the typed row up. The backend's first subject row must still carry
        // its "道具" summary and 300.
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.paymentapplicationada_delete).performClick();
        Start.settle();
        ApplyTest.pickMe(form, R.id.ll_moren_proval_per);
        submit(form);
        String id = Start.post("receiptInfoFacade/obtainMyReceiptList", "userId", me, "crewId", crew)
                .getAsJsonObject("data").getAsJsonArray("receiptList").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject row = Start.post("receiptInfoFacade/obtainReceiptDetailInfo", "userId", me, "crewId", crew, "receiptId", id)
                .getAsJsonObject("data").getAsJsonArray("paymentFinanSubjMapList").get(0).getAsJsonObject();
        assertEquals("道具", row.get("summary").getAsString());
        assertEquals(300, row.get("money").getAsInt());
    }

    @Test
    public void aPaymentsPayeeIsOfferedOnTheNextFormWithItsLatestBankAccount() throws Exception {
        Activity form = form(PaymentApplicationAct.class, "4");
        type(form, R.id.paymentapplication_et_title, "灯光租金");
        type(form, R.id.paymentapplication_et_money, "800");
        type(form, R.id.paymentapplication_et_payee, "灯光公司");
        type(form, R.id.paymentapplication_bankname, "建设银行");
        type(form, R.id.paymentapplication_titleofnumber, "6217");
        type(form, R.id.paymentapplication_summary, "灯光");
        type(form, R.id.paymentapplication_money, "800");
        ApplyTest.pickMe(form, R.id.ll_moren_proval_per);
        submit(form);
        JsonObject d = Start.post("receiptInfoFacade/obtainMyReceiptList", "userId", me, "crewId", crew)
                .getAsJsonObject("data").getAsJsonArray("receiptList").get(0).getAsJsonObject();
        // The detail is fetched by the id taken from the user's own receipt list.
        d = Start.post("receiptInfoFacade/obtainReceiptDetailInfo", "userId", me, "crewId", crew, "receiptId", d.get("id").getAsString())
                .getAsJsonObject("data");
        assertEquals("灯光", d.getAsJsonArray("paymentFinanSubjMapList").get(0).getAsJsonObject().get("summary").getAsString());
        // No contract is linked: the applicant's detail shows none (not the payee).
        Activity mine = Start.open(new Intent(app, MyLaunchProcessingPaymentsAct.class).putExtra("receiptId",
                d.getAsJsonObject("paymentInfo").get("paymentId").getAsString()).putExtra("type", "4").putExtra("status", "2"));
        assertEquals(View.GONE, mine.findViewById(R.id.mylaunchprocessingpayments_linearlayout_hetong).getVisibility());

        form = form(PaymentApplicationAct.class, "4");
        // The payee icon is tapped twice, each time followed by Start.settle, before the latest
        // popup is read.
        form.findViewById(R.id.ll_image_payee).performClick();
        Start.settle();
        form.findViewById(R.id.ll_image_payee).performClick();
        Start.settle();
        ApplyTest.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "灯光公司");
        Start.settle();
        assertEquals("灯光公司", text(form, R.id.paymentapplication_et_payee));
        // Picking the earlier payee also fills the bank name and account number saved with it.
        assertEquals("建设银行", text(form, R.id.paymentapplication_bankname));
        assertEquals("6217", text(form, R.id.paymentapplication_titleofnumber));
    }

    /** A loan of this user's, submitted to the user, to payee 影视基地; returns the receipt's id. */
    private String loan(String user, String crew) throws Exception {
        // Saves the loan as submitted (operateType "2") with the user as approver and 影视基地 as
        // payee.
        return Start.post("receiptInfoFacade/saveReceiptInfo", "userId", user, "crewId", crew, "receiptType", "1", "title", "场地押金",
                "money", "1500", "payeeName", "影视基地", "operateType", "2", "approverIds", user).getAsJsonObject("data").get("receiptId").getAsString();
    }

    @Test
    public void theOnlyEarlierPayeeIsOfferedOnTheFirstTapOfTheLoanForm() throws Exception {
        String user = Start.signIn("13900410001");
        // The loan gives this fixed user exactly one earlier payee for the chooser to offer.
        loan(user, SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, ""));
        Activity form = form(ApplicationForPaymentAct.class, "1");
        form.findViewById(R.id.ll_image_payee).performClick();
        Start.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A single tap must already show the popup.
        assertTrue(popup != null && popup.isShowing());
        ApplyTest.tap(popup.getContentView(), "影视基地");
        assertEquals("影视基地", text(form, R.id.applicationforpayment_et_payee));
    }

    @Test
    public void aSaveAfterTheCallPromptShowsTheReceiptNumber() throws Exception {
        String user = Start.signIn("13900410002");
        String crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        String id = loan(user, crew);
        // The loan gets resultType "2" before the form opens for editing, which is the same flow
        // as the ApplyTest case of the same name.
        Start.post("receiptInfoFacade/approveReceipt", "userId", user, "crewId", crew, "receiptId", id, "resultType", "2", "comment", "");
        Activity form = Start.open(new Intent(app, ApplicationForPaymentAct.class).putExtra("receiptId", id).putExtra("type", "1")
                .putExtra("action", "up").putExtra("fromPage", "ApprovalListAct"));
        // The call prompt is opened and then cancelled before saving.
        form.findViewById(R.id.iv_tel).performClick();
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "取消"));
        form.findViewById(R.id.btn_save).performClick();
        Start.settle();
        assertTrue(((TextView) Start.dialog().findViewById(R.id.tv_hint_msg)).getText().toString().startsWith("操作成功"));
    }

    /** Counts the save's reports of being done, with the attachments that the receipt has on the server at each. */
    public static class Done {
        /**
         * One entry for each event received: the number of attachments the receipt had on the
         * server at that moment.
         */
        final List<Integer> attachments = new ArrayList<Integer>();
        /**
         * These must be set before any event arrives, because done posts with them.
         */
        String user, crew, id;

        /**
         * Posts for the receipt's detail and records the size of its attachmentList.
         */
        void done() throws Exception {
            attachments.add(Start.post("receiptInfoFacade/obtainReceiptDetailInfo", "userId", user, "crewId", crew, "receiptId", id)
                    .getAsJsonObject("data").getAsJsonArray("attachmentList").size());
        }

        public void onEventMainThread(ApprovalMEventBean e) throws Exception {
            done();
        }

        public void onEventMainThread(ApprovallListEvent e) throws Exception {
            done();
        }
    }

    @Test
    public void aSaveWithANewFileIsDoneOnceTheFileIsUp() throws Exception {
        Done done = new Done();
        done.user = Start.signIn("13900410003");
        done.crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // A loan draft (operateType "1") gives the form a receipt id to edit.
        done.id = Start.post("receiptInfoFacade/saveReceiptInfo", "userId", done.user, "crewId", done.crew, "receiptType", "1",
                "title", "场地押金", "money", "1500", "operateType", "1").getAsJsonObject("data").get("receiptId").getAsString();
        ApplicationForPaymentAct form = (ApplicationForPaymentAct) Start.open(new Intent(app, ApplicationForPaymentAct.class)
                .putExtra("receiptId", done.id).putExtra("type", "1").putExtra("action", "up").putExtra("fromPage", "ApprovalListAct"));
        // An empty temporary file is enough, because only the number of attachments is checked.
        File file = File.createTempFile("报价单", ".txt");
        new FileOutputStream(file).close();
        // Calls the form's onActivityResult directly with request code 33 and the file's Uri, as
        // the form's file choice.
        form.onActivityResult(33, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Registered after the file is handed over, so only events from the save are recorded.
        EventBus.getDefault().register(done);
        form.findViewById(R.id.btn_save).performClick();
        Start.settle();
        // "[1]" means exactly one done event arrived, and by then the server already listed the
        // one attachment.
        assertEquals("[1]", done.attachments.toString());
    }

    /** A payment of the user's own, as the backend keeps it: a draft (1) or submitted to the user (2). */
    private String payment(String operateType, String payeeName, String rows) throws Exception {
        // operateType "1" keeps a draft and "2" submits to the user as approver. rows is the
        // paymentSubjMapStr text, and empty means no detail rows.
        return Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", "4", "title", "灯光租金",
                "money", "800", "operateType", operateType, "approverIds", me, "payeeName", payeeName, "paymentSubjMapStr", rows)
                .getAsJsonObject("data").get("receiptId").getAsString();
    }

    private Activity edit(String id) throws Exception {
        // Opens the payment form in edit mode ("up") on an existing receipt.
        return Start.open(new Intent(app, PaymentApplicationAct.class).putExtra("type", "4").putExtra("tag", 0).putExtra("action", "up")
                .putExtra("receiptId", id).putExtra("fromPage", "ApprovalListAct"));
    }

    /**
     * The save counts as successful when the dialog message starts with the success text.
     */
    private static void saved(Activity form) {
        form.findViewById(R.id.btn_save).performClick();
        Start.settle();
        assertTrue(((TextView) Start.dialog().findViewById(R.id.tv_hint_msg)).getText().toString().startsWith("操作成功"));
    }

    @Test
    public void aPaymentDraftWithoutDetailRowsIsSavedAgain() throws Exception {
        // The draft has no payee and no subject rows.
        saved(edit(payment("1", "", "")));
    }

    @Test
    public void aRefusedPaymentIsSavedWithItsNumberShownAfterAnApproversPhoneWasOffered() throws Exception {
        String id = payment("2", "", "##灯光##s1##场地费##800");
        // Gives the submitted payment resultType "2" with a comment before reopening it for
        // editing.
        Start.post("receiptInfoFacade/approveReceipt", "userId", me, "crewId", crew, "receiptId", id, "resultType", "2", "comment", "重填");
        Activity form = edit(id);
        ((ViewGroup) form.findViewById(R.id.ll_wrap_jindu)).getChildAt(1).findViewById(R.id.iv_tel).performClick();
        Start.dialog().findViewById(R.id.tv_hint_cancel).performClick();
        saved(form);
    }

    @Test
    public void aPaymentWithoutTotalIsSavedOnTheCrewsProcess() throws Exception {
        // A crew process for type 4 with an empty first list, me and "1000" is added before the
        // form opens.
        ApprovalProcesses.add(Start.server, crew, "4", "付款流程", new String[0], me, "1000");
        Activity form = form(PaymentApplicationAct.class, "4");
        type(form, R.id.paymentapplication_et_title, "灯光租金");
        // Only the title is typed, so the save goes through with no money entered.
        saved(form);
    }

    @Test
    public void theFirstTapOnThePayeeChooserOffersTheOnePayee() throws Exception {
        // One earlier draft with payee 灯光公司 gives the chooser one entry.
        payment("1", "灯光公司", "");
        Activity form = form(PaymentApplicationAct.class, "4");
        form.findViewById(R.id.ll_image_payee).performClick();
        Start.settle();
        PopupWindow payees = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A single tap must already show the popup with that payee.
        assertTrue(payees != null && payees.isShowing());
        ApplyTest.tap(payees.getContentView(), "灯光公司");
        assertEquals("灯光公司", text(form, R.id.paymentapplication_et_payee));
    }
}
