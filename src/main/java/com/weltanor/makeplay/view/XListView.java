/*
 * A ListView with a header made in code that grows as the user pulls down at the top of the list,
 * and a footer text that starts a load when it is clicked or scrolled into view. onTouchEvent
 * resizes the header while dragging and, on release, either starts a refresh or collapses it.
 * onScroll watches for the last row. mPullRefreshing and mPullLoading stay true until the caller's
 * stopRefresh or stopLoadMore, and while they are set, new refreshes and loads are blocked. Scroll
 * events from the list are forwarded to any listener passed to setOnScrollListener.
 */
package com.weltanor.makeplay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 在列表顶部往下拉超过一定距离松手触发 onRefresh；滚到底部（或点击底部文字）触发 onLoadMore。
 * 数据回来后调用 stopRefresh / stopLoadMore 结束状态。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉超过这个高度（dp）松手才刷新 */
    private static final int PULL_REFRESH_DELTA = 50;
    /** 下拉阻尼 */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Header hints for idle, past the threshold and refreshing; HINT_LOADING is also the footer
     * text while loading.
     */
    private static final String HINT_NORMAL = "下拉刷新";
    private static final String HINT_READY = "松开刷新数据";
    private static final String HINT_LOADING = "正在加载...";
    private static final String FOOTER_NORMAL = "查看更多";

    private IXListViewListener mListViewListener;
    /**
     * An outside scroll listener; the list keeps itself as the real OnScrollListener and forwards
     * to this one.
     */
    private OnScrollListener mScrollListener;

    // 头部
    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * The refresh threshold in pixels, and also the height the header keeps while a refresh runs.
     */
    private int mRefreshHeight;
    private boolean mEnablePullRefresh = true;
    /**
     * Set when a pull is released past the threshold and cleared only by stopRefresh.
     */
    private boolean mPullRefreshing = false;

    // 底部
    private TextView mFooterView;
    private boolean mEnablePullLoad = false;
    /**
     * Set by startLoadMore and cleared by either stopLoadMore.
     */
    private boolean mPullLoading = false;

    /**
     * -1 means no previous position, for example after a gesture has ended.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Calls super because setOnScrollListener is overridden to only store the listener; this
        // list has to stay the real listener for onScroll to see the end of the list.
        super.setOnScrollListener(this);
        int padding = dp(8);
        // For example, at density 2 the threshold is 100 px.
        mRefreshHeight = dp(PULL_REFRESH_DELTA);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mHeaderView.setPadding(0, 0, 0, padding);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(Color.GRAY);
        mHeaderHint.setText(HINT_NORMAL);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(Color.GRAY);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderTime.setVisibility(View.GONE);
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        // The header starts at height 0, so it is hidden until it is pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so taps on the header do not count as item clicks.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.GRAY);
        mFooterView.setPadding(padding, padding * 2, padding, padding * 2);
        // The footer click goes through the same guards in startLoadMore as the automatic load.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer starts with no text, because loading more is off by default.
        addFooterView(mFooterView, null, false);
    }

    private int dp(float value) {
        // Adds 0.5 before the int cast, so the result rounds to the nearest pixel: 8 dp at density
        // 1.5 gives 12.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * 是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // A header already open for a running refresh is left in place; stopRefresh closes it
        // later.
        if (!enable && !mPullRefreshing) {
            setHeaderHeight(0);
        }
    }

    /**
     * 是否可以加载更多：可以时底部显示“查看更多”
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // If a load is still running, the footer keeps showing the loading text.
            mFooterView.setText(mPullLoading ? HINT_LOADING : FOOTER_NORMAL);
        } else if (mPullLoading || FOOTER_NORMAL.contentEquals(mFooterView.getText())) {
            mPullLoading = false;
            mFooterView.setText("");
        }
    }

    /**
     * 结束刷新，收起头部
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running, so extra calls are harmless.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText(HINT_NORMAL);
            setHeaderHeight(0);
        }
    }

    /**
     * 结束加载更多，底部文字回到“查看更多”（不能加载更多时为空，已设置的提示保留）
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText(mEnablePullLoad ? FOOTER_NORMAL : "");
        }
    }

    /**
     * 结束加载更多，底部显示给定的提示（如“暂无数据”，"" 为不显示）
     */
    public void stopLoadMore(String hint) {
        // Unlike stopLoadMore(), this always sets the text, even when no load was running.
        mPullLoading = false;
        mFooterView.setText(hint);
    }

    /**
     * 设置上次刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新：" + time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    private void setHeaderHeight(int height) {
        android.view.ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Negative heights, from pushing up past closed, are clamped to 0.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // Blocks a second load while one is running or while refreshing, so the repeated onScroll
        // calls at the bottom start only one load.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText(HINT_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event after a reset measures from its own position, which gives a delta of 0
        // instead of a jump from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, so resizing the header, which moves the list's content,
                // does not change the measured movement.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int headerHeight = mHeaderView.getLayoutParams().height;
                // Only at the top of the list; once the header is open, moving up shrinks it as
                // well, and pulling down opens it.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    // The pull is damped: 90 px of finger movement adds 50 px of header.
                    setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(mHeaderView.getLayoutParams().height > mRefreshHeight ? HINT_READY : HINT_NORMAL);
                    // Keeps the list on its first row while the header changes size.
                    setSelection(0);
                    // Consumed so the list does not also scroll while the header is being resized.
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action end the gesture and clear the last position.
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && mHeaderView.getLayoutParams().height > 0) {
                    // Past the threshold, a refresh starts and the header stays at the threshold
                    // height; otherwise it closes. For example, with a 100 px threshold, releasing
                    // at 120 px refreshes and releasing at 80 px collapses.
                    if (mHeaderView.getLayoutParams().height > mRefreshHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText(HINT_LOADING);
                        setHeaderHeight(mRefreshHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Touches not used for the header go to ListView's normal scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚到最后一行（底部文字露出来）时加载更多
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            // Forwarded after the list's own check, so the outside listener sees every scroll.
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
