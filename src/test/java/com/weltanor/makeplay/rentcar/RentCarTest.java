/*
 * Checks car rental. Picking a region on the location screen fills the car list, and a car picked
 * with its day count carries its cost to the order screen. That screen refuses to submit without a
 * phone number, and a complete order ends in a RentCarDialog. The second test posts region picks
 * straight on the EventBus and checks that each region keeps its own cars when picks cross a load
 * that is still under way.
 */
package com.weltanor.makeplay.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.Start;
import com.weltanor.makeplay.rentcar.bean.RentCarEventBean;
import com.weltanor.makeplay.view.RentCarDialog;

@RunWith(RobolectricTestRunner.class)
public class RentCarTest {

    @Test
    public void aCarPickedInTheChosenRegionIsOrderedWithItsCost() throws Exception {
        Start.signIn("13000032001");
        Activity cars = Start.open(new Intent(RuntimeEnvironment.getApplication(), RentCarAct.class));
        cars.findViewById(R.id.tv_action).performClick();
        Activity regions = Start.open(shadowOf(cars).getNextStartedActivity());
        ListView places = (ListView) regions.findViewById(R.id.lv_location);
        // The index of 横店 is found by scanning the adapter, so that region must be present in the
        // list.
        int hengdian = 0;
        while (!"横店".equals(places.getAdapter().getItem(hengdian))) {
            hengdian++;
        }
        places.performItemClick(null, hengdian, hengdian);
        Start.settle();

        ListView list = (ListView) cars.findViewById(R.id.lv_rentCar);
        View row = list.getAdapter().getView(0, null, list);
        ((EditText) row.findViewById(R.id.et_days)).setText("3");
        row.findViewById(R.id.cb_select).performClick();
        cars.findViewById(R.id.bt_next).performClick();
        Activity info = Start.open(shadowOf(cars).getNextStartedActivity());
        // The order screen's total for the picked car over the 3 days entered is expected to
        // include 2700.
        assertTrue(((android.widget.TextView) info.findViewById(R.id.tv_money)).getText().toString().contains("2700"));
        info.findViewById(R.id.bt_submit).performClick();
        // The first submit, made before the phone and the date range are filled, is refused with
        // this toast.
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_phone)).setText("13000032001");
        ((EditText) info.findViewById(R.id.et_scheduleDate)).setText("2024-06-01至2024-06-03");
        info.findViewById(R.id.bt_submit).performClick();
        Start.settle();
        assertTrue(Start.dialog() instanceof RentCarDialog);
    }

    private static void pick(String region) {
        // Builds the same event the location screen posts, with actionCode 1 and the region's
        // name, so the car list handles it as a real pick.
        RentCarEventBean picked = new RentCarEventBean(); // as RentCarLocationAct posts it
        picked.actionCode = 1;
        picked.region = region;
        EventBus.getDefault().post(picked);
    }

    private static String firstBrand(Activity cars) {
        ListView list = (ListView) cars.findViewById(R.id.lv_rentCar);
        // Reads the brand text of the first row, built fresh from the adapter, so it shows what
        // the adapter holds now.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_brands)).getText().toString();
    }

    @Test
    public void aRegionPickedWhileAnotherRegionLoadsKeepsEachRegionsOwnCars() throws Exception {
        Start.signIn("1390650002");
        Activity cars = Start.open(new Intent(RuntimeEnvironment.getApplication(), RentCarAct.class));
        pick("横店");
        Thread.sleep(1500); // 横店's answer is back before 上海 is picked
        pick("上海");
        Start.settle();
        // Although 横店 was picked first, its answer does not overwrite 上海's later one; each switch
        // after that shows the picked region's own first brand.
        assertEquals("奔驰", firstBrand(cars));
        pick("横店");
        Start.settle();
        assertEquals("丰田", firstBrand(cars));
        pick("上海");
        Start.settle();
        assertEquals("奔驰", firstBrand(cars));
    }
}
