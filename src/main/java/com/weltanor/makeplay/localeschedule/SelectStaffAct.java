/*
 * Lets the user pick one crew member from a two-pane list: the left pane lists groups, and the
 * right pane lists a flat sequence of group header rows and staff rows. fillData reads the
 * "action" extra and requests the crew user list. On a successful, non-empty response, bindData
 * flattens it, settingAdapter builds both adapters and updateUi attaches them on the UI thread. A
 * left click scrolls the right list to that group's header, and scrolling the right list updates
 * the left selection through the header decoration; both paths meet in setChecked and share
 * mIndex, isMoved and right_move. Tapping a staff row posts an EventBus event chosen by action and
 * closes the screen.
 */
package com.weltanor.makeplay.localeschedule;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.AddWorkAttendanceEventBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.MemberManageBean;
import com.weltanor.makeplay.bean.RoleUserListABean;
import com.weltanor.makeplay.bean.eventbus.AllowanceDetailEven;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.contactTalbe.CheckListener;
import com.weltanor.makeplay.contactTalbe.ItemHeaderDecoration;
import com.weltanor.makeplay.contactTalbe.RvListener;
import com.weltanor.makeplay.dutyAndAuthority.DutyLeftRecyclerViewAdapter;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

//选择职员
public class SelectStaffAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private RecyclerView lv_groupLeft;
    private RecyclerView lv_GroupRight;
    /**
     * Group names for the left pane, one per crew group in response order; an empty group name
     * becomes "其他".
     */
    private List<String> leftTitle;
    private DutyLeftRecyclerViewAdapter groupLeftAdapter;
    private StaffDutyRightRecyclerAdapter groupRightAdapter;
    /**
     * Flat right-pane rows: for each group, a header (mold 0) followed by its staff rows (mold 1),
     * all tagged with the group index. The right adapter is given this same list object.
     */
    private List<RoleUserListABean> roleUserListABeans;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager layoutManager1;
    private List<MemberManageBean.CrewUserListBean> crewUserList;
    private MemberManageBean.CrewUserListBean crewUserListBean;
    private MemberManageBean.CrewUserListBean.GroupRoleListBean groupRoleListBean;
    /**
     * Number of staff rows per group, in the same order as leftTitle; setChecked sums these to
     * turn a group index into a flat row index.
     */
    private List<Integer> groupItemCounts;
    private MemberManageBean data;

    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private TextView tv_reload;
    /**
     * Counts finished requests since the last load or reload; only an error on the first attempt
     * switches to the reload page.
     */
    private int loadNum = 0;
    /**
     * Set by a left click so that the next non-left setChecked call, which comes from the
     * decoration while the right pane scrolls, is skipped once instead of overwriting the clicked
     * selection.
     */
    private boolean isMoved = false;
    private int targetPosition = 0;
    /**
     * Flat right-pane index of the header last targeted from the left pane; the scroll listener
     * aligns this row with the top.
     */
    private int mIndex = 0;
    /**
     * From the "action" intent extra: 1 posts an attendance event, 2 posts an allowance event, and
     * anything else (default 0) just closes on pick.
     */
    private int action;
    /**
     * When true, the next scroll callback aligns row mIndex with the top edge; since it starts
     * true, the first scroll after setup also runs that alignment.
     */
    private boolean right_move = true;

    @Override
    protected void initView() {
        setContentView(R.layout.act_select_staff);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择职员");
        lv_groupLeft = (RecyclerView) findViewById(R.id.lv_GroupLeft);
        lv_GroupRight = (RecyclerView) findViewById(R.id.lv_GroupRight);

        loadNum = 0;
        // Must run before setListener: it looks up tv_reload on its first call, and setListener
        // attaches a click handler to that view.
        setShowPageLaoyout(0);
        setListener();
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                SelectStaffAct.this.finish();
            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum lets an error on this retry show the reload page again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();

            }
        });
    }

    @Override
    protected void fillData() {
        action = getIntent().getIntExtra("action", 0);
        getData();
    }

    private void getData() {
        RequestParams paramsPost = new RequestParams(AppRequestUrl.obtainCrewUserList);
        paramsPost.addBodyParameter("userId", currentUserId);
        paramsPost.addBodyParameter("crewId", currentCrewId);

        HttpHelper.requestByPost(paramsPost, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "职员---" + result);
                // The content page is shown for any successful response, even when the check below
                // leaves the lists unbuilt.
                setShowPageLaoyout(1);

                BaseBean<MemberManageBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<MemberManageBean>>() {
                }.getType());
                data = baseBean.data;
                // Lists and adapters are built only for a successful, non-empty response;
                // otherwise both panes stay without adapters.
                if (baseBean.success && data.crewUserList != null && data.crewUserList.size() > 0) {
                    crewUserList = data.crewUserList;
                    bindData();
                    settingAdapter();
                    updateUi();
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                if (loadNum == 0) {
                    // Only an HttpException, or an error raised outside the success callback,
                    // switches to the reload page, and only on the first attempt.
                    if ((ex instanceof HttpException || !isOnCallback)) {
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so loadNum marks the attempt as done until a
                // reload resets it.
                loadNum++;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

        });

    }

    private void settingAdapter() {
        Log.i("xxx", "settingAdapter: 设置适配器");
        groupLeftAdapter = new DutyLeftRecyclerViewAdapter(this, leftTitle, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                // isMoved is set before setChecked so that the decoration callback caused by the
                // right-pane scroll does not move the left selection.
                isMoved = true;
                setChecked(position, true);
                targetPosition = position;
            }
        });
        groupRightAdapter = new StaffDutyRightRecyclerAdapter(this, roleUserListABeans, SelectStaffAct.this, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                // Position indexes the flat list, and only staff rows have a click listener, so
                // item is a member; both events carry the member's name, group and role as filled
                // in by bindData.
                RoleUserListABean item = roleUserListABeans.get(position);
                if (action == 1) {
                    AddWorkAttendanceEventBean eventBean = new AddWorkAttendanceEventBean();
                    eventBean.workName = item.realName;
                    eventBean.department = item.groupName;
                    eventBean.roleName = item.roleDuty;
                    EventBus.getDefault().post(eventBean);
                } else if (action == 2) {
                    AllowanceDetailEven allowanceEven = new AllowanceDetailEven();
                    allowanceEven.name = item.realName;
                    allowanceEven.department = item.groupName;
                    allowanceEven.roleName = item.roleDuty;
                    EventBus.getDefault().post(allowanceEven);
                }
                // Closes after any pick, including when action matches neither branch and nothing
                // is posted.
                SelectStaffAct.this.finish();
            }
        });

    }

    private void updateUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The non-short-circuit | still evaluates both null checks; if either view is
                // missing, the whole setup is skipped.
                if (lv_groupLeft == null | lv_GroupRight == null) {
                    return;
                }
                layoutManager = new LinearLayoutManager(SelectStaffAct.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                lv_groupLeft.setLayoutManager(layoutManager);
                lv_groupLeft.setAdapter(groupLeftAdapter);

                layoutManager1 = new LinearLayoutManager(SelectStaffAct.this);
                layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                lv_GroupRight.setLayoutManager(layoutManager1);
                lv_GroupRight.setAdapter(groupRightAdapter);

                List<RoleUserListABean> contactList = roleUserListABeans;
                // The decoration receives the same flat list, and its CheckListener callback is
                // routed into setChecked with its flag used as the isLeft argument.
                ItemHeaderDecoration decoration = new ItemHeaderDecoration(SelectStaffAct.this, contactList);
                decoration.setCheckListener(new CheckListener() {
                    @Override
                    public void check(int position, boolean isGone) {
                        setChecked(position, isGone);
                    }
                });
                lv_GroupRight.addItemDecoration(decoration);

                // 右侧添加滚动监听
                lv_GroupRight.addOnScrollListener(new RecyclerViewListener());
            }
        });
    }

    // 同步左侧选中分组与右侧列表位置
    private void setChecked(int position, boolean isLeft) {
        Log.d("p-------->", String.valueOf(position));
        // The left branch converts a group index to a flat row index: each earlier group
        // contributes its staff count plus one header row. For example, counts [3, 2, 4] with
        // position 2 give a = 5 and i = 7, which is group 2's header (the headers sit at 0, 4 and
        // 7).
        if (isLeft) {
            groupLeftAdapter.setCheckedPosition(position);
            int a = 0;
            int i;
            for (i = 0; i < position; i++) {
                a += groupItemCounts.get(i);
            }
            i = a + position;
            mIndex = i;
            // Stops any fling so that the jump below starts from a still list.
            lv_GroupRight.stopScroll();
            smoothMoveToPosition(i);
            // Tags are group indices as strings, matching the Tag values written in bindData.
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));

        } else {
            // The first right-side callback after a left click only clears isMoved, so the clicked
            // selection stays in place.
            if (isMoved) {
                isMoved = false;
            } else {
                groupLeftAdapter.setCheckedPosition(position);
                ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
            }
        }
        // Runs on both paths, so the selected group is pulled toward the middle of the left pane.
        moveToCenter(position);
    }

    /**
     * Rebuilds all three lists from crewUserList. For each group i, it appends a header row, then
     * every member of every role in that group, stamping each member with Tag i, mold 1, the role
     * name as roleDuty, and the group name. The member beans from the response are edited in place
     * and added as the same objects.
     */
    private void bindData() {
        leftTitle = new ArrayList<>();
        roleUserListABeans = new ArrayList<>();
        groupItemCounts = new ArrayList<>();
        for (int i = 0; i < crewUserList.size(); i++) {
            crewUserListBean = crewUserList.get(i);
            if (!TextUtils.isEmpty(crewUserListBean.groupName)) {
                leftTitle.add(crewUserListBean.groupName);

            } else {
                leftTitle.add("其他");
            }

            RoleUserListABean titleRoleUserListB = new RoleUserListABean();
            if (!TextUtils.isEmpty(crewUserListBean.groupName)) {
                titleRoleUserListB.groupName = crewUserListBean.groupName;
            } else {
                titleRoleUserListB.groupName = "其他";
            }
            titleRoleUserListB.Tag = "" + i;
            titleRoleUserListB.mold = 0;
            roleUserListABeans.add(titleRoleUserListB);
            // n counts members only; setChecked adds the header row separately.
            int n = 0;
            for (int j = 0; j < crewUserListBean.groupRoleList.size(); j++) {
                groupRoleListBean = crewUserListBean.groupRoleList.get(j);
                for (int k = 0; k < groupRoleListBean.roleUserList.size(); k++) {
                    RoleUserListABean roleUserListA = groupRoleListBean.roleUserList.get(k);
                    roleUserListA.Tag = "" + i;
                    roleUserListA.mold = 1;
                    roleUserListA.roleDuty = groupRoleListBean.roleName;
                    if (!TextUtils.isEmpty(crewUserListBean.groupName)) {
                        roleUserListA.groupName = crewUserListBean.groupName;
                    } else {
                        roleUserListA.groupName = "其他";
                    }
                    roleUserListABeans.add(roleUserListA);
                    n++;
                }
            }
            groupItemCounts.add(n);
        }

    }

    // 左侧滚动调用,要定中心
    private void moveToCenter(int position) {
        // The child index is relative to the first visible left item, so a group that is off
        // screen gives null and no scroll. Otherwise the pane scrolls by the item's top minus half
        // its height: for example, top 500 in an 800-pixel pane scrolls by 100, which leaves the
        // item's top at 400, the middle.
        View childAt = lv_groupLeft.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            int y = (childAt.getTop() - lv_groupLeft.getHeight() / 2);
            lv_groupLeft.smoothScrollBy(0, y);
        }
    }

    // 右侧滚动
    private void smoothMoveToPosition(int position) {
        int firstItem = layoutManager1.findFirstVisibleItemPosition();
        int lastItem = layoutManager1.findLastVisibleItemPosition();
        Log.d("first--->", String.valueOf(firstItem));
        Log.d("last--->", String.valueOf(lastItem));
        // A target at or above the first visible row is brought into view at the top edge by
        // scrollToPosition.
        if (position <= firstItem) {
            lv_GroupRight.scrollToPosition(position);
        } else if (position <= lastItem) {
            Log.d("pos---->", String.valueOf(position) + "VS" + firstItem);
            int top = lv_GroupRight.getChildAt(position - firstItem).getTop();
            Log.d("top---->", String.valueOf(top));
            lv_GroupRight.scrollBy(0, top);
        } else {
            // A target below the visible range lands at the bottom edge, so right_move asks the
            // scroll listener to finish aligning mIndex with the top.
            lv_GroupRight.scrollToPosition(position);
            right_move = true;
        }
    }

    // RecyclerView右侧滚动监听
    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (right_move) {
                // The flag is cleared before scrollBy, so the scroll this causes does not run the
                // correction again.
                right_move = false;
                int n1 = mIndex - layoutManager1.findFirstVisibleItemPosition();
                // If mIndex is not among the laid-out children, nothing is done; the flag is
                // already cleared.
                if (n1 < 0 || n1 >= lv_GroupRight.getChildCount()) {
                    return;
                }
                int top = lv_GroupRight.getChildAt(n1).getTop();
                lv_GroupRight.scrollBy(0, top);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // newState 0 is the idle state. This branch corrects with a smooth scroll only if
            // onScrolled has not already consumed the flag.
            if (right_move && newState == 0) {
                right_move = false;
                int n2 = mIndex - layoutManager1.findFirstVisibleItemPosition();
                Log.d("n---->", String.valueOf(n2));
                if (n2 < 0 || n2 >= lv_GroupRight.getChildCount()) {
                    return;
                }
                int top = lv_GroupRight.getChildAt(n2).getTop();
                Log.d("top--->", String.valueOf(top));
                lv_GroupRight.smoothScrollBy(0, top);
            }
        }
    }

    private void setShowPageLaoyout(int i) {
        // Views are looked up on the first call. A value of 0 shows the loading page, 1 the
        // content page and 2 the reload page; any other value changes nothing.
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        if (i == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
