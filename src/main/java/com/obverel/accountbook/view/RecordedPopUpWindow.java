/*
 * Builds a focusable drop-down popup from popupwindow_add_bar with four text tabs. The caller
 * attaches one click listener per tab through setItemClickListeners and opens the popup below an
 * anchor view with showBelow. selectTab colours the first three tabs so that only the chosen one
 * stands out.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.DisplayUtils;

import com.obverel.accountbook.R;

/**
 * 记账选项弹出框
 *
 * @see PopupWindow
 */

public class RecordedPopUpWindow extends PopupWindow {
    private TextView tvTabFirst;
    private TextView tvTabSecond;
    private TextView tvTabThird;
    private TextView tvTabFourth;
    private Context context;

    public RecordedPopUpWindow(Context context) {
        super(context);
        initView(context);
    }

    public RecordedPopUpWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.popupwindow_add_bar, null);
        this.setContentView(contentView);

        // Focusable lets the popup take key and touch focus, for example the back key, while it is
        // shown.
        this.setFocusable(true);//窗口设置成可获取焦点
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.ic_window_shadow));//设置弹出窗体的背景
        this.setAnimationStyle(R.style.AnimationFade);//设置弹出窗体动画效果

        // The tab fields are found in the inflated content view, not the window, because a
        // PopupWindow has no view lookup of its own.
        tvTabFourth = contentView.findViewById(R.id.tv_tab_4);
        tvTabSecond = contentView.findViewById(R.id.tv_tab_2);
        tvTabThird = contentView.findViewById(R.id.tv_tab_3);
        tvTabFirst = contentView.findViewById(R.id.tv_tab_1);
    }

    /**
     * The listeners map in order to tabs one to four, and passing null for any of them leaves that
     * tab without a handler.
     */
    public void setItemClickListeners(View.OnClickListener listener1, View.OnClickListener listener2,
                                      View.OnClickListener listener3, View.OnClickListener listener4) {
        tvTabFirst.setOnClickListener(listener1);
        tvTabSecond.setOnClickListener(listener2);
        tvTabThird.setOnClickListener(listener3);
        tvTabFourth.setOnClickListener(listener4);
    }

    public void showBelow(View anchor) {
        // The x offset is negative, so the popup appears shifted left of the anchor's left edge by
        // the pixel value that DisplayUtils.dpToPx gives for 45.
        int offset = DisplayUtils.dpToPx(45.0F, this.context);
        showAsDropDown(anchor, -offset, 0);
    }

    /**
     * Only the first three tabs are recoloured and the fourth keeps its current colour. For
     * example, selectTab(1) gives the second tab colorHeader and the first and third colorAccent,
     * while an index outside 0 to 2 gives all three colorAccent.
     */
    public void selectTab(int index) {
        TextView[] tabs = new TextView[]{tvTabFirst, tvTabSecond, tvTabThird};

        for (int i = 0; i < 3; i++) {
            if (i == index) {
                tabs[i].setTextColor(context.getResources().getColor(R.color.colorHeader));
            } else {
                tabs[i].setTextColor(context.getResources().getColor(R.color.colorAccent));
            }
        }
    }
}
