/*
 * Steps through the round's pending entries after a run, holding each for FRAME_LIMIT + 1 ticks,
 * then holds a closing phase and hands the manager to STATE_WIN. start picks the entry count and
 * first index from SlotRound. tick drives SHOW and CLOSE, and advanceResult moves to the next
 * entry or closes. Reverse rounds count one entry fewer and read each index one higher.
 */
package app.slot;

import com.mars.cfwefas02.game.GameActivity;

import app.bitmap.DebugLog;

import java.util.ArrayList;

public class FruitReport {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SHOW = 1;
    public static final int STATE_CLOSE = 2;

    public final int FRAME_LIMIT = 30;

    public GameActivity activity;
    public ArrayList<Integer> results;
    public int state;
    public int currentSlot;
    public int pendingSlot;
    public int total;
    public int tickCount;
    public int frameCount;

    public FruitReport(GameActivity gameActivity) {
        activity = gameActivity;
        results = new ArrayList<Integer>();
    }

    private void advanceResult() {
        if (total > 1) {
            // tickCount is the entry index. Example with total 3: indices 0, 1 and 2 are shown,
            // and the next advance closes. A total of 1 or less closes on the first advance.
            if (++tickCount < total) {
                if (SlotRound.isReverse()) {
                    currentSlot = slotFor(SlotRound.getSlotAt(tickCount + 1));
                } else {
                    currentSlot = slotFor(SlotRound.getSlotAt(tickCount));
                }
            } else {
                setState(STATE_CLOSE);
            }
        } else {
            setState(STATE_CLOSE);
        }
    }

    public void setState(int newState) {
        DebugLog.info("slot", "WrSlotFruitReport:state:" + newState);
        // Resetting frameCount gives each state its own 31-tick hold.
        frameCount = 0;
        state = newState;
    }

    public void tick() {
        switch (state) {
            case STATE_IDLE:
                break;
            case STATE_CLOSE:
                if (frameCount < FRAME_LIMIT) {
                    frameCount++;
                } else {
                    finish();
                }
                break;
            case STATE_SHOW:
                if (frameCount < FRAME_LIMIT) {
                    frameCount++;
                } else {
                    frameCount = 0;
                    advanceResult();
                }
                break;
        }
    }

    public void start() {
        results.clear();
        tickCount = 0;
        if (SlotRound.isReverse()) {
            // Reverse rounds use one entry fewer and start at index 1.
            total = SlotRound.pending.size() - 1;
            currentSlot = slotFor(SlotRound.getSlotAt(tickCount + 1));
        } else {
            total = SlotRound.pending.size();
            currentSlot = slotFor(SlotRound.getSlotAt(tickCount));
        }
        setState(STATE_SHOW);
    }

    private int slotFor(int slotId) {
        return 0;
    }

    /**
     * Clears results and goes idle before switching the manager, so the report is done when
     * WinShow starts.
     */
    public void finish() {
        results.clear();
        setState(STATE_IDLE);
        activity.slotGame.fruitManager.switchState(FruitManager.STATE_WIN);
    }
}
