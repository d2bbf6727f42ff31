/*
 * Collects a feedback text plus an optional name, QQ number, email and phone, checks them, and
 * posts them to the feedback URL. The submit button goes through onClick, which sends only when
 * validateInput passes; a successful reply shows a thank-you toast and closes the screen. Back
 * presses go through confirmExit, which asks before any typed text is discarded.
 */
package com.obverel.accountbook.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obverel.accountbook.R;
import com.obverel.accountbook.BaseApplication;
import com.obverel.accountbook.view.ConfirmDialogView;

import app.common.PrefsUtils;
import app.common.RequestParams;
import app.common.StringUtils;
import app.config.AppConstants;
import app.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
    private EditText content_feedback;
    private EditText et_email;
    private EditText et_phone;
    private EditText et_qq;
    private EditText et_username;
    private TextView hintTxt;
    private TextView submitBtn;

    private void confirmExit() {
        // Any non-empty field brings up the question. With all five fields empty, the screen
        // closes straight away.
        if (this.content_feedback.getText().length() > 0 || this.et_username.getText().length() > 0 || this.et_qq.getText().length() > 0 || this.et_email.getText().length() > 0 || this.et_phone.getText().length() > 0) {
            final ConfirmDialogView confirmDialogView = new ConfirmDialogView(this);
            confirmDialogView.setMessageTexts("是否确定退出？退出信息将不被保存", "否", "是");
            // The confirm listener only dismisses the dialog and keeps the user on the screen. The
            // cancel listener dismisses it and closes the screen.
            confirmDialogView.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialogView.dismiss();
                }
            });
            confirmDialogView.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialogView.dismiss();
                    FeedbackActivity.this.finish();
                }
            });
            confirmDialogView.show();
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back action is replaced entirely, so leaving with text typed always goes
        // through the dialog.
        confirmExit();
    }

    @Override
    public void onClick(View view) {
        // super.onClick still handles any views shared with the base class first. Only the submit
        // id leads to sending, and only after every check passes.
        super.onClick(view);
        if (view.getId() == R.id.submit_btn && validateInput()) {
            submitFeedback();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pd);
        this.content_feedback = (EditText) findViewById(R.id.content_feedback);
        this.et_username = (EditText) findViewById(R.id.et_name);
        this.et_qq = (EditText) findViewById(R.id.et_qq);
        this.et_email = (EditText) findViewById(R.id.et_email);
        this.et_phone = (EditText) findViewById(R.id.et_phone);
        this.submitBtn = (TextView) findViewById(R.id.submit_btn);
        this.submitBtn.setOnClickListener(this);
        this.hintTxt = (TextView) findViewById(R.id.hint_txt);
        // The hint is hidden when no customer QQ value is stored.
        if (PrefsUtils.getString(this, AppConstants.customerQqKey).isEmpty()) {
            this.hintTxt.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in this order, and the first one that fails shows its toast and skips the
     * rest. The feedback text is required. QQ, email and phone are validated after trimming, but
     * only when they are filled in, so blank optional fields pass.
     */
    private boolean validateInput() {
        if (this.content_feedback.getText().toString().length() == 0) {
            showToast(getString(R.string.toastmsg_fill_advice));
            return false;
        } else if (StringUtils.truncateByWidth(this.et_username.getText().toString(), 40).length() > 0) {
            showToast(getString(R.string.toastmsg_truncate_nick));
            return false;
        } else if (this.et_qq.getText().toString().length() > 0 && !StringUtils.isQqNumber(this.et_qq.getText().toString().trim())) {
            showToast(getString(R.string.toastmsg_error_qq));
            return false;
        } else if (this.et_email.getText().toString().length() > 0 && !StringUtils.isEmail(this.et_email.getText().toString().trim())) {
            showToast(getString(R.string.toastmsg_error_email));
            return false;
        } else if (this.et_phone.getText().toString().length() > 0 && !StringUtils.isPhoneNumber(this.et_phone.getText().toString().trim())) {
            showToast(getString(R.string.toastmsg_error_phone));
            return false;
        } else {
            return true;
        }
    }

    private void submitFeedback() {
        // Fields are sent untrimmed, and empty ones are sent as empty strings. userid is added
        // only when BaseApplication.userId is set, and the whole map is signed before sending.
        HashMap params = new HashMap();
        params.put("content", this.content_feedback.getText().toString());
        params.put("username", this.et_username.getText().toString());
        params.put("qq", this.et_qq.getText().toString());
        params.put("email", this.et_email.getText().toString());
        params.put("phone", this.et_phone.getText().toString());
        if (BaseApplication.userId != null) {
            params.put("userid", BaseApplication.userId);
        }
        requestRaw(AppConstants.feedbackUrl, RequestParams.addSignedParams(params, this), new ResultCallback() {
            // Errors get no message of their own in this callback.
            @Override
            public void onError(String errorCode) {
            }

            @Override
            public void onFinish() {
                FeedbackActivity.this.showToast(FeedbackActivity.this.getString(R.string.restartapp_toastmsg));
            }

            @Override
            public void onSuccess(Object result) {
                // Success thanks the user and closes the screen. The typed text is not kept
                // anywhere.
                FeedbackActivity.this.showToast(FeedbackActivity.this.getString(R.string.toastmsg_suc_advice));
                FeedbackActivity.this.finish();
            }
        });
    }
}
