/*
 * Builds signed request parameters and holds helpers for the app version, channel, status bar
 * height, gender codes and login state. addSignedParams adds a device id and computes an MD5
 * signature over the values then present, taken in key order. It then adds version, channel and
 * language, which the signature does not cover. addLoginParams takes the user id and token kept on
 * BaseApplication and either adds them to the map or opens the login screen, so it must run before
 * addSignedParams for the credentials to be signed.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.TextUtils;

import app.config.AppConstants;

import com.obverel.accountbook.BaseApplication;
import com.obverel.accountbook.activity.LoginActivity;
import com.obverel.accountbook.entity.LoginInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RequestParams {

	/**
	 * Mutates and returns the caller's map, and every value must be non-null. For params {b=2,
	 * a=1} and device id X, the keys sort as a, b, imei, so the signed text is secretKey, then 1,
	 * 2, X, then signKey. Values are joined with no separators, and keys are not part of the text.
	 */
	public static Map<String, String> addSignedParams(Map<String, String> params, Context context) {
		params.put("imei", DeviceIdUtils.getDeviceId(context));

        String keySource = AppConstants.secretKey;
        // TreeMap orders the keys by natural String order, which is case-sensitive with uppercase
        // first, so the order does not depend on the caller's map type.
        Map<String, String> sortedParams = new TreeMap<String, String>(params);
        Set<Map.Entry<String, String>> entrySet = sortedParams.entrySet();
        Iterator<Map.Entry<String, String>> it = entrySet.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> mEntry = it.next();
            keySource += mEntry.getValue().toString();
        }

		params.put("sign", Md5Utils.md5Hex(keySource + AppConstants.signKey, "utf-8"));

		params.put("ver", getAppVersion(context));
		params.put("pno", getChannel(context));
        params.put("language", BaseApplication.language);

        return params;
	}

    /**
     * Reads the UMENG_CHANNEL meta-data entry of the application and falls back to portal when it
     * is empty or absent.
     */
    private static String getChannel(Context context) {
        // 注意这里获取的是string 类型的meta-data数据
        String channel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");

            if (TextUtils.isEmpty(channel))
            {
                channel = "portal";
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return channel;
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context activityContext) {
        Activity activity = (Activity) activityContext;
        Rect frame = new Rect();
        if (activity != null) {
            activity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(frame);
        }
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            int identifier = activityContext.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (identifier > 0) {
                statusBarHeight = activityContext.getResources()
                        .getDimensionPixelSize(identifier);
            }

        }
        return statusBarHeight;
    }

    /**
     * Returns the versionName declared for the installed package.
     */
    public static String getAppVersion(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo.versionName;
    }

    /**
     * Converts in both directions: the codes 0, 1 and 2 become GenderItem names, and the names 女
     * and 男 become 1 and 2. The 未设置 name falls to the default and also gives 0, so all three names
     * map back to their codes. gender must not be null, or the switch throws.
     */
    public static String convertGender(String gender) {
        String result = "0";
        switch (gender) {
            case "0":
                result = LoginInfo.GenderItem.未设置.name();
                break;
            case "1":
                result = LoginInfo.GenderItem.女.name();
                break;
            case "2":
                result = LoginInfo.GenderItem.男.name();
                break;
            case "女":
                result = "1";
                break;
            case "男":
                result = "2";
                break;
            default:
                break;
        }
        return result;
    }
	
	/**
	 * Both values must be non-null and non-empty to count as logged in.
	 */
	public static boolean isLoggedIn() {
		String userId = BaseApplication.userId;
		String token = BaseApplication.token;
		if (userId != null && token != null &&
				!userId.isEmpty() && !token.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * When either value is empty, it starts the login activity and returns null, so callers must
	 * check for null before sending. Otherwise it adds both values to a non-null params and
	 * returns that same map.
	 */
	public static Map<String, String> addLoginParams(Context context, Map<String, String> params) {
		String userId = BaseApplication.userId;
		String token = BaseApplication.token;
		if (userId.isEmpty() || token.isEmpty()) {
			Intent i = new Intent(context, LoginActivity.class);
			context.startActivity(i);
			return null;
		}

        if (params != null) {
            params.put(AppConstants.userIdParam, userId);
            params.put(AppConstants.tokenParam, token);
        }
		return params;
	}


}
