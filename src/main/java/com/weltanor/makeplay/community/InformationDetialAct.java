/*
 * Shows an information article in a web view and lets the user share it. initView reads title, url
 * and introduction from the launching intent's extras, and fillData loads the url when it is
 * non-empty. The share button opens MyCodeShareURLDialog with those three values. On Android 6.0
 * and later, the dialog opens only once a permission request with code 123 returns. Share results
 * arriving in onActivityResult are forwarded to UMShareAPI.
 */
package com.weltanor.makeplay.community;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.view.MyCodeShareURLDialog;
import com.weltanor.makeplay.view.MyWebView;
import com.umeng.socialize.UMShareAPI;

/**
 * 功能：资讯详情
 */

public class InformationDetialAct extends BaseAcitvity{
   private TextView tv_title;
   private ImageView tv_action;
   private RelativeLayout rl_back;
   private MyWebView information_webview;

   String title = "",url = "",introduction = "";

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.information_detial_layout, null);
        setContentView(view);
        setCheckTab(this, view);
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_action = findViewById(R.id.tv_action);
        information_webview = findViewById(R.id.information_webview);
        // The intent must carry extras; any missing key leaves its field null.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        url = bundle.getString("url");
        introduction = bundle.getString("introduction");
        tv_title.setText(title);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_action.setOnClickListener(v -> {
            // Below API 23 permissions are granted at install time, so the dialog opens at once.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_LOGS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.SET_DEBUG_APP,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.WRITE_APN_SETTINGS},123);
            }else{
                MyCodeShareURLDialog myCodeShareURLDialog = new MyCodeShareURLDialog(this,title,url,introduction);
                myCodeShareURLDialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so it can complete shares started from
        // the dialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The dialog is shown for request code 123 without checking grantResults, so it opens
        // whichever permissions were granted.
        if (requestCode == 123) {
            MyCodeShareURLDialog myCodeShareURLDialog = new MyCodeShareURLDialog(this,title,url,introduction);
            myCodeShareURLDialog.show();
        }
    }

    @Override
    protected void fillData() {
        if(!TextUtils.isEmpty(url)){
            information_webview.loadUrl(url);
        }
    }
}
