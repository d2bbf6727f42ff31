/*
 * Checks the pattern lock by drawing on it with synthetic touch events. Setting mode takes a
 * pattern and its confirmation. The start screen FingerprintActivity hands over to the lock once a
 * pattern is stored, and the lock opens MainActivity only on the right pattern. The stored key is
 * the upper-case MD5 of the drawn nodes counted from 1, so nodes 0, 3, 6, 7 are stored as
 * md5Upper("1478") and 0, 1, 2, 5, 8 as md5Upper("12369"). draw turns node numbers into finger
 * positions on lock9View.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obverel.accountbook.activity.FingerprintActivity;
import com.obverel.accountbook.activity.LockActivity;
import com.obverel.accountbook.activity.MainActivity;
import com.obverel.accountbook.view.ConfirmDialogView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.common.Md5Utils;
import app.common.PrefsUtils;
import app.config.AppConstants;

/** Job 16: the pattern lock that the start asks for. Nodes are numbered 0-8, row by row. */
public class LockTest extends AppTest {
    /**
     * Application context used to read and write the stored lock and login values.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void setPatternIsAskedForAtStartAndAWrongOneRefused() {
        LockActivity setting = open(LockActivity.class, mode(AppConstants.settingActionKey));
        // Drawing the same pattern a second time confirms it, and the screen finishes with
        // RESULT_OK.
        draw(setting, 0, 3, 6, 7);
        draw(setting, 0, 3, 6, 7);
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());

        // With a pattern set, the start screen finishes and opens the lock, which asks for
        // verification.
        FingerprintActivity gate = open(FingerprintActivity.class);
        LockActivity lock = follow(gate, LockActivity.class);
        assertTrue(gate.isFinishing());
        assertEquals(lock.getString(R.string.hint_verification), text(lock, R.id.hintText));
        // A wrong pattern leaves the lock open and starts nothing.
        draw(lock, 0, 1, 2, 5);
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());
        draw(lock, 0, 3, 6, 7);
        follow(lock, MainActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgottenPatternClearsTheDataAndOpensHome() {
        // Stores pattern 0, 3, 6, 7 directly as the digits 1478, together with a logged-in user
        // who has auto login.
        PrefsUtils.putValue(app, AppConstants.ukeyKey, Md5Utils.md5Upper("1478"));
        PrefsUtils.putValue(app, AppConstants.uidKey, "someone@example.com");
        PrefsUtils.putValue(app, AppConstants.uTokenKey, "token");
        PrefsUtils.putValue(app, AppConstants.autoLoginKey, true);
        LockActivity lock = follow(open(FingerprintActivity.class), LockActivity.class);
        lock.findViewById(R.id.forgotText).performClick();
        ConfirmDialogView dialog = (ConfirmDialogView) latestDialog();
        // Confirming the forget dialog clears the pattern, user id, token and auto-login flag,
        // shows a toast and opens home.
        dialog.findViewById(R.id.confirmButton).performClick();
        idle();
        assertEquals("", PrefsUtils.getString(app, AppConstants.ukeyKey));
        assertEquals("", PrefsUtils.getString(app, AppConstants.uidKey));
        assertEquals("", PrefsUtils.getString(app, AppConstants.uTokenKey));
        assertFalse(PrefsUtils.getBoolean(app, AppConstants.autoLoginKey));
        assertEquals(lock.getString(R.string.lock_clear_finish), lastToast());
        follow(lock, MainActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void patternRulesWhenSettingAndClosing() {
        LockActivity setting = open(LockActivity.class, mode(AppConstants.settingActionKey));
        // Three nodes are below the minimum of four. A toast names the minimum and the hint stays
        // on first entry, so the drawing is discarded.
        draw(setting, 0, 1, 2);
        assertEquals(setting.getString(R.string.lock9_pattern_too_short, 4), lastToast());
        assertEquals(setting.getString(R.string.hint_setting), text(setting, R.id.hintText));
        // From node 0 straight to node 2 passes node 1, and from 2 to 8 passes 5.
        draw(setting, 0, 2, 8);
        assertEquals(setting.getString(R.string.hint_setting_confirm), text(setting, R.id.hintText));
        // A mismatching confirmation shows a toast and saves nothing, yet the first pattern is
        // kept: the next drawing is still checked against 0, 1, 2, 5, 8.
        draw(setting, 0, 3, 6, 7);
        assertEquals(setting.getString(R.string.lock_setting_pattern_not_match), lastToast());
        assertEquals("", PrefsUtils.getString(app, AppConstants.ukeyKey));
        draw(setting, 0, 1, 2, 5, 8);
        assertTrue(setting.isFinishing());
        assertEquals(Md5Utils.md5Upper("12369"), PrefsUtils.getString(app, AppConstants.ukeyKey));

        // In close mode, a wrong pattern neither finishes the screen nor changes the stored key.
        LockActivity closing = open(LockActivity.class, mode(AppConstants.closeActionKey));
        draw(closing, 0, 1, 2, 5);
        assertFalse(closing.isFinishing());
        assertEquals(Md5Utils.md5Upper("12369"), PrefsUtils.getString(app, AppConstants.ukeyKey));
    }

    /**
     * An intent that selects the lock's mode through the lock9ActionKey extra.
     */
    static Intent mode(String mode) {
        return new Intent().putExtra(AppConstants.lock9ActionKey, mode);
    }

    /** Draws the pattern with a finger on the lock screen, from node to node. */
    static void draw(Activity lock, int... nodes) {
        View view = lock.findViewById(R.id.lock9View);
        // The view's position in the window, because touches dispatched to the activity use window
        // coordinates.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // One third of the width per cell; the same size is used for rows, so the grid is taken as
        // square.
        float cell = view.getWidth() / 3f;
        long down = SystemClock.uptimeMillis();
        // Sends one event more than there are nodes: DOWN at the first node, MOVE at each later
        // one, and UP at the last node again. For 0, 3, 6, 7 that is DOWN at 0, MOVE at 3, 6 and
        // 7, then UP at 7, 50 ms apart.
        for (int i = 0; i <= nodes.length; i++) {
            int node = nodes[Math.min(i, nodes.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < nodes.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // Node n sits at column n % 3 and row n / 3, and the touch lands at that cell's
            // centre; node 5 is column 2, row 1, so it is 2.5 and 1.5 cells from the view's
            // corner.
            lock.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, action,
                    at[0] + (node % 3 + 0.5f) * cell, at[1] + (node / 3 + 0.5f) * cell, 0));
        }
        // Lets the screen handle the finished pattern before the caller checks it.
        idle();
    }

}
