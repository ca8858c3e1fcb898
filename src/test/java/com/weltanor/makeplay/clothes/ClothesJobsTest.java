/*
 * Drives the costume screens for roles that `AreaJobs.signInWithScenes` sets up, using its helpers
 * to open screens, follow started intents (`next`), type and count rows. Each test signs in a
 * fresh user in `setUp`. Some tests sign in again with a fixed number. A costume is added or
 * edited on a role's screen, saved, and settled twice so the role list reloads. Scenes are
 * assigned from that list and checked in the costume table of `ClothesAct`. The other tests cover
 * deletion, an add tap before the role has loaded, and pictures kept after saving.
 */
package com.weltanor.makeplay.clothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.sofa.AreaJobs;

/** The costume jobs (服装): costumes of a role, their scenes, the costume scene table. */
@RunWith(RobolectricTestRunner.class)
public class ClothesJobsTest extends AreaJobs {

    /**
     * Incremented before each use and padded to two digits, so the first test signs in with suffix
     * "01", the second with "02".
     */
    private static int phones;
    /**
     * Set by each test that calls `costumes()` before it reads the list.
     */
    private ClothesListDetailAct role;

    @Before
    public void setUp() throws Exception {
        signInWithScenes("130000912" + String.format("%02d", ++phones));
    }

    private ListView costumes() {
        return (ListView) role.findViewById(R.id.lv_makeUp);
    }

    @Test
    public void aCostumeAddedToARoleIsListedAndItsScenesShowInTheCostumeTable() throws Exception {
        ClothesAct clothes = open(new Intent(RuntimeEnvironment.getApplication(), ClothesAct.class));
        ListView roles = (ListView) clothes.findViewById(R.id.lv_clothes);
        // Two roles are listed for the scenes set up at sign-in.
        assertEquals(2, rows(roles));
        roles.performItemClick(null, 1, 0);
        role = next(clothes);
        // The role's id passed on is "张三", the same text as the role's name in this data.
        assertEquals("张三", role.getIntent().getStringExtra("viewRoleId"));
        role.findViewById(R.id.ll_add).performClick();
        AddClothesDetailAct add = next(role);
        type(add, R.id.et_clothesExplain, "西装");
        type(add, R.id.et_clothesNum, "2");
        add.findViewById(R.id.tv_action).performClick();
        // The save, then the role screen's reload that it asks for.
        Start.settle();
        Start.settle();
        // After both settles the role screen lists exactly the new costume.
        assertEquals(1, rows(costumes()));
        assertTrue(text(row(costumes(), 0)).contains("西装"));
        row(costumes(), 0).findViewById(R.id.iv_isViewSum).performClick();
        ClothesScenarioListAct scenes = next(role);
        // Ticks the first scene's checkbox only.
        row((ListView) scenes.findViewById(R.id.lv_makeUpScenario), 0).findViewById(R.id.cb_select).performClick();
        scenes.findViewById(R.id.tv_action).performClick();
        Start.settle();
        Start.settle();
        assertEquals("配装成功", ShadowToast.getTextOfLatestToast());
        // Two scenes in all, one now with the costume, so 1 without and 1 with.
        assertEquals("统计 ： 共 2场 | 未配装 1 场 | 已配装 1 场", ((TextView) scenes.findViewById(R.id.tv_statistics)).getText().toString());
        assertTrue(text(row(costumes(), 0)).contains("1 场"));

        // The costume scene table of the screen behind: scene 1-1 lists 张三 in costume 1.
        ListView table = (ListView) clothes.findViewById(R.id.lv_makeUpScenario);
        ListView sceneRoles = (ListView) row(table, 0).findViewById(R.id.lv_makeupScenario_roles);
        // Builds the first role row of scene 1-1's nested list directly from its adapter.
        View zhang = sceneRoles.getAdapter().getView(0, null, sceneRoles);
        assertEquals("1", ((TextView) zhang.findViewById(R.id.tv_makeUp1)).getText().toString());
    }

    @Test
    public void aCostumeIsEditedThenDeleted() throws Exception {
        // Created on the server directly, so the role screen starts with one costume.
        post("clothingInfoFacade/saveClothingInfo", "clothingId", "", "viewRoleId", "张三", "clothingExplain", "西装");
        role = open(to(ClothesListDetailAct.class, "viewRoleId", "张三", "actorName", "", "roleName", "张三"));
        costumes().performItemClick(null, 0, 0);
        UpdateClothesDetailAct costume = next(role);
        assertEquals("西装", ((TextView) costume.findViewById(R.id.et_clothesExplain)).getText().toString());
        type(costume, R.id.et_clothesExplain, "长衫");
        costume.findViewById(R.id.tv_action).performClick();
        Start.settle();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The role list reloads after the edit and shows the new text.
        assertTrue(text(row(costumes(), 0)).contains("长衫"));

        // Deletion is done from the same costume screen that just saved.
        costume.findViewById(R.id.btn_delete).performClick();
        Start.click(Start.dialog().getWindow().getDecorView(), "确定");
        Start.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(costume.isFinishing());
        // With its only costume gone, the role screen shows its empty view.
        assertEquals(View.VISIBLE, role.findViewById(R.id.ll_noData).getVisibility());
    }

    @Test
    public void addTappedBeforeTheRoleHasAnsweredOpensOnceItHas() throws Exception {
        signInWithScenes("13900440002");
        // Only `create()` runs, so the first tap below happens before the screen has started or
        // loaded the role.
        ActivityController<ClothesListDetailAct> c = Robolectric.buildActivity(ClothesListDetailAct.class,
                to(ClothesListDetailAct.class, "viewRoleId", "张三", "actorName", "", "roleName", "张三")).create();
        // Added to `opened` with the screens the helpers open.
        opened.add(c);
        c.get().findViewById(R.id.ll_add).performClick();
        // The rest of the lifecycle runs and the role's answer settles before the second tap.
        c.start().postCreate(null).resume().visible();
        Start.settle();
        c.get().findViewById(R.id.ll_add).performClick();
        // Checks the earliest recorded start, which is the add screen.
        assertEquals(AddClothesDetailAct.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedCostumeKeepsEachOfItsPicturesOnce() throws Exception {
        signInWithScenes("13900440003");
        // Granted so the picture picker can start from `ll_add`.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // The new id is read from `data.idsMap.clothingId`.
        String clothingId = post("clothingInfoFacade/saveClothingInfo", "clothingId", "", "viewRoleId", "张三", "clothingExplain", "西装")
                .getAsJsonObject("data").getAsJsonObject("idsMap").get("clothingId").getAsString();
        UpdateClothesDetailAct costume = open(to(UpdateClothesDetailAct.class, "clothingId", clothingId));
        costume.findViewById(R.id.ll_add).performClick();
        // The picker's result is handed back by hand with `photoPicked()`.
        shadowOf(costume).receiveResult(shadowOf(costume).getNextStartedActivity(), Activity.RESULT_OK, photoPicked());
        Start.settle();
        // Saved with the first picture before the second is added.
        costume.findViewById(R.id.tv_action).performClick();
        Start.settle();
        costume.findViewById(R.id.ll_add).performClick();
        shadowOf(costume).receiveResult(shadowOf(costume).getNextStartedActivity(), Activity.RESULT_OK, photoPicked());
        Start.settle();
        assertEquals("完成上传", ShadowToast.getTextOfLatestToast());
        // Two pictures after two picks and a save: the saved first picture is not listed twice.
        assertEquals(2, ((GridView) costume.findViewById(R.id.gv_clothes)).getAdapter().getCount());
    }
}
