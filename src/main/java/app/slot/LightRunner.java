/*
 * Pulses a single slot: stepLimit times it fades the slot from full alpha toward startAlpha over
 * tickLimit ticks, with a sound at the start of each pulse. It then restores full alpha and sets
 * the bonus runner to STATE_MOVE. start picks a random level, and each level sets the pulse count,
 * pulse length and floor alpha.
 */
package app.slot;

import com.mars.cfwefas02.game.GameActivity;

import java.util.Random;

public class LightRunner {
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

	private void applyLevel(int newLevel) {
		switch (newLevel) {
			case 0:
				this.tickLimit = 7;
				this.stepLimit = 7;
				this.startAlpha = 0;
				break;
			case 1:
				this.tickLimit = 9;
				this.stepLimit = 6;
				this.startAlpha = 42;
				break;
			case 2:
				this.tickLimit = 5;
				this.stepLimit = 8;
				this.startAlpha = 63;
				break;
			case 3:
				this.tickLimit = 10;
				this.stepLimit = 5;
				this.startAlpha = 75;
				break;
			case 4:
				this.tickLimit = 5;
				this.stepLimit = 9;
				this.startAlpha = 16;
				break;
		}
		this.level = newLevel;
	}

	public void update() {
		if (!running) return;
		// Each pulse takes tickLimit + 1 updates: tickLimit fading ticks and one that resets the
		// count.
		if (stepIndex < stepLimit) {
			if (tickCount < tickLimit) {
				tickCount++;
				if (tickCount == 1) {
					activity.getSoundPlayer().play(level + 32, 0);
				}
				// fade from full alpha down towards startAlpha within one step
				int alpha = startAlpha + (255 - startAlpha) * (tickLimit - tickCount) / tickLimit;
				activity.slotGame.fruitManager.getSlot(slotIndex).setState(true, alpha);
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
		applyLevel(new Random().nextInt(5));
		this.tickCount = 0;
		this.stepIndex = 0;
		this.running = true;
	}

	public void stop() {
		this.running = false;
		// Full alpha is restored before the bonus runner moves on, so the slot stays lit.
		activity.slotGame.fruitManager.getSlot(slotIndex).setState(true, 255);
		activity.slotGame.fruitManager.getBonusRunner().setState(BonusRunner.STATE_MOVE);
	}
}
