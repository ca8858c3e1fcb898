/*
 * Adapts the list of function room names to text cells, drawing the cell whose position equals the
 * stored selection in a highlight colour and every other cell in grey.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;

import java.util.List;

public class FunctionAdapter extends MyBaseAdapter<String> {
    public FunctionAdapter(Context context, List<String> lists) {
        super(context, lists);
    }
    private TextView tv_shai;
    /**
     * -1 matches no position, since positions start at 0, so no cell is highlighted until
     * setSelection runs.
     */
    private int clickTemp=-1;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the recycled view is ignored, so each cell's
        // colour and text are set from scratch.
        view = LayoutInflater.from(context).inflate(R.layout.function_textview, null);
        tv_shai = (TextView) view.findViewById(R.id.tv_function);
        //让点中的变色
        if(clickTemp==i){
            tv_shai.setTextColor(Color.parseColor("#d96125"));
        }else{
            tv_shai.setTextColor(Color.parseColor("#434343"));
        }
        tv_shai.setText(lists.get(i));
        return view;
    }

    /**
     * Only stores the position; the caller must call notifyDataSetChanged to redraw.
     */
    public void setSelection(int position) {
        clickTemp=position;
    }
}
