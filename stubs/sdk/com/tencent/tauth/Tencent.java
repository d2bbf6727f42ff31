// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): QQ login and QQ/Qzone sharing. QQ
// cannot be reached here, so login and shares report "QQ 不可用" to the listener, unless a test
// has handed over the replies QQ would give (setReplyForTest); then login passes on that
// authorisation and UserInfo.getUserInfo that profile.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {

    private static Tencent instance;
    private static JSONObject authorisationReply;
    private static JSONObject userInfoReply;

    private QQToken token = new QQToken();

    public static synchronized Tencent createInstance(String appId, Context context, String authorities) {
        if (instance == null) {
            instance = new Tencent();
        }
        return instance;
    }

    /**
     * The replies QQ would give: the authorisation (ret, openid, access_token, expires_in) and the
     * user's info (nickname, gender, province, city, figureurl_qq_2). Nulls take them back.
     */
    public static synchronized void setReplyForTest(JSONObject authorisation, JSONObject userInfo) {
        authorisationReply = authorisation;
        userInfoReply = userInfo;
    }

    public static synchronized JSONObject userInfoReply() {
        return userInfoReply;
    }

    private static synchronized JSONObject authorisationReply() {
        return authorisationReply;
    }

    /**
     * The user's consent to the SDK collecting device data. Nothing here collects any, so it
     * changes nothing.
     */
    public static void setIsPermissionGranted(boolean granted, String model) {
    }

    /**
     * Delivers what a QQ activity returned. No QQ activity runs here, so there is nothing to
     * deliver.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token = new QQToken();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        JSONObject reply = authorisationReply();
        if (reply == null) {
            listener.onError(unavailable());
        } else {
            listener.onComplete(reply);
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(unavailable());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(unavailable());
    }

    private static UiError unavailable() {
        return new UiError("QQ 不可用");
    }
}
