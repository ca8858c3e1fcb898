package com.weltanor.makeplay.sendCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.entity.DeleteEntityRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.sendCarList.DriverAddSendCarAct;
import com.weltanor.makeplay.sendCarList.DriverSendCarInfoAct;
import com.weltanor.makeplay.sendCarList.DriverSendCarListAct;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.TrackUtils1;
import com.weltanor.makeplay.vehicleManage.VehicleTest;

/** 派车管理 and 派车单: dispatching a car, linking its driver, and the driver's trip. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    /**
     * Rises on each sign-in, giving each test a new number: 13000081200, then 13000081201, and so
     * on.
     */
    private static int phone = 1200;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by signIn or signInAs; tests post to the server with userId and crewId directly.
     */
    private String me, userId, crewId;

    @Before
    public void signIn() throws Exception {
        me = "1300008" + phone++;
        userId = Start.signIn(me);
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
    }

    /**
     * Joins all text of the screen's view tree through Start.texts; the result is both the text
     * searched and the assertion message.
     */
    private static String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        Start.texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    @Test
    public void aDispatchOfTheChosenCarShowsInTheDispatchList() throws Exception {
        VehicleTest.car(app, "京A20001", "13000082001");
        Activity add = Start.open(new Intent(app, AddSendCarAct.class));
        ViewGroup cars = (ViewGroup) add.findViewById(R.id.lv_carList);
        // Selects the first car row, which is expected to be the car made above.
        cars.getChildAt(0).findViewById(R.id.cb_select).performClick();
        ((TextView) add.findViewById(R.id.et_cause)).setText("接演员");
        add.findViewById(R.id.bt_Yes).performClick();
        Start.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        Activity list = Start.open(new Intent(app, SendCarListAct.class));
        // The new dispatch is listed under its driver, "司机" plus the plate, with the status 未开始.
        assertTrue(shown(list), shown(list).contains("司机京A20001") && shown(list).contains("未开始"));
    }

    @Test
    public void theDriverLinkedToTheCarSeesItsDispatchAndSetsOff() throws Exception {
        String carId = VehicleTest.car(app, "京A20002", me);
        // A new dispatch is posted with an empty did; carIds is the car id followed by ",0".
        Start.post("carDispatchFacade/saveCarDispatchList", "userId", userId, "crewId", crewId, "did", "",
                "carIds", carId + ",0", "cause", "送道具", "startTime", "2024-03-05 08:00");
        Activity relate = Start.open(new Intent(app, RelateAct.class));
        // Start.click clicks a view showing "关联" and returns whether it found one.
        assertTrue(Start.click(relate.getWindow().getDecorView(), "关联"));
        Activity users = Start.open(shadowOf(relate).getNextStartedActivity());
        ViewGroup rows = (ViewGroup) users.findViewById(R.id.lv_relateUser);
        // The car was made with the signed-in phone, so that user's row comes already checked as
        // the driver.
        assertTrue("the car's phone picks its driver", ((android.widget.CheckBox) rows.getChildAt(0).findViewById(R.id.cb_select)).isChecked());
        users.findViewById(R.id.bt_submit).performClick();
        Start.settle();

        Activity mine = Start.open(new Intent(app, DriverSendCarListAct.class));
        // The driver's own list shows the dispatch under driver and plate, still not started.
        assertTrue(shown(mine), shown(mine).contains("我的派车单(司机京A20002 - 京A20002)") && shown(mine).contains("未开始"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location permissions and an enabled GPS provider are set before the trip opens, so
        // starting the trip is not stopped by a location check.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ListView dispatches = (ListView) mine.findViewById(R.id.lv_DriverSendCarList);
        dispatches.performItemClick(dispatches.getChildAt(1), 1, 1);
        Activity trip = Start.open(shadowOf(mine).getNextStartedActivity());
        trip.findViewById(R.id.bt_start).performClick();
        Start.settle();
        // The server's status query is read directly; its data must now hold statusTwo, and the
        // reopened driver list shows 进行中.
        String status = Start.post("carDispatchFacade/querycarDispatchByStatus", "userId", userId, "crewId", crewId)
                .getAsJsonObject("data").toString();
        assertTrue(status, status.contains("statusTwo"));
        assertTrue(shown(Start.open(new Intent(app, DriverSendCarListAct.class))).contains("进行中"));
    }

    @Test
    public void aDispatchOnTheEndDateOfADateFilterIsListed() throws Exception {
        String carId = VehicleTest.car(app, "京A20003", "13000082003");
        // Today's date in yyyy-MM-dd, so the dispatch starts and ends on the date the filter's
        // picker offers first.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Start.post("carDispatchFacade/saveCarDispatchList", "userId", userId, "crewId", crewId, "did", "",
                "carIds", carId + ",0", "cause", "接导演", "startTime", today + " 08:00", "endTime", today + " 18:00");
        Activity list = Start.open(new Intent(app, SendCarListAct.class));
        assertTrue(Start.click(list.getWindow().getDecorView(), "筛选"));
        Activity filter = Start.open(shadowOf(list).getNextStartedActivity());
        // Both ends of the range picked as today, the picker's first date.
        for (int end : new int[] {R.id.tv_startTime, R.id.tv_endTime}) {
            // Each end opens a date dialog, and confirming it keeps the offered date.
            filter.findViewById(end).performClick();
            Start.dialog().findViewById(R.id.confirm_btn).performClick();
        }
        filter.findViewById(R.id.bt_Yes).performClick();
        Start.settle();
        // A dispatch on the range's last day is still listed, so the end date counts as inside the
        // range.
        assertTrue(shown(list), shown(list).contains("司机京A20003"));
    }

    /** Signs in with this helper's own phone, in place of the class's. */
    private void signInAs(String phone) throws Exception {
        // Like signIn but with the given phone, so the test's data sits under a number of its own;
        // it overwrites me, userId and crewId and stores readonly as false.
        me = phone;
        userId = Start.signIn(phone);
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
    }

    @Test
    public void listsThatCouldNotLoadOfferReloadAndLoadOnRetry() throws Exception {
        signInAs("1390660001");
        String carId = VehicleTest.car(app, "京A60001", "1390660101");
        Start.post("carDispatchFacade/saveCarDispatchList", "userId", userId, "crewId", crewId, "did", "",
                "carIds", carId + ",0", "cause", "接演员", "startTime", "2024-03-05 08:00");
        // The real addresses are kept so that they can be put back.
        String list = AppRequestUrl.DISPATCH_LIST_INFO, mine = AppRequestUrl.DRIVER_DISPATCH_LIST;
        AppRequestUrl.DISPATCH_LIST_INFO = "http://127.0.0.1:1/"; // no network
        AppRequestUrl.DRIVER_DISPATCH_LIST = "http://127.0.0.1:1/";
        Activity dispatches, driver;
        // Only the opening runs against the failing addresses; the finally puts them back even if
        // opening throws, before any assertion runs.
        try {
            dispatches = Start.open(new Intent(app, SendCarListAct.class));
            driver = Start.open(new Intent(app, DriverSendCarListAct.class));
        } finally {
            AppRequestUrl.DISPATCH_LIST_INFO = list;
            AppRequestUrl.DRIVER_DISPATCH_LIST = mine;
        }
        // Both screens show their reload bar after the failed load.
        assertEquals(View.VISIBLE, driver.findViewById(R.id.ll_reload).getVisibility());
        assertEquals(View.VISIBLE, dispatches.findViewById(R.id.ll_reload).getVisibility());
        // Reload runs with the real address back in place, so the dispatch row appears.
        dispatches.findViewById(R.id.tv_reload).performClick();
        Start.settle();
        assertTrue(shown(dispatches), shown(dispatches).contains("司机京A60001"));
        // A refresh that fails after rows were shown: the retry shows them once.
        AppRequestUrl.DISPATCH_LIST_INFO = "http://127.0.0.1:1/";
        try {
            ((SendCarListAct) dispatches).onRefresh();
            Start.settle();
        } finally {
            AppRequestUrl.DISPATCH_LIST_INFO = list;
        }
        dispatches.findViewById(R.id.tv_reload).performClick();
        Start.settle();
        ListView rows = (ListView) dispatches.findViewById(R.id.lv_sendCar);
        // The list wraps its adapter in a HeaderViewListAdapter, so the rows are counted on the
        // wrapped adapter.
        assertEquals(1, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void aDriversDispatchThatFailedToSaveIsSavedOnceOnRetry() throws Exception {
        signInAs("1390660002");
        String carId = VehicleTest.car(app, "京A60002", "1390660102");
        String save = AppRequestUrl.SAVE_CAR_DISPATCH;
        // The driver's add screen takes the car, its number, driver, plate and user as extras.
        Activity add = Start.open(new Intent(app, DriverAddSendCarAct.class).putExtra("carId", carId).putExtra("carNo", "1")
                .putExtra("driver", "司机京A60002").putExtra("carNumber", "京A60002").putExtra("userId", userId));
        ((TextView) add.findViewById(R.id.et_cause)).setText("送道具");
        AppRequestUrl.SAVE_CAR_DISPATCH = "http://127.0.0.1:1/"; // no network
        try {
            add.findViewById(R.id.bt_Yes).performClick();
            Start.settle();
        } finally {
            AppRequestUrl.SAVE_CAR_DISPATCH = save;
        }
        // The failed save must not leave the loading dialog showing; the dialog may also never
        // have been created.
        assertTrue("the loading dialog closes", BaseAcitvity.lodingDialog == null || !BaseAcitvity.lodingDialog.isShowing());
        add.findViewById(R.id.bt_Yes).performClick();
        Start.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The server counts one dispatch: the failed attempt saved nothing and the retry saved
        // exactly once.
        assertEquals(1, Start.post("carDispatchFacade/objectDispatchListInfo", "userId", userId, "crewId", crewId,
                "pageNo", "1", "pageSize", "20").getAsJsonObject("data").get("totalCount").getAsInt());
    }

    @Test
    public void anEditThatCouldNotLoadOrSaveOffersReloadAndSaysSo() throws Exception {
        signInAs("1390660004");
        String carId = VehicleTest.car(app, "京A60004", "1390660104");
        Start.post("carDispatchFacade/saveCarDispatchList", "userId", userId, "crewId", crewId, "did", "",
                "carIds", carId + ",0", "cause", "接导演", "startTime", "2024-03-05 08:00");
        // The did of the only dispatch, read from the server's list, identifies the dispatch to
        // edit.
        String did = Start.post("carDispatchFacade/objectDispatchListInfo", "userId", userId, "crewId", crewId)
                .getAsJsonObject("data").getAsJsonArray("carDispatchList").get(0).getAsJsonObject().get("did").getAsString();
        String info = AppRequestUrl.CAR_DISPATCH_INFO, save = AppRequestUrl.SAVE_CAR_DISPATCH;
        AppRequestUrl.CAR_DISPATCH_INFO = "http://127.0.0.1:1/"; // no network
        Activity edit;
        try {
            edit = Start.open(new Intent(app, UpdateSendCarAct.class).putExtra("did", did).putExtra("carId", carId));
        } finally {
            AppRequestUrl.CAR_DISPATCH_INFO = info;
        }
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_reload).getVisibility());
        // After the failed load the reload bar is shown, and a reload with the real address fills
        // in the cause saved for the dispatch.
        edit.findViewById(R.id.tv_reload).performClick();
        Start.settle();
        assertEquals("接导演", ((TextView) edit.findViewById(R.id.et_cause)).getText().toString());

        AppRequestUrl.SAVE_CAR_DISPATCH = "http://127.0.0.1:1/";
        try {
            edit.findViewById(R.id.bt_Yes).performClick();
            Start.settle();
        } finally {
            AppRequestUrl.SAVE_CAR_DISPATCH = save;
        }
        // A failed save reports 修改失败 and closes the loading dialog.
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertTrue("the loading dialog closes", !BaseAcitvity.lodingDialog.isShowing());
    }

    @Test
    public void aDispatchThatCouldNotBeDeletedKeepsItsTrack() throws Exception {
        signInAs("13900709003");
        String carId = VehicleTest.car(app, "京A70003", "13900709103");
        Start.post("carDispatchFacade/saveCarDispatchList", "userId", userId, "crewId", crewId, "did", "",
                "carIds", carId + ",0", "cause", "接导演", "startTime", "2024-03-05 08:00");
        String did = Start.post("carDispatchFacade/objectDispatchListInfo", "userId", userId, "crewId", crewId)
                .getAsJsonObject("data").getAsJsonArray("carDispatchList").get(0).getAsJsonObject().get("did").getAsString();
        Activity edit = Start.open(new Intent(app, UpdateSendCarAct.class).putExtra("did", did).putExtra("carId", carId));
        // The original trace client is kept and put back in the outer finally.
        LBSTraceClient trace = TrackUtils1.mTraceClient;
        final List<DeleteEntityRequest> tracksDeleted = new ArrayList<DeleteEntityRequest>();
        // An anonymous subclass records each deleteEntity request and then calls the real method.
        TrackUtils1.mTraceClient = new LBSTraceClient(app) {
            @Override
            public void deleteEntity(DeleteEntityRequest request, OnEntityListener listener) {
                tracksDeleted.add(request);
                super.deleteEntity(request, listener);
            }
        };
        String delete = AppRequestUrl.DELETE_CAR_INFO;
        // The outer try puts the trace client back; the inner one puts the delete address back
        // right after the failing attempt.
        try {
            AppRequestUrl.DELETE_CAR_INFO = "http://127.0.0.1:1/"; // no network
            try {
                edit.findViewById(R.id.bt_delete).performClick();
                Start.dialog().findViewById(R.id.tv_hint_confirm).performClick();
                Start.settle();
            } finally {
                AppRequestUrl.DELETE_CAR_INFO = delete;
            }
            // A delete that failed on the server deletes no track.
            assertEquals(0, tracksDeleted.size());
            edit.findViewById(R.id.bt_delete).performClick();
            Start.dialog().findViewById(R.id.tv_hint_confirm).performClick();
            Start.settle();
            assertTrue(edit.isFinishing());
            // The successful delete closes the edit screen and deletes the track exactly once.
            assertEquals(1, tracksDeleted.size());
        } finally {
            TrackUtils1.mTraceClient = trace;
        }
    }
}
