/*
 * Shows and edits the current user's payment details: ID type, ID number, bank name, bank card
 * number and an ID photo. fillData fills the type spinner and then loads any saved record, which
 * fills the fields, PrimarykeyID and the photo preview. On save, a newly picked photo is uploaded
 * first, and the server path it returns goes through picpath and mhandler into setsubmit. If no
 * photo was picked, the saved path is reused. setsubmit checks the fields in order and posts the
 * edit, closing the screen on success.
 */
package com.weltanor.makeplay.userAct;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

public class PaymentinformationAct extends BaseAcitvity {
    private ImageView paymentinformationphotoselection;
    private Spinner paymentinformationtype;
    private EditText paymentinformationnumber;
    private EditText paymentinformationbankname;
    private EditText paymentinformationcardnumber;
    private ImageView paymentinformationphoto;
    private Button btnsave;
    private RelativeLayout rlback;
    private TextView tvtitle;
    /**
     * Response of the load request; it stays null until getDate succeeds, and the save button
     * reads the saved photo path from it.
     */
    private PaymentinformationBean paymentInfo;
    /**
     * The order of this list decides which spinner position maps to which typeid value.
     */
    private ArrayList<String> typeList; // spinner绑定的集合
    private LinearLayout ll_loading;
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Set only when the photo picker returns a result; save checks whether it is non-null to
     * decide whether to upload a new image.
     */
    private ArrayList<String> stringArrayListExtra;//图片地址
    /**
     * PrimarykeyID stays 0 when no saved record was loaded; typeid is written only by the
     * spinner's selection listener and stays 0 until that listener fires.
     */
    private int PrimarykeyID,typeid;
    /**
     * Holds at most one entry, the full preview URL of the saved photo, which is previewed when no
     * new photo was picked.
     */
    private ArrayList<String> getimagelist=new ArrayList<>();
    /**
     * Local path of the first photo returned by the picker.
     */
    private String imageup;//上传的图
    /**
     * Server path returned by the upload, read by mhandler when it calls setsubmit.
     */
    private String picpath;
    @Override
    protected void initView() {
        View view = View.inflate(this, R.layout.activity_paymentinformation, null);
        setContentView(view);
        tvtitle = view.findViewById(R.id.tv_title);
        tvtitle.setText("支付信息");
        rlback = view.findViewById(R.id.rl_back);
        paymentinformationtype=view.findViewById(R.id.paymentinformation_type);//类型
        paymentinformationnumber=view.findViewById(R.id.paymentinformation_number);//证件号码
        paymentinformationbankname=view.findViewById(R.id.paymentinformation_bankname);//银行名称
        paymentinformationcardnumber=view.findViewById(R.id.paymentinformation_cardnumber);//卡号
        paymentinformationphotoselection=view.findViewById(R.id.paymentinformation_photoselection);//选择图片
        paymentinformationphoto=view.findViewById(R.id.paymentinformation_photo);//显示图片
        btnsave=view.findViewById(R.id.btn_save);//保存
        ll_loading = view.findViewById(R.id.ll_loading);//加载动画
        // The loader stays up until the load request in getDate answers, whether it succeeds or
        // fails.
        ll_loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        rlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each failure branch in upimage and setsubmit hides the loader again, but on
                // success the activity finishes with the loader still visible.
                ll_loading.setVisibility(View.VISIBLE);
                // A new pick is uploaded first; setsubmit then runs later through mhandler with
                // the returned server path.
                if (stringArrayListExtra!=null){
                    upimage(imageup);
                }else {
                    // 尚无已保存的支付信息时没有证件照路径
                    String savedPicPath = null;
                    // If nothing was loaded, savedPicPath stays null and setsubmit stops with the
                    // empty-photo toast.
                    if (paymentInfo != null && paymentInfo.getData() != null && paymentInfo.getData().getData() != null) {
                        savedPicPath = paymentInfo.getData().getData().getPicPath();
                    }
                    setsubmit(savedPicPath);
                }
            }
        });
        //选择图片咔嚓
        paymentinformationphotoselection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three permissions must already be held. Otherwise they are requested, and
                // since granting does nothing further, the user taps again to open the picker.
                if (XXPermissions.isHasPermission(PaymentinformationAct.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)) {
                    // Single selection with a camera option; the chosen path comes back in
                    // onActivityResult under REQUEST_CAMERA_CODE.
                    PhotoPickerIntent  intent = new PhotoPickerIntent(PaymentinformationAct.this ); intent .setSelectModel(SelectModel.SINGLE);
                    intent .setShowCarema(true);
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    //申请相机权限
                    requestPermission(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA});
                }
            }

        });

        // 点击图片咔嚓显示
        paymentinformationphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previews the newly picked local file if there is one, else the saved photo URL
                // list, which is empty when no saved photo was loaded.
                if (stringArrayListExtra!=null){
                    PhotoPreviewIntent previewIntent=new PhotoPreviewIntent(PaymentinformationAct.this);
                    previewIntent.setPhotoPaths(stringArrayListExtra);
                    startActivityForResult(previewIntent,REQUEST_PREVIEW_CODE);
                }else {
                    PhotoPreviewIntent previewIntent=new PhotoPreviewIntent(PaymentinformationAct.this);
                    previewIntent.setPhotoPaths(getimagelist);
                    startActivityForResult(previewIntent,REQUEST_PREVIEW_CODE);
                }
            }
        });

    }
    //编辑支付信息
    private void setsubmit(String photo) {
        // Fields are checked in this order: ID number, bank name, card number, photo. The first
        // empty one hides the loader and shows its toast, so with a filled ID number and an empty
        // bank name, only the bank-name toast appears and later fields are not checked.
        String idNumber=paymentinformationnumber.getText().toString().trim();
        String bank_card=paymentinformationcardnumber.getText().toString().trim();
        String bank_name=paymentinformationbankname.getText().toString().trim();
        if (!TextUtils.isEmpty(idNumber)){
            if (!TextUtils.isEmpty(bank_name)){
                if (!TextUtils.isEmpty(bank_card)){
                    if (!TextUtils.isEmpty(photo)){
                        RequestParams params = new RequestParams(AppRequestUrl.EDIT_PAYMENT_INFORMATION);
                        params.addBodyParameter("userId", currentUserId);//登录人ID
                        // Sends 0 when no saved record was loaded.
                        params.addBodyParameter("id",""+PrimarykeyID);//主键ID
                        params.addBodyParameter("identityCardType",""+typeid);//证件类型（1:身份证;2:护照;3:台胞证;4:军官证;5:其他）
                        params.addBodyParameter("identityCardNumber", idNumber);//证件号码
                        params.addBodyParameter("bankName", bank_name);//银行名称
                        params.addBodyParameter("bankCardNum", bank_card);//银行卡号
                        params.addBodyParameter("picPath", photo);//证件照路径（上传图片路径）
                        HttpHelper.requestByPost(params, new MyhttpCallback() {
                            @Override
                            public void myonSuccess(String data) {
                                Log.e("数据", data);
                                // Only success and message of the wrapped response are used here.
                                BaseBean<PaymentinformationBean> LookByerBean = MyGson.getInstance().fromJson(data, new TypeToken<BaseBean<PaymentinformationBean>>() {
                                }.getType());
                                if (LookByerBean.success) {
                                    // Closing the activity is the only success feedback.
                                    finish();
                                } else {
                                    ll_loading.setVisibility(View.GONE);
                                    MyToastUtil.showToast(PaymentinformationAct.this, LookByerBean.message);
                                }
                            }
                            @Override
                            public void myonError(Throwable ex, boolean isOnCallback) {
                                ll_loading.setVisibility(View.GONE);
                                MyToastUtil.showToast(PaymentinformationAct.this, "网络异常，请稍后重试");
                            }
                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }else{
                        ll_loading.setVisibility(View.GONE);
                        MyToastUtil.showToast(this, "证件照片不为空");
                    }
                }else{
                    ll_loading.setVisibility(View.GONE);
                    MyToastUtil.showToast(this, "银行卡号不为空");
                }
            }else{
                ll_loading.setVisibility(View.GONE);
                MyToastUtil.showToast(this, "银行名称不为空");
            }
        }else{
            ll_loading.setVisibility(View.GONE);
            MyToastUtil.showToast(this,"证件号码不为空");
        }
    }

    @Override
    protected void fillData() {
        // The adapter must exist before getDate's response calls setSpinnerDefaultValue, so
        // settype runs first.
        settype();
        getDate();
    }

    private void getDate() {
        RequestParams params = new RequestParams(AppRequestUrl.USER_PAYMENT_INFORMATION);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params,new MyhttpCallback() {
            @Override
            public void myonSuccess(String data) {
                ll_loading.setVisibility(View.GONE);
                // Parsed directly as PaymentinformationBean, not wrapped in BaseBean; the saved
                // record sits two levels down at getData().getData().
                paymentInfo = MyGson.getInstance().fromJson(data, new TypeToken<PaymentinformationBean>() {
                }.getType());
                if (paymentInfo.isSuccess()&&paymentInfo.getData().getData()!=null){
                    PrimarykeyID=paymentInfo.getData().getData().getId();//主键ID
                    paymentinformationnumber.setText(paymentInfo.getData().getData().getIdentityCardNumber());//证件号码
                    paymentinformationbankname.setText(paymentInfo.getData().getData().getBankName());//银行名称
                    paymentinformationcardnumber.setText(paymentInfo.getData().getData().getBankCardNum());//银行卡号
                    // Types 1 to 5 select the matching label; any other value leaves the spinner
                    // on its current item.
                    if (paymentInfo.getData().getData().getIdentityCardType()==1){
                    setSpinnerDefaultValue(paymentinformationtype, "身份证");//证件类型
                    }else  if (paymentInfo.getData().getData().getIdentityCardType()==2){
                        setSpinnerDefaultValue(paymentinformationtype, "护照");//证件类型
                    }else  if (paymentInfo.getData().getData().getIdentityCardType()==3){
                        setSpinnerDefaultValue(paymentinformationtype, "台胞证");//证件类型
                    }else  if (paymentInfo.getData().getData().getIdentityCardType()==4){
                        setSpinnerDefaultValue(paymentinformationtype, "军官证");//证件类型
                    }else  if (paymentInfo.getData().getData().getIdentityCardType()==5){
                        setSpinnerDefaultValue(paymentinformationtype, "其他");//证件类型
                    }
                if (paymentInfo.getData().getData().getPicPath()!=null){
                    paymentinformationphoto.setVisibility(View.VISIBLE);
                    // Builds the preview URL from BASEURL and the stored path. For example, a
                    // stored path "a/b.jpg" gives BASEURL +
                    // "/fileManager/previewAttachment?address=a/b.jpg". The raw stored path, not
                    // this URL, is what save resubmits.
                    String photo=AppRequestUrl.BASEURL+"/fileManager/previewAttachment?address="+paymentInfo.getData().getData().getPicPath();
                    // Cleared first so the preview list never holds more than the current URL.
                    getimagelist.clear();
                    getimagelist.add(photo);
                    Glide.with(PaymentinformationAct.this).load(photo).error(R.color.hui_zi).placeholder(R.color.hui_zi)
                            .centerCrop().listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            // Returning false lets Glide apply the error color itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                            // Returning false lets Glide set the image and run the cross-fade
                            // itself.
                            return false;
                        }
                    }).crossFade().into(paymentinformationphoto); //加载图片
                }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                ll_loading.setVisibility(View.GONE);
                MyToastUtil.showToast(PaymentinformationAct.this, "网络异常，请稍后重试");
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void settype() {
        typeList = new ArrayList<String>();
        typeList.add("身份证");
        typeList.add("护照");
        typeList.add("台胞证");
        typeList.add("军官证");
        typeList.add("其他");
        // Uses the platform's default spinner row and drop-down layouts.
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, typeList);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentinformationtype.setAdapter(aa);//选择证件类型
        // 根据Spinner的选择内容设置证件类型
        paymentinformationtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the label back to an id by exact string match, so these labels must equal
                // the typeList entries; for example, the second item gives typeid 2.
                String date = paymentinformationtype.getItemAtPosition(i).toString();
                if (date.equals("身份证")){
                    typeid=1;
                }else if (date.equals("护照")){
                    typeid=2;
                }else if (date.equals("台胞证")){
                    typeid=3;
                }else if (date.equals("军官证")){
                    typeid=4;
                }else if (date.equals("其他")){
                    typeid=5;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 申请权限
     */

    private void requestPermission(String[] permission) {
        // A grant has no follow-up action; a denial opens the hint dialog from JumpPermissionSet.
        XXPermissions.with(this)
                .permission(permission)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(PaymentinformationAct.this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or preview leaves the current photo state untouched.
        if (resultCode != RESULT_OK)
            return;

        // Only the picker result is handled; results from the preview screen are ignored.
        if (requestCode == REQUEST_CAMERA_CODE) {
            ArrayList<String> list = data.getStringArrayListExtra("select_result");

            if (list != null) {
                stringArrayListExtra = data.getStringArrayListExtra("select_result");
                if (stringArrayListExtra!=null){
                    // Only the first path is used, matching the single-select mode set on the
                    // picker.
                    imageup=stringArrayListExtra.get(0);
                    paymentinformationphoto.setVisibility(View.VISIBLE);
                    Glide.with(this).load(imageup).error(R.color.hui_zi).placeholder(R.color.hui_zi)//开始加载好了以后的图；失败的图
                            .centerCrop().listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                            return false;
                        }
                    }).crossFade().into(paymentinformationphoto); //加载图片
                }
            }

        }

    }
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity. Message 1
     * therefore runs setsubmit, which reads EditTexts and changes views, on that thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setsubmit(picpath);
            }
        }
    };
    /**
     * 上传图片
     */
    private void upimage(String imagesall) { //上传图片
        // Multipart post of userId plus the file part that ImageUtil.getimage builds from the
        // local path.
        RequestParams params = new RequestParams(AppRequestUrl.PAYMENT_UPLOAD_ID_PHOTO);
        params.addBodyParameter("userId", currentUserId);
        params.setMultipart(true);
        params.addBodyParameter("file", ImageUtil.getimage(imagesall));
        params.addHeader("Content-Type", "Content-Type: audio/mpeg");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String data) {
                Log.e("数据", data);
                BaseBean<PaymentinformationupBean> LookByerBean = MyGson.getInstance().fromJson(data, new TypeToken<BaseBean<PaymentinformationupBean>>() {
                }.getType());
                if (LookByerBean.success) {
                    // The server path comes from the data field, typed as
                    // PaymentinformationupBean.
                    picpath = LookByerBean.data.picPath;
                    Log.e("数据", picpath);
                    Message msg = new Message();
                    msg.what = 1;
                    // setsubmit is not called directly here; it is handed to mhandler, which reads
                    // picpath when the message is handled.
                    mhandler.sendMessage(msg);
                } else {
                    ll_loading.setVisibility(View.GONE);
                    MyToastUtil.showToast(PaymentinformationAct.this, LookByerBean.message);
                }
            }
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                ll_loading.setVisibility(View.GONE);
                MyToastUtil.showToast(PaymentinformationAct.this, "网络异常，请稍后重试");
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Linear search over the adapter items by their toString text; if nothing matches, the
     * selection is left unchanged.
     */
    private void setSpinnerDefaultValue(Spinner spinner, String value) {
        SpinnerAdapter adapter = spinner.getAdapter();
        int count = adapter.getCount();
        int selectIndex = 0;
        for (int i = 0; i < count; i++) {
            String item = adapter.getItem(i).toString();
            if (TextUtils.equals(value, item)) {
                selectIndex = i;
                // Changing the selection lets the spinner's listener update typeid to match the
                // loaded type.
                spinner.setSelection(selectIndex, true);
                break;
            }
        }
    }

}
