/*
 * Lets the signed-in user change their password. onClick checks that all three fields are filled,
 * that the new password and its confirmation match, and that the new one is 6 to 16 characters
 * long. submitPassword then sends UTF-8 MD5 hex digests of the old and new passwords with login
 * and signature parameters. On success it posts an EmptyModel on the default EventBus, shows a
 * toast and finishes with RESULT_OK.
 */
package com.obverel.accountbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obverel.accountbook.R;

import app.common.Md5Utils;
import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;
import app.message.EmptyModel;

import java.util.HashMap;
import java.util.Map;

public class SetPassWordActivity extends BaseActivity{
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView submitButton;

    /**
     * The confirmation field is only compared locally and is never sent.
     */
    private void submitPassword() {
        Map<String ,String> params = RequestParams.addLoginParams(this,new HashMap<>());
        // Without login parameters no request is made.
        if(params == null) return;
        String newPassword = newPasswordInput.getText().toString();
        params.put(AppConstants.newPwdParam, Md5Utils.md5Hex(newPassword, "utf-8"));
        String oldPassword = oldPasswordInput.getText().toString();
        params.put(AppConstants.oldPwdParam,Md5Utils.md5Hex(oldPassword,"utf-8"));
        params = RequestParams.addSignedParams(params,this);
        requestRaw(AppConstants.setPasswordUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Posts an EmptyModel on the default EventBus before this screen closes, so
                // subscribers to that event receive it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyModel());
                showToast(getString(R.string.set_password_success));
                Intent data = new Intent();
                setResult(RESULT_OK,data);
                finish();
            }

            @Override
            public void onError(String errorCode) {
            }

            @Override
            public void onFinish() {
                showToast(getString(R.string.network_error));
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_set_password:
                if (oldPasswordInput.getText().toString().isEmpty()) {
                    showToast(getString(R.string.old_password_empty));
                    return;
                }
                if (newPasswordInput.getText().toString().isEmpty()) {
                    showToast(getString(R.string.new_password_empty));
                    return;
                }
                if (confirmPasswordInput.getText().toString().isEmpty()) {
                    showToast(getString(R.string.confirm_password_empty));
                    return;
                }
                // Checked before the length rule, so mismatched entries get the mismatch message
                // even when they are too short.
                if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    showToast(getString(R.string.password_unmatch));
                    return;
                }
                // Length counts characters as typed. For example, "abc12" (5 characters) is
                // rejected, "abc123" (6) passes, and 17 or more is rejected.
                if (newPasswordInput.getText().toString().length()<6 || newPasswordInput.getText().toString().length()>16) {
                    showToast(getString(R.string.password_invalid));
                    return;
                }
                submitPassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_password_confirm);
        submitButton = (TextView) findViewById(R.id.tv_set_password);
        submitButton.setOnClickListener(this);
    }
}
