/*
 * Tests the meal-cost screens. Each test signs in a fresh user and saves a day record through
 * DinningListAct, then adds meals and allowances for that day. The tests check the list total,
 * that a second record for the same date is refused, and that amounts edited under a German
 * locale, where the comma is the decimal mark, come back unchanged. The day's id is read from the
 * caterId preference after saving. day() fetches the day from the server, so edits are checked on
 * the stored record, not on screen.
 */
package com.weltanor.makeplay.diningManages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.bean.DinningListBean;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.vehicleManage.VehicleTest;

/** 餐费: a day's meals and meal allowances. */
@RunWith(RobolectricTestRunner.class)
public class DiningTest {

    /**
     * A static counter raised on every sign-in, so each test uses a new phone. "1300008" followed
     * by 1300, 1301 and so on gives 11-digit numbers such as 13000081300.
     */
    private static int phone = 1300;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        Start.signIn("1300008" + phone++);
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
    }

    /** Saves a day on DinningListAct, and returns the toast that answers. */
    private String saveDay(String date) {
        Activity day;
        try {
            // Start.open throws the checked ClassNotFoundException, which is rethrown as an
            // AssertionError so saveDay needs no throws clause.
            day = Start.open(new Intent(app, DinningListAct.class).putExtra("action", "add"));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        VehicleTest.type(day, R.id.tv_date, date);
        day.findViewById(R.id.btn_save).performClick();
        Start.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aDayWithAMealAndAnAllowanceShowsInTheDiningList() throws Exception {
        assertEquals("保存成功", saveDay("2024-04-01"));
        // Saving a day leaves its id under caterId, and the meal and allowance screens below are
        // opened with it.
        String caterId = SharedPreferencesUtils.getString(app, "caterId", "");

        Activity meal = Start.open(new Intent(app, DinningDetailAct.class).putExtra("action", "add").putExtra("caterId", caterId));
        VehicleTest.type(meal, R.id.et_time, "午餐");
        VehicleTest.type(meal, R.id.et_can_bie, "盒饭");
        VehicleTest.type(meal, R.id.et_pserson, "20");
        VehicleTest.type(meal, R.id.et_gov, "25");
        VehicleTest.type(meal, R.id.et_money, "500");
        meal.findViewById(R.id.bt_save).performClick();
        Start.settle();
        assertTrue(meal.isFinishing());

        Activity allowance = Start.open(new Intent(app, AllowanceDetailAct.class).putExtra("action", "add").putExtra("caterId", caterId));
        VehicleTest.type(allowance, R.id.et_name, "张三");
        VehicleTest.type(allowance, R.id.et_money, "30");
        allowance.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertTrue(allowance.isFinishing());

        Activity list = Start.open(new Intent(app, DinningManagesAct.class));
        // The meal costs 500 and the allowance 30, so the list total is 500 + 30, shown with two
        // decimals as 530.00.
        assertEquals("530.00", ((TextView) list.findViewById(R.id.tv_total_money)).getText().toString());
        assertTrue(VehicleTest.shown(list), VehicleTest.shown(list).contains("2024-04-01"));
        // Reopening the day in "up" mode must show the saved meal's time and kind.
        Activity edit = Start.open(new Intent(app, DinningListAct.class).putExtra("action", "up").putExtra("caterId", caterId));
        assertTrue(VehicleTest.shown(edit), VehicleTest.shown(edit).contains("午餐") && VehicleTest.shown(edit).contains("盒饭"));
    }

    @Test
    public void aSecondRecordForTheSameDayIsRefused() throws Exception {
        assertEquals("保存成功", saveDay("2024-04-02"));
        // Saving the same date again is refused with a message that names the date.
        assertEquals("2024-04-02的餐费已存在", saveDay("2024-04-02"));
    }

    /** The day as the day's list reads it. */
    private DinningListBean day(String caterId) throws Exception {
        // Posts obtainDayCaterInfo with the stored user and crew ids. It then parses the
        // response's data member into a DinningListBean with the app's MyGson.
        return MyGson.getInstance().fromJson(Start.post("caterFacade/obtainDayCaterInfo", "userId", SharedPreferencesUtils.getString(app, SharedPreferencesUtils.userId, ""),
                "crewId", SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, ""), "caterId", caterId).get("data"), DinningListBean.class);
    }

    @Test
    public void anAllowanceEditedWhereTheCommaIsTheDecimalMarkKeepsItsAmount() throws Exception {
        assertEquals("保存成功", saveDay("2024-04-03"));
        String caterId = SharedPreferencesUtils.getString(app, "caterId", "");
        Activity add = Start.open(new Intent(app, AllowanceDetailAct.class).putExtra("action", "add").putExtra("caterId", caterId));
        VehicleTest.type(add, R.id.et_name, "张三");
        // 1234.5 is entered with a point under the default locale. Editing then happens under
        // Locale.GERMANY, which writes the same value as 1234,5, and a submit with no changes must
        // leave 1234.5 stored.
        VehicleTest.type(add, R.id.et_money, "1234.5");
        add.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        // The default locale is saved and restored in finally, so a failure here cannot leave
        // later tests running under the German locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity edit = Start.open(new Intent(app, AllowanceDetailAct.class).putExtra("action", "up").putExtra("caterId", caterId)
                    .putExtra("date", "2024-04-03").putExtra("model", day(caterId).allowanceList.get(0)));
            edit.findViewById(R.id.bt_submit).performClick();
            Start.settle();
        } finally {
            Locale.setDefault(locale);
        }
        // Money is a double, so it is compared within 0.001.
        assertEquals(1234.5, day(caterId).allowanceList.get(0).money, 0.001);
    }

    @Test
    public void aMealEditedWhereTheCommaIsTheDecimalMarkKeepsItsAmounts() throws Exception {
        assertEquals("保存成功", saveDay("2024-04-04"));
        String caterId = SharedPreferencesUtils.getString(app, "caterId", "");
        Activity add = Start.open(new Intent(app, DinningDetailAct.class).putExtra("action", "add").putExtra("caterId", caterId));
        VehicleTest.type(add, R.id.et_time, "午餐");
        VehicleTest.type(add, R.id.et_pserson, "10");
        VehicleTest.type(add, R.id.et_money, "1234.5");
        add.findViewById(R.id.bt_save).performClick();
        Start.settle();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The edit screen receives, as read from the server, the first meal of the first money
            // group as its model.
            Activity edit = Start.open(new Intent(app, DinningDetailAct.class).putExtra("action", "up").putExtra("caterId", caterId)
                    .putExtra("date", "2024-04-04").putExtra("model", day(caterId).caterMoneyList.get(0).caterTimeTypeStrList.get(0)));
            edit.findViewById(R.id.bt_save).performClick();
            Start.settle();
        } finally {
            Locale.setDefault(locale);
        }
        DinningListBean.CaterMoneyListBean.CaterTimeTypeStrListBean meal = day(caterId).caterMoneyList.get(0).caterTimeTypeStrList.get(0);
        assertEquals(1234.5, meal.caterMoney, 0.001);
        // The per-head figure is expected as 1234.5 / 10 people = 123.45, so it must also survive
        // the comma locale.
        assertEquals(123.45, meal.perCapita, 0.001);
    }
}
