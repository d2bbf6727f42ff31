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

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        JSONObject reply = Tencent.userInfoReply();
        if (reply == null) {
            listener.onError(new UiError("QQ 不可用"));
        } else {
            listener.onComplete(reply);
        }
    }
}
