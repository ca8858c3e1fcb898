/*
 * Shows a bottom-sheet dialog with four share targets and sends a link, title and description
 * through the UMeng share API. The constructor keeps title, text and url, and keeps the ""
 * defaults for null or empty arguments. onCreate inflates share_layout, places the window at the
 * bottom, fills platforms in a fixed order and builds the web card. A tap closes the dialog, takes
 * the platform by its index in that list and calls Share. Share sends SMS as plain text and the
 * other targets as the web card, and toasts report the result.
 */
package com.weltanor.makeplay.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weltanor.makeplay.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;

public class MyShareDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    /**
     * 分享至qq
     **/
    private LinearLayout ll_qq;
    /**
     * 分享至wechat
     **/
    private LinearLayout ll_wechat;
    /**
     * 分享至朋友圈
     **/
    private LinearLayout ll_wxcircle;
    /**
     * 分享至短信
     **/
    private LinearLayout ll_sms;
    /**
     * 自定义的4个平台
     **/
    public ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
    /**
     * 分享的媒体
     **/
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    /**
     * 分享的标题
     **/
    private String title = "";
    /**
     * 分享的文本介绍
     **/
    private String text = "";
    /**
     * 分享的连接
     **/
    private String url = "";

    /**
     * Built once in onCreate from url, title and text; reused for every share that is not SMS.
     */
    private UMWeb web;

    /**
     * Shared callback for every share; the toasts use the Activity because the dialog is already
     * dismissed when results arrive.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, " 分享成功", Toast.LENGTH_SHORT).show();
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, " 分享已取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * A null or empty argument leaves the "" default, so SMS text and the web card never get null;
     * for example, a null title with url "abc" gives SMS text "abc".
     */
    public MyShareDialog(Activity context, String title, String text, String url) {
        super(context, R.style.hintDialogStyle);
        this.context = context;
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
        }
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(this);
        ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        ll_wechat.setOnClickListener(this);
        ll_wxcircle = (LinearLayout) findViewById(R.id.ll_wxcircle);
        ll_wxcircle.setOnClickListener(this);
        ll_sms = (LinearLayout) findViewById(R.id.ll_sms);
        ll_sms.setOnClickListener(this);

        Window window = getWindow();
        window.setWindowAnimations(R.style.botttom_animstyle);  //添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is the full display height, the same placement MyShowDialog uses for its
        // "bottom" direction.
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true); // 设置窗口外可点击

        // initMedia runs after the constructor has set title, text and url, and both init calls
        // finish before any row can be tapped.
        initPlatforms();

        initMedia();
    }

    /**
     * 初始化dialog中的4个item
     */
    private void initPlatforms() {
        // Cleared first so that a second onCreate does not append duplicates and shift the
        // indexes.
        platforms.clear();
        // onClick depends on this order: 0 WEIXIN, 1 WEIXIN_CIRCLE, 2 QQ, 3 SMS.
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.SMS.toSnsPlatform());
    }

    private void initMedia() {
        web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(context, R.mipmap.icon_share_makeplay));
        web.setDescription(text);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before sharing; ShareAction is built on the Activity, so it still works after
        // the dialog is closed.
        dismiss();
        switch (v.getId()) {
            case R.id.ll_qq:
                // Index 2 is QQ in the order set by initPlatforms.
                share_media = platforms.get(2).mPlatform;
                Share("qq");
                break;
            case R.id.ll_wechat:
                share_media = platforms.get(0).mPlatform;
                Share("weixin");
                break;
            case R.id.ll_wxcircle:
                share_media = platforms.get(1).mPlatform;
                Share("quan");
                break;
            case R.id.ll_sms:
                share_media = platforms.get(3).mPlatform;
                Share("sms");
                break;
        }
    }

    /**
     * 分享
     */
    private void Share(String pingtai) {
        // The string tag picks the content form: only "sms" sends plain text, and the other tags
        // send the web card.
        if ("sms".equals(pingtai)) {
            // Joined with no separator, so title "Play" with url "abc" gives the text "Playabc".
            String sms = title + url;
            new ShareAction(context)
                    .withText(sms)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .share();
        } else {
            // WeChat, WEIXIN_CIRCLE and QQ all get the same web card with its thumbnail image.
            new ShareAction(context)
                    .withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .share();
        }
    }
}
