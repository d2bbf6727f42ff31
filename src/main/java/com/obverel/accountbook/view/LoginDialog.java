/*
 * Runs a full-screen login dialog whose host context must be a BaseActivity, and sometimes a
 * LoginActivity. On construction it pre-fills the account and a six-character placeholder from the
 * saved preferences, and it can start a login at once when auto-login was stored. A login goes
 * from attemptLogin through doLogin to a signed request. On success it posts a LoginModel on the
 * EventBus, dismisses the dialog and closes the LoginActivity page. The remember and auto-login
 * flags are persisted before every request, and the returned token is stored only when remembering
 * is on.
 */
package com.obverel.accountbook.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.Md5Utils;
import app.common.PrefsUtils;
import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;
import app.message.LoginModel;

import com.obverel.accountbook.R;
import com.obverel.accountbook.activity.BaseActivity;
import com.obverel.accountbook.activity.LoginActivity;
import com.obverel.accountbook.entity.LoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录对话框
 */

public class LoginDialog extends Dialog implements View.OnClickListener {
    private ImageView ivClose;
    private EditText etAccount;
    private EditText etPassword;
    private TextView tvLogin;
    private TextView tvRegister;
    private ImageView ivRemember;
    private ImageView ivAutoLogin;
    private IconView ivQqLogin;
    private IconView ivWeChatLogin;
    private TextView tvForgotPassword;
    /**
     * Cast to BaseActivity for toasts and requests, so any other context type fails at the first
     * such call.
     */
    private Context context;
    private RegisteredDialog registeredDialog;

    private boolean autoLogin = false;
    private boolean rememberPassword = false; //不记住密码强制不自动登录
    /**
     * Holds the stored token while the placeholder is untouched, or the MD5 hex of the last typed
     * password after a fresh login.
     */
    private String savedPasswordHash = "";

