/*
 * Checks two things across the screens of four areas. First, each screen opens with the extras it
 * is started with and is still open once its requests settle. Second, a sideways swipe over the
 * makeup list turns its pager. The first test builds its data through post() and Storyboards.add,
 * turns the answers into ids and beans, and opens the screens group by group. It gathers every
 * failure into one message instead of stopping at the first, and closes each group itself because
 * these screens are built directly, not through open().
 */
package com.weltanor.makeplay.sofa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.afterplay.AddAfterPlayAct;
import com.weltanor.makeplay.afterplay.AfterPlayDetailAct;
import com.weltanor.makeplay.afterplay.AfterPlayShaiXuanAct;
import com.weltanor.makeplay.afterplay.AfterPlayShowAct;
import com.weltanor.makeplay.clothes.AddClothesDetailAct;
import com.weltanor.makeplay.clothes.ClothesAct;
import com.weltanor.makeplay.clothes.ClothesListDetailAct;
import com.weltanor.makeplay.clothes.ClothesScenarioListAct;
import com.weltanor.makeplay.clothes.UpdateClothesDetailAct;
import com.weltanor.makeplay.clothes.bean.ClothesListDetailBean;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.sofa.bean.MakeUpListDetailBean;
import com.weltanor.makeplay.storyboard.PhotoPreviewStoryBoardActivity;
import com.weltanor.makeplay.storyboard.StoryBoardAct;
import com.weltanor.makeplay.storyboard.StoryBoardDetail;
import com.weltanor.makeplay.storyboard.StoryboardScreenAct;
import com.weltanor.makeplay.storyboard.StoryboardShaixuanAct;
import com.weltanor.makeplay.storyboard.bean.StoryBoaryDetailBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Storyboards;

@RunWith(RobolectricTestRunner.class)
public class MakeupScreensTest extends AreaJobs {

