/*
 * A list view that grows a footer as the user drags up past the last row, and asks for more data
 * on release. Each move at the bottom adds the finger distance divided by 1.8 to the footer's
 * bottom padding. A release past 50 px calls startLoadMore, and a Scroller then animates the
 * padding back to 0 through computeScroll. The view registers itself as its own scroll listener to
 * record totalItemCount and passes each call on to the client's listener. The footer is attached
 * on the first setAdapter, and the client calls finishLoading when its load completes.
 */
package com.obverel.accountbook.view.LoadListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * Receives the platform scroll callbacks itself, then passes them on to the listener given to
 * setOnScrollListener.
 */
public class LoadListView extends ListView implements OnScrollListener {

    //滑动事件监听
    private OnScrollListener scrollListener;

    //底部显示控件
    private LoadViewFooter footer;

    //是否需要底部上拉事件
    private boolean enablePullLoad;

    /**
     * Animates the footer's bottom padding, not the list's content; computeScroll reads its
     * current Y on each frame.
     */
    public Scroller scroller;
    private LoadMoreListener loadMoreListener;

    //表示当前加载状态，记录当前是否是加载状态
    private boolean pullLoading;
    //上一次触摸的位置，-1表示未按下
    private float lastTouchY = -1;

    /**
     * 列表项总数
     */
    private int totalItemCount;
    /**
     * Keeps repeated setAdapter calls from adding the footer row more than once.
     */
    private boolean footerAdded = false;

    /**
     * 设置是否允许底部的回弹
     */
    private boolean enableBottomScroll = true;

    /**
     * initView must run here so the footer exists before any setAdapter or footer setter is
     * called.
     */
    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        initView(context);
    }

    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
    }

    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
    }

    public void computeScroll() {
        // While the animation runs, each frame copies the current Y into the footer padding; for
        // example, 90 falls to 0 over 400 ms, and postInvalidate asks for the next frame until
        // computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            footer.setBottomMargin(scroller.getCurrY());
            postInvalidate();
            notifyFooterScrolled();
        }
        super.computeScroll();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void finishLoading() {
        // Clearing the flag lets the next drag switch the footer between READY and NORMAL again.
        pullLoading = false;
        footer.showReadyState();
        footer.setState(LoadViewFooter.STOP);
    }

    /**
     * 实时更新底部区域高度
     */
    public void updateFooterHeight(float deltaY) {
        // Example: padding 40 plus a delta of 18 gives 58, which is over 50, so the footer shows
        // READY.
        int height = footer.getBottomMargin() + (int) deltaY;
        // While loading, the LOADING display is left alone, but the padding still follows the
        // finger.
        if (enablePullLoad && !pullLoading) {
            if (height > 50) {
                footer.setState(LoadViewFooter.READY);
            } else {
                footer.setState(LoadViewFooter.NORMAL);
            }
        }
        footer.setBottomMargin(height);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Counts every row, including header and footer rows, so onTouchEvent can tell when the
        // last row is on screen.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // If no ACTION_DOWN was seen, the first event seeds the position so the first delta is 0.
        if (lastTouchY == -1) {
            lastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a negative delta, which is negated and scaled; a 90
                // px upward move grows the footer by 50 px.
                final float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                // The footer only changes at the bottom of the list, either when it is already
                // stretched or when the finger moves up, so a downward move can shrink a stretched
                // footer.
                if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    if (enableBottomScroll) {
                        updateFooterHeight(-deltaY / OFFSET_TO_PULL_LOAD_RATIO);
                    }
                }
                break;
            default:
                // ACTION_UP, ACTION_CANCEL and every other action are treated as a release.
                lastTouchY = -1;//松手时将状态切换为未点击
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (enablePullLoad && footer.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    // The padding springs back after any release at the bottom, whether or not
                    // loading started.
                    resetFooterHeight();
                }
                break;
        }
        // The super call always runs, so ordinary list scrolling keeps working alongside the
        // footer stretch.
        return super.onTouchEvent(ev);
    }

    public void setBottomScroll(boolean need) {
        enableBottomScroll = need;
    }

    public void setFooterLeftPadding(int padding) {
        footer.setLeftPadding(padding);
    }

    public void setFooterViewBackgroundColor(int color) {
        footer.setBackgroundColor(color);
    }

    public void setFooterViewState(int state) {
        // The footer is expanded first so the state stays visible even after
        // setPullLoadEnable(false) collapsed it.
        footer.expand();
        footer.setState(state);
    }

    public void setIxListViewResetHeight(ResetHeightListener listener) {

    }

    public void setIxListViewTouchEvent(TouchEventListener listener) {

    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the client listener rather than replacing this view, which initView registered
        // through super.
        scrollListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // Disabling collapses the footer to zero height and removes the click; enabling restores
        // the height and makes a tap start loading.
        if (!enablePullLoad) {
            footer.collapse();
            footer.setOnClickListener(null);
        } else {
            // pullLoading is cleared here and in finishLoading.
            pullLoading = false;
            footer.expand();
            footer.setState(LoadViewFooter.NORMAL);
            //设置底部的点击监听
            footer.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void setXListViewListener(LoadMoreListener l) {
        loadMoreListener = l;
    }

    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super so that the override below, which only stores a client listener, is
        // bypassed.
        super.setOnScrollListener(this);
        footer = new LoadViewFooter(context);
    }

    private void notifyFooterScrolled() {
        // Runs on every animation frame, and only for listeners that also implement
        // FooterScrollListener.
        if (scrollListener instanceof FooterScrollListener) {
            ((FooterScrollListener) scrollListener).onListScrolled(this);
        }
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        // Scrolls from the current padding down by the same amount, ending at 0 after
        // SCROLLING_DURATION ms; invalidate starts the computeScroll loop.
        if (bottomMargin > 0) {
            scrollingBack = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLLING_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Set before the state change so that updateFooterHeight stops switching the footer
        // between READY and NORMAL.
        pullLoading = true;
        footer.setState(LoadViewFooter.LOADING);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 上拉时手指移动距离与底部高度变化的比例
     */
    private static final float OFFSET_TO_PULL_LOAD_RATIO = 1.8F;

    /**
     * 底部回弹的动画时长
     */
    private static final int SCROLLING_DURATION = 400;

    /**
     * 标识底部是否在回弹
     */
    private int scrollingBack;

    /**
     * 重置高度的监听接口
     */
    public interface ResetHeightListener {
    }

    /**
     * 触摸事件的监听接口
     */
    public interface TouchEventListener {
    }

    /**
     * 继承OnScrollListener，底部滚动时回调
     */
    public interface FooterScrollListener extends OnScrollListener {
        void onListScrolled(View scrolled);
    }

    /**
     * 加载更多的监听接口
     */
    public interface LoadMoreListener {
        public void onLoadMore();
    }
}
