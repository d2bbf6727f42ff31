/*
 * Groups the read and write external-storage permissions so that one request covers both.
 */
package app.config;

import android.Manifest;

/**
 * Permission groups that screens ask for together.
 */
public class PermissionConfig {

    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
