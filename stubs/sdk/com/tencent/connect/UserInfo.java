// Stand-in for the QQ open SDK (com.tencent.connect.UserInfo): asks QQ for the signed-in user's
// profile. No QQ is reachable here, so the request fails unless a test has handed Tencent the
// profile QQ would reply with (Tencent.setReplyForTest).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        JSONObject reply = Tencent.userInfoReply();
        if (reply == null) {
            listener.onError(new UiError(Tencent.ERROR_UNAVAILABLE, "QQ 不可用", null));
        } else if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(Tencent.ERROR_NO_SESSION, "QQ 未登录", null));
        } else {
            listener.onComplete(reply);
        }
    }
}
