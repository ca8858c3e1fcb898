/*
 * Opens every screen of the vehicle, dispatch, meal-cost and crew-finance areas with the extras
 * its callers pass, and fails if any screen throws while opening. Failures are collected rather
 * than thrown at once, so one run reports every broken screen. Each opened screen is then taken
 * down in lifecycle order before the collected failures are reported.
 */
package com.weltanor.makeplay.vehicleManage;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.diningManages.*;
import com.weltanor.makeplay.finance.*;
import com.weltanor.makeplay.sendCar.*;
import com.weltanor.makeplay.sendCarList.*;

/** Every screen of the area opens, with the extras that its callers hand it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds an intent from key and value pairs; each value's type picks the putExtra overload,
     * and any other value is cast to String. For example, to(TrackAct.class, "status", 3) stores
     * the int 3 under "status", and an odd count of extras throws ArrayIndexOutOfBoundsException.
     */
    private Intent to(Class<?> type, Object... extras) {
        Intent intent = new Intent(app, type);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) intent.putExtra((String) extras[i], (Integer) v);
            else if (v instanceof Double) intent.putExtra((String) extras[i], (Double) v);
            else if (v instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) v);
            else intent.putExtra((String) extras[i], (String) v);
        }
        return intent;
    }

    @Test
    public void everyScreenOpens() throws Exception {
        Start.signIn("13000080001");
        // Signed in first, since the screens load the current user's data as they open.
        Intent[] screens = {
                // 车辆管理, with its three tabs
                to(VehicleManageAct.class), to(VehicleInfoAct.class, "action", "add"),
                to(TotalVehicleDetailAct.class, "date", "2024-01-02"),
                to(OilListAct.class, "action", "up", "date", "2024-01-02", "carId", "1", "carNum", "京A1"),
                to(AddOilAct.class, "action", "add", "carNum", "京A1", "carId", "1", "date", "2024-01-02", "source", "OilListAct", "mileage", "0"),
                to(AddOilConsumptionAct.class, "id", "", "action", "add"), to(OilConsumptionDetailAct.class),
                // 派车管理
                to(SendCarListAct.class), to(AddSendCarAct.class), to(RelateAct.class),
                to(RelateUserAct.class, "userId", "", "carId", "1", "phone", "", "driver", ""),
                to(UpdateSendCarAct.class, "did", "1", "carId", "1"),
                to(SendCarScreenAct.class, "carNumber", "", "driver", "", "startTime", "", "endTime", "", "endSite", "", "cause", ""),
                to(TrackAct.class, "did", "1", "factstartTime", "", "factendtTime", "", "status", 3, "factMileage", "0"),
                to(SendCarInfoMapAct.class, "toLatitude", 0.0, "toLongtitude", 0.0, "targetAddress", "", "action", "add", "isSE", "start"),
                // 派车单
                to(DriverSendCarListAct.class), to(DriverSendCarInfoAct.class, "did", "1", "status", 1),
                to(DriverAddSendCarAct.class, "carId", "1", "carNo", "1", "driver", "", "departments", "", "carModel", "", "carNumber", "", "phone", ""),
                to(DriverRemarksAct.class, "did", "1").putExtra("data", new java.util.ArrayList<Object>()),
                // 餐费, with its two tabs
                to(DinningManagesAct.class), to(DinningListAct.class, "action", "add"),
                to(DinningDetailAct.class, "action", "add", "caterId", ""), to(AllowanceDetailAct.class, "action", "add", "caterId", ""),
                // 剧组财务
                to(FinanceListAct.class, "shootedViews", 0.0, "allViews", 0.0, "shootedDays", 0.0, "allShootDays", "0",
                        "shootedPageCount", 0.0, "totalPageCount", "0"),
                to(BudgetExpenditureAct.class), to(InAndOutDetailAct.class),
                to(ActorCostDetailAct.class, "parentId", "1", "title", "", "budgetMoney", 0.0, "payedMoney", 0.0),
                to(FiltrateFinanceAct.class, "source", "InAndOutDetailAct", "receiptNo", "", "formTypes", "", "aimPeopleNames", "",
                        "summary", "", "financeSubjIds", "", "financeSubjName", "", "startAimDate", "", "endAimDate", "",
                        "hasReceipt", "", "status", "", "minMoney", "", "maxMoney", "", "paymentWayId", "", "paymentWayName", "",
                        "contractNo", ""), to(DocumentsTypeAct.class, "formtypes", ""),
                to(KuanFangAct.class, "personName", ""), to(YuSuanKeMuAct.class, "kemu", ""),
                to(PayTypeAct.class, "paymentWayName", "", "paymentWayId", ""),
        };
        // Holds one line per screen that failed: its short class name and the error.
        StringBuilder failed = new StringBuilder();
        // Keeps every screen that opened so that each can be torn down below, even when a later
        // one fails.
        List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
        for (Intent intent : screens) {
            try {
                // The activity class is recovered from the intent's component name, and setup runs
                // it through create, start and resume.
                opened.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
                assertNotNull(opened.get(opened.size() - 1).get());
            } catch (Throwable t) {
                // Any Throwable is caught, assertion errors included, so the loop goes on to the
                // remaining screens.
                failed.append(intent.getComponent().getShortClassName()).append(": ").append(t).append('\n');
                t.printStackTrace();
            }
        }
        // Lets the requests the screens started on opening finish before they close.
        Start.settle();
        // EventBus outlives the test: the screens leave it as they close, or a later test's events
        // reach them (OilListAct here would reload car "1" and toast 车辆不存在 over 保存成功).
        for (ActivityController<? extends Activity> a : opened) {
            // Screens are taken down in lifecycle order, pause then stop then destroy.
            a.pause().stop().destroy();
        }
        // Throws a single error listing every failed screen.
        if (failed.length() > 0) throw new AssertionError(failed);
    }
}
