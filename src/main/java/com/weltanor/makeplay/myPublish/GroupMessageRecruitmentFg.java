/*
 * Shows the recruitment positions of one group message inside PublishGroupMessageDetailAct and
 * opens the screens for editing a position, adding one, or viewing its applicants. In edit mode
 * ("up") it posts the user id and team id, takes positionInfoList from the response, and builds a
 * fresh adapter in onFinished. It reads groupMessageId and source from the host activity's static
 * fields. A loading, content or reload layout is shown by setShowPageLaoyout. Event handlers
 * refetch the list or drop one deleted position from it.
 */
package com.weltanor.makeplay.myPublish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.GroupMessgeDetailBean;
import com.weltanor.makeplay.bean.eventbus.GroupMessageRecruitmentFgEvent;
import com.weltanor.makeplay.bean.eventbus.MyinfGroupMessageDetailEvent;
import com.weltanor.makeplay.community.PersonnelListAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.userAct.AddRecruitmentAct;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 招募职位
 */
public class GroupMessageRecruitmentFg extends BaseFragment {
    private View mView;
    /**
     * Counts requests that have finished; an error switches to the reload layout only while this
     * is still 0, so failures after a good load keep the current screen.
     */
    private int loadNum = 0;
    private XListView lv_recruitment;
    private Button bt_submit;
    /**
     * Replaced as a whole by each successful response; the row click and the applicant link both
     * index into this list rather than into the adapter's copy.
     */
    private List<GroupMessgeDetailBean.positionInfoM> positionInfoList = new ArrayList<GroupMessgeDetailBean.positionInfoM>();
    private MyListAdapter myListAdapter;
    // 异常布局item
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_myinf_group_message_recruitment, null);
        loadNum = 0;
        // This first call also looks up tv_reload, which setListener needs, so it must run before
        // onViewCreated.
        setShowPageLaoyout(0);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_recruitment = (XListView) view.findViewById(R.id.lv_recruitment);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        setListener();
        // Assumes the host is PublishGroupMessageDetailAct; only edit mode ("up") has positions to
        // fetch, otherwise the empty content layout is shown at once.
        PublishGroupMessageDetailAct act = (PublishGroupMessageDetailAct) getActivity();
        if("up".equals(act.source)){
            getData();
        }else{
            setShowPageLaoyout(1);
        }
    }
    /**
     * Any group-message-detail event reloads the whole list from the server.
     */
    public void onEventMainThread(MyinfGroupMessageDetailEvent event) {
        getData();
    }
    /*删除数据*/
    public void onEventMainThread(GroupMessageRecruitmentFgEvent event) {
        // Only the first entry whose positionId equals event.gmrId is removed; with no match the
        // list is unchanged but still pushed to the adapter.
        for (int i = 0; i < positionInfoList.size(); i++) {
            if(event.gmrId.equals(positionInfoList.get(i).positionId)){
                positionInfoList.remove(i);
                break;
            }
        }
        myListAdapter.setLists(positionInfoList);
    }
    private void setListener() {
        // Both pull gestures are off, so the list is loaded only by getData.
        lv_recruitment.setPullLoadEnable(false);
        lv_recruitment.setPullRefreshEnable(false);
        lv_recruitment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Data rows are shifted by one, so position 1 opens index 0; rows with a negative
               // id are not data rows and are ignored.
               int host = position - 1;
                if (id < 0) {
                    return;
                }
                // Opens the editor in "up" mode, prefilled with every field of the tapped
                // position.
                Intent intent=new Intent(getActivity(),AddRecruitmentAct.class);
                intent.putExtra("source","up");
                intent.putExtra("groupMessageId", positionInfoList.get(host).teamId);
                intent.putExtra("roleIds",positionInfoList.get(host).needPositionId);
                intent.putExtra("positionId",positionInfoList.get(host).positionId);
                intent.putExtra("duty",positionInfoList.get(host).positionName);
                intent.putExtra("pNum",positionInfoList.get(host).needPeopleNum);
                intent.putExtra("require",positionInfoList.get(host).positionRequirement);
                intent.putExtra("positionId",positionInfoList.get(host).positionId);
                intent.putExtra("teamId",positionInfoList.get(host).teamId);
                intent.putExtra("createUser",positionInfoList.get(host).createUser);
                startActivity(intent);
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new position needs the id of a saved group message, taken from the host
                // activity's static field; while it is empty the user is told to save the group
                // info first.
                if(TextUtils.isEmpty(PublishGroupMessageDetailAct.groupMessageId)){
                    MyToastUtil.showToast(getActivity(),"请先保存剧组信息");
                    return;
                }
                Intent intent=new Intent(getActivity(),AddRecruitmentAct.class);
                intent.putExtra("source","add");
                intent.putExtra("groupMessageId", PublishGroupMessageDetailAct.groupMessageId);
                startActivity(intent);
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter lets a failure of this retry show the reload layout again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.group_detail);
        // The team id is read from the activity when the request is built, so it reflects the
        // latest saved group message.
        params.addBodyParameter("createUser", currentUserId);
        PublishGroupMessageDetailAct act = (PublishGroupMessageDetailAct) getActivity();
        params.addBodyParameter("teamId", act.groupMessageId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content layout is shown for any parsed reply, even when its success flag is
                // false.
                setShowPageLaoyout(1);
                BaseBean<GroupMessgeDetailBean> mf = new Gson().fromJson(result, new TypeToken<BaseBean<GroupMessgeDetailBean>>() {
                }.getType());
                if (mf.success){
                    // Only the list reference is swapped here; the adapter is rebuilt on it in
                    // onFinished.
                    positionInfoList=mf.data.positionInfoList;
                }else{
                    MyToastUtil.showToast(getActivity(), mf.message);
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonError(Throwable throwable, boolean isOnCallback) {
                // The reload layout appears only on the first load and only for an HttpException
                // or an error not raised inside a callback. Example: loadNum 0 with an
                // HttpException shows it, while loadNum 1 after an event-driven refresh leaves the
                // screen as it was.
                if (!(loadNum == 0 && (throwable instanceof HttpException || !isOnCallback))) {
                    return;
                }
                setShowPageLaoyout(2);
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so a failed load rebinds the list it already had.
                loadNum += 1;
                bindData();
            }
        });
    }

    private void bindData() {
        // The footer shows a "no positions" note for an empty list and no text otherwise.
        if (positionInfoList.size()<=0) {
            lv_recruitment.stopLoadMore("暂无招聘职位信息");
        } else {
            lv_recruitment.stopLoadMore("");
        }
        // A new adapter is built on every load rather than updating the old one.
        myListAdapter= new MyListAdapter(getActivity(),positionInfoList);
        lv_recruitment.setAdapter(myListAdapter);
    }

    /**
     * @param type 0:加载，1 正常,2异常
     */
    private void setShowPageLaoyout(int type) {
        // Views are looked up once, on the first call; a null ll_loading marks that this has not
        // happened yet.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        // Any type other than 0, 1 or 2 leaves visibility unchanged.
        if (type == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Binds each position's name, head count, requirement and applicant count to a recycled row.
     */
    private class MyListAdapter extends MyBaseAdapter<GroupMessgeDetailBean.positionInfoM>{

        public MyListAdapter(Context context, List<GroupMessgeDetailBean.positionInfoM> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
             ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the lookups run only
            // for newly inflated rows.
            if(convertView!=null){
                holder= (ViewHolder) convertView.getTag();
            }else {
                holder=new ViewHolder();
                convertView=View.inflate(context, R.layout.fg_myinf_group_message_recruitment_item,null);
                holder.tv_duty= (TextView) convertView.findViewById(R.id.tv_duty);
                holder.tv_num= (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_require= (TextView) convertView.findViewById(R.id.tv_require);
                holder.tv_join_num= (TextView) convertView.findViewById(R.id.tv_join_num);
                convertView.setTag(holder);
            }
            holder.tv_duty.setText(lists.get(position).positionName);
            holder.tv_num.setText(lists.get(position).needPeopleNum);
            holder.tv_require.setText(lists.get(position).positionRequirement);
            holder.tv_join_num.setText("已有" + lists.get(position).resumeCount+"人投递该职位,点击查看->");
            // The position is stored on the view and read back at click time, because a recycled
            // row gets a new position on every bind.
            holder.tv_join_num.setTag(position);
            holder.tv_join_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int host=Integer.parseInt(holder.tv_join_num.getTag()+"");
                    // The saved join type marks this screen as the caller before PersonnelListAct
                    // opens.
                    SharedPreferencesUtils.saveString(getActivity(), SharedPreferencesUtils.joinType,"GroupMessageRecruitmentFg");
                    Intent intent=new Intent(getActivity(),PersonnelListAct.class);
                    intent.putExtra("positionId",positionInfoList.get(host).positionId);
                    intent.putExtra("teamId",positionInfoList.get(host).teamId);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                }
            });
            // The applicant link is hidden when no resumes have been sent, for example when
            // resumeCount is 0.
            if(lists.get(position).resumeCount<=0){
                holder.tv_join_num.setVisibility(View.GONE);
            } else {
                holder.tv_join_num.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
    /**
     * Caches the four text views of a row so getView does not search for them again.
     */
    static class ViewHolder{
        TextView tv_duty;
        TextView tv_num;
        TextView tv_require;
        TextView tv_join_num;
    }
}
