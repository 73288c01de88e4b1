/*
 * Tests the slot rules. FruitManager works on a ring of 22 slots, and FruitSequence moves the
 * light from one slot to another. SlotRound picks a round's target slots from its static random
 * source, queues state numbers in its static states list, and pays through SlotConfig's static
 * per-kind bet counters and level. Because all of this is static, each test sets the level, bets
 * and random seed before a round and puts the level back.
 */
package app.slot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mars.cfwefas02.AppTestSupport;
import com.mars.cfwefas02.game.GameActivity;
import com.mars.cfwefas02.xiaomi.MainActivity;

import java.util.HashSet;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlotRulesTest {

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void distanceAndStepGoRoundTheRing() {
        // Forward distance wraps past 21: from 20 to 3 goes 21, 0, 1, 2, 3, five steps. A slot to
        // itself is a full lap of 22, never 0.
        assertEquals(5, FruitManager.distance(20, 3, 1));
        assertEquals(3, FruitManager.distance(2, 5, 1));
        assertEquals(22, FruitManager.distance(7, 7, 1));
        // Backward from 2 to 5 goes 2 steps to 0, 1 step to 21, then 16 steps down to 5, 19 in
        // all.
        assertEquals(3, FruitManager.distance(5, 2, -1));
        assertEquals(19, FruitManager.distance(2, 5, -1));
        assertEquals(22, FruitManager.distance(7, 7, -1));
        // Stepping wraps both ways: 21 forward gives 0, and 0 back gives 21.
        assertEquals(0, FruitManager.stepSlot(21, 1));
        assertEquals(8, FruitManager.stepSlot(7, 1));
        assertEquals(21, FruitManager.stepSlot(0, -1));
        assertEquals(6, FruitManager.stepSlot(7, -1));
    }

    @Test
    public void fruitSequenceEndsOnItsTarget() throws Exception {
        // The home activity is set up first, then the game activity, whose loading thread must
        // finish before the sequence exists.
        Robolectric.buildActivity(MainActivity.class).setup();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AppTestSupport.waitForPlay(game);
        FruitSequence sequence = game.slotGame.fruitManager.sequence;
        // The start and target pairs cover a plain run, one that wraps past 21, a longer run and a
        // slot to itself.
        int[][] runs = {{0, 5}, {20, 3}, {4, 12}, {7, 7}};
        for (int[] run : runs) {
            // the round's list after the run: back to the start state
            SlotRound.states.add(0);
            sequence.start(run[0], run[1]);
            // The cap of 1000 updates keeps the loop from running forever if the sequence never
            // stops.
            for (int i = 0; i < 1000 && sequence.running; i++) {
                sequence.update();
            }
            assertFalse(sequence.running);
            assertEquals(run[1], sequence.currentSlot);
            // The sequence makes more than 66 passes, three laps of 22, before landing on the
            // target.
            assertTrue(sequence.passes > 66);
        }
    }

    private void betOnEveryKind(int bet) {
        for (int k = 0; k < 8; k++) {
            // Kinds run from 0 to 7, with one counter each.
            SlotConfig.counters[k].setValue(bet);
        }
    }

    /** Resets rounds from successive seeds until one is (or is not) a luck round. */
    private void resetRound(boolean luck) {
        // Each seed gives the same round on every run, so the search always stops on the same
        // first matching seed.
        for (long seed = 0; ; seed++) {
            SlotRound.random = new Random(seed);
            SlotRound.reset();
            if (SlotRound.isReverse() == luck) {
                return;
            }
        }
    }

    @Test
    public void aFruitSlotLandsOnceAndPaysItsKind() {
        // The level selects the diamond reward; it is 0 here.
        SlotConfig.level = 0;
        betOnEveryKind(4);
        resetRound(false);
        int slot = SlotRound.getSlotAt(0);
        int kind = SlotRound.KINDS[slot];
        assertEquals(1, SlotRound.pending.size());
        assertEquals(slot, SlotRound.getTargetSlot());
        // A plain fruit pays the bet times that slot's pay: 4 × PAYS[slot].
        assertEquals(4 * SlotRound.PAYS[slot], SlotRound.getResults()[0].getValue());
        assertTrue(SlotRound.hasBonus());
        // A plain fruit wins no diamonds.
        assertEquals(0, SlotRound.getResults()[1].getValue());
        boolean[] flags = new boolean[8];
        flags[kind] = true;
        assertArrayEquals(flags, SlotRound.getFlags());
        // getNextState takes from the states list; 7 is the last state, and taking it empties the
        // list.
        assertEquals(7, SlotRound.getNextState());
        assertTrue(SlotRound.states.isEmpty());
    }

    @Test
    public void aLuckSlotLandsOnExtraFruitsInTurnAndWinsDiamonds() {
        SlotConfig.level = 1;
        betOnEveryKind(2);
        resetRound(true);
        // pending holds the luck slot first, then the extra fruit slots.
        int extras = SlotRound.pending.size() - 1;
        assertTrue(extras >= 1 && extras <= 3);
        assertEquals(SlotRound.LUCK, SlotRound.KINDS[SlotRound.getTargetSlot()]);
        // The diamond reward is SlotConfig.rewards at the current level, 1 here.
        assertEquals(SlotConfig.rewards[1], SlotRound.getResults()[1].getValue());

        int won = 0;
        HashSet<Integer> kinds = new HashSet<Integer>();
        // States run 2 first, then 3 for each extra in order, then 7.
        assertEquals(2, SlotRound.getNextState());
        for (int i = 1; i <= extras; i++) {
            assertEquals(3, SlotRound.getNextState());
            int slot = SlotRound.getTargetSlot();
            assertEquals(SlotRound.getSlotAt(i), slot);
            assertNotEquals(SlotRound.LUCK, SlotRound.KINDS[slot]);
            // Each extra pays the bet of 2 times its own pay, and the total must match the gold
            // result.
            won += 2 * SlotRound.PAYS[slot];
            kinds.add(SlotRound.KINDS[slot]);
        }
        assertEquals(7, SlotRound.getNextState());
        // The extra slots are all different.
        assertEquals(extras, new HashSet<Integer>(SlotRound.pending.subList(1, extras + 1)).size());
        assertEquals(won, SlotRound.getResults()[0].getValue());
        for (int k = 0; k < 8; k++) {
            assertEquals(kinds.contains(k), SlotRound.getFlags()[k]);
        }
        // Level is static, so it goes back to 0 for other tests.
        SlotConfig.level = 0;
    }
}
