/*
 * Checks that tapping an attachment on a receipt's screens fires an ACTION_VIEW intent and writes
 * that attachment's own bytes into the external "attachment" directory under its name. Receipts
 * and uploads are made directly through Start.post and Attachments.upload. The screens are then
 * opened on those receipts: the applicant's and the approver's detail in one test, and the edit
 * form after deleting one attachment in the other. Each attachment has different bytes, so opening
 * the wrong file fails the byte comparison.
 */
package com.weltanor.makeplay.approval;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.JsonObject;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import server.Attachments;

/** A receipt's attachments, opened from its details. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    /** Taps the attachment on the detail: it opens downloaded with these bytes. */
    private static void opens(Activity detail, String name, byte[] bytes) throws Exception {
        // Uses ApplyTest.tap, which clicks the nearest clickable ancestor of the name and runs the
        // main looper.
        ApplyTest.tap(detail.getWindow().getDecorView(), name);
        Start.settle();
        // getNextStartedActivity removes the intent from the queue, so each opens call checks only
        // the launch that its own tap caused.
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
        // The downloaded file is read from the activity's external files directory "attachment",
        // named exactly as the attachment.
        assertArrayEquals(bytes, Files.readAllBytes(new File(detail.getExternalFilesDir("attachment"), name).toPath()));
    }

    @Test
    public void eachAttachmentOpensWithItsOwnBytesFromTheApplicantsAndTheApproversDetail() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Receipt type 7 is saved as submitted (operateType "2") with the user as approver, so
        // both the applicant's and the approver's detail can show it.
        String me = Start.signIn("13900280001");
        String crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        JsonObject receipt = Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", "7",
                "title", "租场地", "operateType", "2", "approverIds", me).getAsJsonObject("data");
        // Both uploads go into the receipt's attpackId returned by the save. The bytes differ: 3
        // bytes in the first file and 2 in the second.
        Attachments.upload(Start.server, receipt.get("attpackId").getAsString(), "99", "报价单.pdf", new byte[] {1, 2, 3});
        Attachments.upload(Start.server, receipt.get("attpackId").getAsString(), "99", "场地.txt", new byte[] {4, 5});
        String id = receipt.get("receiptId").getAsString();
        opens(Start.open(new Intent(app, ApplayDocumentsAct.class).putExtra("receiptId", id).putExtra("type", "7").putExtra("status", "2")),
                "报价单.pdf", new byte[] {1, 2, 3});
        opens(Start.open(new Intent(app, ApprovalDocumentsAct.class).putExtra("receiptId", id).putExtra("type", "7").putExtra("status", "2")),
                "场地.txt", new byte[] {4, 5});
    }

    @Test
    public void afterOneAttachmentIsDeletedOnTheFormTheOtherOpensWithItsOwnBytes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String me = Start.signIn("13900410005");
        String crew = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // readonly is set to false before the draft is opened for editing.
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
        // operateType "1" with no approver saves the receipt as a draft that the edit form can
        // change.
        JsonObject receipt = Start.post("receiptInfoFacade/saveReceiptInfo", "userId", me, "crewId", crew, "receiptType", "7",
                "title", "租场地", "operateType", "1").getAsJsonObject("data");
        Attachments.upload(Start.server, receipt.get("attpackId").getAsString(), "99", "报价单.pdf", new byte[] {1, 2, 3});
        Attachments.upload(Start.server, receipt.get("attpackId").getAsString(), "99", "场地.txt", new byte[] {4, 5});
        Activity form = Start.open(new Intent(app, InitiateApplyAct.class).putExtra("receiptId", receipt.get("receiptId").getAsString())
                .putExtra("type", "7").putExtra("action", "up").putExtra("fromPage", "ApprovalListAct"));
        ArrayList<View> found = new ArrayList<View>();
        // Finds the row showing the first file name. Its parent holds that row's delete icon.
        form.getWindow().getDecorView().findViewsWithText(found, "报价单.pdf", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).findViewById(R.id.iv_file_delete).performClick();
        // The deletion only happens once the latest AlertDialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle();
        // After the first file is removed, tapping the remaining entry must still open the second
        // file's 2 bytes and not the deleted file's 3 bytes.
        opens(form, "场地.txt", new byte[] {4, 5});
    }
}
