/*
 * Lets the user drag a screen to the right to dismiss it. Touch handling scrolls the parent view
 * by the finger's offset. On release, a Scroller animates the parent either back to zero or off to
 * the right, and computeScroll tells the listener when the outward animation ends. onLayout must
 * run before any touch or scroll call, because it captures the parent and the width that every
 * scroll step uses. Each drag step and each settle animation also hands a shared Message, with a
 * position in arg1, to the current activity's handler.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import manager.ActivityStack;

import com.obverel.accountbook.R;
import com.obverel.accountbook.activity.BaseActivity;

import app.common.DisplayUtils;

/**
 * 继承自RelativeLayout，可处理左滑finish掉当前activity的效果。
 */
public class SildingFinishLayout extends RelativeLayout {

    /**
     * This is the view that actually moves, not this layout. It is set from getParent() in
     * onLayout, so scrollBack, scrollAway, computeScroll and onTouchEvent all assume layout has
     * already happened.
     */
    private ViewGroup parentView;
    private OnSildingFinishListener finishListener;
    /**
     * Child view supplied through setTouchView. An AbsListView is sent a cancel event once a
     * horizontal drag is recognized, and for lists and ScrollViews the drag's move events are
     * consumed here.
     */
    private View touchView;

    private Scroller scroller;

    // 本控件宽度
    private int viewWidth;
    /**
     * Raw screen coordinates of the press. They are written by both onInterceptTouchEvent and
     * onTouchEvent, so both slop tests measure from the same origin.
     */
    private int downX;
    private int downY;
    private int lastX;
    private int slideUnit;// 背景滑动的偏移量

    private int touchSlop;
    /**
     * Pixels the parent must be scrolled to the right before a release finishes the screen. For
     * example, with 200 a release at scrollX -250 animates away, and one at -150 animates back. It
     * is 0 until setFinishDistance is called.
     */
    private int finishDistance;

    private boolean sliding;// 是否正在滑动
    /**
     * Set when onInterceptTouchEvent saw a horizontal gesture. While not yet sliding, onTouchEvent
     * then forwards move events to touchView.
     */
    private boolean intercepted = false;
    /**
     * computeScroll calls the listener only when this is true at the end of an animation, which
     * tells the away animation apart from the back one.
     */
    private boolean finishing;// 是否正在finish

    /**
     * ViewPager的当前位置，默认为第0号位置。
     * 规则：0号位置可滑动返回；非零，不可以。
     */
    private int viewPagerPosition = 0;

    /**
     * One Message is reused for every notification and only arg1 is rewritten, so the handler
     * always sees the most recent value.
     */
    private Message message = new Message();

