/*
 * An abstract popup base typed by its data items. The constructor stores the anchor, its context
 * and the list, and passes any extra arguments to bindData. It then makes outside touches dismiss
 * the window and calls initContentView, initListeners and initViews, in that order. These hooks
 * run inside the superclass constructor, before a subclass's own field initialisers have run.
 */
package com.obverel.accountbook.view.albums;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 *      <p>公用弹出窗</p>
 * 
 *          泛型<T>，表示data数据的Class
 */
public abstract class AlbumPopupWindow<T> extends PopupWindow {

    /** 弹出窗的内容视图 */
    protected View anchorView;
    /** 上下文对象 */
    protected Context context;
    /** 装载数据的列表 */
    protected List<T> items;

    /** 不带附加参数的构造 */
    public AlbumPopupWindow(View anchor, int w, int h, boolean focus, List<T> data) {
        // The empty array has length 0, so bindData is not called.
        this(anchor, w, h, focus, data, new Object[] {});
    }

    /** 带附加参数的构造 */
    public AlbumPopupWindow(View anchor, int w, int h, boolean focus, List<T> data,
            Object... args) {
        super(anchor, w, h, focus);

        //初始化数据
        anchorView = anchor;
        context = anchor.getContext();
        // A null list leaves items unassigned, so it stays null.
        if (data != null) {
            items = data;
        }
        if (args != null && args.length > 0) {
            bindData(args);
        }

        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        //允许弹窗外部的触摸
        setOutsideTouchable(true);
        //点击弹窗外部时关闭弹窗
        setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // With outside touches enabled, a touch outside arrives as ACTION_OUTSIDE, closes
                // the window and is consumed; every other event passes through.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    AlbumPopupWindow.this.dismiss();
                    return true;
                }
                return false;
            }
        });

        //调用具体内容的初始化函数
        initContentView(context);
        initListeners();
        initViews();
    }

    /**
     *      <p>在内容视图中查找控件<p>
     */
    public View findViewById(int res) {
        // Searches the anchor view, not the popup's content view.
        return anchorView.findViewById(res);
    }

    /**
     *      <p>处理构造时传入的附加参数<p>
     */
    protected abstract void bindData(Object... args);

    /** 各个控件的初始化 */
    public abstract void initViews();

    /** 各个控件的监听器绑定 */
    public abstract void initListeners();

    /** 控制内容视图的绑定 */
    public abstract void initContentView(Context context);
}
