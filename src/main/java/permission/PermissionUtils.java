/*
 * Wraps the platform's runtime permission calls and keeps, per request code, the text to show on
 * denial. requestPermissions stores the text before asking, and onRequestPermissionsResult takes
 * it back out and shows it at most once.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests runtime permissions. The text given with a request is shown when the user
 * denies it.
 */
public class PermissionUtils {

    private static final SparseArray<String> rationales = new SparseArray<>();

    /**
     * True when no permissions are passed; false at the first one that is not granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String... perms) {
        return hasPermissions(context, perms);
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        // A second request with the same code replaces the earlier text.
        rationales.put(requestCode, rationale);
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    /**
     * Shows the request's text on the first receiver that is a Context when any permission was
     * denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        String rationale = rationales.get(requestCode);
        // Removed even when everything was granted, so a text never outlives its result.
        rationales.remove(requestCode);
        // Only the first denied result matters: the loop either shows the text on the first
        // Context receiver or returns. An empty result array, or one with every permission
        // granted, shows nothing.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            for (Object receiver : receivers) {
                if (receiver instanceof Context && rationale != null && !rationale.isEmpty()) {
                    Toast.makeText((Context) receiver, rationale, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            return;
        }
    }
}
