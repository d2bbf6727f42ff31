/*
 * Provides file helpers through a lazily created singleton whose construction records the cache
 * directory path of the first Context it is given. Static state is set up at class load: the
 * external storage path and bitmap decode options with inPurgeable on. The native methods need a
 * native implementation to be present when they are called.
 */
package com.obverel.accountbook.utils.io;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.regex.Pattern;

public class FileUtils {
    /**
     * Matches strings made only of word characters and the symbols %+,./=_- ; for example
     * "a_b-1.txt" matches and "a b" does not.
     */
    private static final Pattern namePattern
            = Pattern.compile("[\\w%+,./=_-]+");
    /**
     * Evaluated once at class load, before any instance exists.
     */
    private static String externalStorageDir = Environment.getExternalStorageDirectory().getPath();
    /**
     * Static, but assigned by the constructor, so it stays null until getInstance first runs.
     */
    private static String cacheDir = null;
    private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    static {
        decodeOptions.inPurgeable = true;
    }

    public static final class FileStatus {
    }

    public static native int getFatVolumeId(String path);

    public static native boolean getFileStatus(String path,
                                               FileStatus status);

    public static native int getPermissions(String path, int[] outPermissions);

    public static native int setPermissions(String path, int uid, int gid,
                                            int perms);

    private static FileUtils instance = null;

    private FileUtils(Context context) {
        // Falls back to "" when the Context reports no cache directory.
        cacheDir = context.getCacheDir() != null ? context.getCacheDir().getPath() : "";
    }

    /**
     * Creates the instance only on the first call; later calls ignore their Context, so cacheDir
     * always reflects the first one.
     */
    public static FileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtils(context);
        }
        return instance;
    }

    /**
     * mkdirs also creates missing parent directories; its boolean result is ignored, so a failed
     * creation goes unreported.
     */
    public void createDirectory(String dirPath) {
        File filePath = new File(dirPath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
    }


}
