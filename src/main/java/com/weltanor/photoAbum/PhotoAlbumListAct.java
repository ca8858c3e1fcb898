/*
 * Shows the crew's photo albums as a three-column grid and opens an album's detail screen when its
 * cover is tapped. getData requests the album list, and its onFinished handler replaces
 * crewPictureGroupList, which RsdiAdapter reads on each call. An album with a non-empty
 * picturePassword opens only after the typed text matches it, in a dialog that showCheckPwdDialog
 * builds once. A PhotoAlbumListEvent, such as the one MovePhotoAlbumAct posts after a move,
 * triggers a reload. The add button opens CreatePhotoAlbum with action "add", and the operation
 * bar is hidden in read-only mode.
 */
package com.weltanor.photoAbum;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.weltanor.makeplay.constant.MyAppConfig;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PhotoAlbumListAct extends BaseAcitvity {

    private LayoutInflater mInflater;
    private TextView tv_title;
    private RelativeLayout rl_back;
    private RecyclerView my_recycler_view;
    /**
     * Read from SharedPreferences in fillData; when true, the operation bar is hidden.
     */
    private boolean readonly;
    /**
     * Last parsed response; it is set in myonSuccess and read in onFinished, and it stays in the
     * field after the request ends.
     */
    private BaseBean<PhotoAlbumListBean> bm;
    /**
     * Reused for each activity this screen starts.
     */
    private Intent intent;
    private RsdiAdapter myAdapter;
    private LinearLayout ll_operation_btn;
    /**
     * Built on the first tap on a protected album and shown again on later taps.
     */
    private Dialog checkPwdDialog;
    // the password dialog is reused, so the album being opened is kept here
    private int checkPwdPosition;

    private Button bt_add;

    /**
     * getData replaces this with the server's list object, so the adapter reads the field on each
     * call instead of holding its own reference.
     */
    private List<PhotoAlbumListBean.crewPictureGroupModel> crewPictureGroupList = new ArrayList<>();

    @Override
    protected void initView() {

        setContentView(R.layout.photo_abum_list_layout);
        mInflater = LayoutInflater.from(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        tv_title.setText("相册");
        bt_add = (Button) findViewById(R.id.bt_add);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        my_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoAlbumListAct.this.finish();

            }
        });

        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes action "add" to CreatePhotoAlbum; the screen is started without asking
                // for a result.
                intent = new Intent(PhotoAlbumListAct.this, CreatePhotoAlbum.class);
                intent.putExtra("action", "add");
                PhotoAlbumListAct.this.startActivity(intent);
            }
        });


    }

    /**
     * EventBus calls this on the main thread for PhotoAlbumListEvent; a full reload brings covers
     * and counts up to date after changes made on other screens.
     */
    public void onEventMainThread(PhotoAlbumListEvent event) {
        getData();
    }


    @Override
    protected void fillData() {
        // A missing preference counts as read-only, so the operation bar is hidden unless
        // "readonly" was stored as false.
        readonly = SharedPreferencesUtils.getBoolean(PhotoAlbumListAct.this, "readonly", true);

        if (readonly) {
            ll_operation_btn.setVisibility(View.GONE);
        }
        myAdapter = new RsdiAdapter();
        my_recycler_view.setAdapter(myAdapter);
        GridLayoutManager lm = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        my_recycler_view.addItemDecoration(new SpaceItemDecoration("v", 0, 0, 20, 30, 3));
        my_recycler_view.setLayoutManager(lm);
        // The grid is attached empty first, and this request fills it.
        getData();
    }


    /**
     * Parsing happens in myonSuccess and the grid update in onFinished, so the refresh runs after
     * the request ends whatever the outcome.
     */
    private void getData() {
        RequestParams rp = new RequestParams(AppRequestUrl.obtainCrewPictureGroupList);
        rp.addBodyParameter("crewId", currentCrewId);
        rp.addBodyParameter("userId", currentUserId);

        HttpHelper.commonRequestByPost(rp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {

                bm = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<PhotoAlbumListBean>>() {
                }.getType());
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // On success the list is cleared, then swapped for the server's list when one is
                // present; for example, a success with a null list leaves an empty grid. On
                // failure the server message is shown and the old list stays.
                if (bm != null && bm.success) {

                    crewPictureGroupList.clear();
                    if (bm.data.crewPictureGroupList != null) {
                        crewPictureGroupList = bm.data.crewPictureGroupList;
                    }
                } else if (bm != null) {
                    MyToastUtil.showToast(PhotoAlbumListAct.this, bm.message);
                }
                // Runs in every branch so the grid matches whatever crewPictureGroupList holds
                // now.
                myAdapter.notifyDataSetChanged();
            }
        });

    }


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
     * Binds crewPictureGroupList into album cells; each cover tap opens that album or asks for its
     * password.
     */
    public class RsdiAdapter extends RecyclerView.Adapter<MyViewHolder> {


        @Override
        public int getItemCount() {
            return crewPictureGroupList.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv_photo_album_name.setText(crewPictureGroupList.get(position).attpackName);
            holder.tv_num.setText(crewPictureGroupList.get(position).pictureCount);

            // The album's sdStorePath is shown centre-cropped, with the default cover icon while
            // it loads and if the load fails.
            Glide.with(PhotoAlbumListAct.this).load(crewPictureGroupList.get(position).sdStorePath)
                    .error(R.mipmap.icon_photo_abum_cover).placeholder(R.mipmap.icon_photo_abum_cover).centerCrop()
                    .crossFade().into(holder.iv_photo);

            // The rl_p_cover overlay marks albums with a non-empty picturePassword; both branches
            // set it because holders are recycled.
            if (!TextUtils.isEmpty(crewPictureGroupList.get(position).picturePassword)) {
                holder.rl_p_cover.setVisibility(View.VISIBLE);
            } else {
                holder.rl_p_cover.setVisibility(View.GONE);
            }

            holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A protected album goes through the password dialog; any other album opens
                    // PhotoAlbumDetailAct directly with its id, name and its possibly empty
                    // password.
                    if (!TextUtils.isEmpty(crewPictureGroupList.get(position).picturePassword)) {
                        showCheckPwdDialog(position);
                    } else {
                        intent = new Intent(PhotoAlbumListAct.this, PhotoAlbumDetailAct.class);
                        intent.putExtra("groupId", crewPictureGroupList.get(position).id);
                        intent.putExtra("groupName", crewPictureGroupList.get(position).attpackName);
                        intent.putExtra("groupPwd", crewPictureGroupList.get(position).picturePassword);
                        startActivity(intent);
                    }
                }
            });


        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.photo_abum_list_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }

    /**
     * The position is stored first because the confirm listener is created only once and reads
     * checkPwdPosition when it is pressed.
     */
    private void showCheckPwdDialog(final int position) {
        checkPwdPosition = position;

        if (checkPwdDialog == null) {
            // Content view, size and listeners are set only on this first build; later calls just
            // show the same dialog.
            checkPwdDialog = new Dialog(PhotoAlbumListAct.this, R.style.hintDialogStyle);
            View inflate = mInflater.inflate(R.layout.photo_album_chedkpwd_dialog, null);
            final TextView confirmView = (TextView) inflate.findViewById(R.id.tv_confirm);
            final TextView cancelView = (TextView) inflate.findViewById(R.id.tv_cancel);
            final EditText et_pwd = (EditText) inflate.findViewById(R.id.et_pwd);

            checkPwdDialog.setContentView(inflate);
            WindowManager.LayoutParams lp = checkPwdDialog.getWindow().getAttributes();
            // Width is 70% of MyAppConfig.windowWidth, truncated to an int: 1080 gives 756. The
            // height wraps the content.
            lp.width = (int) (MyAppConfig.windowWidth * 0.7);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            checkPwdDialog.getWindow().setAttributes(lp);


            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before the check so it does not stay up over the next
                    // screen or the toast.
                    AndroidUtils.hideInputMethod(PhotoAlbumListAct.this);

                    // Compares the typed text with String.equals, which is exact and
                    // case-sensitive; the field is cleared in both branches so a reopened dialog
                    // starts empty.
                    if (et_pwd.getText().toString().equals(crewPictureGroupList.get(checkPwdPosition).picturePassword)) {
                        et_pwd.setText("");
                        intent = new Intent(PhotoAlbumListAct.this, PhotoAlbumDetailAct.class);
                        intent.putExtra("groupId", crewPictureGroupList.get(checkPwdPosition).id);
                        intent.putExtra("groupName", crewPictureGroupList.get(checkPwdPosition).attpackName);
                        intent.putExtra("groupPwd", crewPictureGroupList.get(checkPwdPosition).picturePassword);
                        startActivity(intent);
                        // Dismissed only on a match; a wrong password leaves the dialog open for
                        // another try.
                        checkPwdDialog.dismiss();
                    } else {
                        et_pwd.setText("");
                        MyToastUtil.showToast(PhotoAlbumListAct.this, "密码不正确");
                    }
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel also hides the keyboard and clears the field before closing, so the
                    // next album starts with an empty field.
                    AndroidUtils.hideInputMethod(PhotoAlbumListAct.this);
                    et_pwd.setText("");
                    checkPwdDialog.dismiss();
                }
            });


            checkPwdDialog.show();

        } else {
            checkPwdDialog.show();
        }

    }


}
