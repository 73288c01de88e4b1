/*
 * Plays a one-shot sound on start, then counts updates while running. The 21st update after start
 * finds tickCount at MAX_TICKS, so it stops and asks the fruit manager to switch to the round's
 * next state.
 */
package app.slot;

import com.mars.cfwefas02.game.GameActivity;

public class FlashTimer {
    public static final int MAX_TICKS = 20;

    public GameActivity activity;
    public boolean running;
    public int tickCount;

    public FlashTimer(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    public void update() {
        if (!running) return;
        if (tickCount < MAX_TICKS) {
            tickCount++;
        } else {
            stop();
        }
    }

    public void start() {
        activity.getSoundPlayer().play(30, 0);
        tickCount = 0;
        running = true;
    }

    public void stop() {
        running = false;
        activity.slotGame.fruitManager.onPreludeStop();
    }
}
