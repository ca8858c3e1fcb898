/*
 * Shows a crew's members as two linked lists: group names on the left, and on the right a flat
 * list where each group's header row is followed by its member rows. Each resume posts the user
 * and crew ids to the server. bindData then flattens the reply, filtered by contactName when it is
 * set, settingAdapter builds both adapters and updateUi attaches them. Tapping a left group
 * scrolls its header to the top of the right list, and the header decoration calls setChecked so
 * the left highlight can follow scrolling on the right. setShowPageLaoyout switches between the
 * loading, content and reload layouts.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.MemberManageBean;
import com.weltanor.makeplay.bean.RoleUserListABean;
import com.weltanor.makeplay.bean.eventbus.SearchMemberMangeEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.contactTalbe.CheckListener;
import com.weltanor.makeplay.contactTalbe.ItemHeaderDecoration;
import com.weltanor.makeplay.contactTalbe.RvListener;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class MemberMangeFg extends BaseFragment {

    private View mView;
    private RecyclerView lv_groupLeft;
    private RecyclerView lv_GroupRight;
    private LinearLayout ll_apply;
    /**
     * Pending applicants from the last successful reply; only its size is shown here, in
     * tv_shenqing.
     */
    public List<MemberManageBean.ToAuditUserListBean> toAuditUserList = new ArrayList<>();
    private TextView tv_shenqing;
    private TextView tv_ruzhu;
    /**
     * Groups from the last reply that had at least one group; bindData reads it, so it keeps the
     * older list when a reply arrives with none.
     */
    public List<MemberManageBean.CrewUserListBean> crewUserList = new ArrayList<>();
    private DutyLeftRecyclerViewAdapter groupLeftAdapter;
    private DutyRightRecyclerAdapter groupRightAdapter;
    private TextView tv_search_membemrange;
    /**
     * One title per group in crewUserList order, so a left index is also a group index.
     */
    private List<String> leftTitle;
    /**
     * Flattened right-list rows: for each group a header row (mold 0) followed by its member rows
     * (mold 1), each tagged with the group index as a string.
     */
    private List<RoleUserListABean> roleUserListABeans;
    /**
     * Whole body of the last reply, handed to ApplyGroupAct; it is set even when the reply's
     * success flag is false.
     */
    private MemberManageBean data;

    private MemberManageBean.CrewUserListBean crewUserListBean;
    /**
     * Member-row count per group, not counting the header; setChecked sums it to find a group's
     * header position in the right list.
     */
    private List<Integer> pp;
    private MemberManageBean.CrewUserListBean.GroupRoleListBean groupRoleListBean;
    private boolean readonly;
    private Intent intent;
    /**
     * Set by a left tap so that the next highlight-only setChecked call is dropped instead of
     * moving the highlight off the tapped group.
     */
    private boolean isMoved = false;
    /**
     * Right-list position that the scroll listener moves to the top after a jump.
     */
    private int mIndex = 0;
    /**
     * While true, the next scroll callback clears it and pins the row at mIndex to the top; it
     * starts true, so the first scroll after setup does this with mIndex 0.
     */
    private boolean right_move = true;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager layoutManager1;
    private int targetPosition = 0;
    /**
     * Name filter set by the search event; empty means no filter.
     */
    private String contactName = "";
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    public List<MemberManageBean.CrewUserListBean> crewUserList1 = new ArrayList<>();
    /**
     * Requests finished since initView or the last reload tap; the reload layout is only shown
     * while this is still 0.
     */
    private int loadNum = 0;
    /**
     * Kept so updateUi can detach the previous decoration and listener before adding new ones,
     * because updateUi runs again on each resume.
     */
    private ItemHeaderDecoration headerDecoration;
    private RecyclerViewListener scrollListener;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_membe_mrange, null);
        //设置正在加载布局
        loadNum=0;
        ll_loading = null;
        setShowPageLaoyout(0);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_apply = (LinearLayout) view.findViewById(R.id.ll_apply);
        lv_groupLeft = (RecyclerView) view.findViewById(R.id.lv_GroupLeft);
        lv_GroupRight = (RecyclerView) view.findViewById(R.id.lv_GroupRight);
        tv_shenqing = (TextView) view.findViewById(R.id.tv_shenqing);
        tv_ruzhu = (TextView) view.findViewById(R.id.tv_ruzhu);
        tv_search_membemrange = (TextView) view.findViewById(R.id.tv_search_membemrange);
        readonly = SharedPreferencesUtils.getBoolean(getContext(), "readonly", true);
        //搜索按钮
        tv_search_membemrange.setOnClickListener(clickedView -> {
            Intent intent = new Intent(getContext(), SearchMemberMangeAct.class);
            // Passes the current filter so the search screen opens with it filled in.
            intent.putExtra("contactName", contactName);
            startActivity(intent);
        });
        //申请栏
        ll_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ApplyGroupAct.class);
                // Hands over the whole last reply, not only the pending list.
                intent.putExtra("ob", data);
                getContext().startActivity(intent);
            }
        });
        //重新加载
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the count lets a failure of this retry show the reload layout again.
                loadNum=0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }


    @Override
    public void onResume() {

        super.onResume();
        // Reloads on every resume, so a filter set on the search screen takes effect when this
        // fragment is shown again.
        getData();
    }

    private void getData() {
        //读取组数据库列表
        RequestParams params = new RequestParams(AppRequestUrl.obtainCrewUserList);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "成员管理---" + result);
                // Content is shown before parsing, so a reply with success false or no groups
                // leaves the content layout up with the previous lists.
                setShowPageLaoyout(1);
                BaseBean<MemberManageBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<MemberManageBean>>() {
                }.getType());
                data = baseBean.data;
                if (baseBean.success) {
                    // The apply bar only appears when there is at least one pending applicant.
                    if (baseBean.data.toAuditUserList != null && baseBean.data.toAuditUserList.size() > 0) {
                        ll_apply.setVisibility(View.VISIBLE);
                        toAuditUserList = baseBean.data.toAuditUserList;
                        tv_shenqing.setText(toAuditUserList.size() + "");
                    } else {
                        ll_apply.setVisibility(View.GONE);
                    }
                    //添加适配器
                    if (baseBean.data.crewUserList != null && baseBean.data.crewUserList.size() > 0) {
                        // With no groups in the reply nothing is rebuilt and the count text keeps
                        // its old value. The three calls must run in this order: bindData fills
                        // the lists that the adapters take, and updateUi attaches those adapters.
                        crewUserList = baseBean.data.crewUserList;
                        bindData();
                        settingAdapter();
                        updateUi();
                        tv_ruzhu.setText("已入组成员  (" + baseBean.data.count + "人)");
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only a failure before any request has finished since the last reset switches to
                // the reload layout, and only for an HttpException or an error not raised from the
                // callback itself; later failures leave the current screen as it is.
                if (loadNum == 0) {
                    if (ex instanceof HttpException || !isOnCallback) {
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Once any request reaches here, later errors no longer show the reload layout
                // until loadNum is reset.
                loadNum++;
            }
        });
    }

    private void updateUi() {
        // The reply can arrive after the fragment has left its activity; nothing is attached then.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lv_groupLeft == null | lv_GroupRight == null) {
                    return;
                }
                // New layout managers each time; moveToCenter and smoothMoveToPosition read these
                // fields, so they always refer to the managers that are attached now.
                layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                lv_groupLeft.setLayoutManager(layoutManager);
                lv_groupLeft.setAdapter(groupLeftAdapter);
                layoutManager1 = new LinearLayoutManager(getContext());
                layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                lv_GroupRight.setLayoutManager(layoutManager1);
                lv_GroupRight.setAdapter(groupRightAdapter);
                ItemHeaderDecoration itemHeaderDecoration = new ItemHeaderDecoration(getContext(), roleUserListABeans);
                // The decoration calls back with a group index, which is routed into setChecked;
                // the second argument picks the left-tap path or the highlight-only path.
                itemHeaderDecoration.setCheckListener(new CheckListener() {
                    @Override
                    public void check(int mIndex, boolean isSelected) {
                        setChecked(mIndex, isSelected);
                    }
                });
                // Removing the old decoration and listener leaves exactly one of each on the right
                // list across repeated loads.
                if (headerDecoration != null) {
                    lv_GroupRight.removeItemDecoration(headerDecoration);
                }
                if (scrollListener != null) {
                    lv_GroupRight.removeOnScrollListener(scrollListener);
                }
                headerDecoration = itemHeaderDecoration;
                scrollListener = new MemberMangeFg.RecyclerViewListener();
                lv_GroupRight.addItemDecoration(itemHeaderDecoration);
                lv_GroupRight.addOnScrollListener(scrollListener);
            }
        });
    }

    private void settingAdapter() {
        Log.i("xxx", "settingAdapter: 设置适配器");
        // positionss is the group index here, used both as the left row to highlight and as the
        // group to scroll to on the right.
        groupLeftAdapter = new DutyLeftRecyclerViewAdapter(getContext(), leftTitle, new RvListener() {
            @Override
            public void onItemClick(int position, int positionss) {
                // Set before setChecked so the next highlight-only call is swallowed and does not
                // override the tapped group.
                isMoved = true;
                setChecked(positionss, true);
                targetPosition = positionss;
            }
        });
        groupRightAdapter = new DutyRightRecyclerAdapter(getActivity(), roleUserListABeans, getContext(), new RvListener() {
            @Override
            public void onItemClick(int position, int positionss) {
                //人员详情
                intent = new Intent(getContext(), DutyAndAuthorityAct.class);
                // positionss indexes the flattened rows, so the id comes from the tapped member
                // row; header rows are new objects whose userId is not set here.
                intent.putExtra("aimUserId", roleUserListABeans.get(positionss).userId);
                intent.putExtra("source", "");
                startActivity(intent);
            }
        });
    }

    private void bindData() {
        // All three lists are rebuilt from scratch so their indices stay in step: leftTitle[i] and
        // pp[i] belong to the group whose rows carry Tag i.
        leftTitle = new ArrayList<>();
        roleUserListABeans = new ArrayList<>();
        pp = new ArrayList<>();
        if (!TextUtils.isEmpty(contactName)) {
            String pattern = contactName;
            // 创建 Pattern 对象，按字面匹配输入的姓名
            Pattern r = Pattern.compile(Pattern.quote(pattern));
            // A group is still listed, with its header, when none of its members match; its pp
            // entry is then 0.
            for (int i = 0; i < crewUserList.size(); i++) {
                crewUserListBean = crewUserList.get(i);
                // Blank group names show as 其他 in both lists.
                if (!TextUtils.isEmpty(crewUserListBean.groupName)) {
                    leftTitle.add(crewUserListBean.groupName);
                } else {
                    leftTitle.add("其他");
                }
                RoleUserListABean roleUserListABean = new RoleUserListABean();
                if (!TextUtils.isEmpty(crewUserListBean.groupName)) {
                    roleUserListABean.groupName = crewUserListBean.groupName;
                } else {
                    roleUserListABean.groupName = "其他";
                }
                roleUserListABean.Tag = i + "";
                roleUserListABean.mold = 0;
                roleUserListABeans.add(roleUserListABean);
                int sum = 0;
                for (int j = 0; j < crewUserListBean.groupRoleList.size(); j++) {
                    groupRoleListBean = crewUserListBean.groupRoleList.get(j);
                    for (int k = 0; k < groupRoleListBean.roleUserList.size(); k++) {
                        // 现在创建 matcher 对象
                        Matcher m = r.matcher(groupRoleListBean.roleUserList.get(k).realName);
                        // find() matches the search text anywhere in realName, so a search for
                        // part of a name also matches.
                        if (m.find()) {
                            // The member objects from the reply are tagged and added themselves,
                            // not copies, so the entries in crewUserList change as well.
                            RoleUserListABean roleUserListABean1 = groupRoleListBean.roleUserList.get(k);
                            roleUserListABean1.Tag = i + "";
                            roleUserListABean1.mold = 1;
                            roleUserListABean1.roleDuty = groupRoleListBean.roleName;
                            roleUserListABeans.add(roleUserListABean1);
                            //记录此分组的item数，判断标题邮件显示的下标
                            sum++;
                        }
                    }
                }
                pp.add(sum);
            }
        } else {
            // Same flattening as above, with every member kept.
            for (int i = 0; i < crewUserList.size(); i++) {
                crewUserListBean = crewUserList.get(i);
                if (!TextUtils.isEmpty(crewUserListBean.groupName)) {
                    leftTitle.add(crewUserListBean.groupName);
                } else {
                    leftTitle.add("其他");
                }
                RoleUserListABean roleUserListABean = new RoleUserListABean();
                if (!TextUtils.isEmpty(crewUserListBean.groupName)) {
                    roleUserListABean.groupName = crewUserListBean.groupName;
                } else {
                    roleUserListABean.groupName = "其他";
                }
                roleUserListABean.Tag = i + "";
                roleUserListABean.mold = 0;
                roleUserListABeans.add(roleUserListABean);
                int sum = 0;
                for (int j = 0; j < crewUserListBean.groupRoleList.size(); j++) {
                    groupRoleListBean = crewUserListBean.groupRoleList.get(j);
                    for (int k = 0; k < groupRoleListBean.roleUserList.size(); k++) {
                        RoleUserListABean roleUserListABean1 = groupRoleListBean.roleUserList.get(k);
                        roleUserListABean1.Tag = i + "";
                        roleUserListABean1.mold = 1;
                        roleUserListABean1.roleDuty = groupRoleListBean.roleName;
                        roleUserListABeans.add(roleUserListABean1);
                        //记录此分组的item数，判断标题邮件显示的下标
                        sum++;
                    }
                }
                pp.add(sum);
            }
        }
    }

    private void moveToCenter(int position) {
        // The child index is relative to the first visible row; a row that is off screen gives a
        // null child and no scroll.
        View childAt = lv_groupLeft.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            // Scrolls by the row's top minus half the list height, which brings the row's top to
            // the middle: a top of 600 in an 800-high list scrolls by 200 and lands at 400.
            int y = (childAt.getTop() - lv_groupLeft.getHeight() / 2);
            lv_groupLeft.smoothScrollBy(0, y);
        }
    }

    private void smoothMoveToPosition(int mPosition) {
        // 第一个可见位置
        int firstItem = layoutManager1.findFirstVisibleItemPosition();
        // 最后一个可见位置
        int lastItem = layoutManager1.findLastVisibleItemPosition();
        Log.d("first--->", String.valueOf(firstItem));
        Log.d("last--->", String.valueOf(lastItem));
        // For a target at or above the first visible row, scrollToPosition brings it in at the
        // top, so no follow-up is needed.
        if (mPosition <= firstItem) {
            lv_GroupRight.scrollToPosition(mPosition);
        } else if (mPosition <= lastItem) {
            Log.d("pos---->", String.valueOf(mPosition) + "VS" + firstItem);
            int top = lv_GroupRight.getChildAt(mPosition - firstItem).getTop();
            Log.d("top---->", String.valueOf(top));
            lv_GroupRight.scrollBy(0, top);
        } else {
            // For a target below the screen, scrollToPosition only brings it in at the bottom, so
            // right_move asks the scroll listener to finish by moving the row at mIndex to the
            // top.
            lv_GroupRight.scrollToPosition(mPosition);
            right_move = true;
        }
    }

    private void setChecked(int position, boolean isLeft) {
        Log.d("p-------->", String.valueOf(position));
        if (isLeft) {
            groupLeftAdapter.setCheckedPosition(position);

            // 计算 对应右边 位置
            int lastposition = 0;
            // Each earlier group takes its member rows plus one header row, so group p's header
            // sits at pp[0] + … + pp[p-1] + p. With pp = [3, 2], group 2's header is at 3 + 2 + 2
            // = 7, since rows 0–3 are group 0 and rows 4–6 are group 1.
            for (int i = 0; i < position; i++) {
                lastposition += pp.get(i);
            }
            lastposition += position;
            // mIndex must be set before scrolling, because the listener reads it whenever
            // right_move is set.
            mIndex = lastposition;
            // 移动的 smoothMoveToPosition
            lv_GroupRight.stopScroll();
            smoothMoveToPosition(lastposition);

            // 右边 根据悬浮定位 定位左边
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        } else {

            // A highlight-only call right after a left tap is consumed once and dropped, which
            // keeps the tapped group selected.
            if (isMoved) {
                isMoved = false;
            } else {
                groupLeftAdapter.setCheckedPosition(position);
                ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
            }
        }
        // Both paths end by centering the group's left row, if that row is on screen.
        moveToCenter(position);
    }

    /**
     * Finishes the jumps started by smoothMoveToPosition: whichever callback sees right_move first
     * clears it, so the extra alignment happens once per jump.
     */
    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (right_move) {
                // Runs only once the scroll settles; the row's top is then the distance needed to
                // bring it to the top, and here the move is animated.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    right_move = false;
                    // 获取要置顶的项在当前屏幕的位置，mIndex 是记录的要置顶项在 RecyclerView中的位置
                    int n = mIndex - layoutManager1.findFirstVisibleItemPosition();
                    Log.d("n---->", String.valueOf(n));
                    // Skipped when mIndex is not among the rows that are laid out.
                    if (0 <= n && n < lv_GroupRight.getChildCount()) {
                        int top = lv_GroupRight.getChildAt(n).getTop();
                        Log.d("top--->", String.valueOf(top));
                        // 最后的移动
                        lv_GroupRight.smoothScrollBy(0, top);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Same alignment, applied at once during the scroll instead of after it settles.
            if (right_move) {
                right_move = false;
                // 获取要置顶的项在当前屏幕的位置，mIndex 是记录的要置顶项在 RecyclerView中的位置
                int n = mIndex - layoutManager1.findFirstVisibleItemPosition();
                if (0 <= n && n < lv_GroupRight.getChildCount()) {
                    int top = lv_GroupRight.getChildAt(n).getTop();
                    // 最后的移动
                    lv_GroupRight.scrollBy(0, top);
                }
            }
        }
    }

    public void onEventMainThread(SearchMemberMangeEvent searchMemberMangeEvent) {
        // Only stores the filter; the list is rebuilt with it on the next getData, which onResume
        // triggers.
        contactName = searchMemberMangeEvent.contactName;
    }

    /**
     * 0 shows the loading layout, 1 the content, 2 the reload layout. Any other value changes
     * nothing. The views are looked up on the first call after each initView, which happens from
     * initView.
     */
    private void setShowPageLaoyout(int netSWitch) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (netSWitch == 0) {//为加载
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (netSWitch == 1) {//展示内容布局
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (netSWitch == 2) {//重新加载
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

}
