/*
 * Shows a form for adding or editing one meal allowance entry under the caterId passed in. With
 * the extra action equal to "up", the form is filled from the passed model and the delete button
 * is shown; otherwise it starts empty. Name, department and role can be typed or picked: the
 * department and role pickers report back through onActivityResult, while the staff picker is
 * started without requesting a result, and onEventMainThread fills the fields when an
 * AllowanceDetailEven arrives. fillData also loads the crew's department list so that a preset
 * department name can be turned into the id the pickers receive. Saving and deleting post to the
 * server, and on success a DinningListEvent is posted on EventBus and the screen closes.
 */
package com.weltanor.makeplay.diningManages;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.BranchBean;
import com.weltanor.makeplay.bean.DinningDetailBean;
import com.weltanor.makeplay.bean.DinningListBean;
import com.weltanor.makeplay.bean.eventbus.AllowanceDetailEven;
import com.weltanor.makeplay.bean.eventbus.DinningListEvent;
import com.weltanor.makeplay.branchAndDuty.PersonBranchListsAct;
import com.weltanor.makeplay.branchAndDuty.PersonDutyListAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.localeschedule.SelectStaffAct;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

public class AllowanceDetailAct extends BaseAcitvity implements View.OnClickListener {

    /**
     * Created on the first delete tap and shown again on later taps.
     */
    private HintDialog deleteCanFeiD;

    private EditText et_name;
    private EditText et_department;
    private EditText et_roleName;
    private EditText et_money;
    private EditText et_remark;
    private TextView tv_title;
    private RelativeLayout rl_back;
    private Button bt_delete;
    private Button bt_submit;
    /**
     * Stays empty while adding. In edit mode it holds the model's id, and both save and delete
     * send it.
     */
    private String allowanceId="";
    private LinearLayout ll_chooseName;
    private LinearLayout ll_chooseDepartment;
    private LinearLayout ll_chooseRole;
    private LinearLayout ll_operation_btn;

    /**
     * Id of the chosen department, set by getDate for a preset department or by the department
     * picker, and passed to both pickers. It stays null until one of those sets it.
     */
    private String departmentIds;
    /**
     * Role names loaded from the model or returned by the role picker. They are cleared when a
     * different department is picked.
     */
    private String sysRoleNames;
    private DinningListBean.AllowanceListBean model;
    private String action;
    private String caterId;
    private String date;
    /**
     * Department name used by getDate to find departmentIds. The department picker also receives
     * and replaces it.
     */
    private String departmentNames;
    private boolean readonly;

