/*
 * Tests the pick-up photo records: adding a record for a scene, the rule of one record per scene,
 * uploading a photo and setting its remark, the link from the scene table, and the list filter by
 * date, location and scene. Each test signs in a fresh user with scenes in setUp, and some then
 * sign in a second user of their own. Records made by the backend posts below are shot on
 * 2024-05-01 or later dates, and the asserts read those dates back from the list rows. Each click
 * that calls the backend is followed by Start.settle so that answers land before the asserts.
 */
package com.weltanor.makeplay.afterplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.sofa.AreaJobs;
import com.weltanor.makeplay.sofa.SofaAct;


/** The pick-up photo jobs (接戏照片): records of a scene, their photos and remarks, the list filter. */
@RunWith(RobolectricTestRunner.class)
public class PickupJobsTest extends AreaJobs {

    private static int phones;
    private AfterPlayShowAct list;

    @Before
    public void setUp() throws Exception {
        // The counter gives each test in the run its own phone, for example 13000091301 for the
        // first and 13000091302 for the next, so no test registers a number another test used.
        signInWithScenes("130000913" + String.format("%02d", ++phones));
    }

    private ListView records() {
        return (ListView) list.findViewById(R.id.lv_afterPlay);
    }

    @Test
    public void aRecordAddedForAPickedSceneIsListed() throws Exception {
        list = open(new Intent(RuntimeEnvironment.getApplication(), AfterPlayShowAct.class));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_noData).getVisibility());
        list.findViewById(R.id.tv_add).performClick();
        // next hands back the add screen that the list's tv_add started.
        AddAfterPlayAct add = next(list);
        add.findViewById(R.id.tv_action).performClick();
        Start.settle();
        // Saving before a scene is picked is refused with this toast, and nothing is posted.
        assertEquals("请选择集场", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_no).performClick();
        // Confirms the scene dialog with its default choice; the scene and the record that follow
        // depend on it.
        Start.click(Start.dialog().getWindow().getDecorView(), "确定");
        add.findViewById(R.id.tv_action).performClick();
        Start.settle();
        // A second settle lets the work queued by the first pass's answers, such as the list
        // reload, run too.
        Start.settle();
        // The location is filled in from the picked scene; the list then holds the one new record.
        assertEquals("一号棚", ((TextView) add.findViewById(R.id.tv_location)).getText().toString());
        assertEquals(1, rows(records()));
    }

    @Test
    public void aSceneHasOneRecordOnly() throws Exception {
        // Creates the record for scene 1-1 first, so that adding one again for the dialog's
        // default scene must be refused.
        post("makeupInfoFacade/savePickupInfo", "seriesNo", "1", "viewNo", "1", "shotDate", "2024-05-01");
        AddAfterPlayAct add = open(new Intent(RuntimeEnvironment.getApplication(), AddAfterPlayAct.class));
        add.findViewById(R.id.ll_no).performClick();
        Start.click(Start.dialog().getWindow().getDecorView(), "确定");
        add.findViewById(R.id.tv_action).performClick();
        Start.settle();
        assertEquals("该场已有接戏照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoIsUploadedAndRemarked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        post("makeupInfoFacade/savePickupInfo", "seriesNo", "1", "viewNo", "1", "shotDate", "2024-05-01");
        list = open(new Intent(RuntimeEnvironment.getApplication(), AfterPlayShowAct.class));
        // Opens the only record by clicking position 1 of the list.
        records().performItemClick(null, 1, 0);
        AfterPlayDetailAct detail = next(list);
        detail.findViewById(R.id.ll_add).performClick();
        // Answers the picker that ll_add started as if a photo was chosen; the upload then shows
        // as the grid's single item.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, photoPicked());
        Start.settle();
        Start.settle();
        GridView photos = (GridView) detail.findViewById(R.id.gv_afterUp);
        assertEquals(1, photos.getAdapter().getCount());
        // The remark dialog's text field has the id et_age; confirming saves the text, and the
        // grid's first item then shows it.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.tv_pictureRemark).performClick();
        Dialog remark = Start.dialog();
        ((EditText) remark.findViewById(R.id.et_age)).setText("左手戴表");
        remark.findViewById(R.id.tv_confirm).performClick();
        Start.settle();
        Start.settle();
        assertEquals("左手戴表", ((TextView) photos.getAdapter().getView(0, null, photos).findViewById(R.id.tv_pictureRemark)).getText().toString());

    }

    @Test
    public void theSceneTableShowsWhereARolePicksUpAndOpensThatRecord() throws Exception {
        post("makeupInfoFacade/savePickupInfo", "seriesNo", "1", "viewNo", "1", "shotDate", "2024-05-01");
        // Scene 1-2 picks up 张三 from scene 1-1; 1-1 itself picks up from none.
        SofaAct sofa = open(new Intent(RuntimeEnvironment.getApplication(), SofaAct.class));
        ListView table = (ListView) sofa.findViewById(R.id.lv_makeUpScenario);
        ListView first = (ListView) row(table, 0).findViewById(R.id.lv_makeupScenario_roles);
        // Scene 1-1 is the first row, and its first role has nothing to pick up, so the text is
        // empty.
        assertEquals("", ((TextView) first.getAdapter().getView(0, null, first).findViewById(R.id.tv_afterPlay)).getText().toString());
        ListView roles = (ListView) row(table, 1).findViewById(R.id.lv_makeupScenario_roles);
        View zhang = roles.getAdapter().getView(0, null, roles);
        // The second row's role names its pick-up scene, 1-1, so its text ends in "1"; clicking it
        // opens that record's detail.
        assertTrue(((TextView) zhang.findViewById(R.id.tv_afterPlay)).getText().toString().endsWith("1"));
        zhang.findViewById(R.id.tv_afterPlay).performClick();
        AfterPlayDetailAct record = next(sofa);
        // The detail shows the record posted above, with its date and its scene's location.
        assertEquals("2024-05-01", ((TextView) record.findViewById(R.id.tv_shotDate)).getText().toString());
        assertEquals("一号棚", ((TextView) record.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void theListFilterKeepsTheRecordsShotInTheDates() throws Exception {
        post("makeupInfoFacade/savePickupInfo", "seriesNo", "1", "viewNo", "1", "shotDate", "2024-05-01");
        post("makeupInfoFacade/savePickupInfo", "seriesNo", "2", "viewNo", "1", "shotDate", "2024-06-01");
        list = open(new Intent(RuntimeEnvironment.getApplication(), AfterPlayShowAct.class));
        assertEquals(2, rows(records()));
        list.findViewById(R.id.tv_action).performClick();
        AfterPlayShaiXuanAct filter = next(list);
        ((TextView) filter.findViewById(R.id.tv_startDate)).setText("2024-05-15");
        filter.findViewById(R.id.bt_Yes).performClick();
        Start.settle();
        assertEquals(1, rows(records()));
        assertTrue(text(row(records(), 0)).contains("2024-06-01"));
    }

    @Test
    public void aLocationFilterStaysWhenTheFilterIsConfirmedAgain() throws Exception {
        // Signs in a second user with a fixed number, after the one from setUp, so the records
        // posted below belong to this user.
        signInWithScenes("13900709002");
        post("makeupInfoFacade/savePickupInfo", "seriesNo", "1", "viewNo", "1", "shotDate", "2024-05-01");
        post("makeupInfoFacade/savePickupInfo", "seriesNo", "1", "viewNo", "2", "shotDate", "2024-05-02");
        list = open(new Intent(RuntimeEnvironment.getApplication(), AfterPlayShowAct.class));
        assertEquals(2, rows(records()));
        list.findViewById(R.id.tv_action).performClick();
        AfterPlayShaiXuanAct filter = next(list);
        filter.findViewById(R.id.ll_location).performClick();
        ArrayList<String> place = new ArrayList<String>(Arrays.asList("老街"));
        // Answers the location picker with result code 20 and 老街 as both name and id; of scenes
        // 1-1 and 1-2, only the 1-2 record (2024-05-02) is kept.
        shadowOf(filter).receiveResult(shadowOf(filter).getNextStartedActivity(), 20,
                new Intent().putStringArrayListExtra("filmed", place).putStringArrayListExtra("filmedId", place));
        filter.findViewById(R.id.bt_Yes).performClick();
        Start.settle();
        assertEquals(1, rows(records()));
        // Opened again and confirmed without picking a location: still the records shot at 老街.
        list.findViewById(R.id.tv_action).performClick();
        // Reopening the filter and confirming without a new pick must keep 老街, so the list still
        // shows one row.
        next(list).findViewById(R.id.bt_Yes).performClick();
        Start.settle();
        assertEquals(1, rows(records()));
        assertTrue(text(row(records(), 0)).contains("2024-05-02"));
    }

    @Test
    public void aClearedShotDateIsSavedEmpty() throws Exception {
        signInWithScenes("13900400002");
        // The record's id comes from the backend answer, and the add screen then edits that record
        // when opened with it as pickUpId.
        String id = post("makeupInfoFacade/savePickupInfo", "seriesNo", "1", "viewNo", "1", "shotDate", "2024-05-01")
                .getAsJsonObject("data").getAsJsonObject("livePhotosInfo").get("id").getAsString();
        AddAfterPlayAct add = open(new Intent(RuntimeEnvironment.getApplication(), AddAfterPlayAct.class).putExtra("pickUpId", id));
        add.findViewById(R.id.ll_date).performClick();
        // Cancelling the date dialog clears the shot date; after the save, the backend's stored
        // date must be an empty string, not the old 2024-05-01.
        Start.dialog().findViewById(R.id.cancel_btn).performClick();
        add.findViewById(R.id.tv_action).performClick();
        Start.settle();
        assertEquals("", post("makeupInfoFacade/obtainPickupDetails", "livePhotosId", id)
                .getAsJsonObject("data").getAsJsonObject("pickupDetail").get("shotDate").getAsString());
    }

    @Test
    public void theFilterTakesASceneOfTheSecondSeriesFromTheOneWheel() throws Exception {
        signInWithScenes("13900400001");
        post("makeupInfoFacade/savePickupInfo", "seriesNo", "1", "viewNo", "1", "shotDate", "2024-05-01");
        post("makeupInfoFacade/savePickupInfo", "seriesNo", "2", "viewNo", "1", "shotDate", "2024-06-01");
        list = open(new Intent(RuntimeEnvironment.getApplication(), AfterPlayShowAct.class));
        list.findViewById(R.id.tv_action).performClick();
        AfterPlayShaiXuanAct filter = next(list);
        filter.findViewById(R.id.tv_startSeriesView).performClick();
        // The wheel holds the scenes 1-1, 1-2 and 2-1 in a row.
        ViewGroup picker = (ViewGroup) ((ViewGroup) Start.dialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(2)).getChildAt(0)).setValue(2);
        // With the wheel set to 2, the third of 1-1, 1-2 and 2-1, confirming makes scene 2-1 the
        // filter's start.
        Start.click(Start.dialog().getWindow().getDecorView(), "确定");
        // Starting at 2-1 drops the series-1 record, so only the 2024-06-01 record is left.
        filter.findViewById(R.id.bt_Yes).performClick();
        Start.settle();
        assertEquals(1, rows(records()));
        assertTrue(text(row(records(), 0)).contains("2024-06-01"));
    }
}
