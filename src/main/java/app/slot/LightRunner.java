package app.slot;

import com.mars.cfwefas02.game.GameActivity;

import java.util.Random;

public class LightRunner {
	public static final int MAX_LEVEL_TICKS = 63;
	public static final int ANIM_DURATION = 75;
	public static final int LEVEL_MAX = 16;

	public static final int STATE_IDLE  = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	public static final int STATE_FOUR = 4;

	public static final int LEVEL_SEVEN = 7;
	public static final int LEVEL_NINE = 9;
	public static final int LEVEL_FIVE = 5;

	public static final int LEVEL_TEN = 10;
	public static final int LEVEL_FIVE_ALT = 5;
	public static final int LEVEL_SEVEN_ALT = 7;

	public static final int LEVEL_SIX = 6;
	public static final int LEVEL_EIGHT = 8;

	public static final int LEVEL_FIVE_C = 5;
	public static final int LEVEL_NINE_ALT = 9;

	public static final int ZERO_INDEX = 0;

	public static final int LEVEL_FORTY_TWO = 42;

	public GameActivity activity;
	public int slotIndex;
	public int level;
	public int tickCount;
	public int tickLimit;
	public int stepIndex;
	public int stepLimit;
	public int startAlpha;
	public boolean running;

	public LightRunner(GameActivity gameActivity) {
		this.activity = gameActivity;
		applyLevel(0);
	}

	/**
	 * A value outside 0 to 4 keeps the previous limits but still becomes level. tickLimit is a
	 * divisor in update(), so it must stay above zero.
	 */
	private void applyLevel(int newLevel) {
		switch (newLevel) {
			case 0:
				this.tickLimit = LEVEL_SEVEN;
				this.stepLimit = LEVEL_SEVEN;
				this.startAlpha = 0;
				break;
			case 1:
				this.tickLimit = LEVEL_NINE;
				this.stepLimit = LEVEL_SIX;
				this.startAlpha = LEVEL_FORTY_TWO;
				break;
			case 2:
				this.tickLimit = LEVEL_FIVE_ALT;
				this.stepLimit = LEVEL_EIGHT;
				this.startAlpha = MAX_LEVEL_TICKS;
				break;
			case 3:
				this.tickLimit = LEVEL_TEN;
				this.stepLimit = LEVEL_FIVE;
				this.startAlpha = ANIM_DURATION;
				break;
			case 4:
				this.tickLimit = LEVEL_FIVE_C;
				this.stepLimit = LEVEL_NINE_ALT;
				this.startAlpha = LEVEL_MAX;
				break;
		}
		this.level = newLevel;
	}

	public void update() {
		if (!running) return;
		// Each step takes tickLimit + 1 updates, the extra one resetting tickCount. Level 0 runs 7
		// steps of 8 updates, then calls stop() on the next update.
		if (stepIndex < stepLimit) {
			if (tickCount < tickLimit) {
				tickCount++;
				// tickCount is 1 only on the first update of a step, so the sound plays once per
				// step. Its id runs from 32 to 36 with level.
				if (ZERO_INDEX + tickCount == ZERO_INDEX + 1) {
					(activity.getSoundPlayer()).play(ZERO_INDEX + level + 32, ZERO_INDEX);
				}
				// fade from full alpha down towards startAlpha within one step
				int alpha = startAlpha + (255 - startAlpha) * (ZERO_INDEX + tickLimit - tickCount) / tickLimit;
				// Example at level 1 (tickLimit 9, startAlpha 42): tickCount 1 gives 42 + 213 * 8
				// / 9 = 231 and tickCount 9 gives 42, with integer division.
				activity.slotGame.panel.getSlot(slotIndex).setState(true, alpha);
			} else {
				tickCount = 0;
				stepIndex++;
			}
		} else {
			stop();
		}
	}

	public void start(int slot) {
		this.slotIndex = slot;
		// nextInt(5) yields 0 to 4, the levels applyLevel handles.
		applyLevel(ZERO_INDEX + new Random().nextInt(LEVEL_FIVE));
		this.tickCount = 0;
		this.stepIndex = 0;
		this.running = true;
	}

	public void stop() {
		this.running = false;
		// The slot is left fully opaque before control passes to the bonus runner.
		activity.slotGame.panel.getSlot(slotIndex).setState(true, 255);
		activity.slotGame.panel.getBonusRunner().setState(2);
	}
}
