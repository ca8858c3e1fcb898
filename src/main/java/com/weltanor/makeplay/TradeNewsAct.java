/*
 * Shows a paged list of industry news with pull-to-refresh and load-more, and opens a detail page
 * when a row is tapped. onRefresh and onLoadMore set pageNo and call getData. getData posts the
 * page request, and its success callback replaces or extends applyCaseList. onFinished then sets
 * the list footer state and pushes the list into the adapter. The adapter is created on the first
 * finished request and only updated after that.
 */
package com.weltanor.makeplay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.InformationListBean;
import com.weltanor.makeplay.community.InformationDetialAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class TradeNewsAct extends BaseAcitvity implements XListView.IXListViewListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private XListView lv_information;
    private MyListAdapter myListAdapter;
    /**
     * The last parsed response; onFinished reads it to decide whether more pages may exist.
     */
    private BaseBean<InformationListBean> bb;
    /**
     * Shared with the adapter. A page-0 response replaces this reference, and later pages append
     * to it.
     */
    private List<InformationListBean.newsInfoM> applyCaseList=new ArrayList<>();
    private int pageSize=20;
    private int pageNo=0;
    /**
     * Stored from each successful response but only logged here; it does not limit paging.
     */
    private int pageCount=0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_trade_news);
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("行业新闻");
        lv_information = (XListView)findViewById(R.id.lv_information);
        lv_information.setXListViewListener(this);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_information.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report a negative id, so taps on them are ignored.
                if(id<0){
                    return;
                }
                Log.e("数据",position+"");
                // Row positions include the list header, so the first news row arrives as position
                // 1 and maps to index 0.
                int position1=position-1;
                Intent intent=new Intent(TradeNewsAct.this,InformationDetialAct.class);
                intent.putExtra("title",applyCaseList.get(position1).title);
                intent.putExtra("url",applyCaseList.get(position1).url);
                intent.putExtra("introduction",applyCaseList.get(position1).introduction);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void fillData() {
        getData();

    }

    public void getData(){

        RequestParams params=new RequestParams(AppRequestUrl.information_list);
        // The page size sent is the literal 12, not the pageSize field.
        params.addBodyParameter("pageSize","12");//一页显示12条
        params.addBodyParameter("pageNo",pageNo+"");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable error, boolean isOnCallback) {
                // Rolls back the increment from onLoadMore so the next load asks for the same page
                // again; for example, page 2 failing returns pageNo to 1.
                if(pageNo>0){
                    pageNo--;
                }
            }

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx",result);
                bb= MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<InformationListBean>>(){}.getType());
                if(bb.success){
                    pageCount=bb.data.pageCount;
                    // An empty or missing page leaves the current list untouched, even on a
                    // refresh.
                    if(bb.data.applyCaseList!=null &&bb.data.applyCaseList.size()>0){
                        if(pageNo==0){
                            applyCaseList=bb.data.applyCaseList;
                        }else {
                            applyCaseList.addAll(bb.data.applyCaseList);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Log.e("xxx",applyCaseList.size()+"----"+pageCount);
                // Footer states: an empty list shows "暂无资讯"; a finished request whose last page
                // held no items disables load-more; otherwise load-more stays enabled.
                if(applyCaseList.size()<=0){
                    lv_information.stopLoadMore("暂无资讯");
                }else if(bb.data==null||bb.data.applyCaseList==null||bb.data.applyCaseList.size()==0){
                    lv_information.stopLoadMore("");
                    lv_information.setPullRefreshEnable(true);
                    lv_information.setPullLoadEnable(false);

                }else {
                    lv_information.stopLoadMore("");
                    lv_information.setPullRefreshEnable(true);
                    lv_information.setPullLoadEnable(true);
                }

                // setLists is needed because a page-0 response may have replaced applyCaseList
                // with a new list object.
                if(myListAdapter==null){
                    myListAdapter=new MyListAdapter(TradeNewsAct.this,applyCaseList);
                    lv_information.setAdapter(myListAdapter);
                }else {
                    myListAdapter.setLists(applyCaseList);
                }
                // Both spinners are stopped whatever the outcome, since the same callback serves
                // refresh and load-more.
                lv_information.stopRefresh();
                lv_information.stopLoadMore();
                lv_information.setRefreshTime("刚刚");

            }
        });
    }

    @Override
    public void onRefresh() {
        pageNo = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        getData();
    }


    /**
     * Caches one row's child views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder{
        ImageView iv_img;
        TextView tv_title;
        TextView tv_date;
    }

    private class MyListAdapter extends MyBaseAdapter<InformationListBean.newsInfoM> {

        public MyListAdapter(Context context, List<InformationListBean.newsInfoM> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder vh;
            // A recycled row already carries its ViewHolder from the first inflation.
            if(view!=null){
                vh= (ViewHolder) view.getTag();
            }else {
                vh=new ViewHolder();
                view=View.inflate(context, R.layout.layout_trade_news_item,null);
                vh.iv_img= (ImageView) view.findViewById(R.id.iv_img);
                vh.tv_title= (TextView) view.findViewById(R.id.tv_title);
                vh.tv_date= (TextView) view.findViewById(R.id.tv_date);
                view.setTag(vh);
            }
            vh.tv_title.setText(lists.get(position).title);
            vh.tv_date.setText(lists.get(position).createTime+"");

            // A grey colour fills the image while it loads and when loading fails; centerCrop
            // fills the square without distortion.
            Glide.with(context)
                    .load(lists.get(position).imgurl)
                    .error( R.color.hui_zi)
                    .placeholder( R.color.hui_zi)
                    .centerCrop()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception arg0, String arg1,
                                                   Target<GlideDrawable> arg2, boolean arg3) {
                            // Returning false lets Glide apply its error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable arg0,
                                                       String arg1, Target<GlideDrawable> arg2, boolean arg3,
                                                       boolean arg4) {
                            // Returning false lets Glide set the image and run crossFade itself.
                            return false;
                        }
                    })
                    .crossFade()
                    .into(vh.iv_img);
            return view;
        }
    }



}
