/*
 * A RecyclerView decoration that draws a sticky group title over the top of a list laid out by a
 * LinearLayoutManager. On every draw it takes the first visible position, inflates and draws a
 * header for that row's group, and pushes the header upward as the next group's row reaches it.
 * When the first visible row's tag differs from the static currentTag, it stores the tag and
 * passes it, parsed as an int, to the CheckListener so a linked list can follow the scroll.
 * setCurrentTag lets other code update currentTag so that no callback fires.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.AddRoomerGroupBean;
import com.weltanor.makeplay.contactTalbe.CheckListener;

import java.util.List;

/**
 * @aboutContent: 用户添加人员展示的
 */

public class AddItemHeaderDecoration extends RecyclerView.ItemDecoration {

    //原数据
    private List<AddRoomerGroupBean> mDatas;

    //item头部是title显示 高度
    private int mTitleHeight;

    private LayoutInflater mInflater;

    /**
     * This is static, so every instance shares it. Tags are compared as strings but must also
     * parse as integers, because onDrawOver runs Integer.valueOf on them.
     */
    public static String currentTag = "0";

    /**
     * This must be set before the list scrolls to a row with a new tag, since onDrawOver calls it
     * without a null check.
     */
    private CheckListener mCheckListener;

    public void setCheckListener(CheckListener mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    public AddItemHeaderDecoration(Context context, List<AddRoomerGroupBean> datas) {
        mDatas = datas;
        //头部显示内容的画笔
        Paint mTextPaint = new Paint();
        // The title height is 30dp in pixels; for example, a density of 3 gives 90 px. It is used
        // both for the push-up test and as the fixed header height.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                30, context.getResources().getDisplayMetrics());
        mTextPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                16, context.getResources().getDisplayMetrics()));
        mTextPaint.setAntiAlias(true);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * This swaps the list that later draws read and returns this so calls can be chained.
     */
    public AddItemHeaderDecoration setData(List<AddRoomerGroupBean> datas) {
        mDatas = datas;
        return this;
    }

    public static void setCurrentTag(String position) {
        currentTag = position;
    }

    /**
     * recyclerview绘制时触发的方法
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        Log.d("pos--->", pos + "");
        // Position 0 is skipped, and so is -1 (no visible item). The position must also index into
        // mDatas, which has to match the adapter's rows.
        if (pos > 0 && mDatas.size() != 0 && mDatas.size() > pos) {
            //画布是否已保存并平移
            boolean flag = false;

            //第一个可见item的分组tag
            String tag = mDatas.get(pos).tag;
            //当前第一个可见的item
            View itemView = parent.findViewHolderForLayoutPosition(pos).itemView;
            //第一个可见item的title内容
            String groupName = mDatas.get(pos).groupName;
            // When the next row is in a different group, the top row is the last one of its group.
            // If that row's bottom (top + height) is above mTitleHeight, the canvas moves up by
            // the gap. For example, with height 60, top -40 and title 90, it moves by 20 - 90 =
            // -70, so the header slides off as the row leaves.
            if (pos + 1 < mDatas.size() && !TextUtils.equals(mDatas.get(pos).tag, mDatas.get(pos + 1).tag)) {
                if (!groupName.equals("")) {
                    if (itemView.getHeight() + itemView.getTop() < mTitleHeight) {
                        // Each save here is paired with the restore below, so the translation
                        // affects only this header.
                        c.save();//保存画布当前的状态
                        flag = true;
                        c.translate(0, itemView.getHeight() + itemView.getTop() - mTitleHeight);//负的header的高度
                    }
                }
            }
            drawHeader(parent, pos, c);
            //还原画布为初始状态
            if (flag) {
                c.restore();
            }
            Log.d("tag--->", tag + "VS" + currentTag);
            // The listener fires only on a tag change, not on every frame. A tag that is not
            // numeric makes Integer.valueOf throw.
            if (!tag.equals(currentTag)) {//当recyclerview 滚动的时候 ，然后都左边的checkbox产生联动
                currentTag = tag;
                Integer integer = Integer.valueOf(tag);
                mCheckListener.check(integer, false);
            }

        }
    }

    /**
     * 生成title视图
     */
    private void drawHeader(RecyclerView parent, int pos, Canvas c) {
        // A fresh header is inflated on each draw. It is never attached to a parent, so it must be
        // measured and laid out by hand before it can be drawn.
        View header = mInflater.inflate(R.layout.addroomer_right_title, parent, false);
        TextView tv_group_name = (TextView) header.findViewById(R.id.tv_group_name);
        tv_group_name.setText(mDatas.get(pos).groupName);

        //请注意生成的header的宽高设置
        // measure，layout并不会被调用，所以header内容的高度等要写死或者在xml中写死
        //宽度是match_parent,高度都是30dp
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) header.getLayoutParams();
        // Inflating with attachToRoot false may leave no params, so full width with wrap-content
        // height is used.
        if (params == null) {
            params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(params);
        }

        header.setLayoutParams(params);

        int widthSpec;
        // MATCH_PARENT takes exactly the parent's width inside its padding, WRAP_CONTENT takes at
        // most that width, and any fixed width is used exactly.
        if (params.width == RecyclerView.LayoutParams.MATCH_PARENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() -
                    parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        } else if (params.width == RecyclerView.LayoutParams.WRAP_CONTENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() -
                    parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY);
        }

        // Height follows the same rules, but for a fixed height the value comes from mTitleHeight
        // rather than params.height.
        int heightSpec;
        if (params.height == RecyclerView.LayoutParams.MATCH_PARENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() -
                    parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY);
        } else if (params.height == RecyclerView.LayoutParams.WRAP_CONTENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() -
                    parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.AT_MOST);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(mTitleHeight, View.MeasureSpec.EXACTLY);
        }

        header.measure(widthSpec, heightSpec);
        // Laying out at (0,0) draws the header at the canvas's current top, which the translation
        // in onDrawOver may have moved up.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        header.draw(c);
    }
}
