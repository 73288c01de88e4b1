/*
 * Drives one bonus run as a small state machine that update ticks. start lights the start slot
 * with the LightRunner. Switching to STATE_MOVE through setState sends a fruit from fromSlot to
 * targets[0]. Each onFruitMoved call advances index, and every move starts again from fromSlot.
 * After the last target the runner goes idle and tells the fruit manager the run stopped.
 */
package app.slot;

import com.mars.cfwefas02.game.GameActivity;

/**
 * Runs one luck-round run: a LightRunner on the start slot, then a FruitMover from it to each
 * target in turn.
 */
public class BonusRunner {
	public static final int STATE_IDLE = 0;
	public static final int STATE_LIGHT = 1;
	public static final int STATE_MOVE = 2;

	public GameActivity activity;
	public LightRunner lightRunner;
	public FruitMover fruitMover;
	public int state;
	public int fromSlot;
	public int[] targets;
	public int index;

	public BonusRunner(GameActivity gameActivity) {
		activity = gameActivity;
		lightRunner = new LightRunner(activity);
		fruitMover = new FruitMover(activity);
	}

	public void start(int fromSlot, int[] targets) {
		this.fromSlot = fromSlot;
		this.targets = targets;
		index = 0;
		lightRunner.start(fromSlot);
		state = STATE_LIGHT;
	}

	public void setState(int newState) {
		if (newState == STATE_MOVE) {
			// targets must hold at least one slot here, because index is 0 right after start.
			moveTo(targets[index]);
		}
		state = newState;
	}

	private void moveTo(int toSlot) {
		// The direction is -1 for a reverse round, one whose first slot is a luck slot, and 1
		// otherwise.
		fruitMover.startFruit(fromSlot, toSlot, SlotRound.isReverse() ? -1 : 1);
	}

	public void onFruitMoved() {
		index++;
		if (index < targets.length) {
			moveTo(targets[index]);
		} else {
			state = STATE_IDLE;
			activity.slotGame.fruitManager.onRunStop();
		}
	}

	public void update() {
		switch (state) {
			case STATE_LIGHT:
				lightRunner.update();
				break;
			case STATE_MOVE:
				fruitMover.tick();
				break;
		}
	}
}
