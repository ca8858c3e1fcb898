/*
 * Draws a pinned group header over the top of a RecyclerView, labelled with the group name of the
 * first visible item. When that item is the first of a new tag and is scrolling out, the header is
 * pushed up with it. On each draw pass a fresh title view is inflated, measured and drawn straight
 * onto the canvas. The first visible item's tag is compared with the static currentTag; on a
 * change, the listener's check is called with the tag as an integer, so another view can follow
 * the scroll.
 */
package com.weltanor.makeplay.contactTalbe;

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
import com.weltanor.makeplay.bean.RoleUserListABean;

import java.util.List;

public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private List<RoleUserListABean> mDatas;
    private int mTitleHeight;            //title的高
    private LayoutInflater mInflater;
    /**
     * Static, so every instance shares it; setCurrentTag lets other code record a tag so that
     * scrolling to that tag does not call check again.
     */
    public static String currentTag = "0";
    private CheckListener mCheckListener;

    public void setCheckListener(CheckListener mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    public ItemHeaderDecoration(Context context, List<RoleUserListABean> mDatas) {
        this.mDatas = mDatas;
        Paint textPaint = new Paint();
        // 30dp in pixels, for example 90px at density 3; it is the push-up threshold and the
        // header height when the title layout gives a fixed height.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        textPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        textPaint.setAntiAlias(true);
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns this for chaining; the list is indexed by layout-manager positions, so it should
     * line up with the adapter's list.
     */
    public ItemHeaderDecoration setData(List<RoleUserListABean> datas) {
        this.mDatas = datas;
        return this;
    }

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
        String tag;
        String name;
        int pos = lm.findFirstVisibleItemPosition();
        Log.d("pos--->", String.valueOf(pos));
        // Positions 0 and NO_POSITION (-1) fail the pos > 0 test, so nothing is drawn at the top
        // of the list or when no item is visible.
        if (pos > 0 && mDatas.size() != 0&&mDatas.size()>pos) {              //如果第一个可见为“0”则不绘制
            tag = mDatas.get(pos).Tag;
            String tag_old = mDatas.get(pos - 1).Tag;
            View view = parent.findViewHolderForLayoutPosition(pos).itemView;
            Boolean flag = false;             //canvas是否移动的标致
            name = mDatas.get(pos).groupName;
            if (!TextUtils.equals(tag_old, tag)) {
                tag = mDatas.get(pos).Tag;
                if (!name.equals("")) {                  //分组名不为空时，标题被顶出则上移canvas
                    // Example: with mTitleHeight 90, a first item at top -60 with height 100 has
                    // bottom 40, which is below 90, so the canvas moves up 50 and a 90px header
                    // spans -50 to 40.
                    int viewBottom = view.getHeight() + view.getTop();
                    if (viewBottom < mTitleHeight) {
                        canvas.save();
                        flag = true;
                        canvas.translate(0, view.getHeight() + view.getTop() - mTitleHeight);
                    }
                }
            } else {
                tag = mDatas.get(pos).Tag;
            }
            drawHeader(parent, pos, canvas);
            // Restored only when it was saved, which keeps save and restore paired.
            if (flag) {
                canvas.restore();
            }
            Log.d("tag--->", tag+"VS"+currentTag);
            if (!tag.equals(currentTag)) {
                currentTag = tag;
                // Tag must be a decimal integer string, and setCheckListener must have been called
                // before the first tag change, since check is called without a null test.
                Integer i = Integer.valueOf(tag);
                mCheckListener.check(i, false);
            }
        }
    }

    private void drawHeader(RecyclerView parent, int position, Canvas canvas) {
        View view = mInflater.inflate(R.layout.contacts_right_title, parent, false);
        TextView textView = view.findViewById(R.id.tv_group_name);
        textView.setText(mDatas.get(position).groupName);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Falls back to full width and wrapped height when the inflated view carries no params.
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
        }
        view.setLayoutParams(lp);
        int widthSpec;
        int heightSpec;
        // Width is exactly the padded parent width for MATCH_PARENT, at most that for
        // WRAP_CONTENT, and otherwise the fixed lp.width.
        if (lp.width == RecyclerView.LayoutParams.MATCH_PARENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        } else if (lp.width == RecyclerView.LayoutParams.WRAP_CONTENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
        }
        if (lp.height == RecyclerView.LayoutParams.MATCH_PARENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY);
        } else if (lp.height == RecyclerView.LayoutParams.WRAP_CONTENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.AT_MOST);
        } else {
            // A fixed layout height is replaced here by mTitleHeight.
            heightSpec = View.MeasureSpec.makeMeasureSpec(mTitleHeight, View.MeasureSpec.EXACTLY);
        }
        view.measure(widthSpec, heightSpec);
        // Laid out at the parent's left padding and top 0, so only a translate made earlier in
        // onDrawOver shifts it upward.
        view.layout(parent.getPaddingLeft(), 0, parent.getPaddingLeft() + view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
    }
}
