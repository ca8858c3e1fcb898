/*
 * Drives the scenic-site list and detail screens through clicks: adding a site, listing it,
 * reopening it, uploading a picture, deleting it, and refusing an empty name. Before each test a
 * sign-in under a new number stores readonly as false and opens the list. The add and openFirst
 * helpers click on the list, then turn the intent it started into a live detail screen with
 * Start.open. Start.settle follows each click that sends a request, and the tests check toasts,
 * isFinishing and the text in the view tree.
 */
package com.weltanor.makeplay.reconnaissanceSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.sofa.AreaJobs;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class ReconnaissanceSiteTest {

    /**
     * The number is static and rises on each sign-in, so each test signs in under its own number:
     * 13000050100, then 13000050101, and so on.
     */
    private static long phone = 13000050100L;
    private Activity list;

    @Before
    public void signIn() throws Exception {
        Start.signIn("" + phone++);
        // CrewFg stores the member's sceneViewAuth.readonly before it opens the list.
        SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "readonly", false);
        // The list stays open for the whole test; add and openFirst read the activities it starts
        // from it.
        list = Start.open(new Intent(RuntimeEnvironment.getApplication(), ReconnaissanceSiteListAct.class));
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the given text exactly.
     * Because the loop condition also tests for ViewGroup, a leaf view ends the search at once.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Adds a site through the list's add button, and returns the detail screen after it saved. */
    private Activity add(String name) throws Exception {
        // Under Robolectric the click only records the started intent; getNextStartedActivity
        // hands that intent to Start.open, which builds the detail screen.
        list.findViewById(R.id.bt_add).performClick();
        Activity detail = Start.open(shadowOf(list).getNextStartedActivity());
        ((EditText) detail.findViewById(R.id.et_name)).setText(name);
        ((EditText) detail.findViewById(R.id.et_contact_p)).setText("王经理");
        detail.findViewById(R.id.bt_submit).performClick();
        // Waits for the save's answer, so the caller can check the toast and whether the detail
        // closed.
        Start.settle();
        return detail;
    }

    /** Opens the first site of the list as a click on its row does. */
    private Activity openFirst() throws Exception {
        ListView rows = (ListView) list.findViewById(R.id.lv_site);
        // Position 1 is used as the first site's row; the click goes through the list's own item
        // listener with that row's view and id.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, rows.getAdapter().getItemId(1));
        return Start.open(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aSavedSiteIsListedAndOpensWithWhatWasSaved() throws Exception {
        Activity detail = add("古镇老街");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the detail screen.
        assertTrue(detail.isFinishing());
        Start.settle();
        // The list shows the new name after another settle, so it reloaded when the detail closed.
        assertTrue(shows(list.getWindow().getDecorView(), "古镇老街"));

        Activity again = openFirst();
        assertEquals("古镇老街", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        assertEquals("王经理", ((EditText) again.findViewById(R.id.et_contact_p)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.et_address)).getText().toString()); // posted empty
        StringBuilder shown = new StringBuilder(); // and the fields left empty, which were not posted
        Start.texts(again.getWindow().getDecorView(), shown);
        // The assertion message is the whole text of the screen, so a failure shows where "null"
        // appeared.
        assertFalse(shown.toString(), shown.toString().contains("null"));
    }

    @Test
    public void aSitesPicturesAreThereWhenItIsOpenedAgain() throws Exception {
        // The storage and camera permissions are granted first, so the picture flow does not stop
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        add("水乡码头");
        Start.settle();
        Activity detail = openFirst();
        detail.findViewById(R.id.ll_add).performClick();
        // Feeds the picker's started intent back as a RESULT_OK answer carrying
        // AreaJobs.photoPicked(), as if a photo had been chosen; the upload follows from that
        // result.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, AreaJobs.photoPicked());
        Start.settle();
        assertEquals("完成上传", ShadowToast.getTextOfLatestToast());
        detail.finish();

        Activity again = openFirst();
        // The detail opened here is a new screen, so the single picture it lists came back from
        // the server.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aDeletedSiteLeavesTheList() throws Exception {
        add("废弃工厂");
        Start.settle();
        Activity detail = openFirst();
        detail.findViewById(R.id.bt_delete).performClick();
        // Delete asks for confirmation in a dialog; clicking its confirm button sends the request.
        Start.dialog().findViewById(R.id.tv_hint_confirm).performClick();
        Start.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A second settle lets the list reload after the delete's answer before its text is
        // checked.
        Start.settle();
        assertFalse(shows(list.getWindow().getDecorView(), "废弃工厂"));
    }

    @Test
    public void aSiteWithoutNameIsNotSent() throws Exception {
        Activity detail = add("");
        assertEquals("景点名称不能为空", ShadowToast.getTextOfLatestToast());
        // The empty-name check stops the save with a toast, and the detail stays open.
        assertFalse(detail.isFinishing());
    }
}
