/*
 * Shows a single search field. Any editor action on it returns the typed text to the calling
 * screen as an activity result and closes this screen. The back area closes the screen without
 * setting a result.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.view.DJEditText;

public class SearchRoomerAct extends BaseAcitvity {

    private TextView tv_title;
    private RelativeLayout rl_back;
    private DJEditText et_sreach;
    private View mView;

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.search_roomer, null);

        setContentView(R.layout.search_roomer);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加房客");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_sreach = (DJEditText) findViewById(R.id.et_sreach);

        // There is no actionId check, so whichever action the keyboard raises, including enter,
        // ends the screen with the current text.
        et_sreach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchValue = et_sreach.getText().toString();
                searchValue = TextUtils.isEmpty(searchValue) ? "" : searchValue;
                Intent iData = new Intent();
                iData.putExtra("searchValue", searchValue);
                // The text goes out under the key searchValue with result code 0, the same value
                // as Activity.RESULT_CANCELED, so a caller has to read the data for that code.
                setResult(0, iData);
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard through the decor view's window token before the activity
                // finishes.
                imm.hideSoftInputFromWindow(SearchRoomerAct.this.getWindow()
                        .getDecorView().getWindowToken(), 0);
                finish();
                // Returning false reports the action as not consumed.
                return false;
            }
        });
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

    }

}
