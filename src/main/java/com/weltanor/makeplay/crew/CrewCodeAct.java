/*
 * Shows a crew's name and a QR code for joining that crew, both built from the "crewName" and
 * "crewId" intent extras when fillData runs.
 */
package com.weltanor.makeplay.crew;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.constant.AppRequestUrl;

/**
 * 剧组码页面：显示剧组名称和带剧组id的加入链接生成的二维码
 */
public class CrewCodeAct extends BaseAcitvity {

    private TextView tv_title;
    private RelativeLayout rl_back;
    private TextView tv_crew_name;
    private ImageView iv_crew_code;

    @Override
    protected void initView() {
        setContentView(R.layout.crew_code_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("剧组码");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_crew_name = (TextView) findViewById(R.id.tv_crew_name);
        iv_crew_code = (ImageView) findViewById(R.id.iv_crew_code);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        // The name is wrapped in book-title marks; a missing extra is concatenated as the text
        // "null".
        tv_crew_name.setText("《" + getIntent().getStringExtra("crewName") + "》");
        // The encoded text is the server base URL plus the jump page path, with crewId as a query
        // parameter, for example BASEURL + "/toMobileJumpPage?crewId=12".
        iv_crew_code.setImageBitmap(QRCodeUtil.createQRCodeBitmap(AppRequestUrl.BASEURL + "/toMobileJumpPage?crewId=" + getIntent().getStringExtra("crewId"), 600, 600));
    }
}
