/*
 * Runs the main light animation from the current slot to the target through stages 0–15. After a
 * random intro sound it speeds up, moves one slot per update with a fading trail, and then slows
 * with longer waits. It ends by locking the target and calling onNormalRunStop. Two cursors share
 * the ring: currentSlot is the lit head, and highlightSlot is a tail that hides each slot it
 * leaves. start must set the cursors and totalSteps before stage 0 sets running; update does
 * nothing until then.
 */
package app.slot;

import com.mars.cfwefas02.game.GameActivity;

import java.util.Random;

public class FruitSequence {
    public GameActivity activity;
    public boolean running;
    public int stage;
    public int currentSlot;
    public int targetSlot;
    public int tick;
    public int stepLimit;
    public int totalSteps;
    /**
     * Counts every head step from start; stage 4 compares it against totalSteps.
     */
    public int passes;
    public int highlightSlot;
    public int streamId;

    public FruitSequence(GameActivity gameActivity) {
        activity = gameActivity;
        running = false;
        stage = 0;
    }

    private void enterStage(int newStage) {
        switch (newStage) {
            case 0:
                running = true;
                // Picks one of eight intro sounds at random.
                int soundId = new Random().nextInt(8) + 10;
                activity.getSoundPlayer().play(soundId, 0);
                break;
            case 1:
                stepSlot();
                break;
            case 2:
                stepSlot();
                break;
            case 3:
                stepSlot();
                advanceHighlight();
                // Stage 3 waits 12, 10, 8, 6 and 4 updates between steps (stepLimit + 1 each), so
                // the head speeds up.
                stepLimit = 11;
                break;
            case 4:
                stepSlot();
                flashTrail();
                // The looping sound id is kept so stage 5 can stop it.
                streamId = activity.getSoundPlayer().play(18, -1);
                break;
            case 5:
                stepSlot();
                advanceHighlight();
                advanceHighlight();
                activity.getSoundPlayer().stop(streamId);
                activity.getSoundPlayer().play(19, 0);
                break;
            case 6:
                stepSlot();
                advanceHighlight();
                advanceHighlight();
                break;
            case 7:
                stepSlot();
                advanceHighlight();
                advanceHighlight();
                break;
            case 8:
                stepSlot();
                advanceHighlight();
                break;
            case 9:
                stepSlot();
                advanceHighlight();
                break;
            case 10:
                stepSlot();
                advanceHighlight();
                break;
            case 11:
                stepSlot();
                advanceHighlight();
                break;
            case 12:
                stepSlot();
                advanceHighlight();
                break;
            case 13:
                stepSlot();
                advanceHighlight();
                break;
            case 14:
                activity.getSoundPlayer().play(20, 0);
                break;
            case 15:
                stepSlot();
                advanceHighlight();
                // The final step lands the head on the target, which is then locked.
                activity.slotGame.fruitManager.getSlot(targetSlot).setLocked(true);
                break;
        }
        // Every stage starts its wait count from zero.
        tick = 0;
        stage = newStage;
    }

    private void advanceHighlight() {
        // Hides the slot the tail leaves, then moves the tail forward.
        activity.slotGame.fruitManager.getSlot(highlightSlot).setVisible(false);
        highlightSlot = FruitManager.stepSlot(highlightSlot, 1);
    }

    // distance to the target plus three full laps, minus the slots covered while slowing down
    private int computeTotal() {
        // Example from 20 to 3: d = 5 < 9, so 27, then +66 = 93 and -10 gives 83. Stage 4 stops at
        // 83 passes, and stages 5–15 add 10 more steps. The head makes 93 steps and ends on slot
        // 3. Equal slots give d = 22, which is a whole number of laps, so the head still ends on
        // the target.
        int d = FruitManager.distance(currentSlot, targetSlot, 1);
        if (d < 9) {
            d += FruitManager.SLOT_COUNT;
        }
        d += 66;
        return d - 10;
    }

