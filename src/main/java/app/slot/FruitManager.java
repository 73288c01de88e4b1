/*
 * Owns the 22 slot sprites laid out in a ring, and a small state machine that decides which
 * sub-runner animates them each frame. switchState runs the entry action for a state and then
 * records it, and update forwards each frame to the runner for that state. Runners report back
 * through onRunStop, onPreludeStop or onNormalRunStop, which ask SlotRound for the next state.
 * Report and win entries also credit diamonds and update the on-screen counters. distance and
 * stepSlot give ring arithmetic that the runners share.
 */
package app.slot;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.mars.cfwefas02.game.GameActivity;

import app.bitmap.BitmapUtil;
import app.bitmap.CanvasWrapper;
import app.bitmap.DebugLog;
import app.bitmap.GuardedInt;
import app.fruit.db.UserDao;

public class FruitManager {
	public static final int SLOT_COUNT = 22;
	public static final int STATE_IDLE = 0;
	public static final int STATE_RUN = 1;
	public static final int STATE_PRELUDE = 2;
	public static final int STATE_BONUS = 3;
	public static final int STATE_REPORT = 7;
	public static final int STATE_WIN = 8;

	/**
	 * The two offset tables trace the ring clockwise: indices 0–6 run across the top, 7–11 down
	 * the right edge, 12–18 back along the bottom and 19–21 up the left edge. Consecutive indices
	 * are therefore neighbours, and 21 wraps to 0.
	 */
	public static final int[] SLOT_X_OFFSETS =
			new int[]{230, 299, 368, 437, 506, 575, 644,
					713, 713, 713, 713, 713,
					644, 575, 506, 437, 368,
					299, 230, 230, 230, 230};

	public static final int[] SLOT_Y_OFFSETS =
			new int[]{18, 18, 18, 18, 18, 18, 18,
					18, 87, 156, 225, 295,
					295, 295, 295, 295, 295,
					295, 295, 225, 156, 87};

	/**
	 * Holds the last value passed to switchState; update does nothing for STATE_IDLE or any value
	 * without a case.
	 */
	public int state;
	public int lastSlot;
	public int alpha;
	public int targetSlot;
	public AlphaSprite[] slots;
	public Bitmap moveBitmap;
	public GameActivity activity;
	public FruitSequence sequence;
	public FlashTimer flashTimer;
	public BonusRunner bonusRunner;
	public FruitReport report;
	public WinShow winShow;

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onPreludeStop() {
		DebugLog.info("slot", "gameSence:BDPreludeStop");
		switchState(SlotRound.getNextState());
	}

	public void onRunStop() {
		DebugLog.info("slot", "gameSence:BDRunStop");
		switchState(SlotRound.getNextState());
	}

	/**
	 * The entry action runs before state is assigned, so update keeps dispatching on the previous
	 * state until the action returns.
	 */
	public void switchState(int newState) {
		switch (newState) {
			case STATE_IDLE:
				// Entering idle stores targetSlot as lastSlot, unlocks and hides every slot and
				// relights only that slot at full alpha. The next run therefore starts where the
				// light stopped.
				winShow.stop();
				setLastSlot(targetSlot);
				for (int i = 0; i < SLOT_COUNT; i++) {
					slots[i].setLocked(false);
					slots[i].setVisible(false);
					if (i == lastSlot) {
						slots[i].setState(true, 255);
					}
				}
				break;
			case STATE_RUN:
				sequence.start(lastSlot, SlotRound.getTargetSlot());
				break;
			case STATE_PRELUDE:
				flashTimer.start();
				break;
			case STATE_BONUS:
				// The bonus runner starts from the manager's targetSlot and gets a one-element
				// array holding the round's target.
				bonusRunner.start(targetSlot, new int[]{SlotRound.getTargetSlot()});
				break;
			case STATE_REPORT:
				report.start();
				// Diamonds are credited only when result 1 is from 1 to 10. The sum is wrapped in
				// a GuardedInt and stored, and the counter is then refreshed from the stored
				// value.
				if (SlotRound.getResults()[1].getValue() > 0 && SlotRound.getResults()[1].getValue() <= 10) {
					UserDao userDao = new UserDao();
					userDao.setDiamond(new GuardedInt(userDao.getDiamond().add(SlotRound.getResults()[1])));
					activity.slotGame.screen.myDiamonds.setValue(userDao.getDiamond());
				}
				// A positive result 0 is only shown in the bank here; WinShow adds it to the
				// stored gold later.
				if (SlotRound.getResults()[0].getValue() > 0) {
					activity.slotGame.screen.bank.setValue(SlotRound.getResults()[0]);
				}
				break;
			case STATE_WIN:
				winShow.start();
				break;
		}
		state = newState;
		DebugLog.info("slot", "----------------- FruitManager 切换 [" + state + "] -------------");
	}

