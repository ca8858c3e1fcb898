/*
 * Shows a team's recruitment positions in a list and lets the user edit a position, delete it, or
 * review its applicants. An outside caller feeds the rows through bindData once the view exists.
 * From then on, the row adapter and the click handlers all read the same positionInfoList. Tapping
 * a row opens AddRecruitmentAct with that row's fields, and tapping the applicant link opens
 * PersonnelListAct. The delete icon asks for confirmation through one shared dialog, then posts a
 * delete request and drops the matching rows locally.
 */
package com.weltanor.makeplay.userAct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.GroupMessgeDetailBean;
import com.weltanor.makeplay.community.PersonnelListAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class MyinfGroupMessageRecruitmentFg extends BaseFragment {

    /**
     * Pull-to-refresh and load-more are both switched off in setListener, so the footer only shows
     * the empty-list text set in bindData.
     */
    private XListView lv_recruitment;
    private MyListAdapter myListAdapter;
    private String source = "";
    /**
     * Starts empty, so bindData can show the empty message even if no list was ever given. After
     * bindData it is the caller's list object itself, and deletions remove rows from it in place.
     */
    private List<GroupMessgeDetailBean.positionInfoM> positionInfoList = new ArrayList<>();
    /**
     * Holds the tag of the last delete icon tapped, in the form positionId#teamId#createUser. The
     * shared dialog reads it only when confirmed, so the most recent tap decides which position is
     * deleted.
     */
    private String deleteInfo = "";
    /**
     * Created on the first delete tap and reused afterwards. Its listener is set once and calls
     * deleteduty, which picks up whatever deleteInfo holds at confirm time.
     */
    private HintDialog hd;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fg_myinf_group_message_recruitment, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lv_recruitment = (XListView) view.findViewById(R.id.lv_recruitment);
        setListener();
    }

    private void setListener() {
        lv_recruitment.setPullLoadEnable(false);
        lv_recruitment.setPullRefreshEnable(false);

        lv_recruitment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list's row positions are one ahead of positionInfoList, so the tapped
                // position is shifted down before indexing: position 1 reads entry 0.
                int n = position - 1;
                Intent intent = new Intent(getActivity(), AddRecruitmentAct.class);
                // Sets source to up and passes the tapped position's team, role, id, name, head
                // count and requirement as extras.
                intent.putExtra("source", "up");

                intent.putExtra("groupMessageId", positionInfoList.get(n).teamId);
                intent.putExtra("roleIds", positionInfoList.get(n).needPositionId);
                intent.putExtra("positionId", positionInfoList.get(n).positionId);
                intent.putExtra("duty", positionInfoList.get(n).positionName);
                intent.putExtra("pNum", positionInfoList.get(n).needPeopleNum);
                intent.putExtra("require", positionInfoList.get(n).positionRequirement);
                startActivity(intent);
            }
        });
    }

    /**
     * Must be called after onViewCreated, because it touches lv_recruitment. A null lists keeps
     * the current list. An empty result shows the no-positions message in the footer, and a
     * non-empty one clears it. A new adapter is built over positionInfoList on every call.
     */
    public void bindData(String sourceName, List<GroupMessgeDetailBean.positionInfoM> lists){
        source = sourceName;
        if(lists != null){
            positionInfoList = lists;
        }
        if(positionInfoList.size() <= 0){
            lv_recruitment.stopLoadMore("暂无招聘职位信息");
        }else{
            lv_recruitment.stopLoadMore("");
        }
        myListAdapter = new MyListAdapter(getActivity(),positionInfoList);
        lv_recruitment.setAdapter(myListAdapter);
    }

    @Override
    protected void registerEvent() {
        // Registered here and unregistered in unRegisterEvent; the two must stay paired.
        // This class has no onEvent methods, so the bus refuses it and registration is skipped.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // nothing to receive
        }
    }

    @Override
    protected void unRegisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    private class MyListAdapter extends MyBaseAdapter<GroupMessgeDetailBean.positionInfoM> {

        public MyListAdapter(Context context, List<GroupMessgeDetailBean.positionInfoM> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.fg_myinf_group_message_recruitment_item, null);
                holder.tv_duty = (TextView) convertView.findViewById(R.id.tv_duty);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_require = (TextView) convertView.findViewById(R.id.tv_require);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.tv_join_num = (TextView) convertView.findViewById(R.id.tv_join_num);
                convertView.setTag(holder);
            }

            holder.tv_duty.setText(lists.get(position).positionName);
            holder.tv_num.setText(lists.get(position).needPeopleNum);
            holder.tv_require.setText(lists.get(position).positionRequirement);
            // Packs the three ids the delete request needs into one tag. For ids 12, 7 and 3 the
            // tag is 12#7#3, which deleteduty splits back apart by index.
            holder.iv_delete.setTag(lists.get(position).positionId + "#" + lists.get(position).teamId + "#" + lists.get(position).createUser);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the tag at click time through the holder, so a recycled row yields the
                    // position it currently shows.
                    deleteInfo = holder.iv_delete.getTag().toString();
                    if(null == hd){
                        hd = new HintDialog(getActivity(),"你确定要删除该职位吗？");
                        hd.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog dialog) {
                                hd.dismiss();
                                deleteduty();
                            }

                            @Override
                            public void onCancel(HintDialog dialog) {
                                hd.dismiss();
                            }
                        });
                        hd.show();
                    }else{
                        hd.show();
                    }
                }
            });

            // With resumeCount 3 the link reads 已有3人投递该职位,点击查看->. The tag stores the row index for
            // the click handler below.
            holder.tv_join_num.setText("已有" + lists.get(position).resumeCount + "人投递该职位,点击查看->");
            holder.tv_join_num.setTag(position);
            holder.tv_join_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Recovers the row index from the tag and indexes positionInfoList, the same
                    // list object the adapter was built over in bindData.
                    int n = Integer.parseInt(holder.tv_join_num.getTag().toString());
                    // Records this fragment's name under the joinType key before opening the
                    // applicant list.
                    SharedPreferencesUtils.saveString(getActivity(),SharedPreferencesUtils.joinType,"MyinfGroupMessageRecruitmentFg");
                    Intent intent = new Intent(getActivity(),PersonnelListAct.class);

                    intent.putExtra("positionId", positionInfoList.get(n).positionId);
                    intent.putExtra("teamId", positionInfoList.get(n).teamId);
                    startActivity(intent);
                }
            });

            // A count of 0 or below hides the link with GONE, and anything above shows it with
            // VISIBLE.
            if(lists.get(position).resumeCount <= 0){
                holder.tv_join_num.setVisibility(View.GONE);
            } else {
                holder.tv_join_num.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Posts the delete for the position recorded in deleteInfo, whose split gives positionId at
     * index 0, teamId at 1 and createUser at 2. On a success response it removes local entries
     * with that positionId and passes the list back to the adapter. Otherwise it shows the
     * server's message. The error, cancel and finish callbacks are empty, so a failed request
     * leaves the list as it was.
     */
    private void deleteduty() {
        // Declared final so the callback below can match temp[0] against the list after the
        // response arrives.
        final String[] temp = deleteInfo.split("#");
        RequestParams params = new RequestParams(AppRequestUrl.deleteTeamPosition);
        params.addBodyParameter("teamId", temp[1]);
        params.addBodyParameter("positionId", temp[0]);
        params.addBodyParameter("createUser", temp[2]);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Type resultType = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> bb = MyGson.getInstance().fromJson(result, resultType);
                if (bb.success) {
                    for (int i = 0; i < positionInfoList.size(); i++) {
                        if (temp[0].equals(positionInfoList.get(i).positionId)) {
                            positionInfoList.remove(i);
                        }
                    }
                    myListAdapter.setLists(positionInfoList);
                    MyToastUtil.showToast(getActivity(), "删除成功");
                } else {
                    MyToastUtil.showToast(getActivity(), bb.message);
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

            }
        });
    }

    /**
     * Caches one row's views on its tag so getView skips findViewById for recycled rows.
     */
    static class ViewHolder {
        TextView tv_duty;
        TextView tv_num;
        TextView tv_require;
        ImageView iv_delete;
        TextView tv_join_num;
    }

}