    private void stepSlot() {
        currentSlot = FruitManager.stepSlot(currentSlot, 1);
        activity.slotGame.fruitManager.getSlot(currentSlot).setState(true, 255);
        passes = passes + 1;
    }

    private void flashTrail() {
        // Sets the head to 125 and the three slots behind it to 255, 180 and 80.
        int s = currentSlot;
        activity.slotGame.fruitManager.getSlot(s).setAlpha(125);
        int s2 = FruitManager.stepSlot(s, -1);
        activity.slotGame.fruitManager.getSlot(s2).setAlpha(255);
        int s3 = FruitManager.stepSlot(s2, -1);
        activity.slotGame.fruitManager.getSlot(s3).setAlpha(180);
        int s4 = FruitManager.stepSlot(s3, -1);
        activity.slotGame.fruitManager.getSlot(s4).setAlpha(80);
    }

    public void update() {
        if (!running) return;
        switch (stage) {
            case 0:
                if (tick < 5) {
                    tick++;
                } else {
                    enterStage(1);
                }
                break;
            case 1:
                if (tick < 14) {
                    tick++;
                } else {
                    enterStage(2);
                }
                break;
            case 2:
                if (tick < 12) {
                    tick++;
                } else {
                    enterStage(3);
                }
                break;
            case 3:
                if (tick < stepLimit) {
                    tick++;
                } else {
                    tick = 0;
                    if (stepLimit > 2) {
                        stepLimit = stepLimit - 2;
                        stepSlot();
                        advanceHighlight();
                    } else {
                        enterStage(4);
                    }
                }
                break;
            // The fastest phase moves one slot per update, with no wait, until passes reaches
            // totalSteps.
            case 4:
                if (passes < totalSteps) {
                    stepSlot();
                    advanceHighlight();
                    flashTrail();
                } else {
                    enterStage(5);
                }
                break;
            // Stages 5 to 13 each step once after waits growing from 4 to 13 updates, which slows
            // the head down. Stages 5–7 move the tail two slots, so it closes the gap. Both
            // cursors advance totalSteps + 10 times in all, so the tail also ends on the target.
            case 5:
                if (tick < 3) {
                    tick++;
                } else {
                    enterStage(6);
                }
                break;
            case 6:
                if (tick < 4) {
                    tick++;
                } else {
                    enterStage(7);
                }
                break;
            case 7:
                if (tick < 6) {
                    tick++;
                } else {
                    enterStage(8);
                }
                break;
            case 8:
                if (tick < 7) {
                    tick++;
                } else {
                    enterStage(9);
                }
                break;
            case 9:
                if (tick < 7) {
                    tick++;
                } else {
                    enterStage(10);
                }
                break;
            case 10:
                if (tick < 8) {
                    tick++;
                } else {
                    enterStage(11);
                }
                break;
            case 11:
                if (tick < 9) {
                    tick++;
                } else {
                    enterStage(12);
                }
                break;
            case 12:
                if (tick < 10) {
                    tick++;
                } else {
                    enterStage(13);
                }
                break;
            case 13:
                if (tick < 12) {
                    tick++;
                } else {
                    enterStage(14);
                }
                break;
            // Stage 14 only plays a sound and makes no step.
            case 14:
                if (tick < 4) {
                    tick++;
                } else {
                    enterStage(15);
                }
                break;
            // The target stays locked for 17 updates before the run reports that it has stopped.
            case 15:
                if (tick < 16) {
                    tick++;
                } else {
                    stop();
                }
                break;
        }
    }

    /**
     * Both cursors start on the current slot, and passes is cleared before totalSteps is computed
     * from the new cursors.
     */
    public void start(int currentSlotIndex, int targetSlotIndex) {
        currentSlot = currentSlotIndex;
        highlightSlot = currentSlotIndex;
        targetSlot = targetSlotIndex;
        passes = 0;
        totalSteps = computeTotal();
        enterStage(0);
    }

    public void stop() {
        running = false;
        activity.slotGame.fruitManager.onNormalRunStop();
    }
}
