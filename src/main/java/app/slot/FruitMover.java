/*
 * Moves the light from one slot to another, either way round the ring, adding an extra lap for
 * short hops. It fades every slot while moving, then locks the destination, holds briefly and
 * notifies the bonus runner. startFruit picks a random mode and enters MOVING. tick advances
 * MOVING until targetDistance advances are done, then SETTLE, then finish returns to IDLE and
 * calls onFruitMoved.
 */
package app.slot;

import com.mars.cfwefas02.game.GameActivity;

import app.bitmap.DebugLog;

import java.util.Random;

public class FruitMover {
	public static final int STATE_IDLE = 0;
	public static final int STATE_MOVING = 1;
	public static final int STATE_SETTLE = 2;

	public GameActivity activity;

	/**
	 * 1 steps forward round the ring; any other value steps backward, as in FruitManager.stepSlot.
	 */
	public int direction;
	public int fromSlot;
	public int toSlot;
	public int tick;
	public int moveCount;
	/**
	 * Random 0–4 per move; it selects maxTicks and baseAlpha and offsets the looping sound id.
	 */
	public int mode;
	public int maxTicks;
	public int baseAlpha;
	/**
	 * Slot advances to make in MOVING; frameCount counts them and is not reset when SETTLE begins.
	 */
	public int targetDistance;
	public int frameCount;
	public int state;
	public int streamId;

	public FruitMover(GameActivity gameActivity) {
		this.activity = gameActivity;
		applyMode(0);
		enterState(STATE_IDLE);
	}

	private void enterState(int newState) {
		switch (newState) {
			case STATE_IDLE:
				tick = 0;
				moveCount = 0;
				state = STATE_IDLE;
				break;
			case STATE_MOVING:
				tick = 0;
				moveCount = 0;
				// The looping sound's id is kept in streamId so the settle state can stop it.
				streamId = activity.getSoundPlayer().play(mode + 37, -1);
				state = STATE_MOVING;
				break;
			case STATE_SETTLE:
				tick = 0;
				activity.getSoundPlayer().stop(streamId);
				activity.getSoundPlayer().play(47, 0);
				// Settling stops the loop sound, locks the destination sprite and restores full
				// alpha on all slots.
				activity.slotGame.fruitManager.getSlot(toSlot).setLocked(true);
				activity.slotGame.fruitManager.setAlpha(255);
				state = STATE_SETTLE;
				break;
		}
	}

	private void advanceSlot() {
		// Hides the slot being left before lighting the next, so only the moving light stays on.
		activity.slotGame.fruitManager.getSlot(fromSlot).setVisible(false);
		fromSlot = FruitManager.stepSlot(fromSlot, direction);
		activity.slotGame.fruitManager.getSlot(fromSlot).setState(true, 255);
	}

	private void applyMode(int newMode) {
		switch (newMode) {
			case 0:
				maxTicks = 13;
				baseAlpha = 0;
				break;
			case 1:
				maxTicks = 10;
				baseAlpha = 42;
				break;
			case 2:
				maxTicks = 16;
				baseAlpha = 63;
				break;
			case 3:
				maxTicks = 3;
				baseAlpha = 31;
				break;
			case 4:
				maxTicks = 40;
				baseAlpha = 16;
				break;
		}
		mode = newMode;
	}

	private void finish() {
		enterState(STATE_IDLE);
		activity.slotGame.fruitManager.getBonusRunner().onFruitMoved();
	}

	public void tick() {
		switch (state) {
			case STATE_IDLE:
				break;
			case STATE_MOVING:
				if (frameCount < targetDistance) {
					// tick counts 0 to 3, so the light advances one slot every fourth call.
					if (tick < 3) {
						tick++;
					} else {
						advanceSlot();
						tick = 0;
						frameCount++;
					}
					// Fade example for mode 0 (maxTicks 13, baseAlpha 0): moveCount 1 gives
					// 255*12/13 = 235 and moveCount 13 gives 0. The next call resets moveCount to
					// 0, so the fade repeats during the move.
					if (moveCount < maxTicks) {
						moveCount++;
						int alpha = baseAlpha + (255 - baseAlpha) * (maxTicks - moveCount) / maxTicks;
						activity.slotGame.fruitManager.setAlpha(alpha);
					} else {
						moveCount = 0;
					}
				} else {
					enterState(STATE_SETTLE);
				}
				break;
			case STATE_SETTLE:
				if (this.frameCount < 18) {
					this.frameCount++;
				} else {
					finish();
				}
				break;
		}
	}

	public void startFruit(int fromSlot, int toSlot, int direction) {
		DebugLog.info("WrSlot", "-------- startFruit, [" + fromSlot + "] ----> [" + toSlot + "]");
		applyMode(new Random().nextInt(5));
		this.direction = direction;
		this.fromSlot = fromSlot;
		this.toSlot = toSlot;
		this.frameCount = 0;
		int d = FruitManager.distance(fromSlot, toSlot, direction);
		// short distances run one extra lap around the board
		this.targetDistance = d < 12 ? d + FruitManager.SLOT_COUNT : d;
		enterState(STATE_MOVING);
	}
}
