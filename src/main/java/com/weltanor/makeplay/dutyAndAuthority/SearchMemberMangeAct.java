/*
 * Search screen for the member list. The name field starts with the filter passed in the intent,
 * and submit posts the trimmed text as a SearchMemberMangeEvent on the default EventBus, then
 * closes the screen. Back closes without posting, and reset only empties the field.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.eventbus.SearchMemberMangeEvent;

import de.greenrobot.event.EventBus;

public class SearchMemberMangeAct extends BaseAcitvity {
    private TextView tv_title;
    private RelativeLayout rl_back;
    private TextView tv_action;
    private Button bt_sutmit;
    private EditText et_name;
    private LinearLayout ll_chongzhi;

    @Override
    protected void initView() {
        setContentView(R.layout.search_membermange);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜索");
        bt_sutmit = (Button) findViewById(R.id.bt_sutmit);
        et_name = (EditText) findViewById(R.id.et_name);
        ll_chongzhi = (LinearLayout) findViewById(R.id.ll_chongzhi);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener((clickedView) -> {
            finish();
        });
        bt_sutmit.setOnClickListener((clickedView) -> {
            // Text that is only spaces trims to empty, which the member list treats as no filter.
            String name = et_name.getText().toString().trim();
            SearchMemberMangeEvent event = new SearchMemberMangeEvent();
            event.contactName = name;
            EventBus.getDefault().post(event);
            finish();
        });
        ll_chongzhi.setOnClickListener(clickedView -> {
            // Posts nothing; the old filter stays in place until submit is pressed.
            et_name.setText("");
        });
    }

    @Override
    protected void fillData() {
        // Writes into et_name, so initView must already have found it.
        String contactName = getIntent().getStringExtra("contactName");
        if (!TextUtils.isEmpty(contactName)) {
            et_name.setText(contactName);
        }
    }
}
