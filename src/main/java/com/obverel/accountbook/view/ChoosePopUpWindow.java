/*
 * PopupWindow that inflates popwindow_main, sizes itself to its content, takes focus, and uses a
 * custom background and the AnimTools animation. It binds the layout's two item TextViews into
 * fields without setting their text or listeners.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obverel.accountbook.R;

public class ChoosePopUpWindow extends PopupWindow {
    private TextView tvItemOne, tvItemTwo;
    private Context context;

    public ChoosePopUpWindow(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.popwindow_main, null);
        setContentView(view);

        // 设置WIndow的特性
        setFocusable(true); // 获取焦点
        // Both dimensions wrap content, so the popup takes the size of the inflated layout.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets a background drawable on the popup window.
        setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.popuanim_bg));
        // 设置动画效果
        setAnimationStyle(R.style.AnimTools);

        // Only looks the views up; this class sets no text or listeners on them.
        tvItemOne = (TextView) view.findViewById(R.id.tv_item1);
        tvItemTwo = (TextView) view.findViewById(R.id.tv_item2);

    }
}
