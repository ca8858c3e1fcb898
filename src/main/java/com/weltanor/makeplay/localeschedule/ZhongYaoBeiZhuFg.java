/*
 * Lists the important remarks for the notice held by the hosting LocalescheduleMainAct. Each
 * remark becomes a row with its text and its first image attachment. Tapping a row opens
 * AddImportanceRemarkAct to edit it, and tapping the image opens a photo preview of the remark's
 * images. initView inflates the layout, shows the loading panel and wires the listeners, then
 * calls fillData, which hides the add entry in read-only mode and starts the POST request. The
 * success handler replaces commentInfoList, and onFinished rebuilds every row through bindData.
 */
package com.weltanor.makeplay.localeschedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ImportanceRemarkBean;
import com.weltanor.makeplay.bean.eventbus.ZhongYaoBeiZhuEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 当地行程重要备注
 */
public class ZhongYaoBeiZhuFg extends BaseFragment {
    private View mView;

    private LinearLayout ll_add, ll_importance_remark;
    private boolean readonly;
    /**
     * Starts empty so that bindData has a list even before the first response.
     */
    private List<ImportanceRemarkBean.CommentInfoListBean> commentInfoList = new ArrayList<ImportanceRemarkBean.CommentInfoListBean>();
    /**
     * Kept from initView so that bindData can inflate the remark rows.
     */
    private LayoutInflater mInflater;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        mInflater = inflater;
        mView = inflater.inflate(R.layout.fg_zhong_yao_bei_zhu, null);
        loadNum = 0;
        // This call must come before setListener, because it looks up tv_reload, which setListener
        // uses.
        setShowPageLaoyout(0);
        ll_importance_remark = (LinearLayout) mView.findViewById(R.id.ll_importance_remark);
        ll_add = (LinearLayout) mView.findViewById(R.id.ll_add);

