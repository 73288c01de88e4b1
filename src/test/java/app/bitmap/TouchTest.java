/*
 * Drives the touch helpers with plain coordinates and no views. ImageButton clicks on a press and
 * a release inside its bounds, and TouchArea taps on release and repeats while held. ClickThrottle
 * and ElapsedTimer measure real elapsed time, which is why this test sleeps.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

    @Test
    public void anImageButtonClicksOnADownAndUpInside() {
        final int[] clicks = {0};
        // The button's top left corner is (100, 200); the bounds check below finds it 100 pixels
        // wide.
        ImageButton button = new ImageButton("image/btn_sound.png", "image/btn_sound_press.png", null,
                100, 200, new ImageButton.ClickListener() {
            @Override
            public void onClick() {
                clicks[0]++;
            }
        });
        assertEquals(100, button.bounds.width());
        // x=99 is one pixel left of the bounds, so the press is refused.
        assertFalse(button.onTouch(99, 210, true));
        assertTrue(button.onTouch(150, 225, true));
        assertEquals(ImageButton.STATE_FOCUSED, button.getState());
        // A release inside after a press inside fires onClick once and returns true.
        assertTrue(button.onTouch(150, 225, false));
        assertEquals(1, clicks[0]);

        button.onTouch(150, 225, true);
        // Releasing outside at x=300 cancels the click: nothing fires, false is returned and the
        // state goes back to normal.
        assertFalse(button.onTouch(300, 225, false));
        assertEquals(ImageButton.STATE_NORMAL, button.getState());

        button.setPosition(0, 0);
        assertTrue(button.onTouch(10, 10, true));
        assertTrue(button.onTouch(10, 10, false));
        // Once set pressed, the button refuses a new press, so the click count stays 2.
        button.setPressed(true);
        assertFalse(button.onTouch(10, 10, true));
        assertEquals(2, clicks[0]);

        // The list keeps the two bitmaps so they can still be checked after release.
        java.util.List<android.graphics.Bitmap> images = java.util.Arrays.asList(button.normalImage, button.focusedImage);
        button.release();
        assertTrue(images.get(0).isRecycled() && images.get(1).isRecycled());
    }

    @Test
    public void aTouchAreaTapsOnUpAndRepeatsWhileHeld() throws Exception {
        final int[] taps = {0};
        // The first two arguments put the area's corner at (10, 10), so (5, 5) lies outside it.
        TouchArea area = new TouchArea(10, 10, 60, 60, new TouchArea.TapListener() {
            @Override
            public void onTap() {
                taps[0]++;
            }
        });
        assertFalse(area.onTouch(5, 5, true));
        assertTrue(area.onTouch(20, 20, true));
        // Right after the press no repeat is due. After 300 ms one is, and it fires once before
        // the next wait.
        assertFalse(area.onTap(20, 20));
        Thread.sleep(300);
        assertTrue(area.onTap(20, 20));
        assertFalse(area.onTap(20, 20));
        assertEquals(1, taps[0]);
        // The release inside gives the second tap.
        assertTrue(area.onTouch(20, 20, false));
        assertEquals(2, taps[0]);

        area.onTouch(20, 20, true);
        // A release outside gives no tap and ends the hold, so no repeat follows either.
        assertFalse(area.onTouch(80, 80, false));
        assertFalse(area.onTap(20, 20));
        assertEquals(2, taps[0]);
    }

    @Test
    public void throttleAndTimerCountWallClockTime() throws Exception {
        // After reset the first check is not rapid, and an immediate second one is.
        ClickThrottle.reset();
        assertFalse(ClickThrottle.isRapid());
        assertTrue(ClickThrottle.isRapid());

        ElapsedTimer timer = new ElapsedTimer();
        // A timer never started reports any interval as elapsed.
        assertTrue(timer.isElapsed(1000));
        timer.restart();
        assertFalse(timer.isElapsed(1000));
        // tryExpire returns true only once the interval has passed, and then starts timing again,
        // so an immediate repeat returns false.
        assertFalse(timer.tryExpire(30));
        Thread.sleep(40);
        assertTrue(timer.tryExpire(30));
        assertFalse(timer.tryExpire(30));
        // A delayed start puts the start time ahead of now, so even a zero interval has not
        // elapsed.
        timer.startDelayed(10000);
        assertFalse(timer.isElapsed(0));
        timer.reset();
        assertEquals(0L, timer.getStartTime());
    }
}
