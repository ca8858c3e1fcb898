/*
 * Drives the crew screens under Robolectric against the server that Start posts to. One user
 * creates a crew and finds it in MyCrewAct's list. A second user searches for a crew, checks its
 * detail and QR code, reaches the same crew by feeding the decoded code to MainAct as a scan
 * result, picks a duty and applies with a wrong and then the right password. A user who leaves
 * their only crew through the server sees it drop out of the list after a refresh. Screen text is
 * gathered with Start.texts and checked by substring.
 */
package com.weltanor.makeplay.crew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.weltanor.makeplay.MainAct;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.branchAndDuty.BranchAndDutyAct;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.Collections;

/**
 * Creating a crew, listing one's crews, searching a crew and applying to join it with a picked duty;
 * the crew's details and code from the join screen, the code scanned on the crew tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CrewJobsTest {

    /**
     * Collects every text that Start.texts finds under the activity's decor view into one string.
     * Callers also pass that string as the assertion message, so a failure prints what the screen
     * held.
     */
    static String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        Start.texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts of every row of a list, shown or scrolled away. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // Builds a fresh row view for each adapter position instead of reading the ListView's
        // children, because a ListView holds child views only for rows on screen. The null check
        // makes a list with no adapter give an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Start.texts(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    /**
     * Sets the text straight on the view found by id, with no key events. The cast requires the id
     * to name a TextView or a subclass such as EditText, or a ClassCastException is thrown.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Submitting with only a name must first give the crew-type toast. A full form must then
     * finish the screen, and MyCrewAct must list both the new crew and the crew named after the
     * signed-in phone, which this test expects sign-in to have made.
     */
    @Test
    public void aCreatedCrewIsListedAmongMyCrews() throws Exception {
        Start.signIn("13000070101");
        Activity create = Start.open(new Intent(RuntimeEnvironment.getApplication(), CreateCrewAct.class));
        type(create, R.id.et_name, "风起长安");
        create.findViewById(R.id.bt_submit).performClick();
        assertEquals("剧组类型不能为空", ShadowToast.getTextOfLatestToast());
        type(create, R.id.tv_crew_type, "电视剧");
        type(create, R.id.et_crew_pwd, "666");
        create.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        // The screen finishing is the only success signal checked for the create request.
        assertTrue(create.isFinishing());

        Activity mine = Start.open(new Intent(RuntimeEnvironment.getApplication(), MyCrewAct.class));
        // rows() is used instead of shown() so that rows scrolled out of view still count. Crew
        // names appear wrapped in 《》.
        String rows = rows((ListView) mine.findViewById(R.id.lv_crew));
        assertTrue(rows, rows.contains("《剧组13000070101》") && rows.contains("《风起长安》"));
    }

    /**
     * Two users walk the whole join path. The first creates a crew with its dates and a status.
     * The second finds that crew, checks it, picks a duty and applies.
     */
    @Test
    public void aFoundCrewIsAppliedToWithAPickedDutyAndTheRightPassword() throws Exception {
        Start.signIn("13000070102");
        Activity create = Start.open(new Intent(RuntimeEnvironment.getApplication(), CreateCrewAct.class));
        type(create, R.id.et_name, "雪落青山");
        type(create, R.id.tv_crew_type, "电影");
        type(create, R.id.et_crew_pwd, "777");
        type(create, R.id.tv_kaiji_time, "2024-05-01");
        type(create, R.id.tv_shaqing_time, "2024-08-31");
        // The status comes from a selector dialog. The detail check below expects the text of the
        // option picked by index here.
        create.findViewById(R.id.ll_zhuangtai).performClick();
        ((ViewGroup) Start.dialog().findViewById(R.id.ll_selector)).getChildAt(1).performClick(); // 拍摄中
        create.findViewById(R.id.bt_submit).performClick();
        Start.settle();

        // Signing in again switches the session, so the search and apply run as a different user
        // from the crew's creator.
        Start.signIn("13000070103");
        Activity search = Start.open(new Intent(RuntimeEnvironment.getApplication(), SearchCrewAct.class));
        // Only text is typed and no search button is clicked; the result is read after
        // Start.settle().
        type(search, R.id.et_fuzzy_crew, "雪落");
        Start.settle();
        assertTrue(shown(search), shown(search).contains("雪落青山"));
        assertTrue(Start.click(search.getWindow().getDecorView(), "申请加入"));
        // Robolectric does not launch activities that are started, so each next screen is taken
        // from getNextStartedActivity and opened by hand.
        Activity apply = Start.open(shadowOf(search).getNextStartedActivity());
        apply.findViewById(R.id.ll_crew_detail).performClick();
        Activity detail = Start.open(shadowOf(apply).getNextStartedActivity());
        // The four fields are joined with spaces so that one equality check shows every value on
        // failure. The status text shows that the dialog choice was saved with the crew.
        assertEquals("雪落青山 2024-05-01 2024-08-31 拍摄中", ((TextView) detail.findViewById(R.id.et_name)).getText() + " "
                + ((TextView) detail.findViewById(R.id.tv_kaiji_time)).getText() + " "
                + ((TextView) detail.findViewById(R.id.tv_shaqing_time)).getText() + " "
                + ((TextView) detail.findViewById(R.id.tv_zhuangtai)).getText());
        detail.findViewById(R.id.rl_right_ac).performClick();
        ImageView code = (ImageView) Start.open(shadowOf(detail).getNextStartedActivity()).findViewById(R.id.iv_crew_code);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels row by row with stride equal to the width, for ZXing to
        // read. For example, a 300×300 code fills a 90000-int array.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white. PURE_BARCODE tells the reader that
        // the image holds only an unrotated code, so it skips detection.
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = Start.open(new Intent(RuntimeEnvironment.getApplication(), MainAct.class));
        // The scanner that rl_mine starts is not run. Its intent is answered with RESULT_OK and
        // the decoded text under codedContent, as a real scan would answer it.
        main.findViewById(R.id.rl_mine).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("codedContent", scanned));
        // The screen that MainAct starts from that result must name the crew, which shows the code
        // carries enough to find it.
        String joining = shown(Start.open(shadowOf(main).getNextStartedActivity()));
        assertTrue(joining, joining.contains("雪落青山"));

        // ll_branch must start BranchAndDutyAct. The target class is checked before opening, so a
        // wrong screen fails clearly.
        apply.findViewById(R.id.ll_branch).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivity();
        assertEquals(BranchAndDutyAct.class.getName(), pick.getComponent().getClassName());
        Activity duties = Start.open(pick);
        ListView branches = (ListView) duties.findViewById(R.id.lv_branch);
        branches.performItemClick(null, 3, 0); // 演员组, past the list's header
        ((ListView) duties.findViewById(R.id.lv_duty)).performItemClick(null, 2, 0); // 特约演员
        duties.findViewById(R.id.tv_action).performClick();
        // The picker's result is handed back with the original request intent, which is how
        // Robolectric matches it to the pending request. tv_branch then reads the department and
        // the duty joined by a hyphen.
        shadowOf(apply).receiveResult(pick, shadowOf(duties).getResultCode(), shadowOf(duties).getResultIntent());
        assertEquals("演员组-特约演员", ((TextView) apply.findViewById(R.id.tv_branch)).getText().toString());

        ((EditText) apply.findViewById(R.id.et_crew_pwd)).setText("000");
        // A wrong password must be refused with the password-error toast. The apply screen stays
        // in use for the retry below.
        apply.findViewById(R.id.bt_apply).performClick();
        Start.settle();
        assertEquals("进组密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_crew_pwd)).setText("777");
        // The password set when the crew was created is accepted, and the apply screen closes.
        apply.findViewById(R.id.bt_apply).performClick();
        Start.settle();
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
    }

    /**
     * The user leaves through a server post, with the user and crew given as both actor and
     * target, not through the UI. Only MyCrewAct's refresh can then notice the change; onRefresh
     * is called directly.
     */
    @Test
    public void aRefreshAfterLeavingTheOnlyCrewElsewhereListsItNoMore() throws Exception {
        String userId = Start.signIn("13900460101");
        // The crewId preference is read after sign-in; an empty string is the fallback if none is
        // stored.
        String crewId = SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.crewId, "");
        MyCrewAct mine = (MyCrewAct) Start.open(new Intent(RuntimeEnvironment.getApplication(), MyCrewAct.class));
        assertTrue(rows((ListView) mine.findViewById(R.id.lv_crew)).contains("《剧组13900460101》"));
        Start.post("userFacade/deleteCrewUser", "userId", userId, "crewId", crewId, "deleteCrewId", crewId, "deleteUserId", userId);
        mine.onRefresh();
        Start.settle();
        assertFalse(rows((ListView) mine.findViewById(R.id.lv_crew)).contains("《剧组13900460101》"));
    }
}
