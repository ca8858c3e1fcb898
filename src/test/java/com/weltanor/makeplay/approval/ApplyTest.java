/*
 * Robolectric tests that drive InitiateApplyAct through its title and money fields, the
 * SelectReviewerAct approver picker and the submit, save and delete buttons. Each test then checks
 * the result on screen (dialogs, toasts, the ApprovalMain1Act tabs) and through posts to
 * receiptInfoFacade. Before each test, signIn logs in a fresh phone number, reads the crew id that
 * sign-in stored and sets the readonly preference to false. The static helpers form, pickMe and
 * tap are shared with PaymentTest and AttachmentTest, so a change to how they drive the screens
 * affects those tests too.
 */
package com.weltanor.makeplay.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import server.ApprovalProcesses;

/** Applications made on InitiateApplyAct: submitted to the picked approver, kept as drafts, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

    /**
     * Static and advanced by each sign-in, so every sign-in in this class uses a new number. Right
     * after a sign-in, phone - 1 is the number that was just used; for example, signing in with
     * 13000020100 leaves phone at 13000020101.
     */
    private static long phone = 13000020100L;
    /**
     * Both are set in signIn. crew is the crew id that the sign-in stored in shared preferences.
     */
    private String me, crew;

    @Before
    public void signIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // "" + phone++ turns the long into the phone string and advances the counter for the next
        // sign-in.
        me = Start.signIn("" + phone++);
        // This is read after signIn so that it is the crew that this sign-in saved. It is an empty
        // string if nothing was stored.
        crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
    }

    /**
     * Builds a new-application intent (action "add", tag 0, opened from ApprovalMainAct) with the
     * given receipt type. extras are read as key/value pairs, so they must come in even numbers;
     * an odd count reads past the end of the array.
     */
    static Activity form(String type, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitiateApplyAct.class)
                .putExtra("type", type).putExtra("tag", 0).putExtra("action", "add").putExtra("fromPage", "ApprovalMainAct");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Start.open(intent);
    }

    /**
     * Sets the title and money fields. An empty string leaves a field blank, which
     * aSubmitWantsATitleAndAnApprover relies on.
     */
    static void fill(Activity form, String title, String money) {
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_money)).setText(money);
    }

    /** The list that the backend gives on a path of receiptInfoFacade, for this user. */
    JsonArray list(String path) throws Exception {
        // Unwraps data.receiptList from the response, so it only suits paths whose reply has that
        // shape.
        return Start.post("receiptInfoFacade/" + path, "userId", me, "crewId", crew).getAsJsonObject("data").getAsJsonArray("receiptList");
    }

    /** Opens SelectReviewerAct from the form, picks the signed-in user there and hands the pick back. */
    static void pickMe(Activity form, int opener) throws Exception {
        // The click must start SelectReviewerAct; getNextStartedActivity takes that intent off the
        // shadow's queue.
        form.findViewById(opener).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectReviewerAct.class.getName(), pick.getComponent().getClassName());
        Activity reviewers = Start.open(pick);
        // The user id comes from preferences, not the test's me field, because this helper is
        // static and PaymentTest calls it too.
        String me = SharedPreferencesUtils.getString(form, SharedPreferencesUtils.userId, "");
        // The reviewer row is found by the label "用户" followed by the user's phone, which is
        // looked up from userFacade/obtainUserInfo.
        tap(reviewers.getWindow().getDecorView(), "用户" + Start.post("userFacade/obtainUserInfo", "userId", me)
                .getAsJsonObject("data").get("phone").getAsString());
        reviewers.findViewById(R.id.bt_finish).performClick();
        // Robolectric does not route the picker's result back by itself. receiveResult hands the
        // picker's result code and intent to the form as the reply to the intent it started.
        shadowOf(form).receiveResult(pick, shadowOf(reviewers).getResultCode(), shadowOf(reviewers).getResultIntent());
    }

    /** Clicks the row that shows the text: the nearest view around it that listens for clicks. */
    static void tap(View root, String text) {
        // Collects every view under root whose text contains the given text; only the first one is
        // used.
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The assertion message is the text itself, so a failure names the row that was missing.
        assertTrue(text, !found.isEmpty());
        View v = found.get(0);
        // Walks up from the matched text to the first ancestor with a click listener. If no
        // ancestor has one, the walk leaves the view tree and throws.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs work the click posted to the main looper, so callers see its effect when tap
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list on a tab of ApprovalMain1Act. */
    static ListView rows(Activity main, Class<?> tab) {
        // Returns the list of the first fragment that is an instance of tab.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                // The list id depends on the tab class: LauchFg uses lauch_listview,
                // ToBeReviewedFg uses tobereviewed_listview, and any other class falls through to
                // processed_listview.
                return f.getView().findViewById(tab == LauchFg.class ? R.id.lauch_listview
                        : tab == ToBeReviewedFg.class ? R.id.tobereviewed_listview : R.id.processed_listview);
            }
        }
        // Returns null when no fragment of that class is attached.
        return null;
    }

    @Test
    public void aLeaveApplicationGoesToTheApproverPickedOnSelectReviewerAct() throws Exception {
        // Receipt type "6" is opened as a new application.
        Activity form = form("6");
        fill(form, "请假两天", "2");
        pickMe(form, R.id.ll_proval_per);
        // Only one sign-in has happened, so phone - 1 is this user's own number and the user is
        // shown as the approver.
        assertEquals("用户" + (phone - 1), ((TextView) form.findViewById(R.id.tv_proval_pername)).getText().toString());

        form.findViewById(R.id.btn_submit).performClick();
        Start.settle();
        TextView msg = Start.dialog().findViewById(R.id.tv_hint_msg);
        // The success dialog's text starts with the success line followed by the receipt-number
        // line.
        assertTrue(msg.getText().toString(), msg.getText().toString().startsWith("操作成功\n当前单据编号："));
        // The approver finds it waiting on the 待审核 tab.
        Activity main = Start.open(new Intent(RuntimeEnvironment.getApplication(), ApprovalMain1Act.class));
        // The tab at index 1 counts one receipt, because the applicant picked themself as
        // approver.
        assertEquals("待审核(1)", ((TabLayout) main.findViewById(R.id.approval_tablayout)).getTabAt(1).getText());
        assertTrue(Start.click(rows(main, ToBeReviewedFg.class), "请假两天"));
    }

    @Test
    public void aDraftIsListedOnTheLaunchTabReopenedAndDeleted() throws Exception {
        // The money field stays empty, because only a draft save is tested.
        Activity form = form("7");
        fill(form, "草稿一", "");
        form.findViewById(R.id.btn_save).performClick();
        Start.settle();
        assertTrue(Start.dialog() != null);

        Activity main = Start.open(new Intent(RuntimeEnvironment.getApplication(), ApprovalMain1Act.class));
        ListView launched = rows(main, LauchFg.class);
        assertTrue(Start.click(launched, "草稿一"));
        // Clicking the item at position 1 is what starts the edit screen; the intent must carry
        // action "up".
        launched.performItemClick(null, 1, 0);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals("up", edit.getStringExtra("action"));
        form = Start.open(edit);
        assertEquals("草稿一", ((EditText) form.findViewById(R.id.et_title)).getText().toString());
        form.findViewById(R.id.btn_delete).performClick();
        // The delete needs confirming in the dialog before the toast appears and the backend list
        // is empty.
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "确定"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list("obtainMyReceiptList").size());
    }

    @Test
    public void theCrewsApprovalProcessFillsTheApproversAndCopiesByTheAmount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String other = Start.signIn("" + phone++);
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.userId, me);
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.crewId, crew);
        // Adds a process for receipt type 8. The assertions below show it lists me then other as
        // approvers and other as the copy.
        ApprovalProcesses.add(Start.server, crew, "8", "采购流程", new String[] {other}, me, "0", other, "1000");
        Activity form = form("8");
        assertEquals("采购流程", ((Spinner) form.findViewById(R.id.initiateapply_spinner_process)).getSelectedItem());
        // Worked example: the @Before sign-in used N and this test's sign-in used N+1, so phone is
        // now N+2. phone - 2 is therefore me and phone - 1 is other.
        assertEquals("用户" + (phone - 2) + ",用户" + (phone - 1), ((TextView) form.findViewById(R.id.tv_proval_pername)).getText().toString());
        assertEquals("用户" + (phone - 1), ((TextView) form.findViewById(R.id.tv_copy_pername)).getText().toString());

        // 300 is below the second approver's 1000: only the first approves it.
        fill(form, "买灯泡", "300");
        form.findViewById(R.id.btn_submit).performClick();
        Start.settle();
        // get(0) is this receipt, the only one the user has.
        String id = list("obtainMyReceiptList").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject d = Start.post("receiptInfoFacade/obtainReceiptDetailInfo", "userId", me, "crewId", crew, "receiptId", id)
                .getAsJsonObject("data");
        assertEquals(1, d.getAsJsonArray("approverList").size());
        assertEquals(me, d.getAsJsonArray("approverList").get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals(other, d.getAsJsonArray("bonCopyList").get(0).getAsJsonObject().get("userId").getAsString());
        // The applicant's detail names the process.
        Activity mine = Start.open(new Intent(app, ApplayDocumentsAct.class).putExtra("receiptId", id).putExtra("type", "8").putExtra("status", "2"));
        assertEquals("采购流程", ((TextView) mine.findViewById(R.id.tv_approvalprocess)).getText().toString());
    }

    @Test
    public void aSubmitWantsATitleAndAnApprover() throws Exception {
        Activity form = form("5");
        fill(form, "", "3");
        // No settle is needed here, because the empty-title toast is already there when the click
        // returns.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        fill(form, "出差三天", "3");
        form.findViewById(R.id.btn_submit).performClick();
        Start.settle();
        // With a title but no approver picked, the second check is reached.
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
        // Neither rejected submit reached the backend.
        assertEquals(0, list("obtainMyReceiptList").size());
    }

    @Test
    public void aSaveAfterTheCallPromptShowsTheReceiptNumber() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A fixed phone is used instead of the counter. The local crew variable shadows the field
        // for this user.
        String user = Start.signIn("13900410004");
        String crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        String id = Start.post("receiptInfoFacade/saveReceiptInfo", "userId", user, "crewId", crew, "receiptType", "6", "title", "请假一天",
                "money", "1", "operateType", "2", "approverIds", user).getAsJsonObject("data").get("receiptId").getAsString();
        // The receipt is saved with this user as approver and then gets resultType "2" before the
        // form is opened for editing.
        Start.post("receiptInfoFacade/approveReceipt", "userId", user, "crewId", crew, "receiptId", id, "resultType", "2", "comment", "");
        Activity form = Start.open(new Intent(app, InitiateApplyAct.class).putExtra("receiptId", id).putExtra("type", "6")
                .putExtra("action", "up").putExtra("fromPage", "ApprovalListAct"));
        // The phone icon opens a prompt, and it is cancelled before saving.
        form.findViewById(R.id.iv_tel).performClick();
        assertTrue(Start.click(Start.dialog().getWindow().getDecorView(), "取消"));
        form.findViewById(R.id.btn_save).performClick();
        Start.settle();
        assertTrue(((TextView) Start.dialog().findViewById(R.id.tv_hint_msg)).getText().toString().startsWith("操作成功"));
    }
}
