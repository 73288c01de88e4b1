/*
 * Provides the helpers the tests share: touches built as MotionEvents and dispatched to a view,
 * frames run by advancing the main looper's clock, a wait for the game's loading thread, and
 * closing the static database connection.
 */
package com.mars.cfwefas02;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mars.cfwefas02.game.GameActivity;

import java.time.Duration;

import app.fruit.db.FruitDbManager;
import app.slot.SlotGame;

/**
 * What the tests do as a user and as the host: touches at design coordinates (the screen is 800x480,
 * so they are pixels too), frames through the paused main looper.
 */
public class AppTestSupport {

    public static void touch(View view, int action, int x, int y) {
        // Down time and event time are the same instant, and the last argument is a meta state of
        // none.
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched.
        event.recycle();
    }

    public static void tap(View view, int x, int y) {
        // A tap is a down and an up at the same point, with no move between.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    public static void frames(int count) {
        // The main looper is paused; idling for count × FRAME_MILLIS runs the frame callbacks due
        // in that time, so 20 frames covers 20 × FRAME_MILLIS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(count * GameActivity.FRAME_MILLIS));
    }

    /** Lets the game's loading thread finish and the game reach STATE_PLAY. */
    public static void waitForPlay(GameActivity activity) throws InterruptedException {
        // The loader runs on a real thread, so this waits in wall-clock time: it polls every 20 ms
        // and gives up after 20 s without failing.
        long end = System.currentTimeMillis() + 20000;
        while (activity.slotGame.getState() != SlotGame.STATE_PLAY && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // One looper frame then lets the main thread act on the new state.
        frames(1);
    }

    /** The database connection is static: each test's application copies its own database. */
    public static void closeDatabase() {
        // The connection is closed only when one is open.
        if (FruitDbManager.database != null) {
            FruitDbManager.close();
        }
    }
}
