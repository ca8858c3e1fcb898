/*
 * Shows picture attachments as thumbnails, each with its name and a remark. The delete icon does
 * not remove anything here: it posts an event with action code 1 and the attachment id for a
 * subscriber to handle. Tapping the remark opens an edit dialog. A confirmed edit is posted to the
 * server, and on success the dialog sends an action code 2 event and a show event so that
 * listeners can reload. The read-only preference hides the delete icon.
 */
package com.weltanor.makeplay.sofa.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.constant.MyAppConfig;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sofa.bean.AfterPlayDetailEventBean;
import com.weltanor.makeplay.sofa.bean.AfterPlayShowEventBean;
import com.weltanor.makeplay.sofa.bean.PickUpDetailBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AfterPlayPictureAdapter extends MyBaseAdapter<PickUpDetailBean.PickupDetailBean.PicListBean> {
    /**
     * Maps a position to the remark view most recently bound for it; because views are recycled,
     * several positions can point at the same TextView.
     */
    private Map<Integer, TextView> tvMap;

    /**
     * Holds only the most recently opened dialog; each showParameterDialog call replaces it, and
     * the confirm and cancel handlers dismiss whichever dialog this field holds when they run.
     */
    private Dialog parameterDialog;

    /**
     * These initializers run once, after the superclass constructor returns, so a user or crew
     * change saved later does not reach an adapter that already exists.
     */
    protected String currentUserId = SharedPreferencesUtils.getString(context, SharedPreferencesUtils.userId, "");
    protected String currentCrewId = SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewId, "");


    public AfterPlayPictureAdapter(Context context, List<PickUpDetailBean.PickupDetailBean.PicListBean> lists) {
        super(context, lists);
        this.tvMap = new HashMap<>();
    }

    /**
     * Public hook that lets the owner redraw every row after it changes the backing list.
     */
    public void notifyData() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_pickuppicture_item, null);
            viewHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.tv_pictureName = (TextView) convertView.findViewById(R.id.tv_pictureName);
            viewHolder.tv_pictureRemark = (TextView) convertView.findViewById(R.id.tv_pictureRemark);
            convertView.setTag(viewHolder);
        }

        // The flag defaults to true when it has never been stored, so the delete icon is hidden
        // unless read-only has been set to false.
        if (SharedPreferencesUtils.getBoolean(context, "readonly", true)) {
            viewHolder.iv_delete.setVisibility(View.GONE);
        }


        // The preview endpoint receives the stored sd path as its address query parameter.
        String url = AppRequestUrl.BASEURL + "/fileManager/previewAttachment?address=" + lists.get(position).sdStorePath;
        Glide.with(context).load(url)
                .placeholder(R.mipmap.img_null)
                .error(R.mipmap.img_null)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .centerCrop()
                .crossFade()
                .into(viewHolder.iv_picture);
        viewHolder.tv_pictureName.setText(lists.get(position).name);
        // The listener is replaced on every bind, so a recycled row acts on the position it
        // currently shows rather than the one it was created for.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xxx", position + "--" + lists.get(position).name + "--" + lists.get(position).attachmentId);
                AfterPlayDetailEventBean event = new AfterPlayDetailEventBean();
                event.actionCode = 1;
                // The attachment id travels in pickUpId; action code 1 marks this event as a
                // delete request.
                event.pickUpId = lists.get(position).attachmentId;
                EventBus.getDefault().post(event);
            }
        });
        // Overwrites any earlier entry for this position with the view now showing it.
        tvMap.put(position, viewHolder.tv_pictureRemark);
        String remark = lists.get(position).note;
        // Explicitly clearing the text stops a recycled row from keeping the previous row's remark
        // when this item has none.
        if (TextUtils.isEmpty(remark)) {
            viewHolder.tv_pictureRemark.setText("");
        } else {
            viewHolder.tv_pictureRemark.setText(remark);
        }
        viewHolder.tv_pictureRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv_pictureRemarkClick = tvMap.get(position);
                Log.e("xxx", position + "--" + lists.get(position).name + "--" + lists.get(position).attachmentId);
                // The dialog is seeded from the list's note, not from the TextView, so it shows
                // the data as last loaded.
                showParameterDialog(lists.get(position).attachmentId, lists.get(position).note);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_picture;
        ImageView iv_delete;
        TextView tv_pictureName;
        TextView tv_pictureRemark;
    }

    /**
     * 显示参数的Dialog
     */
    private void showParameterDialog(final String attachmentId, String remark) {
        // Each call builds a fresh dialog. Its width is 80% of the stored window width, so 1080
        // pixels gives 864; the height wraps its content. The attributes are applied after
        // setContentView and before show.
        parameterDialog = new Dialog(context, R.style.hintDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.makeup_dailog_layout, null);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final EditText et_age = (EditText) view.findViewById(R.id.et_age);
        et_age.setText(remark);
        parameterDialog.setContentView(view);
        android.view.WindowManager.LayoutParams w = parameterDialog.getWindow().getAttributes();
        w.width = (int) (MyAppConfig.windowWidth * 0.8);
        w.height = WindowManager.LayoutParams.WRAP_CONTENT;
        parameterDialog.getWindow().setAttributes(w);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the crew and user ids read at construction, the attachment
                // id fixed when the dialog opened, and the text typed at the moment confirm is
                // tapped.
                RequestParams params = new RequestParams(AppRequestUrl.UPDATE_PIC_REMARK);
                params.addBodyParameter("crewId", currentCrewId);
                params.addBodyParameter("userId", currentUserId);
                params.addBodyParameter("attachmentId", attachmentId);
                params.addBodyParameter("remark", "" + et_age.getText().toString());
                HttpHelper.requestByPost(params, new MyhttpCallback() {
                    @Override
                    public void myonSuccess(String result) {
                        // The response is parsed as a BaseBean; its success flag alone decides the
                        // outcome.
                        BaseBean noBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                        }.getType());
                        if (noBean.success) {
                            // On success, the action code 2 event (with no id) and the show event
                            // both let subscribers reload before the dialog closes. On failure,
                            // the server message is toasted and the dialog stays open for another
                            // try.
                            AfterPlayDetailEventBean event = new AfterPlayDetailEventBean();
                            event.actionCode = 2;
                            EventBus.getDefault().post(event);
                            AfterPlayShowEventBean eventBean = new AfterPlayShowEventBean();
                            EventBus.getDefault().post(eventBean);
                            parameterDialog.dismiss();
                        } else {
                            MyToastUtil.showToast(context, noBean.message);
                        }
                    }

                    // Network errors show a message and leave the dialog open; cancellation shows
                    // no message.
                    @Override
                    public void myonError(Throwable ex, boolean isOnCallback) {
                        MyToastUtil.showToast(context, "备注保存失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        });
        // Cancel closes the dialog without sending anything, so the remark is left unchanged.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parameterDialog.dismiss();
            }
        });
        parameterDialog.show();
    }
}
