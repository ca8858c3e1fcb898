/*
 * Shows the current crew's contact list one page at a time, and lets users with create rights open
 * screens to add or edit contacts. fillData reads the cached home-page JSON to set the create/edit
 * flag and hide the new button without it, then calls getData. getData posts the page number, the
 * page size and any non-empty search filters, then merges the reply into contactList. onRefresh,
 * onLoadMore and ContactsEvent messages set pageNo before calling getData. The request's
 * onFinished hands contactList to MyListAdapter and sets the list's refresh and load-more state by
 * comparing pageNo with pageCount.
 */
package com.weltanor.makeplay.contactTalbe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CrewContactBean;
import com.weltanor.makeplay.bean.HomePageBean;
import com.weltanor.makeplay.bean.eventbus.ContactsEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 剧组通讯录
 */
public class ContactsAct extends BaseAcitvity implements XListView.IXListViewListener {

    private RelativeLayout rl_back;
    private TextView tv_action;

    private TextView tv_title;
    private XListView lv_contacts;

    //联系人列表
    private List<CrewContactBean.ContactListBean> contactList = new ArrayList<>();
    /**
     * Created on the first finished request; every later request passes the current contactList to
     * it through setLists instead.
     */
    private MyListAdapter myAdapter;

    /**
     * Built in initView and used by the adapter for every portrait: the same placeholder shows
     * while loading, for an empty URI and on failure, and loaded images are cached in memory and
     * on disc with rounded corners of radius 50.
     */
    private DisplayImageOptions options;

    //每页多少条
    private int pagesize = 10;
    //第几页
    private int pageNo = 1;
    //总页数
    private int pageCount = 0;
    private LinearLayout ll_search;

    /**
     * Holds the most recent call intent built when a dialog is confirmed.
     */
    private Intent intent;

    /**
     * 搜索条件
     */
    private String contactName = "";
    /**
     * Each filter starts empty and is replaced only by a ContactsEvent with action code 1. All of
     * them go to the search screen as extras, but only the non-empty ones go into the request, and
     * the department and role name fields are never sent to the server.
     */
    private String sex = "";
    private String departmentIds = "";
    private String departmentNames = "";
    private String sysRoleIds = "";
    private String sysRoleNames = "";
    private String enterDate = "";
    private String leaveDate = "";
    private String mealType = "";
    private String hotel = "";

    //  true 有新建权限
    private boolean readonly = false;

