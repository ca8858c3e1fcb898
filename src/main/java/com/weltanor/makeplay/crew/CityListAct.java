/*
 * Lists cities from the local CityDao table grouped by first letter, under a header row that shows
 * the current location, and lets the user pick one. fillData records in firstList the first city
 * of each letter group, and the adapter uses it to show a heading only above that city. A tap
 * saves the city to SharedPreferences, posts a CrewFgEvent with actionCode 1, stores a timestamp
 * for it in the database on a background thread and closes. Touching a side bar letter scrolls to
 * that letter's first city, and the location listener is stopped in onStop.
 */
package com.weltanor.makeplay.crew;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.CityBean;
import com.weltanor.makeplay.bean.eventbus.CrewFgEvent;
import com.weltanor.makeplay.db.CityDao;
import com.weltanor.makeplay.utils.GetMyLocation;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.MyCityListSideBar;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 城市列表页面
 */

public class CityListAct extends BaseAcitvity implements MyCityListSideBar.OnTouchingLetterChangedListener {


    /**
     * Collects each first letter already met, so only the first city of each letter enters
     * firstList.
     */
    private StringBuffer buffer = new StringBuffer();
    private ListView lv_city;
    private TextView tv_title;
    private RelativeLayout rl_back;
    private MyCityListSideBar msb;
    /**
     * Holds the name of the first city per group, with a trailing "#" for the "1" group.
     */
    private List<String> firstList = new ArrayList<>();
    private List<CityBean> cityList = new ArrayList<>();
    private MyListAdapter myAdapter;
    private GetMyLocation gl;
    private TextView tv_add_my_loaction_now;
    private View locationView;

    @Override
    protected void initView() {
        setContentView(R.layout.city_list_layout);
        lv_city = (ListView) findViewById(R.id.lv_city);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("城市列表");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        msb = (MyCityListSideBar) findViewById(R.id.myView);

    }

