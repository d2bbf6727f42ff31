/*
 * Writes info-level log lines under one fixed tag, only while the static flag, which starts false,
 * is true.
 */
package app.common;

import android.util.Log;

public final class Logger {
    public static boolean enabled = false;

    public static void log(String content) {
        if (enabled) {
            Log.i("accountbook_test", content);
        }
    }
}