        setListener();
        fillData();
        return mView;
    }

    private void fillData() {


        // Stores the preference in readonly and hides the add entry when it is true, which is also
        // its default.
        if (readonly = SharedPreferencesUtils.getBoolean(getActivity(), "readonly", true)) {
            ll_add.setVisibility(View.GONE);
        }
        getData();
    }

    private void setListener() {

        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddImportanceRemarkAct.class);
                // The cast requires this fragment to be hosted by LocalescheduleMainAct.
                LocalescheduleMainAct activity = (LocalescheduleMainAct) getActivity();
                intent.putExtra("noticeId", activity.noticeId);
                intent.putExtra("action", "add");
                startActivity(intent);
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum before refetching lets a repeated failure show the reload
                // panel again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });

    }

    /**
     * Any ZhongYaoBeiZhuEvent triggers a refetch; the event's fields are not read.
     */
    public void onEventMainThread(ZhongYaoBeiZhuEvent event) {
        getData();
    }


    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainImportCommentList);
        params.addBodyParameter("crewId", currentCrewId);

        // noticeId is read from the host activity each time the request is built, so getActivity
        // must not be null when this runs.
        LocalescheduleMainAct activity = (LocalescheduleMainAct) getActivity();
        params.addBodyParameter("noticeId", activity.noticeId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                // The content panel is shown before parsing, so an unsuccessful response still
                // shows the content panel plus a toast.
                setShowPageLaoyout(1);
                BaseBean<ImportanceRemarkBean> bean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<ImportanceRemarkBean>>() {
                        }.getType());
                if (bean.data != null && bean.success) {
                    // The list is cleared first and replaced only by a non-empty list. A success
                    // with no remarks therefore ends with an empty list, and bindData then removes
                    // every row.
                    commentInfoList.clear();
                    if (bean.data.commentInfoList != null && bean.data.commentInfoList.size() > 0) {
                        commentInfoList = bean.data.commentInfoList;
                    }

                } else {
                    MyToastUtil.showToast(getActivity(), bean.message);

                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The reload panel appears only when no request has finished since the last reset,
                // and, for errors raised inside the success callback, only if they are an
                // HttpException.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }

            }

            @Override
            public void onFinished() {
                // Counting and binding are skipped once the fragment has no activity, since
                // bindData needs it for Glide and for the click intents.
                if (getActivity() == null) {
                    return;
                }
                loadNum++;
                // Rows are rebuilt after every finished request, error included, while the
                // fragment has its activity.
                bindData();
            }
        });

    }

    /**
     * Request code passed when starting the photo preview.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;

    /**
     * Shared by the image clicks of every row and refilled on each click, so it holds only the
     * URLs of the last clicked remark.
     */
    final ArrayList<String> imageUrls = new ArrayList<String>();

    /**
     * Removes all existing rows before adding one per remark, so repeated calls never duplicate
     * rows.
     */
    private void bindData() {
        ll_importance_remark.removeAllViews();
        for (int i = 0; i < commentInfoList.size(); i++) {
            View view = mInflater.inflate(R.layout.importance_remark_item, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            ImageView iv_poto = (ImageView) view.findViewById(R.id.iv_poto);
            String hdPreviewUrl = "";
            LinearLayout ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            // Picks the first attachment whose type is "2" as the thumbnail; for example, types
            // "1", "2", "2" give the second entry's hdPreviewUrl.
            if (commentInfoList.get(i).attachInfoList != null && commentInfoList.get(i).attachInfoList.size() > 0) {
                for (int j = 0; j < commentInfoList.get(i).attachInfoList.size(); j++) {
                    if ("2".equals(commentInfoList.get(i).attachInfoList.get(j).type)) {
                        hdPreviewUrl = commentInfoList.get(i).attachInfoList.get(j).hdPreviewUrl;
                        break;
                    }
                }
            }
            // Without such an attachment, the row shows the img_loading mipmap instead of loading
            // a URL.
            if (!TextUtils.isEmpty(hdPreviewUrl)) {

                Glide.with(getActivity()).load(hdPreviewUrl).error(R.color.hui_zi).placeholder(R.color.hui_zi).centerCrop().crossFade().into(iv_poto);
            } else {
                iv_poto.setImageDrawable(getResources().getDrawable(R.mipmap.img_loading));
            }
            tv_content.setText("" + commentInfoList.get(i).content);
            // The loop index is copied into effectively final locals so the click handlers can
            // capture it. Each handler reads commentInfoList at click time, so it sees whatever
            // list is current then.
            int finalI1 = i;
            ll_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddImportanceRemarkAct.class);
                    LocalescheduleMainAct activity = (LocalescheduleMainAct) getActivity();
                    intent.putExtra("noticeId", activity.noticeId);
                    intent.putExtra("action", "up");
                    // The remark bean is passed as a Serializable model with action up, so it
                    // opens for editing.
                    intent.putExtra("model", (Serializable) commentInfoList.get(finalI1));
                    startActivity(intent);

                }
            });
            int finalI = i;
            iv_poto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects every type "2" attachment URL of this remark in order; the preview
                    // then opens at the first one.
                    imageUrls.clear();
                    if (commentInfoList.get(finalI).attachInfoList != null && commentInfoList.get(finalI).attachInfoList.size() > 0) {
                        for (int j2 = 0; j2 < commentInfoList.get(finalI).attachInfoList.size(); j2++) {
                            if ("2".equals(commentInfoList.get(finalI).attachInfoList.get(j2).type)) {
                                imageUrls.add(commentInfoList.get(finalI).attachInfoList.get(j2).hdPreviewUrl);
                            }
                        }
                    }
                    // Clicking the image of a remark with no such attachments does nothing.
                    if (imageUrls.size() > 0) {
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(getActivity());
                        intent.setCurrentItem(0);
                        intent.setPhotoPaths(imageUrls);
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                    }
                }
            });


            ll_importance_remark.addView(view);
        }


    }

    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private int loadNum = 0;

    private void setShowPageLaoyout(int i) {
        // Views are looked up once, while ll_loading is still null; tv_reload is also set here,
        // for setListener.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        // Mode 0 shows loading, 1 shows content and 2 shows reload; any other value changes
        // nothing.
        if (i == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);

        } else if (i == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);

        }
    }
}