    @Override
    protected void initView() {
        setContentView(R.layout.act_allowance_detail);
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("添加餐补明细");

        et_name = (EditText)findViewById(R.id.et_name);
        et_department = (EditText)findViewById(R.id.et_department);
        et_roleName = (EditText)findViewById(R.id.et_roleName);
        et_money = (EditText)findViewById(R.id.et_money);
        ll_chooseName = (LinearLayout)findViewById(R.id.ll_chooseName);
        ll_chooseDepartment = (LinearLayout)findViewById(R.id.ll_chooseDepartment);
        ll_chooseRole = (LinearLayout)findViewById(R.id.ll_chooseRole);
        et_remark = (EditText)findViewById(R.id.et_remark);


        bt_delete = (Button)findViewById(R.id.bt_delete);
        bt_submit = (Button)findViewById(R.id.bt_submit);
        ll_operation_btn=(LinearLayout)findViewById(R.id.ll_operation_btn);

        //获取是否允许操作
        readonly=SharedPreferencesUtils.getBoolean(this,"readonly",true);
        // The preference defaults to true, so if it was never saved the operation button row is
        // hidden and the screen can only be viewed.
        if(readonly){

            ll_operation_btn.setVisibility(View.GONE);


        }
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_chooseName.setOnClickListener(this);
        ll_chooseDepartment.setOnClickListener(this);
        ll_chooseRole.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        action= getIntent().getStringExtra("action");
        caterId= getIntent().getStringExtra("caterId");
        date=getIntent().getExtras().getString("date");
        // Only "up" means edit. Any other value, or none, keeps the add title, the empty fields
        // and allowanceId "".
        if("up".equals(action)){
            tv_title.setText(date);
            bt_delete.setVisibility(View.VISIBLE);
            model= (DinningListBean.AllowanceListBean) getIntent().getExtras().getSerializable("model");
            allowanceId=model.allowanceId;
            et_name.setText(model.name);
            et_department.setText(model.department);
            et_roleName.setText(model.roleName);
            // US symbols fix the grouping separator as a comma and the decimal mark as a dot
            // whatever the device locale, which matters because doSubmit strips commas. For
            // example 1234.5 shows as "1,234.5" and 1234567.891 as "1,234,567.89".
            DecimalFormat df2  = new DecimalFormat("#,###.##", new DecimalFormatSymbols(Locale.US));

            String money= df2.format(model.money);
            
            et_money.setText( money);
            et_remark.setText(model.remark);
            // Copies the model's department and role so getDate can match the department by name
            // and the pickers start from the current values.
            departmentNames=model.department;
            sysRoleNames=model.roleName;
        }
        // Runs in both modes. In add mode departmentNames is still null, so the lookup finds no
        // match.
        getDate();

    }
    /**
     * Posts crewId and userId to fetch the crew's departments, then stores the roleId of the first
     * entry whose roleName equals departmentNames. An error, a null or unsuccessful response, or
     * no match leaves departmentIds unchanged.
     */
    public void getDate() {
        RequestParams params = new RequestParams(AppRequestUrl.OBTAIN_DUTIES_FOR_CREW);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<BaseBean<List<BranchBean>>>() {
                }.getType();
                BaseBean<List<BranchBean>> bean = MyGson.getInstance().fromJson(result, type);
                Log.e("xxx", "部门---" + result);
                if (bean != null && bean.success) {
                    if ((bean.data != null) && bean.data.size() > 0) {
                        List<BranchBean> depart=bean.data;
                        for (int i=0;i<depart.size();i++){
                            // The match is an exact string comparison. If the stored name differs
                            // from every entry in the list, no id is set.
                            if(departmentNames!=null && departmentNames.equals(depart.get(i).roleName)){
                                departmentIds=depart.get(i).roleId;
                                departmentNames=depart.get(i).roleName;
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void myonError(Throwable paramThrowable, boolean paramBoolean) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        Intent goIntent;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_delete:
                // The dialog is built and wired only once; afterwards only show is needed.
                if(deleteCanFeiD==null){
                    deleteCanFeiD=new HintDialog(this,"是否删除餐补明细信息？");
                    deleteCanFeiD.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog alertD) {
                            deleteCanFeiD.dismiss();
                            // The server delete runs only after the user confirms.
                            deleteAllowanceDetail();

                        }

                        @Override
                        public void onCancel(HintDialog alertD) {
                            deleteCanFeiD.dismiss();
                        }
                    });
                    deleteCanFeiD.show();
                }else{
                    deleteCanFeiD.show();
                }

                break;
            case R.id.bt_submit:

                doSubmit();
                break;
            case R.id.ll_chooseName:
                goIntent = new Intent(this, SelectStaffAct.class);
                // No request code is used, and onActivityResult has no branch for this picker.
                // Name, department and role are filled only through onEventMainThread.
                goIntent.putExtra("action",2);
                startActivity(goIntent);
                break;
            case R.id.ll_chooseDepartment:
                goIntent = new Intent(this, PersonBranchListsAct.class);
                goIntent.putExtra("source", "SearchContactsAct");
                goIntent.putExtra("departmentIds", departmentIds);
                goIntent.putExtra("departmentNames", departmentNames);
                // Request code 1 is handled in onActivityResult. The current department ids and
                // names go to the picker.
                startActivityForResult(goIntent, 1);
                break;
            case R.id.ll_chooseRole:
                goIntent= new Intent(this,PersonDutyListAct.class);
                goIntent.putExtra("sysRoleNames",sysRoleNames);
                goIntent.putExtra("departmentIds",departmentIds);
                // Request code 2 is handled in onActivityResult. The role picker also receives
                // departmentIds, which is null until a department id is known.
                startActivityForResult(goIntent, 2);
                break;
            default:
                break;
        }
    }


