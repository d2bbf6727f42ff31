/*
 * Typed getters and a single setter over the app's private shared preferences. When a key is
 * missing, the getters fall back to fixed defaults: an empty string, false, true for
 * getBooleanDefaultTrue, or the int default the caller passes.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    /**
     * Every method reads and writes this one private file.
     */
    private static final String name = "common_config";

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static boolean getBooleanDefaultTrue(Context context, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static int getInt(Context context, String key, int defVal) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defVal);
    }

    @SuppressLint("UseValueOf")
    public static void putValue(Context ctx, String key, Object value) {
        // A null context writes nothing and returns quietly.
        if (ctx == null) return;
        SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (value instanceof Boolean) {
            sp.edit().putBoolean(key, (boolean) value).commit();
        } else if (value instanceof String) {
            sp.edit().putString(key, (String) value).commit();
        } else if (value instanceof Integer) {
            sp.edit().putInt(key, (int) value).commit();
        } else if (value instanceof Double) {
            sp.edit().putFloat(key, new Float((Double) value)).commit();
        } else if (value instanceof Long) {
            sp.edit().putLong(key, (long) value).commit();
        }
    }
}
