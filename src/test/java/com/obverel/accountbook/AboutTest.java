/*
 * Robolectric tests that drive the about screen, and the screens it opens, by clicking real views,
 * then check dialogs, toasts, stored preferences, loaded URLs and started intents. Work that
 * finishes later, such as server replies, is awaited with waitFor, while synchronous clicks are
 * settled with idle. The private helpers at the end reach into a SettingItemView row by child id
 * to read its value, click it, and read or tap its switch. sensor prepares the shadow fingerprint
 * hardware and has to run before a fingerprint screen opens.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obverel.accountbook.activity.AboutActivity;
import com.obverel.accountbook.activity.FeedbackActivity;
import com.obverel.accountbook.activity.FingerprintActivity;
import com.obverel.accountbook.activity.LockActivity;
import com.obverel.accountbook.activity.MainActivity;
import com.obverel.accountbook.activity.MessageActivity;
import com.obverel.accountbook.activity.WebViewActivity;
import com.obverel.accountbook.view.ConfirmDialogView;
import com.obverel.accountbook.view.SettingItemView;
import com.obverel.accountbook.view.SharpDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.UUID;

import app.common.Md5Utils;
import app.common.PrefsUtils;
import app.config.AppConstants;

/** Job 15: the about screen, opened from the home screen. */
public class AboutTest extends AppTest {
    /**
     * Used for preferences and to reach the shadowed system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aboutShowsVersionChecksUpdateOpensPagesSendsFeedbackAndShares() {
        PrefsUtils.putValue(app, AppConstants.extraAgreementList, "[]");
        MainActivity main = open(MainActivity.class);
        // The home screen's update check saves the customer QQ and the share link.
        waitFor(() -> latestDialog() instanceof ConfirmDialogView);
        // Kept so the later wait can tell the about screen's update dialog apart from this one.
        Dialog homeDialog = latestDialog();
        homeDialog.findViewById(R.id.cancelButton).performClick();
        main.findViewById(R.id.rlt_about).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        // Read from each row's tv_setting_value; the customer value only shows because the home
        // screen's check ran first.
        assertEquals("1.0.0", value(about, R.id.siv_AboutCode));
        assertEquals("10000", value(about, R.id.siv_CustomerItem));

        click(about, R.id.siv_CheckVersion);
        waitFor(() -> latestDialog() != homeDialog && latestDialog() instanceof ConfirmDialogView);
        assertEquals("V1.0.1", ((TextView) latestDialog().findViewById(R.id.titleText)).getText().toString());
        latestDialog().findViewById(R.id.cancelButton).performClick();

        click(about, R.id.siv_Explanation);
        WebViewActivity page = follow(about, WebViewActivity.class);
        // Kept because sharing is expected to send this same link.
        String explanation = AppConstants.baseUrl + "page/explanation.html";
        assertEquals(explanation, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(about, R.id.siv_ProblemItem);
        MessageActivity problems = follow(about, MessageActivity.class);
        ListView problemList = problems.findViewById(R.id.list_view);
        // The list fills asynchronously; getView builds the first row so its text can be searched.
        waitFor(() -> items(problemList).getCount() > 0 && screenText(items(problemList).getView(0, null, problemList)).contains("如何记一笔账？"));

        click(about, R.id.siv_FeedbackItem);
        FeedbackActivity feedback = follow(about, FeedbackActivity.class);
        // The random suffix makes the content unique, so the server check below can only match
        // this run's request.
        String content = "记账很方便 " + UUID.randomUUID();
        type(feedback, R.id.content_feedback, content);
        type(feedback, R.id.et_name, "读者");
        type(feedback, R.id.et_qq, "12345678");
        type(feedback, R.id.et_email, "reader@example.com");
        type(feedback, R.id.et_phone, "13800138000");
        feedback.findViewById(R.id.submit_btn).performClick();
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.toastmsg_suc_advice), lastToast());
        // The expected fragment is the end of the content's JSON string, followed by the username
        // and qq fields in that order.
        serverPrinted("[feedback] ", content + "\",\"username\":\"读者\",\"qq\":\"12345678\"");

        about.findViewById(R.id.iv_SharpMore).performClick();
        assertTrue(latestDialog() instanceof SharpDialog);
        latestDialog().findViewById(R.id.iv_copy_link).performClick();
        // Copy link is expected to start a chooser whose wrapped intent carries the explanation
        // URL as EXTRA_TEXT.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(explanation, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void patternAndFingerprintLocksTurnOnAndOff() {
        AboutActivity about = open(AboutActivity.class);
        tapSwitch(about, R.id.siv_Lock9Setting);
        LockActivity lock = follow(about, LockActivity.class);
        // Drawn twice, to set the pattern and then confirm it. Nodes are counted from 0 but stored
        // from 1, so 0, 3, 6, 7 becomes "1478", whose upper-case MD5 must be the saved key.
        LockTest.draw(lock, 0, 3, 6, 7);
        LockTest.draw(lock, 0, 3, 6, 7);
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        returnTo(about, lock);
        assertEquals(Md5Utils.md5Upper("1478"), PrefsUtils.getString(app, AppConstants.ukeyKey));
        assertTrue(switchOn(about, R.id.siv_Lock9Setting));
        // The two locks exclude each other: turning one on leaves the other off, as checked again
        // after the fingerprint lock is set.
        assertFalse(switchOn(about, R.id.siv_FingerSetting));

        tapSwitch(about, R.id.siv_Lock9Setting);
        lock = follow(about, LockActivity.class);
        // With a pattern saved, the lock screen opens in closing mode, and one matching drawing
        // turns the lock off.
        assertEquals(lock.getString(R.string.hint_closing), ((TextView) lock.findViewById(R.id.hintText)).getText().toString());
        LockTest.draw(lock, 0, 3, 6, 7);
        returnTo(about, lock);
        assertFalse(switchOn(about, R.id.siv_Lock9Setting));

        // Prepared before the fingerprint screen opens, so that screen finds a usable sensor.
        ShadowFingerprintManager sensor = sensor();
        tapSwitch(about, R.id.siv_FingerSetting);
        FingerprintActivity finger = follow(about, FingerprintActivity.class);
        sensor.authenticationSucceeds();
        assertEquals(Activity.RESULT_OK, shadowOf(finger).getResultCode());
        returnTo(about, finger);
        assertTrue(switchOn(about, R.id.siv_FingerSetting));
        assertFalse(switchOn(about, R.id.siv_Lock9Setting));

        // The start now asks for the fingerprint before the home screen.
        FingerprintActivity gate = open(FingerprintActivity.class);
        // Nothing starts before a successful scan.
        assertNull(shadowOf(gate).getNextStartedActivity());
        sensor.authenticationSucceeds();
        follow(gate, MainActivity.class);

        tapSwitch(about, R.id.siv_FingerSetting);
        finger = follow(about, FingerprintActivity.class);
        sensor.authenticationSucceeds();
        returnTo(about, finger);
        assertFalse(switchOn(about, R.id.siv_FingerSetting));
        // Turning the fingerprint lock off also empties the stored key.
        assertEquals("", PrefsUtils.getString(app, AppConstants.ukeyKey));
    }

    @Test
    public void feedbackChecksItsFieldsAndAsksBeforeDroppingThem() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        assertEquals(View.GONE, feedback.findViewById(R.id.hint_txt).getVisibility());
        // Each row holds content, name, QQ, email and phone in the order of fields, then the
        // expected toast. Every row but the first fills the content and breaks only one other
        // field.
        String[][] refused = {
                {"", "", "", "", "", feedback.getString(R.string.toastmsg_fill_advice)},
                {"建议", "名字很长的用户名字很长的用户名字很长的用户名字很长的用户", "", "", "", feedback.getString(R.string.toastmsg_truncate_nick)},
                {"建议", "", "1234", "", "", feedback.getString(R.string.toastmsg_error_qq)},
                {"建议", "", "", "reader@example", "", feedback.getString(R.string.toastmsg_error_email)},
                {"建议", "", "", "", "12800138000", feedback.getString(R.string.toastmsg_error_phone)},
        };
        int[] fields = {R.id.content_feedback, R.id.et_name, R.id.et_qq, R.id.et_email, R.id.et_phone};
        for (String[] row : refused) {
            for (int i = 0; i < fields.length; i++) {
                type(feedback, fields[i], row[i]);
            }
            feedback.findViewById(R.id.submit_btn).performClick();
            // Lets the posted toast appear before it is read.
            idle();
            assertEquals(row[5], lastToast());
            // A refused submission keeps the form open with its fields.
            assertFalse(feedback.isFinishing());
        }

        // Back asks before dropping the typed text: confirmButton keeps the screen open, while
        // cancelButton closes it.
        feedback.onBackPressed();
        latestDialog().findViewById(R.id.confirmButton).performClick();
        assertFalse(feedback.isFinishing());
        feedback.onBackPressed();
        latestDialog().findViewById(R.id.cancelButton).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void anUnfinishedLockLeavesTheSwitchOff() {
        AboutActivity about = open(AboutActivity.class);
        tapSwitch(about, R.id.siv_Lock9Setting);
        LockActivity lock = follow(about, LockActivity.class);
        // Leaving before a pattern is set and confirmed must not turn the switch on.
        lock.findViewById(R.id.backButton).performClick();
        returnTo(about, lock);
        assertFalse(switchOn(about, R.id.siv_Lock9Setting));

        // Closed while it scans, the fingerprint screen stops listening to the sensor.
        ShadowFingerprintManager sensor = sensor();
        tapSwitch(about, R.id.siv_FingerSetting);
        FingerprintActivity finger = follow(about, FingerprintActivity.class);
        finger.findViewById(R.id.fingerprint_close).performClick();
        // The shadow sensor throws when no authentication is pending, which shows that closing the
        // screen cancelled the scan.
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
        returnTo(about, finger);
        assertFalse(switchOn(about, R.id.siv_FingerSetting));
    }

    /** A sensor with one enrolled finger, its permission granted and a secure lock screen. */
    private ShadowFingerprintManager sensor() {
        // Permission, hardware, one enrolled finger and a secure keyguard are all set, so none of
        // the fingerprint screen's checks fails.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        return sensor;
    }

    private static String value(Activity about, int id) {
        return ((TextView) about.findViewById(id).findViewById(R.id.tv_setting_value)).getText().toString();
    }

    private static void click(Activity about, int id) {
        // The click goes to the row's inner rl_setting view, not to the item itself.
        about.findViewById(id).findViewById(R.id.rl_setting).performClick();
    }

    private static boolean switchOn(Activity about, int id) {
        return ((SettingItemView) about.findViewById(id)).getSlbSwitchState();
    }

    /** A tap on the item's switch, as a finger gives it. */
    private static void tapSwitch(Activity about, int id) {
        View button = about.findViewById(id).findViewById(R.id.slb_setting_button);
        // Both events share one down time. The up follows 80 ms later at the same point inside the
        // button, short enough to count as a tap. idle then runs whatever the tap posted, such as
        // starting the next screen.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }
}