    public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        slideUnit = DisplayUtils.dpToPx(70.0F, context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean isTouchViewAbsList() {
        return touchView instanceof AbsListView;
    }

    private boolean isTouchViewScrollView() {
        return touchView instanceof ScrollView;
    }

    /**
     * 移动到初始位置
     */
    public void scrollBack() {
        // Five times slideUnit is the value setmParentViewScrollTo maps to scroll 0. For example,
        // with slideUnit 210: 1050 / 5 = 210, and -210 + 210 = 0.
        message.arg1 = slideUnit * 5;
        ((BaseActivity) ActivityStack.getInstance().currentActivity()).handler.handleMessage(message);

        finishing = false;

        // After a right drag, scrollX is negative, so scrolling by -dx lands on 0. The duration in
        // ms equals the distance in pixels, so scrollX -300 gives a 300 ms animation.
        int dx = parentView.getScrollX();
        scroller.startScroll(parentView.getScrollX(), 0, -dx, 0,
                Math.abs(dx));
        invalidate();
    }

    /**
     * 移动到右侧位置
     */
    public void scrollAway() {
        message.arg1 = slideUnit * 5;
        ((BaseActivity) ActivityStack.getInstance().currentActivity()).handler.handleMessage(message);

        finishing = true;
        // dx is the distance from the current position to -viewWidth. For example, with width 1080
        // and scrollX -400, dx is 680, the scroll by -679 ends at -1079, and it lasts 680 ms.
        int dx = viewWidth + parentView.getScrollX();
        scroller.startScroll(parentView.getScrollX(), 0, -dx + 1, 0,
                Math.abs(dx));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // 调用startScroll的时候scroller.computeScrollOffset()返回true
        if (scroller.computeScrollOffset()) {
            // The interpolated offset is applied to the parent, so the whole content moves
            // together with the shadow strip added in onLayout.
            parentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // 必须调用该方法，否则不一定能看到滚动效果
            postInvalidate();

            // Fires only on the frame where the scroller has ended, and only after scrollAway. The
            // parent's background is cleared before the listener runs.
            if (scroller.isFinished() && finishListener != null
                    && finishing) {
                parentView.setBackgroundColor(Color.TRANSPARENT);
                finishListener.onSildingFinish();
            }
        }
    }

    public View getTouchView() {
        return touchView;
    }

    public int getViewPagerPosition() {
        return viewPagerPosition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();
                // A gesture counts as a horizontal drag when x moved more than touchSlop and y
                // less. For example, with slop 16, dx 20 and dy 5 qualify.
                if (Math.abs(moveX - downX) > touchSlop
                        && Math.abs(moveY - downY) < touchSlop) {
                    intercepted = true;
                    // Takes over the gesture only at pager position 0, and only when the finger is
                    // less than 10 px left of the press. intercepted is set regardless, so later
                    // moves can still be forwarded to touchView.
                    return downX < ev.getRawX() + 10 && viewPagerPosition == 0;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only on a changed layout. It captures the parent and width, then adds a 10 dp
        // shadow strip to the parent.
        if (changed) {
            // 获取parentView和本控件宽度
            parentView = (ViewGroup) getParent();
            viewWidth = getWidth();

            // 在parentView的左侧添加一个宽10dp的背景View
            View gradientView = new View(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DisplayUtils.dpToPx(10.0F, getContext()), ViewGroup.LayoutParams.MATCH_PARENT);
            gradientView.setLayoutParams(lp);
            // The negative x places the strip just outside the parent's left edge, so it only
            // comes into view as the parent scrolls right.
            gradientView.setX(-DisplayUtils.dpToPx(10.0F, getContext()));
            gradientView.setBackgroundResource(R.mipmap.shadow_left);
            parentView.addView(gradientView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Away from the first pager page, this layout does no sliding and falls back to default
        // handling.
        if (viewPagerPosition != 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                downX = lastX;
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int nowX = (int) event.getRawX();
                lastX = nowX;
                // The same test as in interception. Once it passes, sliding stays true until
                // ACTION_UP.
                if (Math.abs(nowX - downX) > touchSlop
                        && Math.abs((int) event.getRawY() - downY) < touchSlop) {
                    sliding = true;

                    if (isTouchViewAbsList()) {
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        // Keeps the pointer-index bits of the original action while changing the
                        // type to cancel, so the list drops its pending press or scroll.
                        int cancelAction = event.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL;
                        cancelEvent.setAction(cancelAction);
                        touchView.onTouchEvent(cancelEvent);
                    }
                }

                // Only rightward drags move the parent. For example, pressing at 100 and moving to
                // 350 gives scrollTo(-250), shifting the content 250 px right. The raw x is then
                // sent to the activity.
                if (nowX - downX >= 0 && sliding) {
                    parentView.scrollTo(downX - nowX, 0);

                    // 将当前滑动位置交给当前Activity处理
                    message.arg1 = nowX;
                    ((BaseActivity) ActivityStack.getInstance().currentActivity()).handler.handleMessage(message);

                    // Returning early for list and scroll views skips the forwarding below, so
                    // they don't also scroll with the drag.
                    if (isTouchViewScrollView() || isTouchViewAbsList()) {
                        return true;
                    }
                }
                // In an intercepted gesture that has not started sliding, moves are handed to
                // touchView so it keeps responding.
                if (!sliding && intercepted) {
                    touchView.onTouchEvent(event);
                }

                break;
            case MotionEvent.ACTION_UP:
                sliding = false;
                // For example, with finishDistance 300, a release at scrollX -320 calls
                // scrollAway, while one at -200 calls scrollBack.
                if (parentView.getScrollX() <= -finishDistance) {
                    finishing = true;
                    scrollAway();
                } else {
                    scrollBack();
                    finishing = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setFinishDistance(int finishDistance) {
        this.finishDistance = finishDistance;
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        finishListener = onSildingFinishListener;
    }

    /**
     * 设置接收触摸事件的子View
     *
     * @param touchView 接收触摸事件的子View
     */
    public void setTouchView(View touchView) {
        this.touchView = touchView;
    }

    /**
     * 设置ViewPager的当前位置，以便在onInterceptTouchEvent中做出决策。
     *
     * @param position ViewPager的当前位置
     */
    public void setViewPagerPosition(int position) {
        this.viewPagerPosition = position;
    }

    public void setmParentViewBackgroundColor(int color) {
        // Needs onLayout to have set parentView first.
        parentView.setBackgroundColor(color);
    }

    public void setmParentViewScrollTo(int x) {
        // Maps x to a parent scroll of slideUnit - x/5, using integer division. With slideUnit
        // 210, x 0 gives 210 and x 1050 gives 0. It does nothing before onLayout has set the
        // parent.
        int w = -(x / 5) + slideUnit;
        if (parentView != null) {
            parentView.scrollTo(w, 0);
        }
    }

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

}
