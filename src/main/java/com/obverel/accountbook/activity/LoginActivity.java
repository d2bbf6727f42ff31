/*
 * Signs a user in through QQ and then through the app's own server. startQqLogin hands
 * AuthListener to the Tencent SDK, and onActivityResult forwards the SDK's result to it. A
 * successful authorization stores the openid and token on the shared Tencent instance, then asks
 * UserInfoListener to fetch the QQ profile. The profile is posted to the third-party login
 * endpoint. A reply carrying both a user id and a token is saved to preferences, announced as a
 * LoginModel event, and closes the login dialog.
 */
package com.obverel.accountbook.activity;

import android.content.Intent;
import android.os.Bundle;

import app.common.PrefsUtils;
import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;
import app.message.LoginModel;

import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.LoginInfo;
import com.obverel.accountbook.entity.QQUserInfo;
import com.obverel.accountbook.view.LoginDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Shown as soon as the activity is created and dismissed only after a successful server login.
     */
    private LoginDialog loginDialog;

    /**
     * Created in onCreate. Both listeners read and write its openid and token, so it must exist
     * before any login starts.
     */
    private Tencent tencent;
    private AuthListener authListener;
    private UserInfoListener userInfoListener;

    class AuthListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if(response == null){
                showToast("授权数据null");
                return;
            }
            try {
                JSONObject jsonResponse = (JSONObject) response;
                int ret = jsonResponse.getInt("ret");
                if (ret == 0) {
                    String openID = jsonResponse.getString("openid");
                    String accessToken = jsonResponse.getString("access_token");
                    String expires = jsonResponse.getString("expires_in");

                    // Storing the openid and token on the instance is what lets getQQToken below
                    // build the profile request.
                    tencent.setOpenId(openID);
                    tencent.setAccessToken(accessToken, expires);

                    showLoading();

                    userInfoListener = new UserInfoListener();
                    UserInfo userInfo = new UserInfo(LoginActivity.this, tencent.getQQToken());
                    userInfo.getUserInfo(userInfoListener);
                } else {
                    showToast("授权失败（"+ret+")");
                }
            } catch (Exception ex) {
                showToast("授权异常");
            }
        }

        @Override
        public void onError(UiError uiError) {
            showToast("授权出错" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWarning(int code) {
        }
    }

    class UserInfoListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            try {
                // Gson maps the profile JSON, and the openid from authorization is then set on the
                // result before it is sent on.
                QQUserInfo info = new Gson().fromJson(response.toString(), QQUserInfo.class);
                info.setOpenid(tencent.getOpenId());
                loadUserInfo(info);
            } catch (Exception e) {
                showToast("用户信息处理出错");
            }
        }

        @Override
        public void onError(UiError uiError) {
            showToast("获取用户信息失败：" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int code) {

        }
    }

    private void loadUserInfo(QQUserInfo info) {
        if (info == null) {
            showToast("用户信息解析为空");
            return;
        }

        showLoadingWithMessage(getString(R.string.third_requesting));

        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.openIdParam, info.getOpenid());
        // fromId is always sent as "0" from this QQ path.
        params.put(AppConstants.fromIdParam, "0");
        params.put(AppConstants.genderParam, RequestParams.convertGender(info.getGender()));
        // Province and city are joined with no separator into one string.
        params.put(AppConstants.locationParam, info.getProvince() + info.getCity());
        params.put(AppConstants.nicknameParam, info.getNickname());
        params.put(AppConstants.headImgParam, info.getFigureurl_qq_2());

        Map<String, String> requestParams = RequestParams.addSignedParams(params, this);
        requestWithLoading(AppConstants.thirdLoginUrl, requestParams, LoginInfo.class, new ResultCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo response) {
                hideLoading();
                if ( ! response.getUserid().isEmpty() && ! response.getToken().isEmpty()) {
                    //登陆成功
                    PrefsUtils.putValue(LoginActivity.this, AppConstants.uidKey, response.getLoginname());
                    PrefsUtils.putValue(LoginActivity.this, AppConstants.uTokenKey, response.getToken());
                    PrefsUtils.putValue(LoginActivity.this, AppConstants.autoLoginKey, Boolean.TRUE);

                    showToast("登陆成功！");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LoginModel(response, true));
                    loginDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onError(String errorMessage) {
                hideLoading();
            }
        });
    }

    public void startQqLogin() {
        // Created once and reused across attempts; the same listener is passed to
        // onActivityResultData.
        if (authListener == null) {
            authListener = new AuthListener();
        }

        // An existing valid session is logged out first, so each call starts a fresh login.
        if (tencent.isSessionValid()) {
            tencent.logout(LoginActivity.this);
        }
        tencent.login(LoginActivity.this, "all", authListener);
    }

    public void onLoginCancelled() {
    }

    public void openForgetPassword() {
        openActivity(ForgetPassWordActivity.class);
    }

    public void closePage() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the SDK's activity result to authListener; without this call
        // AuthListener.onComplete is never reached.
        Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The third argument is "tencent" followed by qqAppId.
        tencent = Tencent.createInstance(AppConstants.qqAppId, getApplicationContext(), "tencent"+AppConstants.qqAppId );
        loginDialog = new LoginDialog(this);
        loginDialog.show();
    }
}