	public AlphaSprite getSlot(int slotId) {
		return slots[slotId];
	}

	public BonusRunner getBonusRunner() {
		return bonusRunner;
	}

	public FruitReport getReport() {
		return report;
	}

	public WinShow getWinShow() {
		return winShow;
	}

	public void onNormalRunStop() {
		DebugLog.info("slot", "gameSence:normalRunStop");
		switchState(SlotRound.getNextState());
	}

	public void draw(CanvasWrapper canvasWrapper, Paint paint) {
		for (int i = 0; i < SLOT_COUNT; i++) {
			slots[i].draw(canvasWrapper, paint);
		}
	}

	public void update() {
		switch (this.state) {
			case STATE_RUN:
				sequence.update();
				return;
			case STATE_PRELUDE:
				flashTimer.update();
				return;
			case STATE_BONUS:
				bonusRunner.update();
				return;
			case STATE_REPORT:
				report.tick();
				return;
			case STATE_WIN:
				winShow.update();
				return;
		}
	}

	/**
	 * Applies the same flag and alpha to all 22 slots.
	 */
	public void setSlotsVisible(boolean except, int alphaValue) {
		for (int i = 0; i < SLOT_COUNT; i++) {
			slots[i].setState(except, alphaValue);
		}
	}

	public void setTargetSlot(int slotId) {
		targetSlot = slotId;
	}

	/**
	 * Stores the alpha and pushes it to every slot.
	 */
	public void setAlpha(int alphaValue) {
		alpha = alphaValue;
		for (int i = 0; i < SLOT_COUNT; i++) {
			slots[i].setAlpha(alpha);
		}
	}

	public void setLastSlot(int slotId) {
		this.lastSlot = slotId;
	}

	public FruitManager(GameActivity gameActivity) {
		activity = gameActivity;
		// The move bitmap is loaded once, here, and each sprite gets its ring index and its table
		// position.
		moveBitmap = BitmapUtil.getInstance().loadAsset("image/game/move.png");
		slots = new AlphaSprite[SLOT_COUNT];
		for (int i = 0; i < SLOT_COUNT; i++) {
			slots[i] = new AlphaSprite(activity, this, i, SLOT_X_OFFSETS[i], SLOT_Y_OFFSETS[i]);
		}
		sequence = new FruitSequence(activity);
		flashTimer = new FlashTimer(activity);
		bonusRunner = new BonusRunner(activity);
		report = new FruitReport(activity);
		winShow = new WinShow(activity);
		this.lastSlot = 0;
		this.alpha = 255;
	}

	public void startRunLight() {
		DebugLog.info("slot", "gameSence:startRunLight");
		// The round is reset before slot 0 is read, so the target comes from the new round.
		SlotRound.reset();
		setTargetSlot(SlotRound.getSlotAt(0));
		switchState(STATE_RUN);
	}

	/**
	 * Direction 1 counts forward steps and any other value counts backward steps. Equal slots give
	 * 22, a full lap, never 0. Example: forward from 20 to 3 gives 22 + 3 - 20 = 5.
	 */
	public static int distance(int fromSlot, int toSlot, int step) {
		if (step == 1) {
			if (toSlot > fromSlot) {
				return toSlot - fromSlot;
			}
			return SLOT_COUNT + toSlot - fromSlot;
		}
		if (toSlot < fromSlot) {
			return fromSlot - toSlot;
		}
		return SLOT_COUNT + fromSlot - toSlot;
	}

	/**
	 * Direction 1 moves to the next index and wraps 21 to 0; any other value moves back and wraps
	 * 0 to 21.
	 */
	public static int stepSlot(int slotId, int direction) {
		if (direction == 1) {
			if (slotId < 21) {
				return slotId + 1;
			}
			return 0;
		}
		if (slotId > 0) {
			return slotId - 1;
		}
		return 21;
	}
}
