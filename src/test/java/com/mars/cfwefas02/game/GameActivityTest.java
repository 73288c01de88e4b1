/*
 * Drives GameActivity under Robolectric with screen taps and stepped frames, and checks bets,
 * rounds, payouts and the coin guess against the gold and diamonds that UserDao stores. Each test
 * opens MainActivity first, then writes its starting gold, then opens GameActivity and waits until
 * it reaches play. Outcomes are chosen, not left to chance: before Start the tests search seeds
 * for SlotRound.random and CoinGuess.random until the draw they need comes up. SlotConfig.level
 * and CoinGuess.streak are static and survive between tests, so they are reset first, and the
 * database is closed after each test.
 */
package com.mars.cfwefas02.game;

import static com.mars.cfwefas02.AppTestSupport.frames;
import static com.mars.cfwefas02.AppTestSupport.tap;
import static com.mars.cfwefas02.AppTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.mars.cfwefas02.AppTestSupport;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.bitmap.GuardedInt;
import app.fruit.db.UserDao;
import app.slot.CoinGuess;
import app.slot.FruitManager;
import app.slot.ReelBoard;
import app.slot.SlotConfig;
import app.slot.SlotGame;
import app.slot.SlotRound;
import app.slot.SlotScreen;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Tap points for Start and for the heads and collect buttons of the coin guess.
     */
    static final int START_X = 115, START_Y = 290;
    static final int HEAD_X = 400, COLLECT_X = 620, BUTTON_Y = 265;

    GameActivity game;

    @Before
    public void setUp() {
        // Static state is shared across tests; a streak of 3 left by the double-or-nothing test
        // would otherwise carry into the next one.
        SlotConfig.level = 0;
        CoinGuess.streak = 0;
    }

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    private void launch(int gold) throws Exception {
        // The first launch of the menu stores a player with 1000 gold, so it must run before the
        // test overwrites that gold.
        Robolectric.buildActivity(com.mars.cfwefas02.xiaomi.MainActivity.class).setup();
        new UserDao().setGold(new GuardedInt(gold));
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AppTestSupport.waitForPlay(game);
    }

    private void bet(int kind, int taps) {
        for (int i = 0; i < taps; i++) {
            // Bet buttons sit 96 pixels apart from x = 22, and each tap lands 45 pixels in; kind
            // 2, for example, is tapped at 22 + 192 + 45 = 259.
            tap(game.gameView, 22 + kind * 96 + 45, 420);
        }
    }

    /** Seeds the next round so that SlotRound, with the bets as they stand, draws what the test takes. */
    private void seedRound(java.util.function.Predicate<Integer> take) {
        // Tries seeds 0, 1, 2 and so on, drawing a round with each, and stops at the first draw
        // the predicate accepts. reset() uses up numbers, so a fresh Random with the same seed is
        // put back, and the real round at Start repeats that draw. Bets must already be placed,
        // because the draw depends on them, and the loop never ends if no seed fits.
        for (long seed = 0; ; seed++) {
            SlotRound.random = new Random(seed);
            SlotRound.reset();
            if (take.test(SlotRound.getSlotAt(0))) {
                SlotRound.random = new Random(seed);
                return;
            }
        }
    }

    private void runUntil(java.util.function.BooleanSupplier done) {
        // Caps the wait at 6000 frames and then asserts, so a state that is never reached fails
        // the test instead of hanging it.
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            frames(1);
        }
        assertTrue("not reached", done.getAsBoolean());
    }

    private int storedGold() {
        return new UserDao().getGold().getValue();
    }

    private int storedDiamonds() {
        return new UserDao().getDiamond().getValue();
    }

    @Test
    public void tapsAndAHeldFingerRaiseTheBets() throws Exception {
        launch(1000);
        bet(0, 3);
        assertEquals(3, SlotConfig.counters[0].getValue());

        // The finger stays down on kind 1 for eight frames about 70 ms apart, and the held press
        // keeps raising the bet past the two a tap or two would give.
        touch(game.gameView, MotionEvent.ACTION_DOWN, 22 + 96 + 45, 420);
        for (int i = 0; i < 8; i++) {
            Thread.sleep(70);
            frames(1);
        }
        touch(game.gameView, MotionEvent.ACTION_UP, 22 + 96 + 45, 420);
        assertTrue(SlotConfig.counters[1].getValue() > 2);
    }

    @Test
    public void aRaisePastTheGoldIsIgnored() throws Exception {
        launch(2);
        // With 2 gold, five taps on kind 3 stop at a bet of 2.
        bet(3, 5);
        assertEquals(2, SlotConfig.counters[3].getValue());
    }

    @Test
    public void startWithoutABetDoesNothing() throws Exception {
        launch(1000);
        // All bets are zero, so Start leaves the game in play and takes no gold.
        tap(game.gameView, START_X, START_Y);
        frames(5);
        assertEquals(SlotGame.STATE_PLAY, game.slotGame.getState());
        assertEquals(1000, storedGold());
    }

    @Test
    public void aFruitRoundPaysTheBetTimesThePay() throws Exception {
        launch(1000);
        bet(0, 2);
        seedRound(slot -> SlotRound.KINDS[slot] == 0);
        tap(game.gameView, START_X, START_Y);
        assertEquals(SlotGame.STATE_BONUS, game.slotGame.getState());
        // Start charges the bet of 2 at once, so 998 is stored before any reel moves.
        assertEquals(998, storedGold());
        assertEquals(998, game.slotGame.screen.myCoins.getValue());
        int target = SlotRound.getSlotAt(0);
        int won = SlotRound.getResults()[0].getValue();
        // The winnings are the bet times that slot's pay, worked out when the round is drawn.
        assertEquals(2 * SlotRound.PAYS[target], won);

        runUntil(() -> game.slotGame.reelBoard.state == ReelBoard.STATE_WIN);
        assertTrue(game.slotGame.reelBoard.winFlags[0]);
        assertFalse(game.slotGame.reelBoard.winFlags[1]);
        runUntil(() -> game.slotGame.getState() == SlotGame.STATE_PLAY);

        assertEquals(target, game.slotGame.fruitManager.lastSlot);
        assertEquals(998 + won, storedGold());
        assertEquals(998 + won, game.slotGame.screen.myCoins.getValue());
        // The bets stay at 2 after the round, while the win flags are cleared.
        assertEquals(2, SlotConfig.counters[0].getValue());
        assertFalse(game.slotGame.reelBoard.winFlags[0]);
    }

    @Test
    public void aLuckRoundRunsToItsExtraFruitsAndWinsDiamonds() throws Exception {
        launch(1000);
        // One coin on each of the eight kinds, 8 in all, which is where 992 comes from below.
        for (int k = 0; k < 8; k++) {
            bet(k, 1);
        }
        // Wants a luck slot that brings three more fruits and a gold result under 80.
        seedRound(slot -> SlotRound.KINDS[slot] == SlotRound.LUCK && SlotRound.pending.size() == 3
                && SlotRound.getResults()[0].getValue() < 80);
        tap(game.gameView, START_X, START_Y);
        GuardedInt[] results = SlotRound.getResults();
        assertTrue(results[0].getValue() > 0);
        assertEquals(SlotConfig.rewards[0], results[1].getValue());

        runUntil(() -> game.slotGame.fruitManager.state == FruitManager.STATE_REPORT);
        for (int slot : SlotRound.pending) {
            assertTrue(game.slotGame.fruitManager.slots[slot].locked);
        }
        assertEquals(2, game.slotGame.fruitManager.report.total);
        assertEquals(SlotConfig.rewards[0], storedDiamonds());
        runUntil(() -> game.slotGame.getState() == SlotGame.STATE_PLAY);
        // The gold is 1000 minus the 8 staked, plus the round's gold result.
        assertEquals(992 + results[0].getValue(), storedGold());
        assertEquals(SlotConfig.rewards[0], game.slotGame.screen.myDiamonds.getValue());
    }

    /** A bet of 1 on the bar that pays 100 opens the coin guess; the coin then shows the given faces. */
    private SlotScreen winBigWithCoinFaces(boolean... faces) throws Exception {
        launch(1000);
        bet(7, 1);
        // After the round is seeded, this finds a coin seed whose first booleans match the given
        // faces in order; the labelled continue moves to the next seed at the first mismatch. For
        // three true faces the first three draws must all be true.
        seedRound(slot -> SlotRound.KINDS[slot] == 7 && SlotRound.PAYS[slot] == 100);
        search:
        for (long seed = 0; ; seed++) {
            Random r = new Random(seed);
            for (boolean face : faces) {
                if (r.nextBoolean() != face) {
                    continue search;
                }
            }
            CoinGuess.random = new Random(seed);
            break;
        }
        tap(game.gameView, START_X, START_Y);
        SlotScreen screen = game.slotGame.screen;
        runUntil(() -> screen.state == SlotScreen.STATE_BONUS);
        // The bank holds 1 × 100, while the stored gold has lost only the stake, 1000 − 1 = 999.
        assertEquals(100, screen.bank.getValue());
        assertEquals(999, storedGold());
        return screen;
    }

    @Test
    public void doubleOrNothingDoublesOnRightGuessesAndCollects() throws Exception {
        SlotScreen screen = winBigWithCoinFaces(true, true, true);
        for (int guess = 1; guess <= 3; guess++) {
            tap(game.gameView, HEAD_X, BUTTON_Y);
            runUntil(() -> !screen.coinFlip.running);
            // Each right guess doubles the bank: 200, 400, then 800.
            assertEquals(100 << guess, screen.bank.getValue());
        }
        assertEquals(3, CoinGuess.streak);
        assertEquals(SlotConfig.rewards[0], storedDiamonds());

        tap(game.gameView, COLLECT_X, BUTTON_Y);
        // Collecting adds the 800 bank to the gold and clears the streak.
        assertEquals(999 + 800, storedGold());
        assertEquals(0, CoinGuess.streak);
        runUntil(() -> game.slotGame.getState() == SlotGame.STATE_PLAY);
        assertEquals(999 + 800, screen.myCoins.getValue());
    }

    @Test
    public void aWrongGuessEmptiesTheBank() throws Exception {
        SlotScreen screen = winBigWithCoinFaces(false);
        // A wrong first guess empties the bank, and the gold stays at 999.
        tap(game.gameView, HEAD_X, BUTTON_Y);
        runUntil(() -> game.slotGame.getState() == SlotGame.STATE_PLAY);
        assertEquals(0, screen.bank.getValue());
        assertEquals(999, storedGold());
        assertEquals(999, screen.myCoins.getValue());
    }
}
