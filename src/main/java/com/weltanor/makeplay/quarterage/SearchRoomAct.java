/*
 * Collects a room number and a name from two text fields. On confirm it posts them as a
 * RoomInfoEvent on the default EventBus and closes; the back area closes without posting.
 */
package com.weltanor.makeplay.quarterage;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.eventbus.RoomInfoEvent;

import de.greenrobot.event.EventBus;

public class SearchRoomAct extends BaseAcitvity implements View.OnClickListener {
    private TextView tv_title, tv_confirm;
    private RelativeLayout rl_back;
    private EditText et_roomNo, et_name;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_seach_room);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜索");
        et_roomNo = (EditText) findViewById(R.id.et_roomNo);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    /**
     * Nothing to load here; both fields start empty.
     */
    @Override
    protected void fillData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Both texts are sent exactly as typed, so an untouched field arrives as an empty
            // string. No activity result is set, so the event is the only output.
            case R.id.tv_confirm:
                RoomInfoEvent event = new RoomInfoEvent();
                event.roomNo = et_roomNo.getText().toString();
                event.name = et_name.getText().toString();

                EventBus.getDefault().post(event);
                finish();
                break;
        }
    }
}
