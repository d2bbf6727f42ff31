/*
 * Follows the app start from the FingerprintActivity gate to MainActivity: the agreement dialog,
 * the offer of a newer version, the APK download, the unknown-sources setting, and the key
 * handling that leaves the app only on a second back press. The second test checks two failures: a
 * download the server refuses, and a reply that carries no JSON object.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.obverel.accountbook.activity.FingerprintActivity;
import com.obverel.accountbook.activity.MainActivity;
import com.obverel.accountbook.view.AgreementDialog;
import com.obverel.accountbook.view.ConfirmDialogView;
import com.obverel.accountbook.view.DownloadFileDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.common.PrefsUtils;
import app.config.AppConstants;
import app.http.ResultCallback;

/** Job 1: the start. Run alone (README) it prints what the first screen shows. */
public class StartTest extends AppTest {

    /**
     * With no lock key saved, the gate starts MainActivity and finishes itself. SwipeTest saves
     * ukeyKey to reach LockActivity instead.
     */
    @Test
    public void gateOpensHomeWithAgreementUpdateAndDoubleBackToLeave() {
        FingerprintActivity gate = open(FingerprintActivity.class);
        MainActivity main = follow(gate, MainActivity.class);
        System.out.println("--- first screen ---\n" + screenText(main.getWindow().getDecorView()));
        assertTrue(gate.isFinishing());

        Dialog agreement = latestDialog();
        assertTrue(agreement instanceof AgreementDialog && agreement.isShowing());
        agreement.findViewById(R.id.tv_agree).performClick();
        assertFalse(agreement.isShowing());
        // Runs three seconds of main-looper time so that the work queued after agreeing has
        // finished before the preference is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(PrefsUtils.getString(main, AppConstants.extraAgreementList).isEmpty());

        // The stand-in offers a newer version: its dialog, then "update now" downloads the file.
        waitFor(() -> latestDialog() instanceof ConfirmDialogView);
        Dialog update = latestDialog();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The button row is found through confirmButton's parent. Its first child is the "立即更新"
        // button, not confirmButton itself.
        ViewGroup buttons = (ViewGroup) update.findViewById(R.id.confirmButton).getParent();
        // screenText ends each text it collects with a newline.
        assertEquals("立即更新\n", screenText(buttons.getChildAt(0)));
        buttons.getChildAt(0).performClick();
        assertTrue(latestDialog() instanceof DownloadFileDialog);
        File apk = new File(main.getExternalCacheDir(), "accountbook_1.0.1.apk");
        // The download runs in the background. The wait ends once bytes have reached the file in
        // the external cache directory.
        waitFor(() -> apk.length() > 0);
        // Installing needs the unknown-sources setting, which 确定 opens.
        waitFor(() -> latestDialog() instanceof ConfirmDialogView && latestDialog() != update);
        // The second confirm dialog is the unknown-sources prompt. row() picks its button whose
        // text is R.string.ok.
        row((ViewGroup) latestDialog().findViewById(R.id.confirmButton).getParent(), main.getString(R.string.ok)).performClick();
        // The settings screen is started for a result, so the app can resume the install when it
        // comes back.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Volume keys are ignored for leaving, so two presses must not finish the activity.
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
        assertFalse(main.isFinishing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press returns false and queues the quit_process toast. idle() lets the
        // toast show. A second press then returns true.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        idle();
        assertEquals(main.getString(R.string.quit_process), lastToast());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void refusedDownloadAndReplyWithoutJsonAreFailures() {
        MainActivity main = open(MainActivity.class);
        File apk = new File(main.getExternalCacheDir(), "missing.apk");
        // The server refuses this path. The dialog reports download_error and leaves no file
        // behind.
        new DownloadFileDialog(main).downloadApk(AppConstants.baseUrl + "download/missing.apk", apk.getName());
        waitFor(() -> main.getString(R.string.download_error).equals(lastToast()));
        assertFalse(apk.exists());

        // A page answers 200 with no JSON object: the caller hears that no reply came.
        boolean[] noReply = {false};
        main.requestJson(AppConstants.baseUrl + "page/explanation.html", new HashMap<>(), false, Object.class, new ResultCallback<Object>() {
            public void onSuccess(Object result) {}
            public void onError(String code) {}
            public void onFinish() { noReply[0] = true; }
        });
        waitFor(() -> noReply[0]);
    }
}