    @Override
    protected void setListener() {
        msb.setOnTouchingLetterChangedListener(this);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cityName = "";
                // The header added with addHeaderView reports id -1, so a tap on it reads the
                // location text instead of a city name.
                if (id == -1) {
                    cityName = ((TextView) view.findViewById(R.id.tv_add_my_loaction_now)).getText().toString();
                } else {
                    cityName = ((TextView) view.findViewById(R.id.tv_city_name)).getText().toString();
                }

                // The location text is empty until GetMyLocation reports a place.
                if (TextUtils.isEmpty(cityName)) {
                    MyToastUtil.showToast(CityListAct.this, "当前位置获取失败");
                    return;
                }
                SharedPreferencesUtils.saveString(CityListAct.this, SharedPreferencesUtils.cityName, cityName);
                CrewFgEvent event = new CrewFgEvent();
                event.actionCode = 1;
                event.cityName = cityName;
                EventBus.getDefault().post(event);
                final String finalCityName = cityName;
                // The database write runs on its own thread, and finish() does not wait for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Date date = new Date();
                        // Gives a 14 digit timestamp such as year, month, day, hour, minute and
                        // second run together.
                        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
                        String format = sf.format(date);
                        CityDao cityDao = new CityDao(CityListAct.this);
                        cityDao.upTime(format, finalCityName);
                    }
                }).start();
                finish();
            }
        });

    }

    @Override
    protected void fillData() {
        CityDao cityDao = new CityDao(this);

        // Each heading goes on the first city in list order for its letter, so groups appear
        // contiguous only when cities come ordered by letter.
        cityList = cityDao.seleteCityList();
        for (int i = 0; i < cityList.size(); i++) {
            String citynameStr = cityList.get(i).cityName;
            String fLetter = cityList.get(i).fLetter;
            if (buffer.indexOf(fLetter) == -1) {
                // Group "1" holds the hot cities; the "#" suffix keeps its entry apart from a
                // same-named city heading another group.
                if (fLetter.equals("1")) {
                    firstList.add(citynameStr + "#");
                } else {
                    firstList.add(citynameStr);
                }
                buffer.append(fLetter);
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        locationView = inflater.inflate(
                R.layout.city_location_now_layout, null);
        tv_add_my_loaction_now = ((TextView) locationView.findViewById(R.id.tv_add_my_loaction_now));

        gl = new GetMyLocation(this);
        // A found location is shown in the header and also saved as the chosen city.
        gl.setListener(new GetMyLocation.GetMyLocationListener() {
            @Override
            public void getMyLoction(String s) {
                if (!TextUtils.isEmpty(s)) {
                    tv_add_my_loaction_now.setText(s + "");
                    SharedPreferencesUtils.saveString(CityListAct.this, SharedPreferencesUtils.cityName, s);
                } else {
                    tv_add_my_loaction_now.setText("");
                }
                lv_city.refreshDrawableState();
            }
        });

        // The header is added before setAdapter, as older Android versions require.
        lv_city.addHeaderView(locationView, null, true);

        // With no cities no adapter is set, so the list, header included, shows nothing.
        if (cityList != null && cityList.size() != 0) {
            myAdapter = new MyListAdapter(this, cityList);
            lv_city.setAdapter(myAdapter);
        }

    }


    @Override
    public void onTouchingLetterChanged(String str) {
        // The result already counts the header row, so it can go straight to setSelection.
        lv_city.setSelection(findIndex(cityList, str));
    }

    /**
     * Returns the list position of the first city whose letter matches, plus one for the header: a
     * first "B" city at index 3 gives 4. "热点" maps to 0, the header, unless a city carries that
     * letter, and no match gives -1.
     */
    public int findIndex(List<CityBean> cityList, String str) {

        int mpos = -1;
        if (cityList != null) {
            if (str.equals("热点")) {
                mpos = 0;
            }
            for (int i = 0; i < cityList.size(); i++) {
                if (str.equals(cityList.get(i).fLetter)) {
                    mpos = i + 1;
                    break;
                }
            }
            return mpos;
        } else {
            MyToastUtil.showToast(this, "暂无数据");
            return mpos;
        }
    }

    @Override
    protected void onStop() {
        // gl is created in fillData, and location updates stop once the screen is no longer
        // visible.
        gl.stopListener();
        super.onStop();
    }

    private class MyListAdapter extends MyBaseAdapter<CityBean> {

        public MyListAdapter(Context context, List<CityBean> beanList) {
            super(context, beanList);
        }

        @Override
        public View getView(int position, View conView, ViewGroup parent) {
            ViewHolder holder = null;
            if (conView != null) {
                holder = (ViewHolder) conView.getTag();
            } else {
                holder = new ViewHolder();
                conView = View.inflate(context, R.layout.city_select_item, null);
                holder.tv_city_first_letter = ((TextView) conView.findViewById(R.id.tv_city_first_letter));
                holder.tv_city_name = ((TextView) conView.findViewById(R.id.tv_city_name));
                conView.setTag(holder);
            }
            // Reads the activity's cityList, the same list handed to this adapter.
            String citynameStr = cityList.get(position).cityName;
            String fLetter = cityList.get(position).fLetter;
            // The "1" group gets the fixed "热门城市" heading; any other group shows its letter, and
            // only above the city recorded in firstList.
            if (fLetter.equals("1")) {
                if (firstList.contains(citynameStr + "#")) {
                    holder.tv_city_first_letter.setText("热门城市");
                    holder.tv_city_first_letter.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_city_first_letter.setVisibility(View.GONE);
                }
            } else {
                if (firstList.contains(citynameStr)) {
                    holder.tv_city_first_letter.setText(fLetter);
                    holder.tv_city_first_letter.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_city_first_letter.setVisibility(View.GONE);
                }
            }
            holder.tv_city_name.setText(citynameStr);
            return conView;
        }

        class ViewHolder {
            TextView tv_city_first_letter;
            TextView tv_city_name;
        }
    }

}
