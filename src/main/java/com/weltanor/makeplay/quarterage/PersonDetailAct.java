/*
 * Shows one hotel room on one date and lets the user edit its number, type and price, see who is
 * checked in, and move people in or out through a side panel of people not yet housed. fillData
 * reads the hotel, date, action and room-type list from the intent extras, then loads the
 * not-living list, and loads the occupants as well when action is "up". Each change (save,
 * check-out, move in, move out) is a POST through HttpHelper; on success most of them post refresh
 * events on the default EventBus and reload the lists shown here. roomNo, roomType and roomPrice
 * hold the last values the server confirmed, and the add and move-out actions refuse with a toast
 * until the edit fields match them. isExist and checkId are set by the occupant load or by a save,
 * and they choose which parameters saveRoomInfo sends.
 */
package com.weltanor.makeplay.quarterage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.NotLivingBean;
import com.weltanor.makeplay.bean.PersonDetailBean;
import com.weltanor.makeplay.bean.RoomDetailBean;
import com.weltanor.makeplay.bean.eventbus.FangFeiEvent;
import com.weltanor.makeplay.bean.eventbus.JiLUEvent;
import com.weltanor.makeplay.bean.eventbus.RiBaoEvent;
import com.weltanor.makeplay.bean.eventbus.RoomDetailEvent;
import com.weltanor.makeplay.bean.eventbus.RuZhuEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.DJEditText;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyShowDialog;
import com.weltanor.makeplay.view.MyTextSeletorDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PersonDetailAct extends BaseAcitvity {
    /**
     * "up" opens an existing room: its values come from the extras and its occupants load at once.
     * Any other value starts with the room fields unset and no occupant load.
     */
    private String action;
    /**
     * Sent with every request. It starts from the "date" extra and follows the arrow buttons and
     * the date dialog.
     */
    private String livingDate;
    private String hotelId;
    private String hotelName;
    /**
     * These three fields hold confirmed values, not the live edit text. They come from the extras,
     * the occupant load or a successful save, and the save guards compare them with et_room_no,
     * et_room_type and et_money.
     */
    private String roomNo;
    private String roomType;
    private String roomPrice;

    private RelativeLayout rl_back;
    private TextView tv_title;
    /**
     * ll_per gets one inflated row per occupant. ll_add opens the side panel. ll_add_tab is shown
     * once the room exists or has occupants.
     */
    private LinearLayout ll_per, ll_add, ll_add_tab;

    private LinearLayout ll_date, ll_left, ll_right, ll_operation_btn;
    private TextView tv_date, tv_delete, tv_save;

    private LinearLayout ll_room_type;
    private EditText et_room_type, et_room_no, et_money;

    //右侧弹出框
    private View pView;
    /**
     * Created on the first ll_add tap that passes the save check, and reused after that. It wraps
     * pView and opens from the right.
     */
    private MyShowDialog pRDialog;
    /**
     * ll_wrap receives the group headers and person rows built in getNotLivingList. ll_temporary
     * offers the typed search text as a temporary occupant.
     */
    private LinearLayout ll_wrap, ll_temporary;
    private DJEditText et_sreach;
    private TextView tv_temporary_name, tv_cancel, tv_move_in_top;

    //删除弹出框
    private HintDialog tuiFangHD;

    //删除人弹出框
    private HintDialog banChuHD;
    /**
     * checkId is the server's kongCheckId for this room. remark and peopleName are filled by a
     * row's remark editor just before saveRoomInfo, and only one saveRoomInfo branch sends them.
     */
    private String checkId, remark, peopleName;


    /**
     * Built on the first tap with the date shown at that moment. Later taps reuse the same dialog.
     */
    private DateDailog hd;

    private LayoutInflater mInflater;

    /**
     * fillData replaces this with the list from the extras. It is the only source for the
     * room-type selector.
     */
    private List<RoomDetailBean.roomTypeM> roomTypeList = new ArrayList<>();
    private MyTextSeletorDialog roomTypeSd;

    /**
     * Three levels. Each outer element becomes one group header, and each innermost list becomes a
     * run of person rows under that header.
     */
    private List<List<List<NotLivingBean.NotLiveListBean>>> notLiveList;
    private List<PersonDetailBean.DetailCheckInfoListBean> detailCheckInfoList = new ArrayList<>();
    /**
     * Whether the server already has this room for livingDate. While false, saveRoomInfo sends
     * create-style parameters with no checkId.
     */
    private boolean isExist = false;
    /**
     * Starts true and stays true until checkPermission reads the stored flag. While true, editing
     * controls and move-out buttons are hidden and remark saves are refused.
     */
    private boolean readonly = true;

    @Override
    protected void initView() {
        // The inflated root is passed to setCheckTab as well as set as the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.a_person_detail_layout, null);
        setContentView(view);
        setCheckTab(this, view);

        mInflater = LayoutInflater.from(this);

        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        ll_per = findViewById(R.id.ll_per);
        ll_add = findViewById(R.id.ll_add);
        ll_add_tab = findViewById(R.id.ll_add_tab);

        ll_date = findViewById(R.id.ll_date);
        tv_date = findViewById(R.id.tv_date);
        ll_left = findViewById(R.id.ll_left);
        ll_right = findViewById(R.id.ll_right);
        ll_operation_btn = findViewById(R.id.ll_operation_btn);

        ll_room_type = findViewById(R.id.ll_room_type);
        et_room_type = findViewById(R.id.et_room_type);
        et_room_no = findViewById(R.id.et_room_no);
        et_money = findViewById(R.id.et_money);

        tv_delete = findViewById(R.id.tv_delete);
        tv_save = findViewById(R.id.tv_save);


        // pView is inflated without a parent and is not added to this screen. It becomes the
        // content of pRDialog when that dialog is first created.
        pView = mInflater.inflate(R.layout.a_person_detail_pup, null);
        ll_wrap = pView.findViewById(R.id.ll_wrap);

        ll_temporary = pView.findViewById(R.id.ll_temporary);
        et_sreach = pView.findViewById(R.id.et_sreach);
        tv_temporary_name = pView.findViewById(R.id.tv_temporary_name);
        tv_cancel = pView.findViewById(R.id.tv_cancel);
        tv_move_in_top = pView.findViewById(R.id.tv_move_in_top);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The panel opens only when the edit fields still equal the saved values, so a
                // move-in always uses room data the server already holds; for example, editing the
                // price without pressing save shows the toast instead.
                String newRoomNo = et_room_no.getText().toString();
                String newRoomType = et_room_type.getText().toString();
                String newRoomPrice = et_money.getText().toString();
                if (roomNo.equals(newRoomNo) && roomType.equals(newRoomType) && roomPrice.equals(newRoomPrice)) {
                    // Clearing the search box fires its TextWatcher, which hides the temporary row
                    // and reloads the not-living list for an empty name.
                    et_sreach.setText("");
                    if (pRDialog == null) {
                        pRDialog = new MyShowDialog(PersonDetailAct.this, pView, "right");
                    }
                    pRDialog.show();
                } else {
                    MyToastUtil.showToast(PersonDetailAct.this, "请先保存房间信息");
                }


            }
        });

        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous day is worked out from the date text on screen, and the result
                // becomes both the shown date and livingDate, keeping the two in step.
                String previousDay = DateUtils.getSpecifiedDayBefore(tv_date.getText().toString());
                tv_date.setText(previousDay);

                // Changing the date reloads occupants only once a room number is known. The
                // not-living list keeps the previously loaded date.
                livingDate = previousDay;
                if ("up".equals(action) || roomNo != null) {
                    getCheckInDetail();
                }
            }
        });


        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the left arrow: the next day is worked out from the shown text and
                // then drives the same reload.
                String nextDay = DateUtils.getSpecifiedDayAfter(tv_date.getText().toString());
                tv_date.setText(nextDay);

                livingDate = nextDay;
                if ("up".equals(action) || roomNo != null) {
                    getCheckInDetail();
                }
            }
        });

        ll_room_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search box here also fires its watcher, which reloads the
                // not-living list.
                et_sreach.setText("");
                // The selector is filled from roomTypeList only when it is first built. Later taps
                // show the same entries.
                if (roomTypeSd == null) {
                    roomTypeSd = new MyTextSeletorDialog(PersonDetailAct.this);
                    for (int i = 0; i < roomTypeList.size(); i++) {
                        roomTypeSd.addText(roomTypeList.get(i).roomType);
                    }

                    roomTypeSd.setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int position, MyTextSeletorDialog dialog) {
                            roomTypeSd.dismiss();
                            // The chosen type goes only into the edit field; roomType changes only
                            // after saveRoomInfo succeeds.
                            et_room_type.setText(roomTypeList.get(position).roomType);
                        }
                    });
                    roomTypeSd.show();
                } else {
                    roomTypeSd.show();
                }

            }
        });

        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hd == null) {

                    hd = new DateDailog(PersonDetailAct.this, tv_date.getText().toString(), true, false);

                    hd.setListener(new DateDailog.DateDailogListener() {
                        @Override
                        public void onConfirm(String date) {
                            hd.dismiss();
                            // A confirmed date replaces livingDate and reloads the occupants under
                            // the same condition as the arrow buttons.
                            tv_date.setText(date);

                            livingDate = date;
                            if ("up".equals(action) || roomNo != null) {
                                getCheckInDetail();
                            }
                        }

                        @Override
                        public void onClear() {
                            hd.dismiss();
                        }
                    });
                }
                hd.show();
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the confirm dialog opens. The dialog is created
                // once, and its confirm button runs TuiFang.
                AndroidUtils.hideInputMethod(PersonDetailAct.this);
                if (tuiFangHD == null) {
                    tuiFangHD = new HintDialog(PersonDetailAct.this, "你确定要退房吗？");
                    tuiFangHD.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            tuiFangHD.dismiss();
                            TuiFang();
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            tuiFangHD.dismiss();
                        }
                    });
                    tuiFangHD.show();
                } else {
                    tuiFangHD.show();
                }
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.hideInputMethod(PersonDetailAct.this);
                saveRoomInfo();
            }
        });

        // Every edit, including each keystroke, sends a new not-living request, and ll_wrap is
        // rebuilt when a request finishes.
        et_sreach.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                final String s1 = et_sreach.getText().toString();
                if (!TextUtils.isEmpty(s1)) {
                    ll_temporary.setVisibility(View.VISIBLE);
                    // Typing "Li", for example, shows 临时入住人"Li", which tv_move_in_top can then
                    // move in as a new name.
                    tv_temporary_name.setText("临时入住人\"" + s1 + "\"");
                } else {
                    ll_temporary.setVisibility(View.GONE);
                }

                getNotLivingList(s1);
            }
        });


        // pRDialog already exists here, because these views only become visible through that
        // dialog.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pRDialog.dismiss();
            }
        });

        tv_move_in_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed name is first checked by countNotLiveName, which moves it in only when
                // the server does not report it as existing.
                final String s1 = et_sreach.getText().toString();
                countNotLiveName(s1);
            }
        });

    }

    @Override
    protected void fillData() {

        // Every extra is read from the intent's extras bundle; roomTypeList is cast from a
        // Serializable.
        action = getIntent().getExtras().getString("action");
        livingDate = getIntent().getExtras().getString("date");
        hotelId = getIntent().getExtras().getString("hotelId");
        hotelName = getIntent().getExtras().getString("hotelName");
        roomTypeList = (List<RoomDetailBean.roomTypeM>) getIntent().getExtras().getSerializable("roomTypeList");

        tv_title.setText(hotelName);
        tv_date.setText(livingDate);

        // checkPermission runs before getCheckInDetail, so readonly is set by the time the
        // occupant rows are built and their move-out buttons are hidden.
        checkPermission();
        if ("up".equals(action)) {
            roomNo = getIntent().getExtras().getString("roomNo");
            roomType = getIntent().getExtras().getString("roomType");
            roomPrice = getIntent().getExtras().getString("roomPrice");

            tv_delete.setVisibility(View.VISIBLE);
            getCheckInDetail();
        }
        // The not-living list is loaded with an empty name filter whatever the action.
        getNotLivingList("");
    }

    /**
     * Posts the hotel, room number and livingDate. myonSuccess stores the occupant list and, when
     * roomInfoMap is present, the room state; onFinished then redraws the occupant rows from
     * detailCheckInfoList.
     */
    private void getCheckInDetail() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainCheckInDetailList);

        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("hotelId", hotelId);
        params.addBodyParameter("roomNo", roomNo);
        params.addBodyParameter("livingDate", livingDate);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable arg0, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<PersonDetailBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<PersonDetailBean>>() {
                }.getType());
                // On a failed response the server message is shown and no field is changed.
                if (null == baseBean || !baseBean.success) {
                    MyToastUtil.showToast(PersonDetailAct.this, baseBean.message);
                    return;
                }
                // The list is replaced whole; onFinished reads this field to draw the rows.
                detailCheckInfoList = baseBean.data.detailCheckInfoList;

                if (baseBean.data.roomInfoMap != null) {
                    isExist = baseBean.data.roomInfoMap.isExist;

                    // For an existing room the server's number, type and price become both the
                    // saved values and the field text, so the save guards pass until the user
                    // edits a field. checkId is taken from kongCheckId.
                    if (isExist) {
                        tv_delete.setVisibility(View.VISIBLE);
                        ll_add_tab.setVisibility(View.VISIBLE);

                        roomNo = baseBean.data.roomInfoMap.roomNo;
                        roomType = baseBean.data.roomInfoMap.roomType;
                        roomPrice = baseBean.data.roomInfoMap.roomPrice;
                        et_room_no.setText(roomNo);
                        et_room_type.setText(roomType);
                        et_money.setText(roomPrice);
                        checkId = baseBean.data.roomInfoMap.kongCheckId;
                    } else {
                        // For a room the server does not know, the check-out and add controls are
                        // hidden and any old occupant rows are removed.
                        tv_delete.setVisibility(View.GONE);
                        ll_add_tab.setVisibility(View.GONE);
                        ll_per.removeAllViews();
                    }
                }
            }

            @Override
            public void onFinished() {
                // Rows are always cleared before drawing. With an empty list nothing is added, and
                // ll_add_tab keeps whatever visibility myonSuccess set.
                ll_per.removeAllViews();
                if (detailCheckInfoList.size() > 0) {
                    ll_add_tab.setVisibility(View.VISIBLE);
                    for (int i = 0; i < detailCheckInfoList.size(); i++) {
                        View view = mInflater.inflate(R.layout.a_person_detail_item, null);
                        TextView tv_name = view.findViewById(R.id.tv_name);
                        TextView tv_sex = view.findViewById(R.id.tv_sex);
                        TextView tv_post = view.findViewById(R.id.tv_post);
                        final TextView tv_move_out = view.findViewById(R.id.tv_move_out);
                        final EditText et_break = view.findViewById(R.id.et_break);

                        ImageView iv_sex = view.findViewById(R.id.iv_sex);

                        tv_name.setText(detailCheckInfoList.get(i).peopleName);
                        // Only sex 1 shows 男; every other value, including 0, shows 女.
                        if (1 == detailCheckInfoList.get(i).sex) {
                            tv_sex.setText("男");
                            iv_sex.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sex_man));
                        } else {
                            tv_sex.setText("女");
                            iv_sex.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sex_women));
                        }
                        tv_post.setText(detailCheckInfoList.get(i).roleName);
                        et_break.setText(detailCheckInfoList.get(i).remark);

                        // The row index is stored as a string tag, and the listeners parse it back
                        // to find their entry; the third row, for example, carries "2" and maps to
                        // detailCheckInfoList.get(2).
                        et_break.setTag(i + "");
                        et_break.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // On the IME Done action, readonly clears the typed remark and
                                // shows a toast. Otherwise the remark and the row's person are
                                // stored and saveRoomInfo sends them. Returning false leaves the
                                // default Done handling to the editor.
                                if (actionId == EditorInfo.IME_ACTION_DONE) {

                                    if (readonly) {
                                        et_break.setText("");
                                        MyToastUtil.showToast(PersonDetailAct.this, "您暂无可编辑权限");
                                    } else {
                                        int tag = Integer.parseInt(et_break.getTag() + "");
                                        remark = et_break.getText().toString();
                                        peopleName = detailCheckInfoList.get(tag).peopleName;
                                        saveRoomInfo();
                                    }
                                }
                                return false;
                            }
                        });

                        tv_move_out.setTag(i + "");
                        tv_move_out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String newRoomNo = et_room_no.getText().toString();
                                String newRoomType = et_room_type.getText().toString();
                                String newRoomPrice = et_money.getText().toString();

                                // Same guard as the add button: moving out needs the room fields
                                // to match what was last saved.
                                if (roomNo.equals(newRoomNo) && roomType.equals(newRoomType) && roomPrice.equals(newRoomPrice)) {

                                    if (banChuHD == null) {
                                        banChuHD = new HintDialog(PersonDetailAct.this, "你确定要搬出吗？");
                                    }
                                    // bind the listener to the row that was clicked this time
                                    banChuHD.setListener(new HintDialog.HintDialogListener() {
                                        @Override
                                        public void onConfirm(HintDialog dialog) {
                                            banChuHD.dismiss();

                                            // The index comes from this row's own tv_move_out tag.
                                            // The room number is read from the activity field
                                            // because the local roomNo shadows it.
                                            int tag = Integer.parseInt(tv_move_out.getTag() + "");
                                            String checkInId = detailCheckInfoList.get(tag).checkId;
                                            String peopleName = detailCheckInfoList.get(tag).peopleName;
                                            String roomNo = PersonDetailAct.this.roomNo;
                                            movingOutRoom(checkInId, peopleName, roomNo);
                                        }

                                        @Override
                                        public void onCancel(HintDialog dialog) {
                                            banChuHD.dismiss();
                                        }
                                    });

                                    banChuHD.show();
                                } else {
                                    MyToastUtil.showToast(PersonDetailAct.this, "请先保存房间信息");
                                }

                            }
                        });

                        // In readonly mode the occupant rows still appear, but without a move-out
                        // button.
                        if (readonly) {
                            tv_move_out.setVisibility(View.GONE);
                        }

                        ll_per.addView(view);
                    }
                }

            }
        });
    }

    /**
     * Deletes the check-in for roomNo at this hotel on livingDate. On success it posts five
     * refresh events (RiBaoEvent with actionCode 0), shows a toast and closes the screen.
     */
    private void TuiFang() {
        RequestParams params = new RequestParams(AppRequestUrl.deleteCheckInByRoomNo);

        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("hotelId", hotelId);
        params.addBodyParameter("livingDate", livingDate);
        params.addBodyParameter("roomNo", roomNo);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable arg0, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (null == baseBean || !baseBean.success) {
                    MyToastUtil.showToast(PersonDetailAct.this, baseBean.message);
                    return;
                }


                //重新收拾数据
                RuZhuEvent ruZhuEvent = new RuZhuEvent();
                EventBus.getDefault().post(ruZhuEvent);
                FangFeiEvent fangFeiEvent = new FangFeiEvent();
                EventBus.getDefault().post(fangFeiEvent);
                RiBaoEvent riBaoEvent = new RiBaoEvent();
                riBaoEvent.actionCode = 0;
                EventBus.getDefault().post(riBaoEvent);
                JiLUEvent jiLUEvent = new JiLUEvent();
                EventBus.getDefault().post(jiLUEvent);

                RoomDetailEvent roomDetailEvent = new RoomDetailEvent();
                EventBus.getDefault().post(roomDetailEvent);

                MyToastUtil.showToast(PersonDetailAct.this, "退房成功");

                // finish() comes after the events are posted, so other screens get the refresh
                // requests before this one closes.
                finish();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Sends the edit-field values in one of three shapes chosen by isExist and checkId. On success
     * those values become the saved room values and the room is marked as existing.
     */
    private void saveRoomInfo() {
        RequestParams params = new RequestParams(AppRequestUrl.updateCheckInfo);

        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);

        // The field text is captured once, so the success handler commits exactly what was sent
        // even if the user types while the request is in flight.
        final String roomNoStr = et_room_no.getText().toString();
        final String roomTypeStr = et_room_type.getText().toString();
        final String roomPriceStr = et_money.getText().toString();
        // A room that does not exist yet is sent without any checkId.
        if (!isExist) {
            //不存在
            params.addBodyParameter("roomNo", roomNoStr);
            params.addBodyParameter("roomType", roomTypeStr);
            // An empty price is sent as "0", but roomPrice later stores the raw empty string; the
            // empty field then still equals roomPrice in the save guards.
            params.addBodyParameter("roomPrice", TextUtils.isEmpty(roomPriceStr) ? "0" : roomPriceStr);
            params.addBodyParameter("livingDate", livingDate);
            params.addBodyParameter("hotelId", hotelId);
        } else {
            // With no kongCheckId known, this branch sends the first occupant's checkId along with
            // remark and peopleName, so it needs detailCheckInfoList to have at least one entry.
            if (TextUtils.isEmpty(checkId)) {
                params.addBodyParameter("checkId", detailCheckInfoList.get(0).checkId);
                params.addBodyParameter("roomNo", roomNoStr);
                params.addBodyParameter("roomType", roomTypeStr);
                params.addBodyParameter("roomPrice", TextUtils.isEmpty(roomPriceStr) ? "0" : roomPriceStr);
                params.addBodyParameter("livingDate", livingDate);
                params.addBodyParameter("hotelId", hotelId);
                params.addBodyParameter("remark", remark);
                params.addBodyParameter("peopleName", peopleName);

            } else {
                // With a known checkId, the room fields are sent without remark or peopleName.
                params.addBodyParameter("checkId", checkId);
                params.addBodyParameter("roomNo", roomNoStr);
                params.addBodyParameter("roomType", roomTypeStr);
                params.addBodyParameter("roomPrice", TextUtils.isEmpty(roomPriceStr) ? "0" : roomPriceStr);
                params.addBodyParameter("livingDate", livingDate);
                params.addBodyParameter("hotelId", hotelId);
            }
        }

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable arg0, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<Map<String, String>> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (null == baseBean || !baseBean.success) {
                    MyToastUtil.showToast(PersonDetailAct.this, baseBean.message);
                    return;
                }

                // The sent values become the saved ones. checkId takes the response's kongCheckId,
                // and Map.get gives null if that key is absent.
                roomNo = roomNoStr;
                roomType = roomTypeStr;
                roomPrice = roomPriceStr;
                checkId = baseBean.data.get("kongCheckId");
                MyToastUtil.showToast(PersonDetailAct.this, "保存成功");
                // After this, every later save goes through one of the two update branches.
                isExist = true;
                tv_delete.setVisibility(View.VISIBLE);
                ll_add_tab.setVisibility(View.VISIBLE);

                //重新收拾数据
                RuZhuEvent ruZhuEvent = new RuZhuEvent();
                EventBus.getDefault().post(ruZhuEvent);
                FangFeiEvent fangFeiEvent = new FangFeiEvent();
                EventBus.getDefault().post(fangFeiEvent);
                RiBaoEvent riBaoEvent = new RiBaoEvent();
                riBaoEvent.actionCode = 0;
                EventBus.getDefault().post(riBaoEvent);
                JiLUEvent jiLUEvent = new JiLUEvent();
                EventBus.getDefault().post(jiLUEvent);

                RoomDetailEvent roomDetailEvent = new RoomDetailEvent();
                EventBus.getDefault().post(roomDetailEvent);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts the name filter and livingDate, keeps the server's nested list in notLiveList, and
     * rebuilds the panel in onFinished.
     */
    private void getNotLivingList(final String s) {
        RequestParams params = new RequestParams(AppRequestUrl.obtainMobileNotLivingList);

        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("peopleName", s);
        params.addBodyParameter("livingDate", livingDate);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable arg0, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<NotLivingBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<NotLivingBean>>() {
                }.getType());
                if (null == baseBean || !baseBean.success) {
                    MyToastUtil.showToast(PersonDetailAct.this, baseBean.message);
                    return;
                }

                notLiveList = baseBean.data.notLiveList;
            }

            @Override
            public void onFinished() {
                ll_wrap.removeAllViews();
                // notLiveList stays null until a first successful response, and the panel is left
                // empty until then.
                if (notLiveList == null) {
                    return;
                }
                for (int i = 0; i < notLiveList.size(); i++) {
                    // Each group header is added before its person rows, so rows follow their
                    // header in ll_wrap.
                    View groupView = mInflater.inflate(R.layout.a_person_detail_it1, null);
                    final TextView tv_group_name = groupView.findViewById(R.id.tv_group_name); //部门名称
                    ll_wrap.addView(groupView);

                    if (null != notLiveList.get(i)) {
                        for (int j = 0; j < notLiveList.get(i).size(); j++) {
                            if (null != notLiveList.get(i).get(j)) {
                                for (int k = 0; k < notLiveList.get(i).get(j).size(); k++) {
                                    // The header text is overwritten for every person in the
                                    // group, so it ends up showing the deptName of the group's
                                    // last person.
                                    tv_group_name.setText(notLiveList.get(i).get(j).get(k).deptName);

                                    View itemView = mInflater.inflate(R.layout.a_person_detail_it2, null);
                                    View v_rd = itemView.findViewById(R.id.v_rd);
                                    TextView tv_post_name = itemView.findViewById(R.id.tv_post_name);
                                    TextView tv_name = itemView.findViewById(R.id.tv_name);
                                    final TextView tv_move_in_bottom = itemView.findViewById(R.id.tv_move_in_bottom);
                                    View v_line1 = itemView.findViewById(R.id.v_line1);
                                    View v_line2 = itemView.findViewById(R.id.v_line2);

                                    tv_post_name.setText(notLiveList.get(i).get(j).get(k).roleName);
                                    tv_name.setText(notLiveList.get(i).get(j).get(k).peopleName);

                                    // In each innermost list the first person shows the v_rd
                                    // marker and role name, and the last swaps v_line1 for
                                    // v_line2. With three people, k=0 gets the marker and k=2 gets
                                    // v_line2; with one person, both apply to the same row.
                                    if (0 == k) {
                                        v_rd.setVisibility(View.VISIBLE);
                                        tv_post_name.setVisibility(View.VISIBLE);
                                    }

                                    if ((notLiveList.get(i).get(j).size() - 1) == k) {
                                        v_line1.setVisibility(View.GONE);
                                        v_line2.setVisibility(View.VISIBLE);
                                    }

                                    tv_move_in_bottom.setClickable(true);
                                    // Final copies of the loop indices let the listener look up
                                    // its entry in notLiveList when it is tapped, not when the row
                                    // is built.
                                    final int finalI = i;
                                    final int finalJ = j;
                                    final int finalK = k;
                                    tv_move_in_bottom.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // The button is disabled on tap so a second tap cannot
                                            // send another move-in. A successful move-in rebuilds
                                            // the list with fresh, clickable rows.
                                            tv_move_in_bottom.setClickable(false);

                                            // The entry's roleNames field is sent as the roleName
                                            // parameter.
                                            movingInRoom(notLiveList.get(finalI).get(finalJ).get(finalK).peopleName,
                                                    notLiveList.get(finalI).get(finalJ).get(finalK).roleNames,
                                                    notLiveList.get(finalI).get(finalJ).get(finalK).sex);
                                        }
                                    });

                                    ll_wrap.addView(itemView);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses the saved room fields, not the edit text, together with checkId. That is why callers
     * require the fields to match first.
     */
    private void movingInRoom(String peopleName, String roleNames, int sex) {
        RequestParams params = new RequestParams(AppRequestUrl.movingInRoom);

        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("hotelId", hotelId);
        params.addBodyParameter("livingDate", livingDate);
        params.addBodyParameter("roomNo", roomNo);
        params.addBodyParameter("peopleName", peopleName);
        params.addBodyParameter("roomType", roomType);
        params.addBodyParameter("roomPrice", roomPrice);
        params.addBodyParameter("roleName", roleNames);
        params.addBodyParameter("sex", sex + "");
        params.addBodyParameter("checkId", checkId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable arg0, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (null == baseBean || !baseBean.success) {
                    MyToastUtil.showToast(PersonDetailAct.this, baseBean.message);
                    return;
                }

                MyToastUtil.showToast(PersonDetailAct.this, " 入住成功");
                // Clearing the search box hides the temporary entry. Both lists are then reloaded
                // so the person moves from the panel to the occupant rows.
                et_sreach.setText("");
                ll_temporary.setVisibility(View.GONE);
                getNotLivingList("");
                getCheckInDetail();

                //重新收拾数据
                RoomDetailEvent roomDetailEvent = new RoomDetailEvent();
                EventBus.getDefault().post(roomDetailEvent);
                RuZhuEvent ruZhuEvent = new RuZhuEvent();
                EventBus.getDefault().post(ruZhuEvent);
                FangFeiEvent fangFeiEvent = new FangFeiEvent();
                EventBus.getDefault().post(fangFeiEvent);
                RiBaoEvent riBaoEvent = new RiBaoEvent();
                riBaoEvent.actionCode = 0;
                EventBus.getDefault().post(riBaoEvent);
                JiLUEvent jiLUEvent = new JiLUEvent();
                EventBus.getDefault().post(jiLUEvent);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Asks the server about a typed name for livingDate. If the response reports it as existing,
     * the server's returnMessage is shown; otherwise the name is moved in with an empty role and
     * sex 0, which the occupant row will show as 女.
     */
    private void countNotLiveName(final String notLiveName) {
        RequestParams params = new RequestParams(AppRequestUrl.countNotLiveName);

        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("notLiveName", notLiveName);
        params.addBodyParameter("livingDate", livingDate);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable arg0, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<countNotLiveNameBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<countNotLiveNameBean>>() {
                }.getType());
                if (null == baseBean || !baseBean.success) {
                    MyToastUtil.showToast(PersonDetailAct.this, baseBean.message);
                    return;
                }


                if (baseBean.data.isExist) {
                    MyToastUtil.showToast(PersonDetailAct.this, baseBean.data.returnMessage);
                } else {
                    movingInRoom(notLiveName, "", 0);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void movingOutRoom(String checkInId, String peopleName, String roomNo) {
        RequestParams params = new RequestParams(AppRequestUrl.movingOutRoom);

        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // The check-in id goes under the key "checkinId", unlike the "checkId" key used by the
        // other requests.
        params.addBodyParameter("checkinId", checkInId);
        params.addBodyParameter("peopleName", peopleName);
        params.addBodyParameter("roomNo", roomNo);
        params.addBodyParameter("livingDate", livingDate);
        params.addBodyParameter("hotelId", hotelId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable arg0, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (null == baseBean || !baseBean.success) {
                    MyToastUtil.showToast(PersonDetailAct.this, baseBean.message);
                    return;
                }

                // Both lists are reloaded so the person leaves the occupant rows and reappears
                // among the not-living people.
                MyToastUtil.showToast(PersonDetailAct.this, "搬出成功");
                getNotLivingList("");
                getCheckInDetail();
                //重新收拾数据
                RoomDetailEvent roomDetailEvent = new RoomDetailEvent();
                EventBus.getDefault().post(roomDetailEvent);
                RuZhuEvent ruZhuEvent = new RuZhuEvent();
                EventBus.getDefault().post(ruZhuEvent);
                FangFeiEvent fangFeiEvent = new FangFeiEvent();
                EventBus.getDefault().post(fangFeiEvent);
                RiBaoEvent riBaoEvent = new RiBaoEvent();
                riBaoEvent.actionCode = 0;
                EventBus.getDefault().post(riBaoEvent);
                JiLUEvent jiLUEvent = new JiLUEvent();
                EventBus.getDefault().post(jiLUEvent);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Gson fills this from the response data: isExist decides between showing returnMessage and
     * moving the name in.
     */
    private class countNotLiveNameBean {
        public boolean isExist;
        public String returnMessage;
    }

    private void checkPermission() {
        // The stored "readonly" flag defaults to true when absent. True hides the operation bar
        // and add button; false leaves their visibility as the layout sets it.
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);

        if (readonly) {
            ll_operation_btn.setVisibility(View.GONE);
            ll_add.setVisibility(View.GONE);
        }
    }


}
