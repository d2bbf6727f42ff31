/*
 * A two-state switch drawn from three bitmaps: the on or off background is chosen by the thumb's x
 * position, and the thumb either follows the finger while dragging or snaps to one end. The view
 * is its own touch listener. A press records x, moves update thumbX and accumulate distance, and a
 * release either toggles (for little total movement) or sets the state from the release position.
 * OnChangeListener hears about every toggle, but only about real state changes from drags.
 * OnTouchSelectListener gets true at a press and false at a release or a rejected press.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obverel.accountbook.R;

public class SlipButton extends View implements View.OnTouchListener {

    private boolean checked = false;
    /**
     * True from the first move until up or cancel. While set, onDraw places the thumb at the
     * finger instead of snapping it.
     */
    private boolean touching = false;
    /**
     * Set by setOnChangeListener. The drag and cancel paths check only this flag before calling
     * the listener; toggle also checks for null.
     */
    private boolean hasChangeListener = false;
    /**
     * The sum of |x - downX| over every move event, not the net displacement. Three moves each 40
     * px from the press already add up to 120.
     */
    private float moveDistance;

    private OnChangeListener changeListener;
    private OnTouchSelectListener touchSelectListener;
    private Bitmap onBackground;
    private Bitmap offBackground;
    private Bitmap thumb;
    /**
     * Thumb rectangles at the left and right ends. Only their left edges are used: 0, and the
     * background width minus the thumb width.
     */
    private Rect offRect;
    private Rect onRect;
    /**
     * Local x coordinates. While dragging, thumbX is the finger's x. Otherwise it is half the
     * background width (on) or 0 (off), which only decides which background is drawn.
     */
    private float downX, thumbX;

    // 回调时传回的Id
    private int changeId;

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    private void loadBitmaps() {
        onBackground = BitmapFactory.decodeResource(getResources(),
                R.mipmap.slip_bg_on);
        offBackground = BitmapFactory.decodeResource(getResources(),
                R.mipmap.slip_bg_off);
        thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.slip_btn);

        offRect = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());
        onRect = new Rect(offBackground.getWidth() - thumb.getWidth(), 0,
                offBackground.getWidth(), thumb.getHeight());

        // 自身处理触摸事件
        setOnTouchListener(this);
    }

    public void setOnChangeListener(OnChangeListener listener, int id) {
        hasChangeListener = true;
        changeListener = listener;
        changeId = id;
    }

    public void toggle() {
        checked = !checked;
        if (checked) {
            // Half the width is enough for onDraw to pick the on background. When not touching,
            // the thumb itself is placed by onRect.
            thumbX = onBackground.getWidth() / 2;
        } else {
            thumbX = 0;
        }
        // Notifies on every toggle, including a tap that flips the state.
        if (hasChangeListener) {
            if (changeListener != null) {
                changeListener.onChange(checked, changeId);
            }
        }
        invalidate();
    }

    public boolean getChooseStatus() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fresh identity matrix draws the background unscaled at the view's origin. The width/2
        // comparison uses integer division.
        Matrix matrix = new Matrix();
        Paint paint = new Paint();

        // 绘制滑块的背景
        if (thumbX < onBackground.getWidth() / 2) {
            // 滑块位于左侧
            canvas.drawBitmap(offBackground, matrix, paint);
        } else {
            // 滑块位于右侧
            canvas.drawBitmap(onBackground, matrix, paint);
        }
        // 绘制滑块按钮
        float left;
        // While dragging, the thumb is centred on the finger. For example, with thumbX 60 and
        // thumb width 40, left is 40. Past the background width, left is pinned to the width minus
        // half the thumb.
        if (touching) {
            if (thumbX >= onBackground.getWidth()) {
                left = onBackground.getWidth() - thumb.getWidth() / 2;
            } else {
                left = thumbX - thumb.getWidth() / 2;
            }
        } else {
            left = checked ? onRect.left : offRect.left;
        }

        // Clamps left to the range 0 to background width minus thumb width. For example, with
        // background 120 and thumb 40, left 95 becomes 80.
        if (left < 0) {
            left = 0;
        } else if (left > onBackground.getWidth() - thumb.getWidth()) {
            left = onBackground.getWidth() - thumb.getWidth();
        }
        canvas.drawBitmap(thumb, left, 0, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The listener is told of the press, and of its end when the check below rejects
                // it.
                if (touchSelectListener != null) {
                    touchSelectListener.onTouchSelect(true);
                }
                // 按下操作必须位于SlipButton内
                if (e.getX() > onBackground.getWidth()
                        || e.getY() > onBackground.getHeight()) {
                    if (touchSelectListener != null) {
                        touchSelectListener.onTouchSelect(false);
                    }
                    // Returning false leaves this press unconsumed by the listener.
                    return false;
                }

                // getX()获取相对于控件本身的left计算的距离
                // getRawX()获取相对于屏幕左上角的距离坐标
                thumbX = downX = e.getX();
                // Starts each gesture's distance from zero, so an earlier drag does not turn a tap
                // into a drag.
                moveDistance = 0;

                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // 累加相对按下位置的移动距离的绝对值
                moveDistance += Math.abs(e.getX() - downX);
                thumbX = e.getX();

                break;
            case MotionEvent.ACTION_UP:
                if (touchSelectListener != null) {
                    touchSelectListener.onTouchSelect(false);
                }

                // 若move的累计距离不超过100，即当做点击事件来计算
                if (moveDistance <= 100) {
                    touching = false;
                    toggle();
                    return true;
                }

                // After a real drag, the state comes from the release x. For example, with
                // background 120, a release at 70 is checked and one at 50 is not.
                touching = false;
                boolean preSelect = checked;

                // 抬起位置未超过半数，则为未选中状态
                if (e.getX() >= onBackground.getWidth() / 2) {
                    checked = true;
                } else {
                    checked = false;
                }

                // Fires only when the state actually changed. Unlike toggle, this call has no null
                // check on the listener.
                if (hasChangeListener && preSelect != checked)
                    changeListener.onChange(checked, changeId);

                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel has no trusted release position, so the last thumbX decides the state
                // instead.
                touching = false;
                boolean previousState = checked;

                // 按滑块位置决定选中状态
                if (thumbX >= onBackground.getWidth() / 2) {
                    checked = true;
                } else {
                    checked = false;
                }

                if (hasChangeListener && previousState != checked)
                    changeListener.onChange(checked, changeId);

                break;
            default:

                break;
        }
        // Every handled event redraws, so the thumb tracks moves and snaps after release.
        invalidate();
        return true;
    }

    /**
     * Sets the state without notifying the change listener, unlike toggle.
     */
    public void setChooseStatus(boolean choose) {
        checked = choose;
        if (choose)
            thumbX = onBackground.getWidth() / 2;
        else
            thumbX = 0;
        invalidate();
    }

    public void setOnTouchSelectListener(OnTouchSelectListener touchSelectListener) {
        this.touchSelectListener = touchSelectListener;
    }

    /**
     * 选择状态改变时的回调接口
     */
    public interface OnChangeListener {
        void onChange(boolean checked, int changeId);
    }

    public interface OnTouchSelectListener {
        void onTouchSelect(boolean activate);
    }

}
