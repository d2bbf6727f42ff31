package com.obverel.accountbook.view.albums;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A PopupWindow base that calls its subclass setup hooks from the constructor, in a fixed order.
 */
public abstract class BasePopup extends PopupWindow {

    protected View anchorView;

    protected Context context;
    /**
     * items data List
     */
    protected List items;


    public BasePopup(View anchor, int width, int height, boolean focusable, List items) {
        // Passing an empty args array means applyArgs is never called.
        this(anchor, width, height, focusable, items, new Object[0]);
    }

    public BasePopup(View anchor, int width, int height, boolean focusable, List items, Object... args) {
        super(anchor, width, height, focusable);

        // The view passed as anchor is what PopupWindow takes as its content view, so findView
        // searches inside the popup itself.
        this.anchorView = anchor;
        this.context = anchorView.getContext();
        if (items != null) {
            this.items = items;
        }

        // 调用PopupWindow带参数的构造方法，设置view们的宽、高以及是否获取焦点。显示弹出窗口的View，View为PopupWindow对象的Content属性。
        // 设置全局控件
        if (args != null && args.length > 0) {
            applyArgs(args);
        }

        // A background is needed for outside touches and dismissal to reach the window, and any
        // drawable will do.
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow是否可触摸。
        this.setTouchable(true); //设置PopupWindow可触摸。
        // 设置非PopupWindow区域是否可触摸。true:非PopupWindow可点击，false:非PopupWindow不可触摸。
        this.setOutsideTouchable(true);
        this.setTouchInterceptor(new View.OnTouchListener() {
            // OnTouchListener监听事件，用来关闭PopupWindow，若不设置，PopupWindow无法关闭。
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches outside the window arrive as ACTION_OUTSIDE because outside touch is
                // enabled. They close the popup and are consumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    //如果已经被消费掉，不在向下传递就设置true，否则false。
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // These run inside the superclass constructor, before subclass field initializers. A field
        // set here must not also have an initializer, or it is overwritten. setupContent comes
        // first because the listeners need the views it finds.
        setupContent(context);
        setupListeners();
        setupViews();
    }

    public View findView(int id) {
        return anchorView.findViewById(id);
    }

    /**
     * agrs could replace members in construct function or do other work .  method overrides must be specified explicitly
     *
     * @param args
     */
    protected abstract void applyArgs(Object... args);


    /**
     * invalidate PopupWindow content view methods must be specified explicitly
     *
     * @param context
     */
    public abstract void setupContent(Context context);

    /**
     * setting all of like onItemclickListener stuff ... method overrides must be specified explicitly
     */
    public abstract void setupListeners();

    /**
     * config all of content view:not limit to view like RecycleView ,TextView；set data source also.method overrides must be specified explicitly
     */
    public abstract void setupViews();
}
