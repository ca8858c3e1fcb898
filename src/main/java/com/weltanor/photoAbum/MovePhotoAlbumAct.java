/*
 * Lets the user pick a destination album for photos chosen elsewhere and moves them there.
 * fillData reads the photo ids, source album id, album name and photo count from the starting
 * Intent. getData then fetches the crew's albums into crewPictureGroupList, which RsdiAdapter
 * shows as a grid. Tapping an album cover records its position and shows one shared confirm
 * dialog, and confirming calls doMovePhoto with that album's attpackId. After a successful move, a
 * PhotoAlbumListEvent is posted on EventBus, result code 100 is set and the activity finishes.
 */
package com.weltanor.photoAbum;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.PhotoAlbumListBean;
import com.weltanor.makeplay.bean.eventbus.PhotoAlbumListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.SpaceItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class MovePhotoAlbumAct extends BaseAcitvity {

    private LayoutInflater mInflater;
    private TextView tv_title;
    private RelativeLayout rl_back;
    private RecyclerView my_recycler_view;
    private TextView tv_move_text;
    /**
     * Sent unchanged as the attachmentIds body parameter of the move request.
     */
    private String moveIds;
    /**
     * Id of the album the photos are in now; it is sent as currentGroupId with the album list
     * request.
     */
    private String currentGroupId;
    private String groupName;
    /**
     * Number of selected photos, used only in the header text; it is 0 when the Intent has no
     * "len" extra, since Bundle.getInt defaults to 0.
     */
    private int len;
    private RsdiAdapter myAdapter;
    /**
     * Backing list for RsdiAdapter; getData fills it in place with clear and addAll, so the
     * adapter and this field keep sharing one list object.
     */
    private List<PhotoAlbumListBean.crewPictureGroupModel> crewPictureGroupList = new ArrayList<>();
    /**
     * Created on the first cover tap and shown again on later taps.
     */
    private HintDialog hd;
    // the confirm dialog is reused, so the chosen album is kept here
    private int selectedPosition;

    @Override
    protected void initView() {
        setContentView(R.layout.move_photo_album_layout);
        mInflater = LayoutInflater.from(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_move_text = (TextView) findViewById(R.id.tv_move_text);
        tv_title.setText("移动到");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        my_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovePhotoAlbumAct.this.finish();
            }
        });
    }

    @Override
    protected void fillData() {

        // The adapter is attached before the list is fetched, so the grid starts empty and fills
        // when getData's callback calls notifyDataSetChanged.
        myAdapter = new RsdiAdapter();
        my_recycler_view.setAdapter(myAdapter);
        // Three columns, scrolling vertically.
        GridLayoutManager lm = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        my_recycler_view.addItemDecoration(new SpaceItemDecoration("v", 0, 0, 20, 30, 3));
        my_recycler_view.setLayoutManager(lm);

        // The starting Intent must carry extras; these four values are read once here and kept for
        // the requests and the header text.
        moveIds = getIntent().getExtras().getString("moveIds");
        currentGroupId = getIntent().getExtras().getString("currentGroupId");
        groupName = getIntent().getExtras().getString("groupName");
        len = getIntent().getExtras().getInt("len");
        // With groupName "Set" and len 5 the header reads: 从 "Set" 中共选取5张，将移动到：
        tv_move_text.setText("从 \"" + groupName + "\" 中共选取" + len + "张，将移动到：");


        getData();
    }


    /**
     * Posts crewId, userId and currentGroupId to the album list endpoint; currentCrewId and
     * currentUserId are inherited fields.
     */
    private void getData() {
        RequestParams rp = new RequestParams(AppRequestUrl.obtainCrewPictureGroupList);
        rp.addBodyParameter("crewId", currentCrewId);
        rp.addBodyParameter("userId", currentUserId);
        rp.addBodyParameter("currentGroupId", currentGroupId);
        HttpHelper.commonRequestByPost(rp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                // Loading is hidden on success and on error, but not on cancel.
                hideLoading();
                BaseBean bm = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<PhotoAlbumListBean>>() {
                }.getType());
                // A null parse result shows nothing, and a response with success false shows the
                // server's message as a toast.
                if (bm != null && bm.success) {

                    // The list is replaced only when the server returns at least one album; an
                    // empty or missing list keeps whatever is already shown.
                    if (((PhotoAlbumListBean) bm.data).crewPictureGroupList != null && ((PhotoAlbumListBean) bm.data).crewPictureGroupList.size() > 0) {
                        crewPictureGroupList.clear();
                        crewPictureGroupList.addAll(((PhotoAlbumListBean) bm.data).crewPictureGroupList);
                        myAdapter.notifyDataSetChanged();
                    }

                } else if (bm != null) {
                    MyToastUtil.showToast(MovePhotoAlbumAct.this, bm.message);
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Moves the ids in moveIds into the album attpackId, and shows the loading indicator until the
     * request ends.
     */
    private void doMovePhoto(String attpackId) {
        showLoading(MovePhotoAlbumAct.this);
        RequestParams rp = new RequestParams(AppRequestUrl.movePicture);
        rp.addBodyParameter("crewId", currentCrewId);
        rp.addBodyParameter("userId", currentUserId);
        rp.addBodyParameter("attachmentIds", moveIds);
        rp.addBodyParameter("attpackId", attpackId);

        HttpHelper.commonRequestByPost(rp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {

                BaseBean bm = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // Posting PhotoAlbumListEvent makes PhotoAlbumListAct reload its albums through
                // onEventMainThread, so its covers and counts reflect the move.
                if (bm != null && bm.success) {
                    MyToastUtil.showToast(MovePhotoAlbumAct.this, "操作成功");
                    PhotoAlbumListEvent event = new PhotoAlbumListEvent();
                    EventBus.getDefault().post(event);
                    Intent itx = new Intent();
                    // Result code 100 with an empty Intent goes back to an activity that started
                    // this one for a result, and finish() then closes the picker.
                    MovePhotoAlbumAct.this.setResult(100, itx);
                    MovePhotoAlbumAct.this.finish();
                } else if (bm != null) {
                    MyToastUtil.showToast(MovePhotoAlbumAct.this, bm.message);
                }

            }


            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The indicator shown at the top of doMovePhoto is hidden here rather than in
                // myonSuccess, because myonError and onCancelled do nothing.
                hideLoading();
            }
        });


    }


    /**
     * Caches the views of one photo_abum_list_item cell so that binding does not look them up
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_photo_album_name;
        TextView tv_num;
        ImageView iv_photo;
        RelativeLayout rl_p_cover;
        RelativeLayout rl_selete;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_photo_album_name = (TextView) itemView.findViewById(R.id.tv_photo_album_name);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            rl_p_cover = (RelativeLayout) itemView.findViewById(R.id.rl_p_cover);
            rl_selete = (RelativeLayout) itemView.findViewById(R.id.rl_selete);

        }

    }


    /**
     * Shows crewPictureGroupList as album cells; its count and contents come from the list at each
     * call.
     */
    public class RsdiAdapter extends RecyclerView.Adapter<MyViewHolder> {


        @Override
        public int getItemCount() {
            return crewPictureGroupList.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Name and count are set visible on every bind, whatever the inflated layout sets.
            holder.tv_photo_album_name.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_photo_album_name.setText(crewPictureGroupList.get(position).attpackName);
            holder.tv_num.setText(crewPictureGroupList.get(position).pictureCount);

            // sdStorePath is loaded as the cover, centre-cropped and cross-faded; the default
            // album cover icon shows while it loads and if the load fails.
            Glide.with(MovePhotoAlbumAct.this).load(crewPictureGroupList.get(position).sdStorePath)
                    .error(R.mipmap.icon_photo_abum_cover).placeholder(R.mipmap.icon_photo_abum_cover)
                    .centerCrop()
                    .crossFade().into(holder.iv_photo);

            // The rl_p_cover overlay shows only for albums with a non-empty picturePassword; both
            // branches set it because recycled holders keep the last state.
            if (!TextUtils.isEmpty(crewPictureGroupList.get(position).picturePassword)) {
                holder.rl_p_cover.setVisibility(View.VISIBLE);
            } else {
                holder.rl_p_cover.setVisibility(View.GONE);
            }


            // A new listener replaces the old one on each bind, and it captures this bind's
            // position.
            holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: the first tap on position 2 builds the dialog; a later tap on
                    // position 0 sets selectedPosition to 0 and shows the same dialog, so
                    // confirming moves the photos to list[0].attpackId.
                    selectedPosition = position;
                    if (hd == null) {
                        hd = new HintDialog(MovePhotoAlbumAct.this, "你确定要将相片移动到该分组吗？");
                        hd.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog ad) {
                                hd.dismiss();
                                // Reads selectedPosition when the user confirms, not the position
                                // captured when this listener was made.
                                doMovePhoto(crewPictureGroupList.get(selectedPosition).attpackId);

                            }

                            @Override
                            public void onCancel(HintDialog ad) {
                                hd.dismiss();
                            }
                        });
                        hd.show();
                    } else {
                        hd.show();
                    }

                }
            });


        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself, while parent still
            // supplies the layout params.
            View view = mInflater.inflate(R.layout.photo_abum_list_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }
}