    /**
     * Reads the form, checks the two required fields, then posts the entry. allowanceId tells the
     * request whether this is a new entry ("") or an existing one.
     */
    private void doSubmit(){
        String name=et_name.getText().toString();
        String department=et_department.getText().toString();
        String roleName=et_roleName.getText().toString();
        // Removes the grouping commas added for display, so "1,234.5" is sent as "1234.5". The
        // text is not otherwise checked to be a number.
        String money=et_money.getText().toString().replaceAll(",","");
        String remark=et_remark.getText().toString();

        // Only name and money are required. An empty department, role or remark is sent as an
        // empty string.
        if(TextUtils.isEmpty(name)){
            MyToastUtil.showToast(this,"请输入或者选择姓名");
            return;
        }
        if(TextUtils.isEmpty(money)){
            MyToastUtil.showToast(this,"请输入金额");
            return;
        }


        RequestParams params=new RequestParams(AppRequestUrl.SAVE_MEAL_ALLOWANCE);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("caterId",caterId);
        params.addBodyParameter("allowanceId",allowanceId);
        params.addBodyParameter("name",name);
        params.addBodyParameter("department",department);
        params.addBodyParameter("roleName",roleName);
        params.addParameter("money",money);
        params.addBodyParameter("remark",remark);
        // The button stays unclickable until onFinished, so a second tap cannot send a duplicate
        // save while this one is running.
        bt_submit.setClickable(false);
        showLoading(this);
        Log.e("xxx","保存餐补---"+params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<BaseBean<DinningDetailBean>>() {
                }.getType();
                BaseBean<DinningDetailBean> bean = MyGson.getInstance().fromJson(result, type);

                // On success the list event is posted before the screen closes. An unsuccessful
                // reply shows the server message and keeps the form open, and a reply that parses
                // to null shows nothing.
                if(bean!=null&&bean.success){

                    DinningListEvent model=new DinningListEvent();
                    EventBus.getDefault().post(model);
                    MyToastUtil.showToast(AllowanceDetailAct.this,"保存成功");
                    finish();
                }else if(bean!=null){
                    MyToastUtil.showToast(AllowanceDetailAct.this,bean.message);
                }
            }

            @Override
            public void onFinished() {
                // Re-enables the button and hides the loading view whether the save succeeded or
                // not.
                bt_submit.setClickable(true);
                hideLoading();

            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }
        });
    }


    /**
     * Posts allowanceId with the crew and user ids and handles the reply the same way doSubmit
     * does. Unlike doSubmit, it shows no loading view and does not disable any button while the
     * request runs.
     */
    private void  deleteAllowanceDetail(){

        RequestParams params=new RequestParams(AppRequestUrl.DELETE_MEAL_ALLOWANCE);

        params.addBodyParameter("allowanceId",allowanceId);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> bean = MyGson.getInstance().fromJson(result, type);

                if(bean!=null&&bean.success){

                    DinningListEvent model=new DinningListEvent();
                    EventBus.getDefault().post(model);
                    MyToastUtil.showToast(AllowanceDetailAct.this,"删除成功");
                    finish();
                }else if(bean!=null){
                    MyToastUtil.showToast(AllowanceDetailAct.this,bean.message);
                }
            }

            @Override
            public void myonError(Throwable paramThrowable, boolean paramBoolean) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * EventBus delivers each AllowanceDetailEven here on the main thread. Only the three text
     * fields change: departmentNames, departmentIds and sysRoleNames keep their earlier values,
     * while doSubmit sends the new text.
     */
    public void onEventMainThread(AllowanceDetailEven even){

        et_name.setText(even.name);
        et_department.setText(even.department);
        et_roleName.setText(even.roleName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a picker returns no data, nothing changes.
        if(data!=null) {
            if (requestCode == 1) {
                // The previous text is saved so the code can tell whether the department really
                // changed.
                String departmentNamesTemp=et_department.getText().toString();
                departmentNames= data.getStringExtra("departmentNames");
                departmentIds = data.getStringExtra("departmentIds");
                et_department.setText(departmentNames);
                // Because the role picker is given the department ids, a different department
                // clears the role text and sysRoleNames. Picking Camera again after Camera keeps
                // the role, while Camera then Lighting clears it. A null name from the picker also
                // counts as a change.
                if(!departmentNamesTemp.equals(departmentNames)){
                    et_roleName.setText("");
                    sysRoleNames="";
                }
            }else if (requestCode == 2) {
                // Replaces both the stored role names and the displayed text with the picker's
                // result.
                sysRoleNames = data.getStringExtra("sysRoleNames");
                et_roleName.setText(sysRoleNames);
            }
        }
    }
}
