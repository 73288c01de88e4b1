/*
 * Keeps one shared Random and a static streak, so every caller of judge reads and changes the same
 * streak. judge returns the tossed face, not whether the guess was right.
 */
package app.slot;

import java.util.Random;

/**
 * The coin of the double-or-nothing game. streak counts right guesses in a row.
 */
public class CoinGuess {

	public static Random random = new Random();
	public static int streak;

	/**
	 * Tosses the coin and returns the face; a right guess grows the streak, a wrong one ends it.
	 */
	public static boolean judge(boolean guess) {
		boolean face = random.nextBoolean();
		if (face == guess) {
			streak++;
		} else {
			streak = 0;
		}
		return face;
	}
}
