/*
 * Drives the makeup area through its screens as a user would, one scenario per test, on a fresh
 * account from setUp with the three scenes AreaJobs adds. Each test opens a screen, clicks or
 * types in it, and lets Start.settle() deliver the requests this causes. It then checks the toast,
 * the lists of screens still open underneath, and sometimes the server itself through post().
 * Screens started by a click are read with next() or getNextStartedActivity(), and their extras
 * are checked before or instead of opening them.
 */
package com.weltanor.makeplay.sofa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;

import java.util.ArrayList;
import java.util.Arrays;


/** The makeup jobs (梳化): roles and actors, makeups, their scenes and pictures, the scene table. */
@RunWith(RobolectricTestRunner.class)
public class MakeupJobsTest extends AreaJobs {

    /**
     * Counts this class's sign-ins so each test gets a new phone number. The first test's suffix
     * is 01 and the twelfth's is 12; past 99 the suffix grows a digit.
     */
    private static int phones;

    @Before
    public void setUp() throws Exception {
        signInWithScenes("130000911" + String.format("%02d", ++phones));
    }

    /** A makeup of 张三, saved as the add screen saves it; returns its id. */
    private static String makeup(String explain) throws Exception {
        // Sends an empty makeupId, as for a makeup not yet saved, and reads the new id from
        // data.idsMap.makeupId.
        return post("makeupInfoFacade/uploadMakeup", "makeupId", "", "viewRoleId", "张三", "makeExplain", explain)
                .getAsJsonObject("data").getAsJsonObject("idsMap").get("makeupId").getAsString();
    }

    private MakeUpListDetailAct role() throws Exception {
        return open(to(MakeUpListDetailAct.class, "viewRoleId", "张三", "actorName", "", "roleName", "张三"));
    }

    @Test
    public void theMakeupListOpensARoleWhoseActorIsEdited() throws Exception {
        SofaAct sofa = open(new Intent(RuntimeEnvironment.getApplication(), SofaAct.class));
        ListView roles = (ListView) sofa.findViewById(R.id.lv_makeUp);
        // The three scenes name two roles between them.
        assertEquals(2, rows(roles));
        // performItemClick counts list positions with any header included, unlike rows() and
        // row(). The role expected at position 1 is checked on the next screen.
        roles.performItemClick(null, 1, 0);
        MakeUpListDetailAct role = next(sofa);
        assertEquals("张三", role.getIntent().getStringExtra("viewRoleId"));
        role.findViewById(R.id.ll_edit).performClick();
        ActorEditAct edit = next(role);
        type(edit, R.id.et_actorName, "王演员");
        type(edit, R.id.et_actorHeight, "180");
        edit.findViewById(R.id.bt_submit).performClick();
        // The save, then the reloads that it asks for.
        Start.settle();
        Start.settle();
        // Once saved, the edit screen closes itself. The role screen beneath it and row 0 of the
        // role list show the new values without being reopened.
        assertTrue(edit.isFinishing());
        assertEquals("王演员", ((TextView) role.findViewById(R.id.tv_actorName)).getText().toString());
        assertEquals("180", ((TextView) role.findViewById(R.id.tv_actorHeight)).getText().toString());
        assertTrue(text(row(roles, 0)).contains("王演员"));
    }

    @Test
    public void makeupsAddedToARoleAreNumberedInTurnAndANumberIsNotTakenTwice() throws Exception {
        MakeUpListDetailAct role = role();
        role.findViewById(R.id.ll_add).performClick();
        Intent toAdd = shadowOf(role).getNextStartedActivity();
        // No makeup exists yet, so the add screen is offered number 1.
        assertEquals("1", toAdd.getStringExtra("NewMakeNumber"));
        AddMakeUpDetailAct add = open(toAdd);
        type(add, R.id.et_makeExplain, "淡妆");
        add.findViewById(R.id.tv_action).performClick();
        Start.settle();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ListView makeups = (ListView) role.findViewById(R.id.lv_makeUp);
        assertEquals(1, rows(makeups));
        assertTrue(text(row(makeups, 0)).contains("淡妆"));
        role.findViewById(R.id.ll_add).performClick();
        // With one makeup saved, the next add is offered number 2. This intent is only read, not
        // opened.
        assertEquals("2", shadowOf(role).getNextStartedActivity().getStringExtra("NewMakeNumber"));
        // A second screen still holds number 1.
        AddMakeUpDetailAct again = open(toAdd);
        again.findViewById(R.id.tv_action).performClick();
        Start.settle();
        // The stale number is refused with a toast naming the role and the number, and the list
        // still has one row.
        assertEquals("张三已有第1妆", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(makeups));
    }

