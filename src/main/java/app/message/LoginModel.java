/*
 * An event carrying a LoginInfo; when asked to save, its constructor also copies the login details
 * into static fields of BaseApplication.
 */
package app.message;

import com.obverel.accountbook.BaseApplication;
import com.obverel.accountbook.entity.LoginInfo;

public class LoginModel extends BaseEvent {

    private LoginInfo loginInfo;

    public LoginModel(LoginInfo loginInfo, boolean save) {
        // With save set, token, user id, nickname and identity are written to global static fields
        // before the event exists, replacing any earlier values.
        if (save) {
            BaseApplication.token = loginInfo.getToken();
            BaseApplication.userId = loginInfo.getUserid();
            BaseApplication.nickname = loginInfo.getNickName();
            BaseApplication.loginType = loginInfo.getIdentity();
        }

        this.loginInfo = loginInfo;

    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }
}
