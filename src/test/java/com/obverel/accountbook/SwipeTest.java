/*
 * Sends synthetic touch events to an activity and then draws frames by hand, to check that a long
 * rightward drag closes a screen. A short drag or a leftward one does not close it, and
 * LockActivity never closes from a swipe.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obverel.accountbook.activity.AboutActivity;
import com.obverel.accountbook.activity.FingerprintActivity;
import com.obverel.accountbook.activity.LockActivity;
import com.obverel.accountbook.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.common.PrefsUtils;
import app.config.AppConstants;

/** Job 17: a swipe to the right closes a screen, unless the screen turned swiping off. */
public class SwipeTest extends AppTest {

    @Test
    public void swipeRightClosesAboutButNotTheLockAtStart() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rlt_about).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        swipe(about, 0.1f, 0.8f);
        assertTrue(about.isFinishing());

        // With a lock key saved, the gate opens LockActivity instead of MainActivity.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), AppConstants.ukeyKey, "0123456789ABCDEF0123456789ABCDEF");
        LockActivity lock = follow(open(FingerprintActivity.class), LockActivity.class);
        swipe(lock, 0.1f, 0.8f);
        assertFalse(lock.isFinishing());
        // scrollX of 0 means the lock screen's content did not stay moved by the drag.
        assertEquals(0, lock.findViewById(android.R.id.content).getScrollX());
    }

    @Test
    public void shortOrLeftwardSwipeLeavesTheScreen() {
        AboutActivity about = open(AboutActivity.class);
        // 0.1 → 0.3 covers only a fifth of the width: not enough to close, and the content springs
        // back to scrollX 0. 0.8 → 0.1 is leftward.
        swipe(about, 0.1f, 0.3f);
        assertFalse(about.isFinishing());
        assertEquals(0, about.findViewById(android.R.id.content).getScrollX());
        swipe(about, 0.8f, 0.1f);
        assertFalse(about.isFinishing());
    }

    /** Drags a finger across the screen at a fifth of its height, then lets it draw its frames. */
    private static void swipe(Activity activity, float from, float to) {
        View decor = activity.getWindow().getDecorView();
        float y = decor.getHeight() / 5f;
        // The drag is 20 even moves. On a 480 px wide decor, 0.1 → 0.8 gives 0.7 × 480 / 20 = 16.8
        // px per move, ending at 384 px.
        float step = (to - from) * decor.getWidth() / 20;
        // All events share one downTime and are 16 ms apart, so the drag has a steady speed. The
        // twentieth event is ACTION_UP at the end point.
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from * decor.getWidth(), y, 0));
        for (int i = 1; i <= 20; i++) {
            int action = i < 20 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, action, from * decor.getWidth() + i * step, y, 0));
        }
        // The host draws no frames by itself; the layout's scroll advances as each frame is drawn.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each give the close or spring-back animation about a second to
        // finish.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            decor.draw(frame);
        }
    }
}
