/*
 * Shows the image attachments of one storyboard shot in a swipeable pager, titled with its scene
 * number, shot number and image position, and lets the user step to the neighbouring shot.
 * onCreate reads the shot from the launch intent and bindData turns its attachment list into pager
 * pages. The tv_before and tv_next buttons set type and call getData, whose reply replaces
 * boaryDetailBean and rebinds or shows the no-image panel. Leaving by back, the up arrow or a
 * photo tap posts two EventBus events about the shot now shown, returns its path list as the
 * result and finishes.
 */
package com.weltanor.makeplay.storyboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foamtrace.photopicker.PhotoPagerAdapter;
import com.foamtrace.photopicker.widget.ViewPagerFixed;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.StoryBoardDetailEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.storyboard.bean.StoryBoaryDetailBean;
import com.weltanor.makeplay.storyboard.bean.StoryboardEvent;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 描述：查看大图
 */

public class PhotoPreviewStoryBoardActivity extends AppCompatActivity implements PhotoPagerAdapter.PhotoViewClickListener, View.OnClickListener {


    public static final int REQUEST_PREVIEW = 99;
    /**
     * Extra keys written by PhotoPreviewStoryBoardIntent and read in onCreate; EXTRA_RESULT keys
     * the path list handed back in onBackPressed.
     */
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_RESULT = "preview_result";
    public static final String IS_SET_LONG_LISTENER = "IS_SET_LONG_LISTENER";

    private ViewPagerFixed mViewPager;
    private PhotoPagerAdapter mPagerAdapter;

