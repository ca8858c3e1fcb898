/*
 * Shows the special props of one notice as inflated rows, each with a thumbnail, a name-and-count
 * title and a comment. initView builds the layout, shows the loading page and calls getData.
 * getData posts crewId, noticeId and userId; the success callback parses the reply into propList,
 * and onFinished rebuilds the rows from whatever propList then holds. loadNum counts finished
 * requests so that the reload page appears only while nothing has loaded yet, and a
 * TeShuDaoJuEvent triggers a fresh request. Tapping a row opens AddSpecialTollAct in edit mode,
 * tapping its picture previews its high-resolution images, and the add button opens the same
 * activity in add mode unless the readonly flag is set.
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
import com.weltanor.makeplay.bean.SpecialToolBean;
import com.weltanor.makeplay.bean.eventbus.TeShuDaoJuEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 特殊道具
 */
public class TeShuDaoJuFg extends BaseFragment {
    private View mView;
    private LinearLayout ll_special_tool, ll_add;
    private LayoutInflater mInflater;

    private boolean readonly;
    /**
     * Props from the last successful reply; bindData reads it by index, and the row click handlers
     * read it again at click time through the captured index.
     */
    public List<SpecialToolBean.PropListBean> propList = new ArrayList();
    /**
     * 浏览图片Activity返回码
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Shared buffer of high-resolution URLs for the photo preview; it is cleared and refilled on
     * each picture tap.
     */
    final ArrayList<String> imageUrls = new ArrayList<>();

    private LinearLayout ll_reload, ll_loading, ll_content;
    private TextView tv_reload;

