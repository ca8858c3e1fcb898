/*
 * Shows a paged list of feedback threads, each with its replies nested under it, and lets the
 * viewer answer a chosen thread from an input bar. fillData decides whose feedback to load and
 * calls getData, which posts the paging fields and, in onFinished, updates load-more state and the
 * adapter. Refresh, load-more and TicklingListEvent all reuse getData with a changed pageNo.
 * Tapping a row's reply icon stores that thread's feedbackId and opens the soft keyboard, whose
 * show and hide callbacks reveal or hide the input bar. submitFeedback then posts the reply to the
 * stored feedbackId and, on success, appends it to the local thread instead of reloading.
 */
package com.weltanor.makeplay.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.TicklingListBean;
import com.weltanor.makeplay.bean.eventbus.TicklingListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.EmojiEditText;
import com.weltanor.makeplay.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Implements the list's pull-to-refresh and load-more callbacks through onRefresh and onLoadMore.
 */
public class TicklingListAct extends BaseAcitvity implements XListView.IXListViewListener{

    private RelativeLayout rl_back, rl_right_ac;
    private LinearLayout ll_feedback;
    private TextView tv_title, tv_feedback;
    private EmojiEditText et_feedback;
    private ImageView iv_save;
    private XListView lv_tickling_list;
    private SoftKeyBoardListener softKeyBoardListener;
    private LayoutInflater mInflater;
    private MyListAdapter myListAdapter;
    private View fl_wrap;

    /**
     * 1-based page to request; getData sends it with pageSize and compares it with pageCount, the
     * total page count from the last successful response, to decide whether load-more stays
     * enabled.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int pageCount = 0;
    /**
     * Rows shown by the adapter: replaced by page 1 results, appended to by later pages, and
     * edited in place when a reply succeeds.
     */
    private List<TicklingListBean.FeedbackListBean> feedbackList = new ArrayList<>();

