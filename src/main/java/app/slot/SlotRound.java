/*
 * Draws a round on a ring of slots described by the parallel arrays KINDS and PAYS, then hands out
 * its steps one by one. All state is static. reset fills pending with the landing slots and states
 * with the step sequence, and computes results and flags from the current bets, so it must run
 * before any getter. getNextState consumes states while target follows the pending slot being
 * shown.
 */
package app.slot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.bitmap.GuardedInt;

/**
 * One round's outcome: the slots it lands on, the states the round goes through and what it wins.
 */
public class SlotRound {

	public static final int LUCK = -1;

	/**
	 * What each slot of the ring is: a fruit kind 0 to 7 (the index of SlotConfig.counters) or a
	 * luck slot, and its pay per coin bet.
	 */
	public static final int[] KINDS = {4, 0, 1, 7, 7, 0, 2, 3,
			0, LUCK, 5, 0,
			1, 2, 6, 4, 0, 3, 1,
			0, LUCK, 5};
	public static final int[] PAYS = {20, 5, 10, 50, 100, 5, 15, 20,
			5, 0, 30, 5,
			10, 15, 40, 2, 5, 20, 10,
			5, 0, 30};

	public static Random random = new Random();
	public static List<Integer> pending = new ArrayList<Integer>();
	public static List<Integer> states = new ArrayList<Integer>();
	public static int target;
	public static GuardedInt[] results = {new GuardedInt(0), new GuardedInt(0)};
	public static boolean[] flags = new boolean[8];

	/**
	 * Draws where the light stops. A luck slot makes a reverse round that also lands on 1 to 3
	 * other fruit slots and wins the level's diamonds.
	 */
	public static void reset() {
		pending.clear();
		states.clear();
		target = 0;
		int slot = random.nextInt(FruitManager.SLOT_COUNT);
		pending.add(slot);
		// A normal round has only STATE_REPORT. A luck round gets STATE_PRELUDE, then one
		// STATE_BONUS per extra slot, then STATE_REPORT.
		if (KINDS[slot] == LUCK) {
			states.add(FruitManager.STATE_PRELUDE);
			int extra = random.nextInt(3) + 1;
			// pending already holds the luck slot, so the loop stops at extra + 1 entries; for
			// example, extra 2 adds two distinct non-luck slots. Duplicates and luck slots are
			// drawn again.
			while (pending.size() <= extra) {
				int fruit = random.nextInt(FruitManager.SLOT_COUNT);
				if (KINDS[fruit] != LUCK && !pending.contains(fruit)) {
					pending.add(fruit);
					states.add(FruitManager.STATE_BONUS);
				}
			}
		}
		states.add(FruitManager.STATE_REPORT);

		int won = 0;
		// This is a new array, so a flags array handed out earlier keeps the last round's values.
		flags = new boolean[8];
		for (int s : pending) {
			if (KINDS[s] != LUCK) {
				// Each landing slot pays the bet on its kind times its own pay. For example, 3
				// coins on kind 0 landing on slot 1 give 3 × 5 = 15, and two slots of one kind
				// both pay.
				won += SlotConfig.counters[KINDS[s]].getValue() * PAYS[s];
				flags[KINDS[s]] = true;
			}
		}
		results = new GuardedInt[]{new GuardedInt(won),
				new GuardedInt(isReverse() ? SlotConfig.rewards[SlotConfig.level] : 0)};
	}

	/**
	 * Hands out the next state of the round; each state 3 moves the target to the next extra
	 * fruit.
	 */
	public static int getNextState() {
		// remove(0) throws once STATE_REPORT has been handed out and the list is empty.
		int state = states.remove(0);
		if (state == FruitManager.STATE_BONUS) {
			// target starts at the first slot, so after k bonus states getTargetSlot returns the
			// k-th extra slot.
			target++;
		}
		return state;
	}

	public static int getTargetSlot() {
		return pending.get(target);
	}

	public static int getSlotAt(int i) {
		return pending.get(i);
	}

	public static boolean isReverse() {
		return KINDS[pending.get(0)] == LUCK;
	}

	public static GuardedInt[] getResults() {
		return results;
	}

	public static boolean[] getFlags() {
		return flags;
	}

	public static boolean hasBonus() {
		// Counts only the fruit win; a luck reward on its own does not make this true.
		return results[0].getValue() > 0;
	}
}
