/*
 * Shows the details of one storyboard shot and its attached pictures. fillData reads the shot id
 * from the launching intent, and getData posts it along with the crew and user ids inherited from
 * the base activity. A successful reply, or a StoryBoardDetailEvent, stores a StoryBoaryDetailBean
 * in boaryDetailBean, and bindData copies its fields into the text views and fills the picture
 * list. Tapping a picture opens a preview activity at that position with the same bean, so
 * boaryDetailBean must already be bound by the time a row can be clicked.
 */
package com.weltanor.makeplay.storyboard;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.StoryBoardDetailEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.storyboard.bean.StoryBoaryDetailBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class StoryBoardDetail extends BaseAcitvity {

    private RelativeLayout rl_back; // 返回
    private TextView tv_title;
    private TextView tv_seriesViewNo;
    private TextView tv_lensNo;
    private TextView tv_timeLength;
    private TextView tv_sceneType;
    private TextView tv_shootMethod;
    private TextView tv_angle;
    private TextView tv_voice;
    private TextView tv_content;
    private TextView tv_remark;
    private MyListView lv_storyboard;
    private MyAdapter adapter;
    private LinearLayout ll_noData;

    private static final int REQUEST_PREVIEW_CODE = 22;

    /**
     * Rebuilt from the attachments' hdStorePath on every picture tap; the preview intent itself is
     * given the whole detail bean, not this list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private StoryBoaryDetailBean boaryDetailBean;
    private StoryBoaryDetailBean.StoryboardInfoBean storybordInfo;
    private BaseBean<StoryBoaryDetailBean> baseBean;
    /**
     * Set by bindData and read by the item click handler; the list is only visible, and so only
     * clickable, when this is non-empty.
     */
    private List<StoryBoaryDetailBean.AttachmentListBean> attachmentList;
    private String storybordId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_story_board_detail);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("详情");
        tv_seriesViewNo = (TextView) findViewById(R.id.tv_seriesViewNo);
        tv_lensNo = (TextView) findViewById(R.id.tv_lensNo);
        tv_timeLength = (TextView) findViewById(R.id.tv_timeLength);
        tv_sceneType = (TextView) findViewById(R.id.tv_sceneType);
        tv_shootMethod = (TextView) findViewById(R.id.tv_shootMethod);
        tv_angle = (TextView) findViewById(R.id.tv_angle);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        lv_storyboard = (MyListView) findViewById(R.id.lv_storyboard);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_storyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 预览
                imageUrls.clear();
                // Collects the high-definition paths in list order, so index i matches row i; e.g.
                // three attachments give three paths, and tapping the second row passes position
                // 1.
                for (int i = 0;i < attachmentList.size();i++){
                    imageUrls.add(attachmentList.get(i).hdStorePath);
                }
                // The preview receives the tapped position and the whole detail bean, and its
                // result comes back under REQUEST_PREVIEW_CODE.
                PhotoPreviewStoryBoardIntent intent = new PhotoPreviewStoryBoardIntent(StoryBoardDetail.this);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(boaryDetailBean);
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            }
        });
    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        intent.getStringExtra("lensNo");
        // Only the storyboard id is kept, since it is the value getData sends.
        storybordId = intent.getStringExtra("storybordId");
        getData();
    }

    // eventbus接收通知类型
    public void onEventMainThread(StoryBoardDetailEvent event) {
        // 主线程更新ui
        boaryDetailBean = event.bb;
        // Replaces the bean with the one carried by the event and redraws every view, the same
        // path a successful network load takes; under the greenrobot EventBus naming convention
        // this handler runs on the main thread.
        bindData();
    }

    /**
     * Posts the crew, user and storyboard ids to the detail endpoint; only myonSuccess acts, so an
     * error or a cancel leaves the views as they were.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.STORYBOARD_INFO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // Appending "" turns a missing id into the text "null" instead of passing a null
        // parameter.
        params.addBodyParameter("storybordId", storybordId + "");
        Log.e("xxx", "分镜详情---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "分镜详情---" + result);
                // The TypeToken keeps the generic type, so Gson builds data as a
                // StoryBoaryDetailBean rather than a generic map.
                baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<StoryBoaryDetailBean>>() {
                }.getType());
                // On success the bean is kept and bound; otherwise the server's message is shown
                // as a toast and the views keep their previous text.
                if (baseBean.success) {
                    boaryDetailBean = baseBean.data;
                    bindData();
                } else {
                    MyToastUtil.showToast(StoryBoardDetail.this, baseBean.message);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Copies the shot fields into the text views and chooses between the picture list and the
     * empty placeholder; expects boaryDetailBean and its storybordInfo to be non-null.
     */
    private void bindData() {
        storybordInfo = boaryDetailBean.storybordInfo;
        tv_seriesViewNo.setText(boaryDetailBean.storybordInfo.seriesViewNo);
        // Appending "" makes the argument a string, so a numeric field goes to
        // setText(CharSequence) and not to the setText(int) resource-id overload.
        tv_lensNo.setText(boaryDetailBean.storybordInfo.lensNo + "");
        tv_timeLength.setText(boaryDetailBean.storybordInfo.timeLength + "");
        tv_sceneType.setText(boaryDetailBean.storybordInfo.sceneType);
        tv_shootMethod.setText(boaryDetailBean.storybordInfo.shootMethod);
        tv_angle.setText(boaryDetailBean.storybordInfo.angle);
        tv_voice.setText(boaryDetailBean.storybordInfo.voice);
        tv_content.setText(boaryDetailBean.storybordInfo.content);
        tv_remark.setText(boaryDetailBean.storybordInfo.remark);
        attachmentList = boaryDetailBean.attachmentList;
        // Null and empty attachment lists both show the placeholder; e.g. two attachments hide it,
        // show the list and attach a new adapter over those two items.
        if (attachmentList != null && attachmentList.size() > 0){
            ll_noData.setVisibility(View.GONE);
            lv_storyboard.setVisibility(View.VISIBLE);
            adapter = new MyAdapter(StoryBoardDetail.this, attachmentList);
            lv_storyboard.setAdapter(adapter);
        }else {
            ll_noData.setVisibility(View.VISIBLE);
            lv_storyboard.setVisibility(View.GONE);
        }

    }

    /**
     * Binds each attachment to a single image row.
     */
    public class MyAdapter extends MyBaseAdapter<StoryBoaryDetailBean.AttachmentListBean> {

        public MyAdapter(Context mContext, List<StoryBoaryDetailBean.AttachmentListBean> lists) {
            super(mContext, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row for every call and loads the standard-definition sdStorePath,
            // while a tap previews the high-definition path.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_storyboard_pic_item, null);
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv_tu);
            Glide.with(context).load(lists.get(position).sdStorePath).into(ivPic);
            return view;
        }
    }
}
