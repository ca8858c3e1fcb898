/*
 * Smoke tests that every approval activity opens with the extras its launcher passes. A layout or
 * startup failure is reported with the screen's name. Before each test, receipts is called: it
 * signs in a fresh user and saves a loan, a payment and a travel application through the backend,
 * so the edit and detail screens have real ids to load. The last test points the detail URL at an
 * unreachable address and checks that four detail screens hide their loading view, then restores
 * the URL.
 */
package com.weltanor.makeplay.approval;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

/** Every approval screen opens as the screen that starts it opens it (a broken layout fails here). */
@RunWith(RobolectricTestRunner.class)
public class ApprovalScreensTest {

    /**
     * Static counter, advanced by each test's sign-in.
     */
    private static long phone = 13000020001L;
    private String me;
    /**
     * Indexed by receipt type number, so ids[5] is the travel application. Only slots 1, 4 and 5
     * are filled; the rest stay null.
     */
    private final String[] ids = new String[9];

    /**
     * Extras are key/value pairs. tag is put last as the int 1, so it replaces any "tag" pair that
     * was passed.
     */
    private static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent.putExtra("tag", 1);
    }

    /** A loan (1), a payment (4) and a travel application (5), submitted to the user as approver and copy. */
    @Before
    public void receipts() throws Exception {
        me = Start.signIn("" + phone++);
        String crew = SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.crewId, "");
        for (String type : new String[] {"1", "4", "5"}) {
            // Integer.parseInt(type) turns the receipt type into its slot in ids. Every receipt
            // has the user as both approver and copy and has a single subject row.
            ids[Integer.parseInt(type)] = Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", type,
                    "title", "单据" + type, "money", "100", "operateType", "2", "approverIds", me, "bonCopyIds", me,
                    "paymentSubjMapStr", "##房租##s1##场地费##100").getAsJsonObject("data").get("receiptId").getAsString();
        }
    }

    /**
     * Opens the screens in order and stops at the first failure, so later screens in the list are
     * not tried.
     */
    private static void open(Intent... screens) throws Exception {
        for (Intent screen : screens) {
            try {
                Start.open(screen);
            } catch (RuntimeException e) {
                // Wraps the runtime failure in an AssertionError that starts with the screen's
                // short class name and keeps the original cause.
                throw new AssertionError(screen.getComponent().getShortClassName() + " failed to open", e);
            }
        }
    }

    @Test
    public void theListsSearchAndPickersOpen() throws Exception {
        // The pickers get an empty ArrayList as their seleteMoel extra. SeleteApprovalPerAct is
        // given the travel application's id.
        open(
                intent(ApprovalMain1Act.class),
                intent(ApprovalMainAct.class),
                intent(ApprovalListAct.class, "listType", "1"),
                intent(SearchDocumentsAct.class, "receiptType", "", "receiptNo", ""),
                intent(SelectReviewerAct.class, "source", "InitiateApplyAct", "action", "1", "receiptType", "5")
                        .putExtra("seleteMoel", new ArrayList<Object>()),
                intent(SeleteCopyPerAct.class, "source", "InitiateApplyAct", "action", "1")
                        .putExtra("seleteMoel", new ArrayList<Object>()),
                intent(SeleteApprovalPerAct.class, "source", "ApplayDocumentsAct", "receiptId", ids[5], "bonCopyIds", me)
                        .putExtra("seleteMoel", new ArrayList<Object>()),
                intent(BudgetAccountAct.class, "budgetid", "", "budgetname", ""),
                intent(PayMentsContractAct.class, "Subclassid", "", "Subclassname", ""));
    }

    @Test
    public void theFormsOpenNewAndForEditing() throws Exception {
        // Type 2 is only opened as a new form, because receipts does not save a receipt of that
        // type. The three edit forms load the saved ids.
        open(
                intent(ApplicationForPaymentAct.class, "type", "1", "action", "add", "fromPage", "ApprovalMainAct"),
                intent(PaymentApplicationAct.class, "type", "2", "action", "add", "fromPage", "ApprovalMainAct"),
                intent(PaymentApplicationAct.class, "type", "4", "action", "add", "fromPage", "ApprovalMainAct"),
                intent(InitiateApplyAct.class, "type", "5", "action", "add", "fromPage", "ApprovalMainAct"),
                intent(ApplicationForPaymentAct.class, "type", "1", "action", "up", "receiptId", ids[1], "fromPage", "ApprovalListAct"),
                intent(PaymentApplicationAct.class, "type", "4", "action", "up", "receiptId", ids[4], "fromPage", "ApprovalListAct"),
                intent(InitiateApplyAct.class, "type", "5", "action", "up", "receiptId", ids[5], "fromPage", "ApprovalListAct"));
    }

    @Test
    public void theReceiptScreensOpen() throws Exception {
        // Each detail screen is given the receipt whose type matches its own type extra.
        open(
                intent(ApplayDocumentsAct.class, "receiptId", ids[5], "status", "2", "type", "5", "receiptNo", "1"),
                intent(ApprovalDocumentsAct.class, "receiptId", ids[5], "type", "5"),
                intent(SeeDocumentsAct.class, "receiptId", ids[5], "type", "5", "receiptNo", "1"),
                intent(ProcessingTheClaimAct.class, "receiptId", ids[1], "type", "1"),
                intent(ProcessingPaymentsAct.class, "receiptId", ids[4], "type", "4"),
                intent(MyHandleProcessingTheClaimAct.class, "receiptId", ids[1], "type", "1", "receiptNo", "1"),
                intent(MyHandleProcessingPaymentsAct.class, "receiptId", ids[4], "type", "4", "receiptNo", "1"),
                intent(MyLaunchProcessingTheClaimAct.class, "receiptId", ids[1], "status", "2", "type", "1", "receiptNo", "1"),
                intent(MyLaunchProcessingPaymentsAct.class, "receiptId", ids[4], "status", "2", "type", "4", "receiptNo", "1"));
    }

    @Test
    public void theReceiptScreensDropTheirLoadingViewWhenTheBackendCannotBeReached() throws Exception {
        // The current static URL is saved so the finally block can restore it.
        String url = AppRequestUrl.obtainReceiptDetailInfo;
        // Port 1 on the loopback address is used so the request fails instead of reaching the
        // backend.
        AppRequestUrl.obtainReceiptDetailInfo = "http://127.0.0.1:1/interface/receiptInfoFacade/obtainReceiptDetailInfo";
        try {
            for (Intent screen : new Intent[] {
                    intent(MyHandleProcessingTheClaimAct.class, "receiptId", ids[1], "type", "1", "receiptNo", "1"),
                    intent(MyHandleProcessingPaymentsAct.class, "receiptId", ids[4], "type", "4", "receiptNo", "1"),
                    intent(MyLaunchProcessingTheClaimAct.class, "receiptId", ids[1], "status", "2", "type", "1", "receiptNo", "1"),
                    intent(MyLaunchProcessingPaymentsAct.class, "receiptId", ids[4], "status", "2", "type", "4", "receiptNo", "1")}) {
                // The assertion message is the screen's short name, so a failure says which screen
                // left its loading view visible.
                assertEquals(screen.getComponent().getShortClassName(), View.GONE, Start.open(screen).findViewById(R.id.ll_loading).getVisibility());
            }
        } finally {
            // Restored even when an assertion fails, because the field is static and later tests
            // read it.
            AppRequestUrl.obtainReceiptDetailInfo = url;
        }
    }
}