    private ArrayList<String> paths;
    private int currentItem = 0;
    /**
     * Set only from the intent and passed to every PhotoPagerAdapter that bindData creates.
     */
    private boolean isSetLoingListener = false;
    /**
     * The shot now shown: replaced by each successful neighbour request and read by the title and
     * the back handling.
     */
    private StoryBoaryDetailBean boaryDetailBean;
    private TextView tv_before, tv_next;
    private String isMessage;
    private String storybordId;
    /**
     * Direction sent with the neighbour request: "-1" from tv_before, "1" from tv_next.
     */
    private String type;
    private LinearLayout ll_noImage;
    private BaseBean<StoryBoaryDetailBean> detailResponse;
    private boolean isNext = true;
    /**
     * Kept so that bindData can remove the previous listener before adding a new one; otherwise
     * each rebind would add another title-updating listener.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_story_board);

        // Views are looked up before bindData, which sets the adapter on mViewPager.
        initViews();

        // The extra has to hold a StoryBoaryDetailBean, since its storybordId is read straight
        // away and is the starting point for neighbour requests.
        boaryDetailBean = (StoryBoaryDetailBean) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        storybordId = boaryDetailBean.storybordInfo.storybordId;
        // Defaults to the first image when the caller set no position; bindData applies it.
        currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        if (getIntent().getBooleanExtra(IS_SET_LONG_LISTENER, false)) {
            isSetLoingListener = true;
        }

        bindData();
    }

    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.NEAR_STORYBOARD_INFO);
        // Crew and user ids come from shared preferences, with an empty string when unset.
        params.addBodyParameter("crewId", SharedPreferencesUtils.getString(this, SharedPreferencesUtils.crewId, ""));
        params.addBodyParameter("userId", SharedPreferencesUtils.getString(this, SharedPreferencesUtils.userId, ""));
        params.addBodyParameter("storybordId", storybordId + "");
        params.addBodyParameter("type", type);
        Log.e("xxx", "分镜详情---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "分镜详情---" + result);

                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // BaseBean<StoryBoaryDetailBean> rather than a raw BaseBean.
                Type type = new TypeToken<BaseBean<StoryBoaryDetailBean>>() {
                }.getType();
                detailResponse = MyGson.getInstance().fromJson(result, type);
                // Two success flags: the outer one on the envelope, the inner one on the data, and
                // each failure toasts its own message field.
                if (detailResponse.success) {
                    if (detailResponse.data.success) {
                        boaryDetailBean = detailResponse.data;
                        storybordId = detailResponse.data.storybordInfo.storybordId;
                        // The new shot always opens at its first image.
                        currentItem = 0;
                        // With no attachments, bindData is not called, so the adapter still holds
                        // the previous images behind the hidden pager, while paths is emptied. The
                        // title falls back to the 0/0 form.
                        if (detailResponse.data.attachmentList.size() > 0) {
                            mViewPager.setVisibility(View.VISIBLE);
                            ll_noImage.setVisibility(View.GONE);
                            bindData();
                        } else {
                            paths = new ArrayList<>();
                            updateActionBarTitle();
                            mViewPager.setVisibility(View.GONE);
                            ll_noImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        MyToastUtil.showToast(PhotoPreviewStoryBoardActivity.this, detailResponse.data.message);
                    }
                } else {
                    MyToastUtil.showToast(PhotoPreviewStoryBoardActivity.this, detailResponse.message);
                }

            }

            // Errors, cancellation and completion are ignored, so a failed request leaves the
            // current shot on screen as it was.
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void bindData() {
        // Paths follow attachmentList order, one hdStorePath per attachment; with no bean the list
        // stays empty.
        paths = new ArrayList<>();
        if (boaryDetailBean != null) {
            for (int i = 0; i < boaryDetailBean.attachmentList.size(); i++) {
                paths.add(boaryDetailBean.attachmentList.get(i).hdStorePath);
            }
        }
        mPagerAdapter = new PhotoPagerAdapter(this, paths, isSetLoingListener);
        mPagerAdapter.setPhotoViewClickListener(this);
        mViewPager.setAdapter(mPagerAdapter);
        // The position is applied only after the new adapter is set, since ViewPager needs the
        // adapter to know its page count.
        mViewPager.setCurrentItem(currentItem);
        // Keeps up to five pages on each side of the current one loaded.
        mViewPager.setOffscreenPageLimit(5);
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The title is refreshed on every scroll callback rather than only on selection,
                // so the counter tracks getCurrentItem during a swipe.
                updateActionBarTitle();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // No scroll callback arrives before the first swipe, so the title is set here once.
        updateActionBarTitle();
    }

    private void initViews() {
        mViewPager = (ViewPagerFixed) findViewById(R.id.vp_photos);
        tv_before = (TextView) findViewById(R.id.tv_before);
        tv_next = (TextView) findViewById(R.id.tv_next);
        ll_noImage = (LinearLayout) findViewById(R.id.ll_noImage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.pickerToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_before.setOnClickListener(this);
        tv_next.setOnClickListener(this);

    }

    @Override
    public void OnPhotoTapListener(View view, float v, float v1) {
        // A tap on a photo leaves the screen the same way as back, with both events and the
        // result.
        onBackPressed();
    }

    /**
     * Title is "<seriesViewNo>场 <lensNo>镜 " plus the image_index string given the 1-based position
     * and the count, e.g. position 3 and count 5 on the third of five images. Without attachments
     * it ends in the literal 0/0.
     */
    public void updateActionBarTitle() {
        if(boaryDetailBean.attachmentList.size() != 0){
            getSupportActionBar().setTitle(boaryDetailBean.storybordInfo.seriesViewNo+"场 "
                    +boaryDetailBean.storybordInfo.lensNo+"镜 "+ getString(R.string.image_index, mViewPager.getCurrentItem() + 1, paths.size()));
        }else {
            getSupportActionBar().setTitle(boaryDetailBean.storybordInfo.seriesViewNo+"场 "+boaryDetailBean.storybordInfo.lensNo+"镜  0/0");
        }

    }

    @Override
    public void onBackPressed() {
        // Carries the shot shown last, which after navigation can differ from the one the activity
        // was launched with.
        StoryBoardDetailEvent event = new StoryBoardDetailEvent();
        event.bb = boaryDetailBean;
        EventBus.getDefault().post(event);

        StoryboardEvent event1 = new StoryboardEvent();
        // actionCode 2 is the code StoryBoardAct handles by scrolling its list to the group with
        // this seriesViewNo.
        event1.actionCode = 2;
        event1.seriesViewNo = boaryDetailBean.storybordInfo.seriesViewNo;
        EventBus.getDefault().post(event1);

        Intent intent = new Intent();
        // The result holds the image paths of the shot shown last.
        intent.putExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow, enabled in initViews, goes through the same back handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_before:
                // Each tap sends its own request; nothing stops a second tap before the first
                // reply arrives.
                type = "-1";
                getData();
                break;
            case R.id.tv_next:
                type = "1";
                getData();
                break;
        }
    }
}
