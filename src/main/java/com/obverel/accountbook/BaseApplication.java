/*
 * Application subclass that keeps the signed-in state in static fields, which screens read without
 * a context. onCreate publishes the instance, takes the device language and sets up the WeChat API
 * once per process start.
 */
package com.obverel.accountbook;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;

import app.config.AppConstants;

/**
 * Holds the login state that every request reads. Strings are never null: an empty userId or
 * token means logged out.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;
    public static String userId = "";
    public static String token = "";
    public static String nickname = "";
    /**
     * The account's identity: "0" email account not yet verified, "1" verified, "2" a QQ account.
     */
    public static String loginType = "";
    public static String country = "";
    public static String language = "";
    public static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Only the language is taken from the locale; country is never set here and stays empty.
        language = Locale.getDefault().getLanguage();
        // Created with signature checking on and registered at once, so wxApi is ready before any
        // screen runs.
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.wxAppId, true);
        wxApi.registerApp(AppConstants.wxAppId);
    }
}
