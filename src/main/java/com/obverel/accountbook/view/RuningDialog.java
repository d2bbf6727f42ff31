/*
 * Shows a full-screen, non-cancelable waiting dialog with a message line and a confirm button. The
 * message falls back to the tips_on_load text whenever it is empty, both at construction and in
 * setMessage, and tapping confirm dismisses the dialog.
 */
package com.obverel.accountbook.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obverel.accountbook.R;

/**
 * 网络数据请求等待对话框
 */

public class RuningDialog extends Dialog {
    private TextView tvConfirm;
    private TextView tvMessage;
    private boolean showConfirm = true;
    private String message = "";
    private Context context;

    public RuningDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_data_running);
        setCancelable(false);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvMessage = findViewById(R.id.tv_content);
        // The field initialisers have already run before this constructor call, so message is
        // empty here and the default loading text is always shown at first.
        if (this.message.isEmpty()) {
            this.message = context.getResources().getString(R.string.tips_on_load);
        }
        tvMessage.setText(this.message);
        if (showConfirm) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RuningDialog.this.dismiss();
                }
            });
        } else {
            tvConfirm.setVisibility(View.GONE);
        }
    }

    /**
     * An empty string restores the default loading text instead of leaving the line blank, and the
     * field views must already exist, which the constructor ensures.
     */
    public void setMessage(String message) {
        this.message = message;
        if (this.message.isEmpty()) {
            this.message = context.getResources().getString(R.string.tips_on_load);
        }
        tvMessage.setText(this.message);
    }
}