    public LoginDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        initView(context);
    }

    /**
     * The account is checked after trimming but the password is not, so a password made only of
     * spaces passes to doLogin.
     */
    private void attemptLogin() {
        if (etAccount.getText().toString().trim().length() == 0) {
            ((BaseActivity) context).showToast(context.getString(R.string.username_empty));
            return;
        } else if (etPassword.getText().length() == 0) {
            ((BaseActivity) context).showToast(context.getString(R.string.password_empty));
            return;
        }
        doLogin();
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_login);

        // The dialog cannot be closed with the back key, so it is left only through dismiss, for
        // example by the close icon or a successful login.
        setCancelable(false);
        this.context = context;
        ivClose = findViewById(R.id.iv_login_close);
        ivClose.setOnClickListener(this);

        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        tvRegister = findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        ivRemember = findViewById(R.id.iv_remember);
        ivRemember.setOnClickListener(this);
        ivAutoLogin = findViewById(R.id.iv_auto_login);
        ivAutoLogin.setOnClickListener(this);
        ivQqLogin = findViewById(R.id.iv_qq_login);
        ivQqLogin.setOnClickListener(this);
        ivWeChatLogin = findViewById(R.id.iv_wechat_login);
        ivWeChatLogin.setOnClickListener(this);
        tvForgotPassword = findViewById(R.id.tv_forgot_password);
        tvForgotPassword.setOnClickListener(this);

        String userid = PrefsUtils.getString(this.context, AppConstants.uidKey);
        if (userid != null && !userid.isEmpty()) {
            etAccount.setText(userid);
        }
        // A non-empty stored token means a previous login was remembered, so only in that case are
        // the remember and auto-login states restored.
        savedPasswordHash = PrefsUtils.getString(this.context, AppConstants.uTokenKey);
        if (!savedPasswordHash.isEmpty()) {
            // Only the first six characters are shown as a placeholder, and doLogin later compares
            // the field against these same six characters to tell whether the user typed a new
            // password.
            etPassword.setText(savedPasswordHash.substring(0, 6));
            rememberPassword = true;
            autoLogin = PrefsUtils.getBoolean(this.context, AppConstants.autoLoginKey);
        }
        updateRememberIcon();
        updateAutoLoginIcon();
        // Runs inside the constructor, so the request can start before the caller has called show.
        if (autoLogin) { //自动登录
            this.attemptLogin();
        }
    }

    /**
     * Clears both the saved account and the saved token when remembering is off, so the next
     * dialog starts empty and the auto-login branch of initView cannot run.
     */
    private void doLogin() {
        if (rememberPassword) {
            PrefsUtils.putValue(this.context, AppConstants.uidKey, etAccount.getText().toString().trim());
        } else {
            PrefsUtils.putValue(this.context, AppConstants.uidKey, "");
            PrefsUtils.putValue(this.context, AppConstants.uTokenKey, "");
        }
        PrefsUtils.putValue(this.context, AppConstants.autoLoginKey, autoLogin);

        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.emailParam, etAccount.getText().toString().trim());
        String thisPassword = etPassword.getText().toString();
        // If the field no longer equals the placeholder, the saved value is dropped. For example,
        // with a stored value beginning "abcdef", leaving "abcdef" in the field sends the stored
        // value under tokenParam, while typing "secret" sends md5Hex("secret") under
        // passwordParam.
        if (!savedPasswordHash.isEmpty() && !thisPassword.equals(savedPasswordHash.substring(0, 6))) {
            savedPasswordHash = "";
        }
        if (savedPasswordHash.isEmpty()) {
            savedPasswordHash = Md5Utils.md5Hex(thisPassword, "utf-8");
            params.put(AppConstants.passwordParam, savedPasswordHash);
            // The label shows the connecting text only in the typed-password branch, and the
            // callbacks below restore it.
            tvLogin.setText(context.getResources().getString(R.string.connecting));
        } else {
            params.put(AppConstants.tokenParam, savedPasswordHash);
        }
        // addSignedParams returns the map that is actually sent, so its result must replace
        // params.
        params = RequestParams.addSignedParams(params, this.context);
        ((BaseActivity) this.context).<LoginInfo>requestWithLoading(AppConstants.loginUrl, params, LoginInfo.class, new ResultCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                // A reply that lacks a userid or a token triggers none of the success steps and
                // leaves the dialog open.
                if (!result.getUserid().isEmpty() && !result.getToken().isEmpty()) {
                    ((BaseActivity) context).showToast("登陆成功！");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LoginModel(result, true));
                    // Dismissing first also closes the host LoginActivity page through the
                    // override below, and the token is written to preferences after that.
                    LoginDialog.this.dismiss();
                    if (rememberPassword) {
                        PrefsUtils.putValue(LoginDialog.this.context, AppConstants.uTokenKey, result.getToken());
                    }
                }
            }

            @Override
            public void onError(String message) {
                tvLogin.setText(context.getResources().getString(R.string.login));
                // Only an error message exactly equal to "40" empties the password field, and any
                // other error keeps it.
                if (message.equals("40")) {
                    etPassword.setText("");
                }
            }

            @Override
            public void onFinish() {
                tvLogin.setText(context.getResources().getString(R.string.login));
                ((BaseActivity) context).showToast(context.getString(R.string.dismiss_connect_dialog));
            }
        });
    }

    private void updateAutoLoginIcon() {
        if (autoLogin) {
            ivAutoLogin.setImageResource(R.mipmap.ic_radio_on);
        } else {
            ivAutoLogin.setImageResource(R.mipmap.ic_radio_off);
        }
    }

    private void updateRememberIcon() {
        if (rememberPassword) {
            ivRemember.setImageResource(R.mipmap.ic_radio_on);
        } else {
            ivRemember.setImageResource(R.mipmap.ic_radio_off);
        }
    }

    @Override
    public void dismiss() {
        // Closing the dialog also finishes the login page when the host is a LoginActivity, so the
        // close icon, a successful login and any other dismiss all leave that page.
        super.dismiss();
        if (this.context instanceof LoginActivity) {
            ((LoginActivity) this.context).closePage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_close:
                this.dismiss();
                break;
            case R.id.tv_login:
                attemptLogin();
                break;
            case R.id.tv_register:
                // Created once on the first tap and reused, so its fields keep their text between
                // openings.
                if (registeredDialog == null) {
                    registeredDialog = new RegisteredDialog(this.context);
                }
                registeredDialog.show();
                break;
            case R.id.iv_remember:
                // Turning remember off also turns auto-login off, because auto-login needs the
                // token that is stored only while remembering.
                rememberPassword = !rememberPassword;
                if (!rememberPassword) {
                    autoLogin = false;
                }
                updateRememberIcon();
                updateAutoLoginIcon();
                break;
            case R.id.iv_auto_login:
                autoLogin = !autoLogin;
                // Toggling auto-login in either direction always leaves remember on, keeping the
                // rule that auto-login never holds without remember.
                rememberPassword = true;

                updateRememberIcon();
                updateAutoLoginIcon();

                break;
            // The QQ, forgot-password and WeChat buttons act only when the host is a
            // LoginActivity, each calling the host method named in its branch, and they do nothing
            // otherwise.
            case R.id.iv_qq_login:
                if (this.context instanceof LoginActivity) {
                    ((LoginActivity) this.context).startQqLogin();
                }
                break;
            case R.id.tv_forgot_password:
                if (this.context instanceof LoginActivity) {
                    ((LoginActivity) this.context).openForgetPassword();
                }
                break;
            case R.id.iv_wechat_login:
                if (this.context instanceof LoginActivity) {
                    ((LoginActivity) this.context).onLoginCancelled();
                }
                break;
        }
    }
}