    /**
     * Number of requests whose onFinished has run since the view was created or reload was tapped;
     * while it is 0 a network failure shows the reload page, and after that failures leave the
     * current content visible.
     */
    private int loadNum = 0;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mView = inflater.inflate(R.layout.fg_te_shu_dao_ju, null);
        loadNum = 0;
        // Must run before setListener, because this call is what looks up tv_reload, which
        // setListener then uses.
        setShowPageLaoyout(0);
        ll_special_tool = (LinearLayout) mView.findViewById(R.id.ll_special_tool);
        ll_add = (LinearLayout) mView.findViewById(R.id.ll_add);
        setListener();
        fillData();
        return mView;
    }

    private void setListener() {
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddSpecialTollAct.class);
                LocalescheduleMainAct localescheduleMainAct= (LocalescheduleMainAct) getActivity();
                // The cast requires the hosting activity to be LocalescheduleMainAct, whose
                // noticeId ties the new prop to this notice.
                intent.putExtra("noticeId",localescheduleMainAct.noticeId);
                intent.putExtra("action", "add");
                startActivity(intent);
            }
        });


        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum lets a failure of this retry show the reload page again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    private void fillData() {
        // A missing preference counts as read-only, so the add button stays visible only when the
        // flag was stored as false.
        readonly = SharedPreferencesUtils.getBoolean(getActivity(), "readonly", true);
        if (readonly) {
            ll_add.setVisibility(View.GONE);
        }
        getData();
    }

    public void onEventMainThread(TeShuDaoJuEvent e) {
        // Refetches the list whenever a TeShuDaoJuEvent reaches this method, running the same
        // request as the first load.
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainClipPropInfo);
        params.addBodyParameter("crewId", currentCrewId);
        LocalescheduleMainAct localescheduleMainAct = (LocalescheduleMainAct) getActivity();
        params.addBodyParameter("noticeId", localescheduleMainAct.noticeId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                // The content page is shown as soon as any reply arrives, even when the reply then
                // reports failure.
                setShowPageLaoyout(1);
                BaseBean<SpecialToolBean> specialToolBaseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<SpecialToolBean>>() {
                }.getType());
                // On a missing payload or success=false only the server message is toasted;
                // propList keeps its old contents, and onFinished still rebuilds the rows from it.
                if (specialToolBaseBean.data == null || !specialToolBaseBean.success) {
                    MyToastUtil.showToast(getActivity(), specialToolBaseBean.message);
                    return;
                }
                // A null or empty list from the server leaves propList cleared, while a non-empty
                // one replaces the field with the parsed list itself.
                propList.clear();
                if (specialToolBaseBean.data.propList != null && specialToolBaseBean.data.propList.size() > 0) {
                    propList = specialToolBaseBean.data.propList;
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Errors change the page only before the first request has finished, and then only
                // for an HTTP error or one raised outside the callback.
                if (loadNum == 0){
                    if (ex instanceof HttpException || !isOnCallback) {
                        setShowPageLaoyout(2);
                    }
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Skips everything once the fragment has no activity, since bindData needs it for
                // Glide and resources; loadNum is not counted in that case.
                if (getActivity() == null) {
                    return;
                }
                // Rows are rebuilt after both success and error, so an error following an earlier
                // load redraws the previous list.
                loadNum ++;
                bindData();

            }
        });
    }

    private void bindData() {
        // All rows are removed before one special_tool_item per prop is inflated, so repeated
        // calls never duplicate rows.
        ll_special_tool.removeAllViews();
        for (int i = 0; i < propList.size(); i++) {
            View special_tool_item = mInflater.inflate(R.layout.special_tool_item, null);
            ImageView iv_poto = (ImageView) special_tool_item.findViewById(R.id.iv_poto);
            TextView tv_title_str = (TextView) special_tool_item.findViewById(R.id.tv_title_str);
            TextView tv_content = (TextView) special_tool_item.findViewById(R.id.tv_content);
            LinearLayout ll_detail = (LinearLayout) special_tool_item.findViewById(R.id.ll_detail);
            // Title is the name, four spaces and the count in brackets; name Lamp with num 3 gives
            // "Lamp    (3)".
            tv_title_str.setText(propList.get(i).name + "    (" + propList.get(i).num + ")");
            tv_content.setText(propList.get(i).comment);
            String imageUrl = "";
            // The thumbnail is the sdPreviewUrl of the first attachment whose type is "2"; for
            // types "1", "2", "2" it comes from the second entry. With no such attachment imageUrl
            // stays empty and the loading drawable is set instead.
            if (propList.get(i).attachInfoList != null && propList.get(i).attachInfoList.size() > 0) {
                for (int j = 0; j < propList.get(i).attachInfoList.size(); j++) {
                    if ("2".equals(propList.get(i).attachInfoList.get(j).type)) {
                        imageUrl = propList.get(i).attachInfoList.get(j).sdPreviewUrl;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(getActivity())
                        .load(imageUrl)
                        .error(R.color.hui_zi)
                        .placeholder(R.color.hui_zi)
                        .centerCrop()
                        .crossFade()
                        .into(iv_poto);
            } else {
                iv_poto.setImageDrawable(getResources().getDrawable(R.mipmap.img_loading));
            }

            // Copies the loop index into a final variable so both click handlers can capture it.
            final int finalI = i;
            ll_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddSpecialTollAct.class);
                    LocalescheduleMainAct localescheduleMainAct= (LocalescheduleMainAct) getActivity();
                    intent.putExtra("noticeId",localescheduleMainAct.noticeId);
                    // Edit mode opens the same activity as the add button, but with action "up"
                    // and the tapped prop as the model extra.
                    intent.putExtra("action", "up");
                    intent.putExtra("model", propList.get(finalI));
                    startActivity(intent);
                }
            });

            iv_poto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects the hdPreviewUrl of every type "2" attachment in list order; the
                    // preview starts at the first of them, and nothing opens when there are none.
                    imageUrls.clear();
                    if (propList.get(finalI).attachInfoList != null && propList.get(finalI).attachInfoList.size() > 0) {
                        for (int j = 0; j < propList.get(finalI).attachInfoList.size(); j++) {
                            if ("2".equals(propList.get(finalI).attachInfoList.get(j).type)) {
                                imageUrls.add(propList.get(finalI).attachInfoList.get(j).hdPreviewUrl);
                            }
                        }
                    }

                    if (imageUrls.size() > 0) {
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(getContext());
                        intent.setCurrentItem(0);
                        intent.setPhotoPaths(imageUrls);
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                    }

                }
            });
            ll_special_tool.addView(special_tool_item);
        }
    }


    /**
     * Switches between three page states: 0 loading, 1 content, 2 reload; any other value changes
     * nothing. The four views are looked up on the first call, so this must run before tv_reload
     * or the panels are used.
     */
    private void setShowPageLaoyout(int currentLayout) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (currentLayout == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (currentLayout == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (currentLayout == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
