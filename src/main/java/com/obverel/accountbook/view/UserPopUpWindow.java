/*
 * A drop-down menu with three text actions built from one inflated layout. At construction,
 * BaseApplication.loginType decides whether the password entry is shown. The caller wires the
 * three actions through setClickListeners and opens the window with showBelow, which shifts it 45
 * dp to the left of the anchor.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obverel.accountbook.BaseApplication;
import com.obverel.accountbook.R;

import app.common.DisplayUtils;

/**
 * 表失物对话框
 */

public class UserPopUpWindow extends PopupWindow {

    private Context context;
    private TextView profileButton;
    private TextView logoutButton;
    private TextView passwordButton;

    /**
     * Both constructors run the same setup, so loginType is read once, when the window is created.
     */
    public UserPopUpWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.item_lost_dialog, null);
        setContentView(view);
        // 设置可以获得焦点
        setFocusable(true);
        // 设置宽度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景
        setBackgroundDrawable(this.context.getResources()
                .getDrawable(R.drawable.shape_lost_dialog));
        // 设置动画效果
        setAnimationStyle(R.style.popwin_anim_style);
        //初始化控件
        profileButton = ((TextView) view.findViewById(R.id.tv_dialog_failure));
        logoutButton = (TextView) view.findViewById(R.id.tv_dialog_lost);
        passwordButton = (TextView) view.findViewById(R.id.tv_dialog_find);
        // The password button is shown only for loginType "0" or "1". A null loginType throws
        // NullPointerException in this string switch.
        switch (BaseApplication.loginType) {
            case "0":
            case "1":
                passwordButton.setVisibility(View.VISIBLE);
                break;
            default:
                passwordButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置点击事件监听
     */
    public void setClickListeners(View.OnClickListener profileListener,
                                  View.OnClickListener passwordListener,
                                  View.OnClickListener logoutListener) {
        // The password listener is attached even when its button is hidden. Arguments map in order
        // to the failure, find and lost views.
        profileButton.setOnClickListener(profileListener);
        passwordButton.setOnClickListener(passwordListener);
        logoutButton.setOnClickListener(logoutListener);
    }

    /**
     * 弹窗显示在view下方
     */
    public void showBelow(View view) {
        // dpToPx turns 45 dp into pixels, and the negative x offset starts the window that far
        // left of the anchor's left edge, directly under it.
        showAsDropDown(view, -DisplayUtils.dpToPx(45.0F, context), 0);
    }

    public UserPopUpWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
