/*
 * Drives the vehicle screens through Robolectric, signing in with a new phone number before each
 * test. Cars are added on VehicleInfoAct and read back from VehicleManageAct. Daily costs are
 * entered on AddOilAct, reached from OilListAct or from a chosen date, and checked in
 * TotalVehicleDetailAct's totals. An oil card top-up is checked against the card balance and its
 * detail screen. The public static helpers shown, type and car let other tests drive the same
 * screens, and car reads the new car's id from VehicleInfoAct's private carId field by reflection.
 */
package com.weltanor.makeplay.vehicleManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

/** 车辆管理: cars, their days of costs and the oil card. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

    /**
     * Bumped by every sign-in so each test gets its own number: "1300008" + 1100 gives
     * 13000081100, then 13000081101. It is static because JUnit makes a new instance for each
     * test, and an instance field would restart at 1100 every time.
     */
    private static int phone = 1100;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept for the last test, which removes this user from this crew through the server.
     */
    private String userId, crewId;

    @Before
    public void signIn() throws Exception {
        // Post-increment, so this sign-in uses the current number and the next one uses the number
        // after it.
        userId = Start.signIn("1300008" + phone++);
        // Read back from shared preferences with "" as the default, so it only holds a crew if the
        // sign-in stored one.
        crewId = SharedPreferencesUtils.getString(app, SharedPreferencesUtils.crewId, "");
        // As CrewFg keeps it for a member who may edit cars.
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
    }

    /**
     * Gathers the texts of the whole window's view tree into one string, so an assert can find a
     * text anywhere on screen. Tests also pass it as the failure message, so a failing assert
     * prints the screen.
     */
    public static String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        Start.texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Sets the text straight on any TextView, EditText included, without sending key events.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Adds a car on VehicleInfoAct, and returns its id. */
    public static String car(Context app, String number, String driverPhone) throws Exception {
        // The "add" action opens the screen empty, for a new car.
        Activity info = Start.open(new Intent(app, VehicleInfoAct.class).putExtra("action", "add"));
        type(info, R.id.et_number, number);
        type(info, R.id.et_driver, "司机" + number);
        type(info, R.id.et_phone, driverPhone);
        info.findViewById(R.id.btn_save).performClick();
        Start.settle();
        // carId is private, so it is made accessible and read only after the save, once it holds
        // the saved car's id.
        Field carId = VehicleInfoAct.class.getDeclaredField("carId");
        carId.setAccessible(true);
        return (String) carId.get(info);
    }

    @Test
    public void aNewCarTakesTheNextNumberAndShowsInTheCarList() throws Exception {
        Activity info = Start.open(new Intent(app, VehicleInfoAct.class).putExtra("action", "add"));
        // With no cars in the crew yet, the number field proposes "1"; the second add later
        // proposes "2".
        assertEquals("1", ((EditText) info.findViewById(R.id.et_no)).getText().toString());
        type(info, R.id.et_number, "京A10001");
        type(info, R.id.et_driver, "李师傅");
        type(info, R.id.et_phone, "13000081001");
        info.findViewById(R.id.btn_save).performClick();
        Start.settle();
        // A finishing activity shows that the save went through and closed the screen.
        assertTrue(info.isFinishing());

        Activity list = Start.open(new Intent(app, VehicleManageAct.class));
        assertTrue(shown(list), shown(list).contains("京A10001") && shown(list).contains("李师傅"));
        Activity next = Start.open(new Intent(app, VehicleInfoAct.class).putExtra("action", "add"));
        assertEquals("2", ((EditText) next.findViewById(R.id.et_no)).getText().toString());
    }

    @Test
    public void aDayOfCostsPaidByOilCardShowsInTheDayTotalsAndTheCardBalance() throws Exception {
        String carId = car(app, "京A10002", "13000081002");
        Activity day = Start.open(new Intent(app, OilListAct.class).putExtra("carId", carId)
                .putExtra("date", "2024-03-05").putExtra("carNum", "京A10002"));
        // The add screen is opened from the intent OilListAct itself started, so it carries the
        // car and date extras that OilListAct passes on.
        day.findViewById(R.id.bt_add).performClick();
        Activity add = Start.open(shadowOf(day).getNextStartedActivity());
        type(add, R.id.et_start_mileage, "100");
        type(add, R.id.et_end_mileage, "150");
        type(add, R.id.et_oil_num, "20");
        type(add, R.id.et_oil_money, "150");
        type(add, R.id.et_park, "10");
        // The pay way is typed directly into its TextView as the oil card's label.
        type(add, R.id.tv_payway, "油卡");
        add.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        Activity total = Start.open(new Intent(app, TotalVehicleDetailAct.class).putExtra("date", "2024-03-05"));
        // Totals are shown with two decimals: the oil money of 150 gives "150.00" and the park fee
        // of 10 gives "10.00".
        assertEquals("150.00", ((TextView) total.findViewById(R.id.tv_total_money)).getText().toString());
        assertEquals("10.00", ((TextView) total.findViewById(R.id.tv_total_park)).getText().toString());
        assertTrue(shown(total).contains("京A10002"));

        // An empty id with the "add" action makes this a card top-up rather than an edit.
        Activity topUp = Start.open(new Intent(app, AddOilConsumptionAct.class).putExtra("id", "").putExtra("action", "add"));
        type(topUp, R.id.et_money, "500");
        topUp.findViewById(R.id.bt_ok).performClick();
        Start.settle();
        Activity card = Start.open(new Intent(app, VehicleManageAct.class));
        // Balance worked through: 500 topped up minus 150 paid by the oil card gives "350.00".
        assertEquals("350.00", ((TextView) card.findViewById(R.id.tv_surplus)).getText().toString());
        Activity detail = Start.open(new Intent(app, OilConsumptionDetailAct.class));
        // The detail must list both the car's payment and the 500 top-up, with no "null" shown for
        // a missing field.
        assertTrue(shown(detail), shown(detail).contains("京A10002") && shown(detail).contains("500")
                && !shown(detail).contains("null"));
    }

    @Test
    public void aDaysFirstCostIsEnteredFromThatDaysScreenOnAPickedDate() throws Exception {
        car(app, "京A10003", "13000081003");
        Activity total = Start.open(new Intent(app, TotalVehicleDetailAct.class).putExtra("date", "2024-03-06"));
        ListView cars = (ListView) total.findViewById(R.id.lv_d);
        // Clicks the row at position 1; performItemClick returns false when no listener takes the
        // click, and the screen texts are then printed.
        assertTrue(shown(total), cars.performItemClick(cars.getChildAt(1), 1, 1));
        Activity day = Start.open(shadowOf(total).getNextStartedActivity());
        day.findViewById(R.id.bt_add).performClick();
        Activity add = Start.open(shadowOf(day).getNextStartedActivity());
        add.findViewById(R.id.tv_date).performClick();
        ((DatePicker) Start.dialog().findViewById(R.id.datePickerStart)).updateDate(2024, 2, 7);
        Start.dialog().findViewById(R.id.confirm_btn).performClick();
        // Only a park fee is entered, so the picked day's park total should read "80.00".
        type(add, R.id.et_park, "80");
        add.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Activity picked = Start.open(new Intent(app, TotalVehicleDetailAct.class).putExtra("date", "2024-03-07"));
        assertEquals("80.00", ((TextView) picked.findViewById(R.id.tv_total_park)).getText().toString());
    }

    @Test
    public void carsWithoutPriceOrRemarkOpenAndListTheirOwnValues() throws Exception {
        // This car fills every optional field; the second car is made by car() without use, price
        // or remarks.
        Activity info = Start.open(new Intent(app, VehicleInfoAct.class).putExtra("action", "add"));
        type(info, R.id.et_number, "京A10004");
        type(info, R.id.et_driver, "王师傅");
        type(info, R.id.et_phone, "13000081004");
        type(info, R.id.et_usefor, "拉器材");
        type(info, R.id.et_price, "120000");
        type(info, R.id.et_remarks, "白色");
        info.findViewById(R.id.btn_save).performClick();
        Start.settle();
        car(app, "京A10005", "13000081005");
        Activity manage = Start.open(new Intent(app, VehicleManageAct.class));
        ListView list = (ListView) manage.findViewById(R.id.lv_vehicle_messages);
        // The list must show the "实际油耗" label and no "null", even for the car without optional
        // fields.
        assertTrue(shown(manage), shown(manage).contains("实际油耗") && !shown(manage).contains("null"));

        // Position 2 is the car added second, the one without optional fields; position 1, opened
        // next, is the full one.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Activity bare = Start.open(shadowOf(manage).getNextStartedActivity());
        assertEquals("京A10005", ((EditText) bare.findViewById(R.id.et_number)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity full = Start.open(shadowOf(manage).getNextStartedActivity());
        full.findViewById(R.id.btn_delete).performClick();
        // Confirms the delete dialog by finding its button by text.
        Start.click(Start.dialog().getWindow().getDecorView(), "确定");
        // The bare car now takes the deleted car's row.
        assertTrue(shown(manage), shown(manage).contains("京A10005") && !shown(manage).contains("京A10004")
                && !shown(manage).contains("拉器材")
                && !shown(manage).contains("120,000") && !shown(manage).contains("白色"));
    }

    @Test
    public void aMonthTheServerRefusesShowsNoneOfTheMonthBeforesCosts() throws Exception {
        String carId = car(app, "京A10006", "13000081006");
        // The pattern holds "05" as literal digits, so this gives the current year and month with
        // day 05, a day inside the month VehicleManageAct shows first.
        Activity add = Start.open(new Intent(app, AddOilAct.class).putExtra("action", "add").putExtra("carNum", "京A10006")
                .putExtra("carId", carId).putExtra("date", new SimpleDateFormat("yyyy-MM-05").format(new Date()))
                .putExtra("source", "OilListAct").putExtra("mileage", "0"));
        type(add, R.id.et_park, "80");
        add.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        Activity manage = Start.open(new Intent(app, VehicleManageAct.class));
        StringBuilder month = new StringBuilder();
        Start.texts(manage.findViewById(R.id.gv_mygridview), month);
        // Only the month grid's texts are gathered, so the 80 must come from that month's costs.
        assertTrue(month.toString(), month.toString().contains("80"));

        // The user leaves the crew on another phone, so the server refuses the next month.
        Start.post("userFacade/deleteCrewUser", "userId", userId, "crewId", crewId, "deleteCrewId", crewId, "deleteUserId", userId);
        // Moves the grid to the next month, which the server now refuses.
        manage.findViewById(R.id.ll_right).performClick();
        Start.settle();
        assertEquals("您还不是该剧组的成员", ShadowToast.getTextOfLatestToast());
        StringBuilder next = new StringBuilder();
        Start.texts(manage.findViewById(R.id.gv_mygridview), next);
        // After the refusal the grid must not still show the earlier month's 80.
        assertFalse(next.toString(), next.toString().contains("80"));
    }

    @Test
    public void aLoneDecimalPointOrASecondDateFieldIsTakenAsTyped() throws Exception {
        // A second sign-in within the test; readonly is saved again after it, as in signIn, and
        // carId "1" is passed as given.
        Start.signIn("1390660003");
        SharedPreferencesUtils.saveBoolean(app, "readonly", false);
        Activity add = Start.open(new Intent(app, AddOilAct.class).putExtra("action", "add").putExtra("carNum", "京A60003")
                .putExtra("carId", "1").putExtra("date", "2024-03-05").putExtra("source", "OilListAct").putExtra("mileage", "0"));
        type(add, R.id.et_oil_money, "300");
        // A lone "." in the amount and the price must not change the money already typed: it stays
        // "300".
        type(add, R.id.et_oil_num, ".");
        type(add, R.id.et_oilPrice, ".");
        assertEquals("300", ((TextView) add.findViewById(R.id.et_oil_money)).getText().toString());

        Activity info = Start.open(new Intent(app, VehicleInfoAct.class).putExtra("action", "add"));
        info.findViewById(R.id.tv_enter_date).performClick();
        ((DatePicker) Start.dialog().findViewById(R.id.datePickerStart)).updateDate(2024, 2, 1);
        Start.dialog().findViewById(R.id.confirm_btn).performClick();
        String enter = ((TextView) info.findViewById(R.id.tv_enter_date)).getText().toString();
        // The second date field is picked after the first, and the first must keep the value it
        // had.
        info.findViewById(R.id.tv_insuranceDate).performClick();
        ((DatePicker) Start.dialog().findViewById(R.id.datePickerStart)).updateDate(2025, 0, 15);
        Start.dialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(enter, enter.startsWith("2024"));
        assertEquals(enter, ((TextView) info.findViewById(R.id.tv_enter_date)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tv_insuranceDate)).getText().toString().startsWith("2025"));
    }
}
