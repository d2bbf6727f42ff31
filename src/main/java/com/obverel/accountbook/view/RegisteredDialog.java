/*
 * Runs a full-screen registration dialog that collects an email account, a password typed twice
 * and a nickname. Taps on the register text go through a fixed chain of checks in onClick, and
 * each check shows a toast and stops at the first failure. Only after all checks pass does
 * doRegister hash the password, sign the parameters and send them with requestRaw through the host
 * BaseActivity. A successful reply shows a toast and closes the dialog.
 */
package com.obverel.accountbook.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.Md5Utils;
import app.common.RequestParams;
import app.common.StringUtils;
import app.config.AppConstants;
import app.http.ResultCallback;

import com.obverel.accountbook.R;
import com.obverel.accountbook.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册对话框
 */

public class RegisteredDialog extends Dialog implements View.OnClickListener {
    private ImageView ivClose;
    private EditText etAccount;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private EditText etNickname;
    private Context context;
    private TextView tvRegister;


    public RegisteredDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_register);
        // Back-key cancelling is off, so the close icon or a successful registration is the only
        // way out.
        setCancelable(false);
        this.context = context;
        ivClose = findViewById(R.id.iv_register_close);
        ivClose.setOnClickListener(this);

        etAccount = findViewById(R.id.et_register_account);
        etPassword = findViewById(R.id.et_register_password);
        etConfirmPassword = findViewById(R.id.et_re_password);
        // The nickname value is read from the view with id et_invite_code.
        etNickname = findViewById(R.id.et_invite_code);
        tvRegister = findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
    }

    /**
     * The password leaves the device only as its MD5 hex digest, and the account is trimmed while
     * the password is hashed exactly as typed.
     */
    private void doRegister() {
        String passwordMD5 = Md5Utils.md5Hex(etPassword.getText().toString(), "utf-8");
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.emailParam, etAccount.getText().toString().trim());
        params.put(AppConstants.passwordParam, passwordMD5);
        String nickname = etNickname.getText().toString().trim();
        params.put(AppConstants.nicknameParam, nickname);
        // Signing is done last so that it covers every parameter added above, and its returned map
        // is the one sent.
        params = RequestParams.addSignedParams(params, this.context);
        ((BaseActivity) this.context).requestRaw(AppConstants.registerUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ((BaseActivity) context).showToast(context.getString(R.string.register_success));
                RegisteredDialog.this.dismiss();
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFinish() {
                ((BaseActivity) context).showToast(context.getString(R.string.dismiss_connect_dialog));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_register_close:
                dismiss();
                break;
            case R.id.tv_register:
                // The order matters because only the first failing rule is reported: the empty
                // fields, then the match between password and confirmation, then the email format,
                // then the length.
                if (etAccount.getText().toString().trim().isEmpty()) {
                    ((BaseActivity) context).showToast(context.getString(R.string.hint_input_email));
                    return;
                }
                String password = etPassword.getText().toString();
                if (password.isEmpty()) {
                    ((BaseActivity) context).showToast(context.getString(R.string.password_empty));
                    return;
                }
                if (etConfirmPassword.getText().toString().isEmpty()) {
                    ((BaseActivity) context).showToast(context.getString(R.string.confirm_password_empty));
                    return;
                }
                if (etNickname.getText().toString().trim().isEmpty()) {
                    ((BaseActivity) context).showToast(context.getString(R.string.nickname_empty));
                    return;
                }
                if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                    ((BaseActivity) context).showToast(context.getString(R.string.password_inconsistent));
                    return;
                }
                if (!StringUtils.isEmail(etAccount.getText().toString().trim())) {
                    ((BaseActivity) context).showToast(context.getString(R.string.email_invalid));
                    return;
                }
                // The length is counted on the untrimmed password and both ends are inclusive, so
                // 4 characters are rejected while 5 and 18 are accepted.
                if (password.length() < 5 || password.length() > 18) {
                    ((BaseActivity) context).showToast(context.getString(R.string.password_length));
                    return;
                }
                doRegister();
                break;
        }
    }
}