    @Test
    public void scenesGivenAMakeupShowInItsCountAndInTheSceneTable() throws Exception {
        // Made through the server before any screen opens, so each screen loads it with its first
        // requests.
        String makeupId = makeup("淡妆");
        SofaAct sofa = open(new Intent(RuntimeEnvironment.getApplication(), SofaAct.class));
        MakeUpListDetailAct role = role();
        row((ListView) role.findViewById(R.id.lv_makeUp), 0).findViewById(R.id.iv_isViewSum).performClick();
        MakeUpScenarioListAct scenes = next(role);
        assertEquals(makeupId, scenes.getIntent().getStringExtra("makeUpId"));
        TextView count = (TextView) scenes.findViewById(R.id.tv_statistics);
        // Scenes 1-1 and 1-2 both name this role and neither has a makeup yet, which gives 2, 2
        // and 0.
        assertEquals("统计 ： 共 2场 | 未配妆 2 场 | 已配妆 0 场", count.getText().toString());
        // Row 1 is the scene being checked, and the table check below expects it to be scene 1-2.
        row((ListView) scenes.findViewById(R.id.lv_makeUpScenario), 1).findViewById(R.id.cb_select).performClick();
        scenes.findViewById(R.id.tv_action).performClick();
        Start.settle();
        Start.settle();
        assertEquals("配妆成功", ShadowToast.getTextOfLatestToast());
        // One scene moves from unassigned to assigned. The role screen underneath also updates the
        // makeup's scene count.
        assertEquals("统计 ： 共 2场 | 未配妆 1 场 | 已配妆 1 场", count.getText().toString());
        assertTrue(text(row((ListView) role.findViewById(R.id.lv_makeUp), 0)).contains("1 场"));

        // The scene table: scene 1-2 lists 张三 with makeup 1, which opens; scene 1-1 shows none.
        ListView table = (ListView) sofa.findViewById(R.id.lv_makeUpScenario);
        ListView sceneRoles = (ListView) row(table, 1).findViewById(R.id.lv_makeupScenario_roles);
        // Drawn through the nested list's adapter. Position 0 is the first role of scene 1-2.
        View zhang = sceneRoles.getAdapter().getView(0, null, sceneRoles);
        assertEquals("张三", ((TextView) zhang.findViewById(R.id.tv_roles)).getText().toString());
        assertEquals("1", ((TextView) zhang.findViewById(R.id.tv_makeUp1)).getText().toString());
        zhang.findViewById(R.id.tv_makeUp1).performClick();
        assertEquals(makeupId, shadowOf(sofa).getNextStartedActivity().getStringExtra("makeUpId"));
        ListView firstRoles = (ListView) row(table, 0).findViewById(R.id.lv_makeupScenario_roles);
        // Scene 1-1 has this role too, but got no makeup, so its slot is hidden.
        assertEquals(View.GONE, firstRoles.getAdapter().getView(0, null, firstRoles).findViewById(R.id.tv_makeUp1).getVisibility());
    }

