/*
 * Shows a short, centered toast built from a custom layout. One static Toast and one inflated view
 * are shared by all calls.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obverel.accountbook.R;

public abstract class ToastUtil {

    /**
     * 自定义提示
     */
    static Toast toast;

    /**
     * 自定义提示视图
     */
    static View toastView;

    /**
     * 显示自定义提示
     * @param context 上下文
     * @param message 显示内容
     */
    public static void showToast(String message, Context context) {
        int xoffset = 0;
        int yoffset = 0;
        // Inflated once, using the context of the first caller, and kept for every later message.
        if (toastView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            toastView = inflater.inflate(R.layout.a0, null);
        }

        // Created once with a short duration, then reused, so each call updates the same toast.
        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        // The message text is replaced on every call before the view, gravity and offsets are
        // applied and the toast is shown.
        TextView view = (TextView) toastView.findViewById(R.id.z1);
        view.setText(message);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, xoffset, yoffset);
        toast.show();
    }

}
