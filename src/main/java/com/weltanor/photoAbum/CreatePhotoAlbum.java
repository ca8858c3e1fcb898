/*
 * Form screen for creating or editing a picture group with a name and an optional password. An
 * "up" action in the starting intent's extras switches to edit mode and prefills the fields.
 * Otherwise an empty form creates a new group. Submitting checks the name and the password match,
 * then posts the form with HttpHelper. On a successful reply it posts a list-refresh event, posts
 * a rename event if the name changed, and closes.
 */
package com.weltanor.photoAbum;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.PhotoAlbumEvent;
import com.weltanor.makeplay.bean.eventbus.PhotoAlbumListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CreatePhotoAlbum extends BaseAcitvity {
    private RelativeLayout rl_back;

    private TextView tv_title;
    private EditText et_name;
    private EditText et_pwd;
    private EditText et_re_pwd;
    private Button bt_submit;
    private LayoutInflater mInflater;
    /**
     * "up" means edit an existing group; any other value, including missing, means create.
     */
    private String action = "";
    /**
     * Stays empty in create mode, which is what keeps the rename event from firing for new groups.
     */
    private String oldName = "";
    private String pwd = "";
    private String groupId = "";//分组id

    @Override
    protected void initView() {
        setContentView(R.layout.create_photo_abum);
        mInflater = LayoutInflater.from(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新建分组");

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        et_name = (EditText) findViewById(R.id.et_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_re_pwd = (EditText) findViewById(R.id.et_re_pwd);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.hideInputMethod(CreatePhotoAlbum.this);
                CreatePhotoAlbum.this.finish();
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
    }

    @Override
    protected void fillData() {
        // The starting intent must carry extras, since getExtras() is dereferenced directly. This
        // also relies on initView having already found tv_title and the fields.
        action = getIntent().getExtras().getString("action");
        if ("up".equals(action)) {
            tv_title.setText(" 修改分组");
            groupId = getIntent().getExtras().getString("groupId");
            oldName = getIntent().getExtras().getString("name");
            pwd = getIntent().getExtras().getString("pwd");
            et_name.setText(oldName);
            // Both password fields get the stored value, so an edit that leaves the password alone
            // passes the match check.
            et_pwd.setText(pwd);
            et_re_pwd.setText(pwd);
        }
    }

    private void doSubmit() {
        RequestParams params = new RequestParams(AppRequestUrl.saveCrewPictureGroupInfo);
        // currentCrewId and currentUserId are inherited fields, sent with every create or edit.
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        final String nameStr = et_name.getText().toString();
        final String pwdStr = et_pwd.getText().toString();
        final String rePwdStr = et_re_pwd.getText().toString();
        // An empty name stops here, before the button is disabled or any request starts.
        if (TextUtils.isEmpty(nameStr)) {
            MyToastUtil.showToast(this, "分组名称不能为空");
            return;
        }
        // Both password fields must match, including when either is empty.
        if (!pwdStr.equals(rePwdStr)) {
            MyToastUtil.showToast(this, "两次密码不一致");
            return;
        }
        if ("up".equals(action)) {
            // Only edit requests carry pictureGroupId, which is what tells the two modes apart in
            // the posted form.
            params.addBodyParameter("pictureGroupId", groupId);
        }
        // The button stays unclickable until onFinished, so repeated taps cannot send duplicate
        // requests.
        bt_submit.setClickable(false);
        params.addBodyParameter("pictureGroupName", nameStr);// 分组名
        // rePwdStr is known to equal pwdStr at this point, so either value works.
        params.addBodyParameter("pictureGroupPassword", rePwdStr);// 密码
        CreatePhotoAlbum.this.showLoading(this);
        HttpHelper.commonRequestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String responseStr) {
                // The reply is read as a BaseBean of string pairs; only success and message are
                // used.
                BaseBean<Map<String, String>> formBean = MyGson.getInstance().fromJson(responseStr, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (formBean != null && formBean.success) {
                    MyToastUtil.showToast(CreatePhotoAlbum.this, "保存成功");
                    PhotoAlbumListEvent event = new PhotoAlbumListEvent();
                    EventBus.getDefault().post(event);

                    // Editing "Travel" into "Trips" posts a PhotoAlbumEvent carrying "Trips". In
                    // create mode oldName is empty, and an unchanged name also skips the event.
                    if (!TextUtils.isEmpty(oldName) && !oldName.equals(nameStr)) {//判断修改
                        PhotoAlbumEvent event1 = new PhotoAlbumEvent();
                        event1.photoAbumName = nameStr;
                        EventBus.getDefault().post(event1);
                    }
                    CreatePhotoAlbum.this.finish();
                } else if (formBean != null) {
                    MyToastUtil.showToast(CreatePhotoAlbum.this, formBean.message);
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
                // Hiding the loading indicator and re-enabling the button here restores the form
                // after a failure, and happens after finish() on success.
                CreatePhotoAlbum.this.hideLoading();
                bt_submit.setClickable(true);
            }
        });
    }
}
