/*
 * Shows the crew's scene-view list, fetched by a POST request when the network is up and read from
 * the serialized file "kanJing.txt" when it is not. initView inflates the layout and shows the
 * loading panel. setListener wires the back, row, add and reload actions. fillData chooses between
 * the network and cache paths. Each network load ends in onFinished, which raises loadNum and
 * calls stopMore to bind lits to the adapter. setShowPageLaoyout switches between the loading,
 * content and reload panels, and a ReconnaissanceSiteListEvent triggers a fresh fetch.
 */
package com.weltanor.makeplay.reconnaissanceSite;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.SceneViewListBean;
import com.weltanor.makeplay.bean.eventbus.ReconnaissanceSiteListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CaCheUtils;
import com.weltanor.makeplay.utils.NetUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class ReconnaissanceSiteListAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private LinearLayout ll_operation_btn;
    private Button bt_add;
    private TextView tv_title;
    private BaseBean<SceneViewListBean> sceneViewBean;
    /**
     * Current rows. Each successful load replaces the whole reference, and stopMore hands the new
     * list to the adapter.
     */
    private List<SceneViewListBean.SceneViewM> lits=new ArrayList<>();
    private  ImageView iv_save;
    private XListView lv_site;
    private MyListAdapter myListAdapter;
    private TextView tv_reload;
    private LinearLayout ll_loading,ll_content,ll_reload;
    private View mView;
    /**
     * Counts finished loads from the network or the cache. The reload panel is shown only while
     * this is 0, so a failed refresh after any earlier load keeps the existing content on screen.
     */
    private int loadNum=0;
    /**
     * Read from preferences with a default of true, so the add button panel stays hidden unless
     * the stored flag is false.
     */
    private boolean readonly;
    @Override
    protected void initView() {
        // The root view is kept because setShowPageLaoyout looks up the state panels through it.
        mView=LayoutInflater.from(this).inflate(R.layout.reconnaissance_site_layout,null);
        setContentView(mView);
        rl_back=(RelativeLayout)findViewById(R.id.rl_back);
        ll_operation_btn=(LinearLayout)findViewById(R.id.ll_operation_btn);
        bt_add=(Button)findViewById(R.id.bt_add);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("勘景");
        loadNum=0;
        // Besides showing the loading panel, this first call assigns tv_reload, which setListener
        // needs to be non-null when it attaches the reload listener.
        setShowPageLaoyout(0);
        lv_site=(XListView) findViewById(R.id.lv_site);
        // Pull-to-refresh and load-more are both off, so the footer is used only for the message
        // that stopMore sets.
        lv_site.setPullRefreshEnable(false);
        lv_site.setPullLoadEnable(false);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_site.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView reports an id below zero for header and footer rows, and those
                // clicks are ignored.
                if(id<0){
                    return;
                }
                Intent intent = new Intent(ReconnaissanceSiteListAct.this, ReconnaissanceSiteDetailAct.class);
                // Positions include one leading header row, so position 1 maps to lits.get(0).
                intent.putExtra("sceneViewId", lits.get(position - 1).id);
                // The action "up" together with sceneViewId opens an existing entry, while the add
                // button sends "app" with no id.
                intent.putExtra("action","up");
                startActivity(intent);
            }
        });
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReconnaissanceSiteListAct.this, ReconnaissanceSiteDetailAct.class);
                intent.putExtra("action","app");
                startActivity(intent);
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter lets a failure of this retry show the reload panel again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });

    }

    @Override
    protected void fillData() {
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if (readonly) {
            ll_operation_btn.setVisibility(View.GONE);
        }
        if (NetUtil.isNetworkAvailable(this)) {
            getData();
        }else{
            boolean exsit = CaCheUtils.isExistDataCache(this, "kanJing.txt");
            Log.e("xxx","文件是否存在"+exsit);
            // The content panel is shown even when no valid cache exists, and in that case no
            // adapter is set.
            setShowPageLaoyout(1);
            if(exsit){
                // The file holds the BaseBean saved by getData, so the unchecked cast matches what
                // was written.
                sceneViewBean = (BaseBean<SceneViewListBean>) CaCheUtils.readObject(this, "kanJing.txt");
                if(sceneViewBean!=null&&sceneViewBean.success&&sceneViewBean.data!=null&&sceneViewBean.data.sceneViewList!=null){
                    lits=sceneViewBean.data.sceneViewList;
                    // A cache hit counts as a load, which keeps later network errors from
                    // replacing the content with the reload panel.
                    loadNum++;
                    stopMore();
                }
            }
        }
    }

    public void onEventMainThread(ReconnaissanceSiteListEvent event){
        getData();
    }

    public void getData() {
        // currentCrewId and currentUserId come from the base class and scope the list to the
        // current crew and user.
        RequestParams params = new RequestParams(AppRequestUrl.obtainSceneViewList);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content panel appears as soon as any response arrives, before the body is
                // checked.
                setShowPageLaoyout(1);
                sceneViewBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<SceneViewListBean>>() {
                }.getType());
                // On an unsuccessful or empty response the previous list and cache are kept.
                if (sceneViewBean != null && sceneViewBean.success&&sceneViewBean.data != null&&sceneViewBean.data.sceneViewList != null){
                    lits = sceneViewBean.data.sceneViewList;
                    // The cache file is replaced with the newest successful response so that the
                    // offline path in fillData reads it back.
                    if (CaCheUtils.isExistDataCache(ReconnaissanceSiteListAct.this, "kanJing.txt")) {
                        CaCheUtils.delCacheFile(ReconnaissanceSiteListAct.this, "kanJing.txt");
                    }
                    CaCheUtils.saveObject(ReconnaissanceSiteListAct.this, sceneViewBean, "kanJing.txt");
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                if (loadNum == 0) {
                    // Before any load has finished, the reload panel appears for an HttpException
                    // or for any error not raised inside callback handling. An exception flagged
                    // isOnCallback that is not an HttpException leaves the panels unchanged.
                    if (ex instanceof HttpException || !isOnCallback) {
                        setShowPageLaoyout(2);
                    }
                }
            }
            @Override
            public void onFinished() {
                // This runs after both success and error, so the list is rebound either way. A
                // first failure has already shown the reload panel before this raises loadNum.
                loadNum++;
                stopMore();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
        });
    }
    private void stopMore() {
        // An empty list puts the "暂无数据" message in the footer, and a non-empty list clears it.
        if(lits.size()<=0){
            lv_site.stopLoadMore("暂无数据");
        } else {
            lv_site.stopLoadMore("");
        }
        // The adapter is created once. Later loads pass the new list through setLists because lits
        // is reassigned rather than mutated.
        if(myListAdapter==null){
            myListAdapter = new MyListAdapter(ReconnaissanceSiteListAct.this, lits);
            lv_site.setAdapter(myListAdapter);
        }else {
            myListAdapter.setLists(lits);
        }
    }
    /**
     * 0 shows loading, 1 shows content and 2 shows reload, and any other value leaves visibility
     * as it is. The panel views are looked up lazily on the first call.
     */
    private void setShowPageLaoyout(int i) {
        if(ll_loading==null){
            tv_reload=(TextView)mView.findViewById(R.id.tv_reload);
            ll_loading=(LinearLayout)mView.findViewById(R.id.ll_loading);
            ll_content=(LinearLayout)mView.findViewById(R.id.ll_content);
            ll_reload=(LinearLayout)mView.findViewById(R.id.ll_reload);
        }
        switch (i) {
            case 0:
                ll_content.setVisibility(View.GONE);
                ll_reload.setVisibility(View.GONE);
                ll_loading.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_reload.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_loading.setVisibility(View.GONE);
                ll_content.setVisibility(View.GONE);
                ll_reload.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Caches a row's two text views in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView tv_name;
        TextView tv_detail_address;
    }
    private class MyListAdapter extends MyBaseAdapter<SceneViewListBean.SceneViewM> {
        public MyListAdapter(Context context, List<SceneViewListBean.SceneViewM> list) {
            super(context, list);
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row already carries its holder from the inflate branch below.
            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.reconnaissance_site_item, null);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_detail_address = (TextView) view.findViewById(R.id.tv_detail_address);
                view.setTag(viewHolder);
            }

            // lists is the list held by MyBaseAdapter, that is, the one passed to the constructor
            // or to setLists.
            viewHolder.tv_name.setText(lists.get(i).vName);
            viewHolder.tv_detail_address.setText(lists.get(i).vAddress);
            return view;
        }
    }
}