    private String feedbackUserId = ""; // 获取反馈列表的用户id， 普通用户获取自己的，管理员获取普通用户的
    /**
     * Read from shared preferences. When true, the viewer lists another user's feedback passed in
     * the intent and has no add button, and replies they send are colored differently.
     */
    private boolean iskefu;
    /**
     * Thread the next reply goes to. A row's reply icon sets it and submitFeedback reads it, and
     * it stays empty until a row is tapped.
     */
    private String feedbackId = "";
    private int screenHeight = 0;
    private int keyHeight = 0;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.tickling_list_layout, null);
        setContentView(view);
        setCheckTab(this, view);

        mInflater = LayoutInflater.from(this);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        tv_title.setText("意见反馈");

        rl_right_ac = (RelativeLayout) findViewById(R.id.rl_right_ac);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_save.setBackgroundResource(R.mipmap.icon_add_n);

        lv_tickling_list = (XListView) findViewById(R.id.lv_tickling_list);
        et_feedback = (EmojiEditText) findViewById(R.id.et_feedback);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        fl_wrap = findViewById(R.id.fl_wrap);

        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3

        iskefu = SharedPreferencesUtils.getBoolean(TicklingListAct.this, SharedPreferencesUtils.iskefu, false);

        softKeyBoardListener = new SoftKeyBoardListener(this);

    }

    @Override
    protected void setListener() {

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both pull gestures start enabled; getData's onFinished later turns load-more off once
        // the last page is reached.
        lv_tickling_list.setXListViewListener(this);
        lv_tickling_list.setPullRefreshEnable(true);
        lv_tickling_list.setPullLoadEnable(true);

        rl_right_ac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TicklingListAct.this, TicklingAct.class);
                startActivity(intent);
            }
        });

        lv_tickling_list.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the list while the input bar is showing toggles the keyboard closed.
                // Returning false lets the list still handle the touch for scrolling and pulls.
                if (event.getAction() == MotionEvent.ACTION_DOWN && ll_feedback.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        tv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        // The input bar is visible only while the keyboard is up. Opening the keyboard from a
        // row's reply icon is what reveals it, and hiding the keyboard removes it again.
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ll_feedback.setVisibility(View.VISIBLE);
                et_feedback.requestFocus();
            }

            @Override
            public void keyBoardHide(int height) {
                ll_feedback.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void fillData() {
        // A support user takes the target user id from the intent extras and loses the add button;
        // everyone else lists their own feedback via currentUserId.
        if (iskefu){
            feedbackUserId = getIntent().getExtras().getString("feedbackUserId");
            rl_right_ac.setVisibility(View.GONE);
        } else {
            feedbackUserId = currentUserId;
        }
        getData();

    }

    /**
     * Event handler that reloads from the first page, which replaces the current rows.
     */
    public void onEventMainThread(TicklingListEvent event){
        pageNo = 1;
        getData();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and myonError rolls it back so a failed load-more
        // can be retried; for example, a failed request for page 3 leaves pageNo at 2.
        pageNo ++ ;
        getData();
    }

    /**
     * Ends both pull animations; getData calls it on every completion, success or error.
     */
    private void onStopLoad(){
        lv_tickling_list.stopRefresh();
        lv_tickling_list.stopLoadMore();
        lv_tickling_list.setRefreshTime("刚刚");
    }

    private void submitFeedback() {
        final String feedbadkContent = et_feedback.getText().toString();
        // Empty input is rejected before any request is made; text made only of whitespace passes
        // this check.
        if (TextUtils.isEmpty(feedbadkContent)) {
            MyToastUtil.showToast(TicklingListAct.this, "请输入评论内容");
            return;
        }
        RequestParams params = new RequestParams(AppRequestUrl.replyFeedback);
        params.addBodyParameter("feedbackId", feedbackId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("reply", feedbadkContent);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {

                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (baseBean != null) {
                    if (baseBean.success) {
                        et_feedback.setText("");
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Only the first thread whose id matches feedbackId gets the reply; if
                        // none matches, the list is redrawn unchanged.
                        for (int i = 0; i < feedbackList.size(); i++) {
                            if (feedbackId.equals(feedbackList.get(i).feedbackId)) {
                                TicklingListBean.FeedbackListBean.replyModel reply = new TicklingListBean.FeedbackListBean.replyModel();
                                // The local reply echoes what the server accepted: the stored real
                                // name or a default label when none is saved, plus the current
                                // time formatted above.
                                reply.replyUserName = SharedPreferencesUtils.getString(TicklingListAct.this, SharedPreferencesUtils.realName, "您");
                                reply.reply = feedbadkContent;
                                reply.replyTime = formatter.format(new Date(System.currentTimeMillis()));
                                reply.iskefu = iskefu;
                                feedbackList.get(i).replyList.add(reply);
                                break;
                            }
                        }
                        // Redraws the rows, then hides the input bar and the keyboard.
                        myListAdapter.setLists(feedbackList);
                        ll_feedback.setVisibility(View.GONE);
                        AndroidUtils.hideInputMethod(TicklingListAct.this);
                    } else {
                        MyToastUtil.showToast(TicklingListAct.this, baseBean.message);
                    }
                }


            }

            @Override
            public void myonError(Throwable e, boolean isOnCallback) {
                MyToastUtil.showToast(TicklingListAct.this, "回复失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainUserFeedbackList);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("feedbackUserId", feedbackUserId);
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {

                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<TicklingListBean>>() {
                }.getType());
                if (baseBean != null) {
                    if (baseBean.success) {
                        // pageCount is taken from every successful response, including responses
                        // that carry no rows.
                        pageCount = ((TicklingListBean) baseBean.data).pageCount;
                        // A null or empty page leaves feedbackList as it was, even for page 1, so
                        // a refresh that returns nothing keeps the old rows on screen.
                        if (((TicklingListBean) baseBean.data).feedbackList != null && ((TicklingListBean) baseBean.data).feedbackList.size() > 0) {
                            if (pageNo == 1) {
                                // Page 1 replaces the list object itself, which is why onFinished
                                // hands the adapter the current list each time.
                                feedbackList = ((TicklingListBean) baseBean.data).feedbackList;
                            } else {
                                feedbackList.addAll(((TicklingListBean) baseBean.data).feedbackList);
                            }
                        }
                    } else {
                        MyToastUtil.showToast(TicklingListAct.this, baseBean.message);
                    }
                }

            }

            @Override
            public void myonError(Throwable e, boolean isOnCallback) {
                // Only load-more failures are rolled back; a failed page 1 stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error. An empty list shows the no-feedback footer
                // text. Otherwise load-more stays on while pageNo is below pageCount; for example,
                // page 2 of 3 keeps it on and page 3 of 3 turns it off.
                onStopLoad();
                if (feedbackList.size() <= 0){
                    lv_tickling_list.stopLoadMore("暂无反馈信息");
                } else if (pageNo >= pageCount) {
                    lv_tickling_list.stopLoadMore("");
                    lv_tickling_list.setPullRefreshEnable(true);
                    lv_tickling_list.setPullLoadEnable(false);
                } else {
                    lv_tickling_list.stopLoadMore("");
                    lv_tickling_list.setPullRefreshEnable(true);
                    lv_tickling_list.setPullLoadEnable(true);
                }
                // The adapter is built on the first completion and fed the current list
                // afterwards, since a page-1 load may have swapped in a new list object.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(TicklingListAct.this, feedbackList);
                    lv_tickling_list.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(feedbackList);
                }
            }
        });

    }


    /**
     * Cached child views of a thread row, stored as the row view's tag so that recycled rows skip
     * the findViewById lookups.
     */
    static class ViewHolder {
        TextView tv_name, tv_count, tv_date, tv_content;
        ImageView iv_feed_back;
        LinearLayout ll_feedback_itme;
        View v_line;
    }

    private class MyListAdapter extends MyBaseAdapter<TicklingListBean.FeedbackListBean> {

        public MyListAdapter(Context context, List<TicklingListBean.FeedbackListBean> data) {
            super(context, data);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled convertView already carries the ViewHolder set as its tag in the else
            // branch.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.tickling_list_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                holder.iv_feed_back = (ImageView) convertView.findViewById(R.id.iv_feed_back);
                holder.ll_feedback_itme = (LinearLayout) convertView.findViewById(R.id.ll_feedback_itme);
                holder.v_line = convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            }
            // The phone number is appended after the user name only when it is present.
            if (!TextUtils.isEmpty(lists.get(position).phone)) {
                holder.tv_name.setText(lists.get(position).userName + "        (" + lists.get(position).phone + ")");
            } else {
                holder.tv_name.setText(lists.get(position).userName);
            }

            holder.tv_content.setText(lists.get(position).message);
            holder.tv_date.setText(lists.get(position).createTime);
            // Reply rows are rebuilt from scratch on every bind, because a recycled row may still
            // hold another thread's replies.
            holder.ll_feedback_itme.removeAllViews();
            if (lists.get(position).replyList != null && lists.get(position).replyList.size() > 0) {
                holder.v_line.setVisibility(View.VISIBLE);
                holder.ll_feedback_itme.setVisibility(View.VISIBLE);
                for (int i = 0; i < lists.get(position).replyList.size(); i++) {
                    // Each reply view is newly inflated, so the color set below for support
                    // replies never carries over to another reply.
                    View convertView1 = mInflater.inflate(R.layout.tickling_list_item_feedback, null);
                    TextView tv_f_name = (TextView) convertView1.findViewById(R.id.tv_f_name);
                    TextView tv_f_content = (TextView) convertView1.findViewById(R.id.tv_f_content);
                    TextView tv_f_date = (TextView) convertView1.findViewById(R.id.tv_f_date);
                    tv_f_name.setText(lists.get(position).replyList.get(i).replyUserName);
                    tv_f_content.setText(lists.get(position).replyList.get(i).reply);
                    tv_f_date.setText(lists.get(position).replyList.get(i).replyTime);

                    // Replies flagged iskefu get a distinct color for both name and content.
                    if (lists.get(position).replyList.get(i).iskefu) {
                        tv_f_name.setTextColor(TicklingListAct.this.getResources().getColor(R.color.zong_di_zi));
                        tv_f_content.setTextColor(TicklingListAct.this.getResources().getColor(R.color.zong_di_zi));
                    }

                    holder.ll_feedback_itme.addView(convertView1);
                }
            } else {
                holder.ll_feedback_itme.setVisibility(View.GONE);
                holder.v_line.setVisibility(View.GONE);

            }

            // The position is kept on the icon's tag and read back on click, so the listener acts
            // on the row it is currently bound to.
            holder.iv_feed_back.setTag(position);
            holder.iv_feed_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosition = Integer.parseInt(holder.iv_feed_back.getTag().toString());
                    // Selects position + 1 in the list; for example, the icon on row 0 selects
                    // list position 1. The thread is then recorded as the reply target.
                    lv_tickling_list.setSelection(mPosition+1);
                    feedbackId = lists.get(mPosition).feedbackId;
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                    // Toggling the keyboard open triggers keyBoardShow, which shows the input bar
                    // for the reply.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });

            return convertView;
        }
    }
}
