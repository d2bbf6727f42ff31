/*
 * Returns an identifier for the device: the telephony device id when one is available, otherwise
 * the Android ID with a fixed prefix. If any step throws, the initial placeholder string is
 * returned instead.
 */
package app.common;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String deviceId = "readnull";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (deviceId == null) {
                // 取不到极大几率平台特征码+AndroidId
                String android_id = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                deviceId = "apad%" + android_id;
            }
        } catch (Exception e) {
            // 应该不走到下面
        }

        return deviceId;
    }
}