    /** Each screen of the area, with the extras that the screen which starts it hands on, over a makeup, a costume, a pick-up record and a shot. */
    @Test
    public void everyScreenOpens() throws Exception {
        // There is no setUp here, so each test signs in with its own number.
        signInWithScenes("13000090001");
        // Unlike the helper in MakeupJobsTest, this sends no makeupId at all.
        String makeupId = post("makeupInfoFacade/uploadMakeup", "viewRoleId", "张三", "makeExplain", "淡妆")
                .getAsJsonObject("data").getAsJsonObject("idsMap").get("makeupId").getAsString();
        String clothingId = post("clothingInfoFacade/saveClothingInfo", "viewRoleId", "张三", "clothingExplain", "西装")
                .getAsJsonObject("data").getAsJsonObject("idsMap").get("clothingId").getAsString();
        // The pick-up record comes back whole. Its viewId and id open its detail screen below.
        JsonObject pickup = post("makeupInfoFacade/savePickupInfo", "seriesNo", "1", "viewNo", "1", "shotDate", "2024-05-01")
                .getAsJsonObject("data").getAsJsonObject("livePhotosInfo");
        String shot = Storyboards.add(Start.server, crewId, "1-1", 1, 5, "sceneType", "近景");
        // Parsed with the app's own Gson into the bean classes. to() only puts them as
        // Serializable extras if they are Serializable; otherwise its String cast throws.
        MakeUpListDetailBean.ActorInfoBean actor = MyGson.getInstance().fromJson(post("makeupInfoFacade/queryActorInfoById", "viewRoleId", "张三")
                .getAsJsonObject("data").getAsJsonArray("actorInfo").get(0), MakeUpListDetailBean.ActorInfoBean.class);
        ClothesListDetailBean.ActorInfoBean clothesActor = MyGson.getInstance().fromJson(post("clothingInfoFacade/queryActorInfoById", "viewRoleId", "张三")
                .getAsJsonObject("data").getAsJsonArray("actorInfo").get(0), ClothesListDetailBean.ActorInfoBean.class);
        StoryBoaryDetailBean shotBean = MyGson.getInstance().fromJson(post("storybordFacade/obtainStorybordInfo", "storybordId", shot)
                .getAsJsonObject("data"), StoryBoaryDetailBean.class);
        // Range keys that every filter screen shares, all empty. concat adds each screen's own
        // keys after them.
        String[] filter = {"startSeriesNo", "", "endSeriesNo", "", "startViewNo", "", "endViewNo", "", "major", "", "roles", ""};
        // One row per area: makeup, costume, pick-up photos and storyboard shots. The (Object[])
        // casts pass the joined String[] as the name, value pairs themselves rather than as one
        // value.
        Intent[][] groups = {
                {to(SofaAct.class), to(MakeUpListDetailAct.class, "viewRoleId", "张三", "actorName", "", "roleName", "张三"),
                        to(ActorEditAct.class, "viewRoleId", "张三", "actorInfo", actor),
                        to(AddMakeUpDetailAct.class, "NewMakeNumber", "2", "viewRoleId", "张三"),
                        to(MakeUpDetailAct.class, "makeUpId", makeupId),
                        to(MakeUpScenarioListAct.class, "viewRoleId", "张三", "makeUpId", makeupId),
                        to(MakeupScenarioListScreenAct.class, "atmosphere", "", "site", "", "specialRemind", "", "shootLocation", "",
                                "atmosphereName", "", "mainContent", "", "filmedIdS", "", "startSeriesNo", ""),
                        to(ShootLocationShaiXuanAct.class, "ping", 1),
                        to(AfterPlayScreenAct.class, (Object[]) concat(filter, "makeup", "1", "shootStartDate", "", "shootEndDate", ""))},
                {to(ClothesAct.class), to(ClothesListDetailAct.class, "viewRoleId", "张三", "actorName", "", "roleName", "张三"),
                        to(ActorEditAct.class, "action", 1, "viewRoleId", "张三", "actorInfo", clothesActor),
                        to(AddClothesDetailAct.class, "NewMakeNumber", "2", "viewRoleId", "张三"),
                        to(UpdateClothesDetailAct.class, "clothingId", clothingId),
                        to(ClothesScenarioListAct.class, "viewRoleId", "张三", "clothingId", clothingId)},
                {to(AfterPlayShowAct.class), to(AddAfterPlayAct.class),
                        to(AfterPlayDetailAct.class, "viewId", pickup.get("viewId").getAsString(), "pickUpId", pickup.get("id").getAsString()),
                        to(AfterPlayShaiXuanAct.class, (Object[]) concat(filter, "shootStartDate", "", "shootEndDate", "", "shootLocation", "", "remark", ""))},
                {to(StoryBoardAct.class), to(StoryboardScreenAct.class), to(StoryBoardDetail.class, "storybordId", shot),
                        to(StoryboardShaixuanAct.class, "title", "景别", "select", "近景", "list", new ArrayList<String>(Arrays.asList("近景", "远景"))),
                        to(PhotoPreviewStoryBoardActivity.class, PhotoPreviewStoryBoardActivity.EXTRA_PHOTOS, shotBean)},
        };
        // Each failure adds one line, so a single run names every screen that threw or closed.
        StringBuilder failed = new StringBuilder();
        for (Intent[] group : groups) {
            // Shadows the field of the same name, so tearDown never sees these controllers.
            List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
            for (Intent screen : group) {
                try {
                    // Catching Throwable reports errors as well as exceptions, and the rest of the
                    // group still opens.
                    opened.add(Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup());
                } catch (Throwable t) {
                    t.printStackTrace();
                    failed.append(screen.getComponent().getShortClassName()).append(": ").append(t).append('\n');
                }
            }
            // One settle for the whole group, after all its screens are up.
            Start.settle();
            for (ActivityController<? extends Activity> a : opened) {
                // A screen that finished itself during setup or settling also counts as a failure.
                if (a.get().isFinishing()) {
                    failed.append(a.get().getClass().getSimpleName()).append(" closed\n");
                }
                // EventBus outlives the test: the screens leave it as they close.
                a.pause().stop().destroy();
            }
        }
        // Comparing with an empty string makes a failure print the whole list.
        assertEquals("", failed.toString());
    }

    /** A sideways swipe across a role of the makeup list turns the page to the makeup-scene table. */
    @Test
    public void aSwipeOverTheMakeupListTurnsToTheSceneTable() throws Exception {
        signInWithScenes("13900703000");
        SofaAct sofa = open(to(SofaAct.class));
        ViewPager pager = (ViewPager) sofa.findViewById(R.id.my_view_pagger);
        // getChildAt counts laid-out children, header included, so child 1 is the position the
        // first makeup test clicks as a role.
        View role = ((ViewGroup) sofa.findViewById(R.id.lv_makeUp)).getChildAt(1);
        int[] at = new int[2];
        role.getLocationInWindow(at);
        // The touch runs along the row's vertical middle, in window coordinates.
        float y = at[1] + role.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Eleven events 20 ms apart: down at 90% of the row's width, then nine moves and the up,
        // each 8% further left, ending at 10%. This makes a right-to-left sweep of 80% in 200 ms.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Sent to the activity rather than the row, so the whole view tree, the pager
            // included, sees the gesture.
            sofa.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, action, at[0] + role.getWidth() * (0.9f - 0.08f * i), y, 0));
        }
        // Page 1 is the second page, the scene table.
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Builds a new array with a's entries first. Neither input is changed.
     */
    private static String[] concat(String[] a, String... b) {
        List<String> all = new ArrayList<String>(Arrays.asList(a));
        all.addAll(Arrays.asList(b));
        return all.toArray(new String[0]);
    }
}
