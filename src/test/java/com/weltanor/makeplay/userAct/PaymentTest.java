/*
 * Fills in the payment screen, checks that it will not save without a card photo, then supplies a
 * photo through the picker result and saves. Reopening the screen checks that each field, and the
 * photo's visibility, comes back from the backend. Permissions are granted up front, so picking a
 * photo needs no prompt.
 */
package com.weltanor.makeplay.userAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The payment information that MyInfoFg opens: an identity card, a bank card and the card's photo. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage and camera permissions are granted before any screen opens, so choosing a photo
        // goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        Start.signIn("13000010301");
    }

    /**
     * Reads an EditText's current text by id.
     */
    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void saveThePaymentInformationWithThePhotoOfTheCard() throws Exception {
        Activity a = Start.open(new Intent(app, PaymentinformationAct.class));
        ((Spinner) a.findViewById(R.id.paymentinformation_type)).setSelection(1);
        ((EditText) a.findViewById(R.id.paymentinformation_number)).setText("E1234567");
        ((EditText) a.findViewById(R.id.paymentinformation_bankname)).setText("建设银行");
        ((EditText) a.findViewById(R.id.paymentinformation_cardnumber)).setText("6217000011112222");
        a.findViewById(R.id.btn_save).performClick();
        // All fields are filled but there is no photo yet, so saving stops at the toast.
        assertEquals("证件照片不为空", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.paymentinformation_photoselection).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // A small file in the cache directory supplies a real path for the picker result.
        File photo = new File(app.getCacheDir(), "card.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write("the card".getBytes("UTF-8"));
        out.close();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getPath());
        // The picker's answer is a string list of paths under "select_result", delivered with
        // RESULT_OK.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        a.findViewById(R.id.btn_save).performClick();
        // Settled twice so that work queued while the first pass runs also finishes before the
        // screen is checked.
        Start.settle();
        Start.settle();
        assertTrue("saved, the screen closes", a.isFinishing());

        // A fresh screen loads the saved record, so each field below proves the backend kept it.
        Activity again = Start.open(new Intent(app, PaymentinformationAct.class));
        assertEquals("护照", ((Spinner) again.findViewById(R.id.paymentinformation_type)).getSelectedItem());
        assertEquals("E1234567", text(again, R.id.paymentinformation_number));
        assertEquals("建设银行", text(again, R.id.paymentinformation_bankname));
        assertEquals("6217000011112222", text(again, R.id.paymentinformation_cardnumber));
        assertEquals(View.VISIBLE, again.findViewById(R.id.paymentinformation_photo).getVisibility());
    }
}
