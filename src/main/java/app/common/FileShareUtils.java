/*
 * Sends content to other apps through the system share chooser: shareFile offers one file through
 * a content URI, and share offers a subject and plain text.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 通过系统分享 (ACTION_SEND) 分享文件或文字
 */
public class FileShareUtils {

    public static void shareFile(Activity activity, String path, String title, String mime) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime);
        // The file is turned into a content URI through FileProvider with the authority package
        // name plus ".FileProvider", so that authority must match a provider declared in the
        // manifest; otherwise getUriForFile throws.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", new File(path)));
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void share(String title, String subject, String text, String imagePath, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        // NEW_TASK lets this start from any Context, such as the application context, and not only
        // from an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
