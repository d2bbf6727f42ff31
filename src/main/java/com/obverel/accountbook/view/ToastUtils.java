/*
 * Shows messages in one shared custom toast, centred on the screen. The view and the Toast are
 * created lazily on the first call and reused afterwards, so only the first call's context is used
 * to build them. Each call replaces the text and shows the toast again.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obverel.accountbook.R;

/**
 * 封装Toast
 */

public class ToastUtils {

    static View toastView;
    static Toast toast;

    public static void showToast(String message, Context context){
        if (toastView ==null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            toastView = layoutInflater.inflate(R.layout.item_toast, null);
        }
        if (toast == null) {
            toast = new Toast(context);
            //设置默认显示时长
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        TextView textView = (TextView) toastView.findViewById(R.id.tv_toast);
        textView.setText(message);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