    @Override
    protected void initView() {
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.contacts_layout);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("剧组通讯录");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("新建");
        lv_contacts = (XListView) findViewById(R.id.lv_contacts);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_myinfo_protrait) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_myinfo_protrait) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_myinfo_protrait) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(50)) // 设置成圆角图片
                .build(); // 构建完成
    }

    @Override
    protected void setListener() {
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactsAct.this, AddContactsInfo.class);
                startActivity(intent);

            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the edit screen only when the create/edit flag is set; the clicked position minus
        // one indexes contactList, so position 1 maps to the first contact.
        lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //  如果有权限则可以修改联系人信息
                if (readonly) {
                    final int n = position - 1;
                    Intent intent = new Intent(ContactsAct.this, UpContactsInfoAct.class);
                    intent.putExtra("contactModel", contactList.get(n));
                    startActivity(intent);
                }
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes every current filter, name fields included, under the same keys as the
                // fields.
                Intent intent = new Intent(ContactsAct.this, SearchContactsAct.class);
                intent.putExtra("contactName", contactName);
                intent.putExtra("sex", sex);
                intent.putExtra("departmentIds", departmentIds);
                intent.putExtra("departmentNames", departmentNames);
                intent.putExtra("sysRoleIds", sysRoleIds);
                intent.putExtra("sysRoleNames", sysRoleNames);
                intent.putExtra("enterDate", enterDate);
                intent.putExtra("leaveDate", leaveDate);
                intent.putExtra("mealType", mealType);
                intent.putExtra("hotel", hotel);
                startActivity(intent);
            }
        });
        // Routes pull-down and pull-up gestures to onRefresh and onLoadMore.
        lv_contacts.setXListViewListener(this);
    }

    @Override
    protected void fillData() {
        // The flag turns true only when crewContactAuth has hasAuth true and readonly false; for
        // example hasAuth true with readonly true leaves it false and hides the new button.
        String mainPageStr = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.mainPageStr, "");
        BaseBean<HomePageBean> ob = new Gson().fromJson(mainPageStr, new TypeToken<BaseBean<HomePageBean>>() {
        }.getType());
        //  如果有新建权限 则设置readonly = true
        if (ob.data.mobileAuthority.crewContactAuth.hasAuth && !ob.data.mobileAuthority.crewContactAuth.readonly) {
            readonly = true;
        }

        if (!readonly) {
            tv_action.setVisibility(View.GONE);
        }
        getData();
    }

    /**
     * Action code 1 clears the list, replaces every filter and restarts at page 1. Codes 2 and 3
     * restart at page 1 and keep the filters. Any other code keeps pageNo and reloads that same
     * page.
     */
    public void onEventMainThread(ContactsEvent sc) {
        if (sc.actionCode == 1) {
            //  搜索 要把页面清空 否则会显示搜索结果会累加
            contactList.clear();
            contactName = sc.contactName;
            sex = sc.sex;
            departmentIds = sc.departmentIds;
            departmentNames = sc.departmentNames;
            sysRoleIds = sc.sysRoleIds;
            sysRoleNames = sc.sysRoleNames;
            enterDate = sc.enterDate;
            leaveDate = sc.leaveDate;
            mealType = sc.mealType;
            hotel = sc.hotel;

            pageNo = 1;
        } else if (sc.actionCode == 2) {
            pageNo = 1;
        } else if (sc.actionCode == 3) {
            pageNo = 1;
        }
        getData();
    }

    /**
     * 注册 EventBus
     */
    protected void registerEvent() {
        // Until this registration, posted ContactsEvent objects do not reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * 解除 EventBus
     */
    protected void unRegisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The confirm dialog for the latest phone tap, replaced on each tap and dismissed by either
     * button.
     */
    private HintDialog hd;

    /**
     * 加载数据
     */
    private void getData() {
        final RequestParams param = new RequestParams(AppRequestUrl.GET_CREW_CONTACT);
        // currentCrewId and currentUserId come from the base activity; the page values are sent as
        // strings, so pagesize 10 becomes "10".
        param.addBodyParameter("crewId", currentCrewId);
        param.addBodyParameter("userId", currentUserId);
        param.addBodyParameter("pagesize", pagesize + "");
        param.addBodyParameter("pageNo", pageNo + "");
        // Empty filters are left out of the request entirely, so the server sees no constraint for
        // them.
        if (!TextUtils.isEmpty(contactName)) {
            param.addBodyParameter("contactName", contactName);
        }
        if (!TextUtils.isEmpty(sex)) {
            param.addBodyParameter("sex", sex);
        }
        if (!TextUtils.isEmpty(departmentIds)) {
            param.addBodyParameter("departmentIds", departmentIds);
        }
        if (!TextUtils.isEmpty(sysRoleIds)) {
            param.addBodyParameter("sysRoleIds", sysRoleIds);
        }
        if (!TextUtils.isEmpty(enterDate)) {
            param.addBodyParameter("enterDate", enterDate);
        }
        if (!TextUtils.isEmpty(leaveDate)) {
            param.addBodyParameter("leaveDate", leaveDate);
        }
        if (!TextUtils.isEmpty(mealType)) {
            param.addBodyParameter("mealType", mealType);
        }
        if (!TextUtils.isEmpty(hotel)) {
            param.addBodyParameter("hotel", hotel);
        }
        HttpHelper.requestByPost(param, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<CrewContactBean> ccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<CrewContactBean>>() {
                }.getType());
                // A successful reply always updates pageCount; an unsuccessful one shows its
                // message, and a null parse shows nothing.
                if (ccb != null && ccb.success) {
                    pageCount = ccb.data.pageCount;
                    // A null or empty page 1 clears contactList; a null or empty later page leaves
                    // it as it was.
                    if (pageNo == 1 && (ccb.data.contactList == null || ccb.data.contactList.size() <= 0)) {
                        contactList.clear();
                    }
                    if (ccb.data.contactList != null && ccb.data.contactList.size() > 0) {
                        // Page 1 replaces the list reference with the reply's list, while later
                        // pages append; for example 10 contacts on page 1 plus 10 on page 2 give
                        // 20 rows.
                        if (pageNo == 1) {
                            contactList = ccb.data.contactList;
                        } else {
                            contactList.addAll(ccb.data.contactList);
                        }
                    }
                } else if (ccb != null) {
                    MyToastUtil.showToast(ContactsAct.this, ccb.message);
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Steps back the page that onLoadMore advanced, so a failed move from page 2 to 3
                // leaves pageNo at 2 and the next pull retries page 3; page 1 stays 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                MyToastUtil.showToast(ContactsAct.this, "加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the list footer and adapter are refreshed
                // either way; an empty list shows the no-contacts text in the footer.
                if (contactList.size() <= 0) {
                    lv_contacts.stopLoadMore("暂无联系人");
                } else {
                    // With pageNo 3 and pageCount 3 load-more is turned off; with pageNo 2 and
                    // pageCount 3 it stays on.
                    if (pageNo >= pageCount) {
                        lv_contacts.stopLoadMore("");
                        lv_contacts.setPullRefreshEnable(true);
                        lv_contacts.setPullLoadEnable(false);
                    } else {
                        lv_contacts.stopLoadMore("");
                        lv_contacts.setPullRefreshEnable(true);
                        lv_contacts.setPullLoadEnable(true);
                    }
                }
                if (myAdapter == null) {
                    myAdapter = new MyListAdapter(ContactsAct.this, contactList);
                    lv_contacts.setAdapter(myAdapter);
                } else {
                    myAdapter.setLists(contactList);
                }
                // Hides both the refresh and load-more indicators and stamps the refresh time.
                onStopLoad();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 and keeps the current filters; page 1's reply then replaces the list.
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request; myonError undoes the step on failure.
        pageNo++;
        getData();
    }

    private void onStopLoad() {
        lv_contacts.stopRefresh();
        lv_contacts.stopLoadMore();
        lv_contacts.setRefreshTime("刚刚");
    }

    /**
     * 通讯录列表的Adapter
     */
    private class MyListAdapter extends MyBaseAdapter<CrewContactBean.ContactListBean> {

        /**
         * The list is shared with the activity until setLists hands over a new one.
         */
        public MyListAdapter(Context c, List<CrewContactBean.ContactListBean> lists) {
            super(c, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the ViewHolder stored in the tag of a recycled row, so inflation and the
            // initial lookups happen only for new rows.
            final ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.contacts_list_item, null);
                holder.iv_user_portrait = (ImageView) convertView.findViewById(R.id.iv_user_portrait);
                holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_duty = (TextView) convertView.findViewById(R.id.tv_duty);
                holder.tv_phone_num = (TextView) convertView.findViewById(R.id.tv_phone_num);
                convertView.setTag(holder);
            }
            holder.iv_user_portrait = (ImageView) convertView.findViewById(R.id.iv_user_portrait);
            holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
            holder.tv_name.setText(lists.get(position).contactName + "");
            holder.tv_duty.setText(lists.get(position).sysRoleNames);
            holder.tv_phone_num.setText(lists.get(position).phone + "");
            // One stored URL is used for every row rather than a per-contact image, and it is
            // loaded only when non-empty.
            String imgUrl = SharedPreferencesUtils.getString(ContactsAct.this,
                    SharedPreferencesUtils.imgUrl, "");

            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.getInstance().displayImage(imgUrl, holder.iv_user_portrait, options);

            }
            holder.tv_name.setText(lists.get(position).contactName);

            // The position is rewritten into the tag on each getView, so a recycled row's click
            // reads the row it now shows.
            holder.iv_phone.setTag(position);
            final ViewHolder holder1 = holder;
            holder.iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String p = holder1.iv_phone.getTag().toString();
                    final int n = Integer.parseInt(p);
                    // The dialog opens only for a non-empty phone number; tapping a row with no
                    // number does nothing.
                    if (!TextUtils.isEmpty(lists.get(n).phone)) {
                        hd = new HintDialog(ContactsAct.this, " 是否拨打电话\n" + lists.get(n).contactName + "  " + lists.get(n).phone, "立即拨打");
                        hd.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog dialog) {
                                hd.dismiss();
                                // ACTION_CALL starts the call directly rather than opening the
                                // dialer, using the number of the row read from the tag.
                                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                                        lists.get(n).phone));
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel(HintDialog dialog) {
                                hd.dismiss();
                            }
                        });
                        hd.show();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the child views of one row so getView can skip repeated lookups when a row is
     * recycled.
     */
    static class ViewHolder {
        ImageView iv_user_portrait;
        ImageView iv_phone;
        TextView tv_name;
        TextView tv_duty;
        TextView tv_phone_num;
    }
}
