/*
 * Per-level tables indexed by level, plus eight shared counters that can be summed on demand.
 */
package app.slot;

import app.bitmap.GuardedInt;

public class SlotConfig {

	/**
	 * Selects the entry in each three-element table, so it must be 0, 1 or 2.
	 */
	public static int level;
	public static GuardedInt[] multipliers = new GuardedInt[3];
	public static int[] bets = { 80, 800, 8000 };
	public static int[] rewards = { 1, 3, 5 };
	public static int[] jackpots = { 1000, 10000, 50000 };
	public static int[] thresholds = { 0, 2000, 6000 };
	public static int[] steps = { 1, 10, 100 };

	public static GuardedInt[] counters = new GuardedInt[8];
	static {
		multipliers[0] = new GuardedInt(1);
		multipliers[1] = new GuardedInt(3);
		multipliers[2] = new GuardedInt(9);
		for (int i = 0; i < counters.length; i++) {
			// These start at 50, but resetCounters sets them to zero and SlotGame's loader calls
			// it.
			counters[i] = new GuardedInt(50);
		}
	}

	public static void resetCounters() {
		for (int i = 0; i < counters.length; i++) {
			counters[i].setValue(0);
		}
	}

	public static GuardedInt sumCounters() {
		int s = 0;
		for (int i = 0; i < counters.length; i++) {
			s += counters[i].getValue();
		}
		return new GuardedInt(s);
	}

}
