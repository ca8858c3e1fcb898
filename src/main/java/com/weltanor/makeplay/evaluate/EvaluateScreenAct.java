/*
 * Filter screen with two inputs, crew name and person name. fillData pre-fills them from the
 * "crew" and "name" intent extras. Confirming posts an EvaluateCrewEventBean on the default
 * EventBus and closes the screen; reset only clears the inputs, and back closes without posting.
 * The listeners and fillData use the views that initView binds, so initView must run first.
 */
package com.weltanor.makeplay.evaluate;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.eventbus.EvaluateCrewEventBean;

import de.greenrobot.event.EventBus;

/**
 * 描述: 评价筛选页面
 *
 */
public class EvaluateScreenAct extends BaseAcitvity{

    private RelativeLayout rl_back;
    private Button bt_set,bt_yes;
    private EditText et_crew,et_name;

    //传递过来的剧组 姓名
    private String searchCrewName = "";
    private String toEvalatePersonName = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_evaluate_screen);

        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        ((TextView)findViewById(R.id.tv_title)).setText("筛选");
        et_crew = (EditText)findViewById(R.id.et_crew);
        et_name = (EditText)findViewById(R.id.et_name);
        bt_set = (Button)findViewById(R.id.bt_set);
        bt_yes = (Button)findViewById(R.id.bt_yes);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset posts nothing, so whoever opened this screen keeps its old filter until
                // the user confirms.
                searchCrewName = "";
                toEvalatePersonName = "";
                et_crew.setText("");
                et_name.setText("");
            }
        });

        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the inputs at tap time, which overrides whatever came in
                // through the intent.
                searchCrewName = et_crew.getText().toString();
                toEvalatePersonName = et_name.getText().toString();

                EvaluateCrewEventBean evaluateCrewEventBean = new EvaluateCrewEventBean();
                // Blank input is sent as an empty string, so subscribers get a non-null value for
                // both fields.
                if(TextUtils.isEmpty(searchCrewName)){
                    evaluateCrewEventBean.searchCrewName = "";
                }else{
                    evaluateCrewEventBean.searchCrewName = searchCrewName;
                }
                if(TextUtils.isEmpty(toEvalatePersonName)){
                    evaluateCrewEventBean.toEvalatePersonName = "";
                }else{
                    evaluateCrewEventBean.toEvalatePersonName = toEvalatePersonName;
                }
                // The event is posted before finish, so subscribers on the default bus receive the
                // new filter as this screen closes.
                EventBus.getDefault().post(evaluateCrewEventBean);
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent; TextUtils.isEmpty treats null like
        // empty, so a missing extra leaves the input empty.
        searchCrewName = intent.getStringExtra("crew");
        toEvalatePersonName = intent.getStringExtra("name");
        if(TextUtils.isEmpty(searchCrewName)){
            et_crew.setText("");
        }else{
            et_crew.setText("" + searchCrewName);
        }

        if(TextUtils.isEmpty(toEvalatePersonName)){
            et_name.setText("");
        }else{
            et_name.setText("" + toEvalatePersonName);
        }
    }
}