    @Test
    public void aPictureUploadedToAMakeupShowsInItsGridThenGoesOnDelete() throws Exception {
        // Granted up front, so the add click can start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        String makeupId = makeup("淡妆");
        MakeUpListDetailAct role = role();
        MakeUpDetailAct detail = open(to(MakeUpDetailAct.class, "makeUpId", makeupId));
        detail.findViewById(R.id.ll_add).performClick();
        // Hands the fake photo back as the result of the intent the add click started. The upload
        // then runs in settle().
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, photoPicked());
        Start.settle();
        assertEquals("完成上传", ShadowToast.getTextOfLatestToast());
        GridView pictures = (GridView) detail.findViewById(R.id.gv_makeUp);
        assertEquals(1, pictures.getAdapter().getCount());

        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv_delete).performClick();
        // Confirms the dialog the delete opened by clicking its button with that text.
        Start.click(Start.dialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pictures.getAdapter().getCount());
        // The server agrees that the makeup has no attachments left.
        assertEquals(0, post("makeupInfoFacade/queryAttachmentList", "makeupId", makeupId)
                .getAsJsonObject("data").getAsJsonArray("attachmentList").size());

        // Deleting the makeup closes its screen and takes it off the role.
        detail.findViewById(R.id.btn_delete).performClick();
        Start.click(Start.dialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // Lets the role screen, still open under the closed one, reload its list.
        Start.settle();
        assertEquals(View.VISIBLE, role.findViewById(R.id.ll_noData).getVisibility());
    }

    @Test
    public void withoutTheMakeupRightSavingIsRefused() throws Exception {
        // Changes the signed-in user's own makeupAuth right on the server before the add screen
        // opens and saves.
        post("userFacade/saveUserAuthInfo", "aimUserId", userId, "authId", "makeupAuth", "operateType", "3");
        AddMakeUpDetailAct add = open(to(AddMakeUpDetailAct.class, "NewMakeNumber", "1", "viewRoleId", "张三"));
        add.findViewById(R.id.tv_action).performClick();
        Start.settle();
        assertEquals("您没有编辑梳化的权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSceneTableFilterKeepsTheScenesShotInTheDates() throws Exception {
        SofaAct sofa = open(new Intent(RuntimeEnvironment.getApplication(), SofaAct.class));
        ListView table = (ListView) sofa.findViewById(R.id.lv_makeUpScenario);
        assertEquals(3, rows(table));
        // The filter is opened on its own rather than from the table, yet the table is expected to
        // narrow once the filter confirms.
        AfterPlayScreenAct filter = open(to(AfterPlayScreenAct.class, "makeup", "1", "shootStartDate", "", "shootEndDate", ""));
        ((TextView) filter.findViewById(R.id.tv_startDate)).setText("2024-05-02");
        ((TextView) filter.findViewById(R.id.tv_endDate)).setText("2024-05-31");
        // Scene 1-2 is shot on the first day of the window. Scene 1-1 falls a day before the
        // window and scene 2-1 a day after its end, so one row is left and the start day counts.
        filter.findViewById(R.id.bt_Yes).performClick();
        Start.settle();
        assertEquals(1, rows(table));
        assertTrue(text(row(table, 0)).contains("两人相遇"));
    }

    @Test
    public void aMakeupTimeNeverFilledShowsEmpty() throws Exception {
        // Signs in again with a fixed number on top of setUp's sign-in. userId and crewId now
        // belong to this account and its scenes.
        signInWithScenes("1390670001");
        MakeUpDetailAct detail = open(to(MakeUpDetailAct.class, "makeUpId", makeup("淡妆")));
        assertEquals("淡妆", ((TextView) detail.findViewById(R.id.et_makeExplain)).getText().toString());
        // makeup() sends no time, so the field must show as empty.
        assertEquals("", ((TextView) detail.findViewById(R.id.et_makeTime)).getText().toString());
    }

    @Test
    public void aPictureDeletedAfterTheNewMakeupIsSavedAgainLeavesItsGrid() throws Exception {
        signInWithScenes("1390670002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        AddMakeUpDetailAct add = open(to(AddMakeUpDetailAct.class, "NewMakeNumber", "1", "viewRoleId", "张三"));
        // Saves the new makeup with no explain, before any picture is added.
        add.findViewById(R.id.tv_action).performClick();
        Start.settle();
        add.findViewById(R.id.ll_add).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, photoPicked());
        Start.settle();
        // Saves again with the picture attached, which is the case under test.
        add.findViewById(R.id.tv_action).performClick();
        Start.settle();
        GridView pictures = (GridView) add.findViewById(R.id.gv_makeUp);
        assertEquals(1, pictures.getAdapter().getCount());
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv_delete).performClick();
        // Unlike on the detail screen, no confirmation is clicked here: the delete click alone
        // reaches the server.
        Start.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pictures.getAdapter().getCount());
        // With the grid empty, the no-data view shows again.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_noData).getVisibility());
    }

    @Test
    public void aRemarkErasedOnTheSceneFilterNoLongerFilters() throws Exception {
        signInWithScenes("1390670003");
        makeup("淡妆");
        MakeUpListDetailAct role = role();
        row((ListView) role.findViewById(R.id.lv_makeUp), 0).findViewById(R.id.iv_isViewSum).performClick();
        MakeUpScenarioListAct scenes = next(role);
        ListView list = (ListView) scenes.findViewById(R.id.lv_makeUpScenario);
        // The arrays are paired by index. The remark matches only scene 1-1's content, giving 1 of
        // the role's 2 scenes; erased, it must bring both back.
        int[] expected = {1, 2};
        String[] remarks = {"回家", ""};
        for (int i = 0; i < 2; i++) {
            // Each pass starts a new filter screen from the list screen.
            scenes.findViewById(R.id.tv_filtrate).performClick();
            MakeupScenarioListScreenAct filter = next(scenes);
            type(filter, R.id.et_explain, remarks[i]);
            filter.findViewById(R.id.bt_Yes).performClick();
            Start.settle();
            assertEquals(expected[i], rows(list));
        }
    }

    @Test
    public void aPreselectedLocationUncheckedStaysUncheckedWhenItsGridIsDrawnAgain() throws Exception {
        signInWithScenes("1390670004");
        // Opened with the location preselected in the same extra it later returns.
        ShootLocationShaiXuanAct locations = open(to(ShootLocationShaiXuanAct.class, "filmed", new ArrayList<String>(Arrays.asList("一号棚"))));
        ExpandableListView list = (ExpandableListView) locations.findViewById(R.id.shaixuan_ListView);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            // Child 0 of each group is that group's grid of locations, drawn fresh here.
            GridView grid = (GridView) groups.getChildView(g, 0, true, null, list);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                if (text(cell).contains("一号棚")) {
                    // Clicking a preselected cell unchecks it. A location that appears in several
                    // groups is clicked in each one.
                    grid.performItemClick(cell, i, i);
                }
            }
            // Drawn again, as when the list scrolls.
            groups.getChildView(g, 0, true, null, list);
        }
        locations.findViewById(R.id.bt_Yes).performClick();
        // The list must be empty, not merely unchanged: the redraw must not bring the preselection
        // back.
        assertEquals(new ArrayList<String>(), shadowOf(locations).getResultIntent().getStringArrayListExtra("filmed"));
    }
}
