/*
 * Shows a form for one crew listing, fills it from a detail model or leaves it blank, and lets the
 * user pick the type, the subject, two dates and a picture before posting everything as one
 * multipart request. The host activity is cast to MyinfGroupMessageDetailAct, and its
 * groupMessageId decides whether a teamId is sent; a successful save stores the returned id there.
 * bindDate must run after onViewCreated, because it writes straight into the views found there.
 * The subject list is fetched lazily on the first tap and cached in tiCaiLists. A picked or
 * captured image is kept in imgFile until it is submitted or cleared.
 */
package com.weltanor.makeplay.userAct;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseApplication;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.GroupMessgeDetailBean;
import com.weltanor.makeplay.bean.SubjectListBean;
import com.weltanor.makeplay.bean.eventbus.CommunityFgEvent;
import com.weltanor.makeplay.bean.eventbus.MyInfoGroupMessageInfoEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.dialog.AlertDialog;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateUtil;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyTextSeletorDialog;
import com.weltanor.makeplay.view.SelectorDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Holds the widget references, the lazily built dialogs and the pending image file, so each click
 * handler works on the same views and state that saveGroupMessage later reads.
 */
public class MyinfGroupMessageInfoFg extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_join;
    private LinearLayout ll_crew_type;
    private LinearLayout ll_crew_ticai;
    private LinearLayout ll_kaiji_time;
    private LinearLayout ll_shaqing_time;
    private LinearLayout ll_crew_img;
    private TextView tv_join_num;
    private EditText et_crew_name;
    private TextView tv_crew_type;
    private TextView tv_crew_ticai;
    private EditText et_company;
    private EditText et_address;
    private EditText et_contacts;
    private EditText et_phone_num;
    private EditText et_email;
    private EditText et_choubei_address;
    private EditText et_jianjie;
    private EditText et_daoyan;
    private EditText et_bianju;
    private TextView tv_kaiji_time;
    private TextView tv_shaqing_time;
    private ImageView iv_picture;
    private ImageView iv_crew_img;
    private TextView tv_delete;
    private Button bt_submit;
    /**
     * Model passed in by bindDate; it is only read while the form is filled and is never written
     * back, so edits live only in the views.
     */
    private GroupMessgeDetailBean.groupMessageDetailM teamInfoModel;
    private DisplayImageOptions options;
    /**
     * Mode flag set by bindDate: "up" fills the form and shows the join row, "add" hides that row,
     * and any other value changes nothing.
     */
    private String source = "";
    /**
     * Kept from initView so bindTicai can inflate the subject dialog layout later, outside the
     * view creation call.
     */
    private LayoutInflater mInflater;

    /**
     * Inflates the form layout with no parent and remembers the inflater for the subject dialog.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fg_myinf_group_message_info, null);
        mInflater = inflater;
        return mView;
    }

    @Override
    protected void registerEvent() {

    }

    @Override
    protected void unRegisterEvent() {

    }

    /**
     * Looks up every field and row and attaches this fragment as the click listener for the rows,
     * the picture slot, the delete link and the submit button; the onClick switch only handles ids
     * registered here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_join = (LinearLayout) view.findViewById(R.id.ll_join);
        ll_join.setOnClickListener(this);
        ll_crew_type = (LinearLayout) view.findViewById(R.id.ll_crew_type);
        ll_crew_type.setOnClickListener(this);
        ll_crew_ticai = (LinearLayout) view.findViewById(R.id.ll_crew_ticai);
        ll_crew_ticai.setOnClickListener(this);
        ll_kaiji_time = (LinearLayout) view.findViewById(R.id.ll_kaiji_time);
        ll_kaiji_time.setOnClickListener(this);
        tv_join_num = (TextView) view.findViewById(R.id.tv_join_num);
        et_crew_name = (EditText) view.findViewById(R.id.et_crew_name);
        tv_crew_type = (TextView) view.findViewById(R.id.tv_crew_type);
        tv_crew_ticai = (TextView) view.findViewById(R.id.tv_crew_ticai);
        tv_kaiji_time = (TextView) view.findViewById(R.id.tv_kaiji_time);
        ll_shaqing_time = (LinearLayout) view.findViewById(R.id.ll_shaqing_time);
        ll_shaqing_time.setOnClickListener(this);
        tv_shaqing_time = (TextView) view.findViewById(R.id.tv_shaqing_time);
        et_company = (EditText) view.findViewById(R.id.et_company);
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_contacts = (EditText) view.findViewById(R.id.et_contacts);
        et_phone_num = (EditText) view.findViewById(R.id.et_phone_num);
        et_email = (EditText) view.findViewById(R.id.et_email);
        et_choubei_address = (EditText) view.findViewById(R.id.et_choubei_address);
        et_jianjie = (EditText) view.findViewById(R.id.et_jianjie);
        ll_crew_img = (LinearLayout) view.findViewById(R.id.ll_crew_img);
        iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
        iv_picture.setOnClickListener(this);
        iv_crew_img = (ImageView) view.findViewById(R.id.iv_crew_img);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        et_daoyan = (EditText) view.findViewById(R.id.et_daoyan);
        et_bianju = (EditText) view.findViewById(R.id.et_bianju);
        // Image options shared by the model picture and the gallery preview: img_loading is shown
        // while loading, for an empty URI and on failure, and results are cached in memory and on
        // disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_loading).showImageForEmptyUri(R.mipmap.img_loading)
                .showImageOnFail(R.mipmap.img_loading).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        setListener();
    }

    /**
     * Fills the form from a model; s selects the mode and resumeCount is shown in the join row. It
     * dereferences the views directly, so calling it before onViewCreated has run would throw.
     */
    public void bindDate(String s, GroupMessgeDetailBean.groupMessageDetailM model, String resumeCount) {
        this.source = s;
        this.teamInfoModel = model;
        // In "up" mode a null model still shows the join row and the count, but every other field
        // stays empty.
        if ("up".equals(source)) {
            ll_join.setVisibility(View.VISIBLE);
            if (teamInfoModel != null) {
                et_crew_name.setText(teamInfoModel.crewName);
                // Numeric type codes 0 to 3 map to the same four labels as the type dialog; any
                // other code leaves the type text as it was.
                if (teamInfoModel.CrewType == 0) {
                    tv_crew_type.setText("电影");
                } else if (teamInfoModel.CrewType == 1) {
                    tv_crew_type.setText("电视剧");
                } else if (teamInfoModel.CrewType == 2) {
                    tv_crew_type.setText("网剧");
                } else if (teamInfoModel.CrewType == 3) {
                    tv_crew_type.setText("网大");
                }
                tv_crew_ticai.setText(teamInfoModel.subject);
                et_company.setText(teamInfoModel.company);
                tv_kaiji_time.setText(DateUtils.getStringByFormat(teamInfoModel.shootStartDate, "yyyy-MM-dd"));
                tv_shaqing_time.setText(DateUtils.getStringByFormat(teamInfoModel.shootEndDate, "yyyy-MM-dd"));
                et_address.setText(teamInfoModel.shootlocation);
                et_contacts.setText(teamInfoModel.contactname);
                et_phone_num.setText(teamInfoModel.phoneNum);
                et_email.setText(teamInfoModel.email);
                et_choubei_address.setText(teamInfoModel.contactAddress);
                et_jianjie.setText(teamInfoModel.crewComment);
                // With a stored picture the preview row is shown and the add-picture slot is
                // hidden; without one the slot stays visible so the user can add an image.
                if (!TextUtils.isEmpty(teamInfoModel.picPath)) {
                    ll_crew_img.setVisibility(View.VISIBLE);
                    iv_picture.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(teamInfoModel.picPath, iv_crew_img, options);
                } else {
                    iv_picture.setVisibility(View.VISIBLE);
                }
                et_daoyan.setText(teamInfoModel.director);
                et_bianju.setText(teamInfoModel.scriptWriter);
            }
            // Set whenever source is "up", even when the model is null.
            tv_join_num.setText(resumeCount);
        } else if ("add".equals(source)) {
            ll_join.setVisibility(View.GONE);
        }

    }

    private void setListener() {

    }

    /**
     * Routes each registered click: submit, pick or clear the picture, choose type, subject or
     * either date, or ask the activity to change tab for the join row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                saveGroupMessage();
                break;
            case R.id.iv_picture:
                // The picture source dialog is built once and then reused, so the listener set
                // here handles every later selection.
                if (sd == null) {
                    sd = new SelectorDialog(getActivity());
                    sd.addButton("拍照").addButton("从相机选取").setListener(new SelectorDialog.SelectorDialogListener() {
                        @Override
                        public void onSelect(int index, SelectorDialog dialog) {
                            sd.dismiss();
                            // Index 0 launches the camera with CAMERA_REQUEST_CODE and index 1
                            // launches the image picker with IMAGE_REQUEST_CODE; onActivityResult
                            // tells the two apart by these codes.
                            if (index == 0) {// 相机
                                Intent intentFromCapture = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(intentFromCapture,
                                        CAMERA_REQUEST_CODE);
                            } else if (index == 1) {// 相册
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(intent,
                                        IMAGE_REQUEST_CODE);
                            }
                        }

                        @Override
                        public void onCancnelled(SelectorDialog dialog) {

                        }
                    });
                    sd.show();
                } else {
                    sd.show();
                }
                break;
            // Dropping imgFile means the next submit sends no file part; the preview row is hidden
            // and the add-picture slot comes back.
            case R.id.tv_delete:
                imgFile = null;
                ll_crew_img.setVisibility(View.GONE);
                iv_picture.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_crew_type:
                // Built once like the picture dialog; its four labels must match the strings that
                // saveGroupMessage maps back to type codes 0 to 3.
                if (typeSd == null) {
                    typeSd = new MyTextSeletorDialog(getActivity());
                    typeSd.addText("电影").addText("电视剧").addText("网剧").addText("网大").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int index, MyTextSeletorDialog dialog) {
                            typeSd.dismiss();
                            if (index == 0) {
                                tv_crew_type.setText("电影");
                            } else if (index == 1) {
                                tv_crew_type.setText("电视剧");
                            } else if (index == 2) {
                                tv_crew_type.setText("网剧");
                            } else if (index == 3) {
                                tv_crew_type.setText("网大");
                            }
                        }
                    });
                    typeSd.show();
                } else {
                    typeSd.show();
                }
                break;
            case R.id.ll_crew_ticai:
                // Uses the cached subjects when there are any; otherwise it fetches them, and that
                // request's onFinished opens the dialog.
                if (tiCaiLists != null && tiCaiLists.size() > 0) {
                    bindTicai();
                } else {
                    getTicaiList();
                }

                break;
            case R.id.ll_kaiji_time:
                // The current text is handed to the date picker as its starting value, so an empty
                // field gives it an empty string.
                String dateStr1 = tv_kaiji_time.getText().toString();
                pickDate(1, dateStr1);
                break;
            case R.id.ll_shaqing_time:
                String dateStr2 = tv_shaqing_time.getText().toString();
                pickDate(2, dateStr2);
                break;
            // Assumes the host is MyinfGroupMessageDetailAct; any other activity makes this cast
            // throw.
            case R.id.ll_join:
                ((MyinfGroupMessageDetailAct) getActivity()).changTab();
                break;
        }
    }

    /**
     * type 1 writes the confirmed date into the first date field and any other value writes into
     * the second; the chosen string is stored exactly as DateUtil returns it.
     */
    private void pickDate(final int type, String dateStr) {
        DateUtil tm = new DateUtil(getActivity(), dateStr);
        tm.setListener(new DateUtil.TimeUtilListener() {
            @Override
            public void onConfirm(String TimeStr) {
                if (type == 1) {
                    tv_kaiji_time.setText(TimeStr);
                } else {
                    tv_shaqing_time.setText(TimeStr);
                }
            }
        });
    }

    /**
     * Checks the name, the type and the subject in that order and shows one toast for the first
     * empty one; only when all three are present does it read the other fields and post the form.
     */
    private void saveGroupMessage() {
        String crewName = et_crew_name.getText().toString();
        if (TextUtils.isEmpty(crewName)) {
            MyToastUtil.showToast(getActivity(), "剧组名称不能为空");
        } else {
            // The label is mapped back to its code; if it matches none of the four labels,
            // crewType keeps its value from the last save, or its initial 1.
            String ct = tv_crew_type.getText().toString();
            if ("电影".equals(ct)) {
                crewType = 0;
            } else if ("电视剧".equals(ct)) {
                crewType = 1;
            } else if ("网剧".equals(ct)) {
                crewType = 2;
            } else if ("网大".equals(ct)) {
                crewType = 3;
            }
            // The type check runs after the mapping, so an empty label only raises the toast and
            // sends nothing.
            if (TextUtils.isEmpty(ct)) {
                MyToastUtil.showToast(getActivity(), "请选择剧组类型");
            } else {
                String subject = tv_crew_ticai.getText().toString();
                if (TextUtils.isEmpty(subject)) {
                    MyToastUtil.showToast(getActivity(), "请选择拍摄题材");
                } else {
                    String company = et_company.getText().toString();
                    String shootStartDate = tv_kaiji_time.getText().toString();
                    String shootEndDate = tv_shaqing_time.getText().toString();
                    String shootLocation = et_address.getText().toString();
                    String contactName = et_contacts.getText().toString();
                    String phoneNum = et_phone_num.getText().toString();
                    String email = et_email.getText().toString();
                    String contactAddress = et_choubei_address.getText().toString();
                    String crewComment = et_jianjie.getText().toString();
                    String director = et_daoyan.getText().toString();
                    String scriptWriter = et_bianju.getText().toString();
                    // Submit stays disabled until onFinished re-enables it, which blocks a second
                    // request while one is in flight.
                    bt_submit.setClickable(false);
                    RequestParams params = new RequestParams(AppRequestUrl.SAVE_GROUP_MESSAGE);
                    params.setMultipart(true);
                    params.addBodyParameter("createUser", currentUserId);
                    // teamId is sent only when the activity already holds an id, either from
                    // loading an existing listing or from an earlier successful save in this
                    // screen.
                    if (!TextUtils.isEmpty(((MyinfGroupMessageDetailAct) getActivity()).groupMessageId)) {
                        params.addBodyParameter("teamId", ((MyinfGroupMessageDetailAct) getActivity()).groupMessageId);
                    }
                    params.addBodyParameter("crewName", crewName);
                    params.addBodyParameter("crewType", "" + crewType);
                    params.addBodyParameter("subject", subject);
                    params.addBodyParameter("company", company);
                    params.addBodyParameter("shootStartDate", shootStartDate);
                    params.addBodyParameter("shootEndDate", shootEndDate);
                    params.addBodyParameter("shootLocation", shootLocation);
                    params.addBodyParameter("contactName", contactName);
                    params.addBodyParameter("phoneNum", phoneNum);
                    params.addBodyParameter("email", email);
                    params.addBodyParameter("contactAddress", contactAddress);
                    params.addBodyParameter("crewComment", crewComment);
                    // The file part is added only when a picture was picked or captured and not
                    // cleared; a picture that came only from the model is not sent again.
                    if (imgFile != null) {
                        params.addBodyParameter("file", imgFile);
                    }
                    params.addBodyParameter("scriptWriter", scriptWriter);
                    params.addBodyParameter("director", director);
                    // Fields are sent as typed; only the name, type and subject are checked before
                    // the request goes out.
                    HttpHelper.commonRequestByPost(params, new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // Parses the response as a BaseBean wrapping a string map; a
                            // successful reply is expected to carry the listing id under teamId.
                            BaseBean<Map<String, String>> bb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                            }.getType());
                            // On success the id is stored only while the fragment is still
                            // attached, since getActivity() returns null after it detaches. Both
                            // events are posted either way, so other screens can refresh.
                            if (bb.success) {
                                if (getActivity() != null) {
                                    ((MyinfGroupMessageDetailAct) getActivity()).groupMessageId = bb.data.get("teamId");
                                }
                                MyToastUtil.showToast(BaseApplication.mContext, "保存成功");
                                MyInfoGroupMessageInfoEvent me = new MyInfoGroupMessageInfoEvent();
                                EventBus.getDefault().post(me);
                                CommunityFgEvent ce = new CommunityFgEvent();
                                EventBus.getDefault().post(ce);
                            } else {
                                MyToastUtil.showToast(BaseApplication.mContext, bb.message);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // isOnCallback is true when the error came from this fragment's own
                            // onSuccess code rather than from the network, so the network toast is
                            // shown only for the latter.
                            if (!isOnCallback) {
                                MyToastUtil.showToast(BaseApplication.mContext, "网络异常请检查网络");
                            }
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // Runs after success, error or cancel, so the button is always
                            // re-enabled.
                            bt_submit.setClickable(true);
                        }
                    });
                }
            }
        }

    }

    /**
     * Subject names cached after the first successful fetch; while it is empty, every tap on the
     * subject row fetches again.
     */
    private List<String> tiCaiLists = new ArrayList<String>();

    /**
     * Posts for the subject list and copies each subjectName into a new list; onFinished then
     * calls bindTicai whatever the outcome, and bindTicai opens nothing if the list is still
     * empty.
     */
    public void getTicaiList() {
        RequestParams params = new RequestParams(AppRequestUrl.get_ticai);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<SubjectListBean> ob = MyGson.getInstance().fromJson(
                        result, new TypeToken<BaseBean<SubjectListBean>>() {
                        }.getType());
                // The list is replaced only on a successful reply with at least one subject;
                // otherwise the earlier cache, if any, is kept.
                if (ob != null && ob.success && ob.data.subjectList != null
                        && ob.data.subjectList.size() > 0) {
                    tiCaiLists = new ArrayList<String>();
                    for (int i = 0; i < ob.data.subjectList.size(); i++) {
                        tiCaiLists.add(ob.data.subjectList.get(i).subjectName);
                    }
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
                bindTicai();
            }
        });
    }

    /**
     * Inflated again on every bindTicai call, so each dialog gets a fresh ListView and listener.
     */
    private View subjectView;

    /**
     * Shows the cached subjects in a dialog list; tapping one closes the dialog and writes that
     * name into the subject field, which saveGroupMessage then sends as is.
     */
    private void bindTicai() {
        if (tiCaiLists.size() > 0) {
            subjectView = mInflater.inflate(R.layout.crew_subject_layout, null);
            AlertDialog.showDialog(subjectView);
            ListView listView = (ListView) subjectView
                    .findViewById(R.id.list);
            listView.setAdapter(new ArrayAdapter<String>(getActivity(),
                    R.layout.dialog_list_item_1, tiCaiLists));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // For an ArrayAdapter the row id equals the position, so this holds for every
                    // real row.
                    if (id >= 0) {
                        AlertDialog.removeDialog(getActivity());
                        tv_crew_ticai.setText(""
                                + tiCaiLists.get(position));
                    }
                }
            });
        }

    }

    /**
     * Created on the first tap of the picture slot and reused afterwards.
     */
    private SelectorDialog sd;
    /**
     * Request codes that tell the camera result (1) from the gallery result (2) in
     * onActivityResult.
     */
    private int CAMERA_REQUEST_CODE = 1;
    private int IMAGE_REQUEST_CODE = 2;
    /**
     * Image waiting to be uploaded; null means no file part is sent.
     */
    private File imgFile = null;

    /**
     * Handles both picture sources: the gallery result is resolved to a path, and the camera
     * thumbnail is first saved to a new file; either way imgFile is set from ImageUtil.getimage
     * and the preview replaces the add-picture slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick usually returns no data, and then nothing changes.
        if (data != null) {
            try {
                if (requestCode == IMAGE_REQUEST_CODE) {
                    Uri uri = data.getData();
                    String filePath = ImageUtil.getRealPathFromURI(
                            getActivity(), uri);
                    // The upload uses the file returned by ImageUtil.getimage, while the preview
                    // loads the original at filePath through ImageLoader, scaled to the view.
                    imgFile = ImageUtil.getimage(filePath);
                    ll_crew_img.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage("file://" + filePath, iv_crew_img, options);
                    iv_picture.setVisibility(View.GONE);
                } else if (requestCode == CAMERA_REQUEST_CODE) {
                    // This camera intent was started without an output Uri, so the result holds
                    // only the small bitmap in the "data" extra, not a full-size file.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
                        // The thumbnail is written to a new file so that it has a path for
                        // ImageUtil.getimage and for decoding the preview.
                        File file = ImageUtil.CreateCoverImgFile();
                        ImageUtil.saveBitmapFile(bitmap, file);
                        imgFile = ImageUtil.getimage(file.getAbsolutePath());
                        ll_crew_img.setVisibility(View.VISIBLE);
                        iv_crew_img.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        iv_picture.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any failure while resolving, saving or decoding leaves the old imgFile and
                // preview as they were and shows a toast.
                e.printStackTrace();
                MyToastUtil.showToast(getActivity(), "选取图片失败");
            }
        }
    }

    /**
     * Type picker built on the first tap of the type row and reused afterwards.
     */
    private MyTextSeletorDialog typeSd;
    /**
     * Code sent as crewType; saveGroupMessage overwrites it when the label matches one of the
     * four, and otherwise the last value, starting at 1, is sent.
     */
    private int crewType = 1;
}
