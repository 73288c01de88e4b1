/*
 * Exercises the checked number wrappers GuardedInt, GuardedLong, SafeDouble and SafeFloat in two
 * ways. The first test chains arithmetic on each wrapper: every call changes the held value and
 * returns it, so each expected number follows from the one before. The second test writes the
 * value field directly, past the check value kept beside it, and expects the next checked call to
 * end in a NullPointerException.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class GuardedNumbersTest {

    @Test
    public void arithmeticAndCompareKeepTheChecksum() {
        GuardedInt i = new GuardedInt(10);
        // Calls chain on the same value: 10+5=15, then +3=18, -6=12, *3=36, and 36/-12=-3. The
        // three compare calls then test -3 against a value below it, above it and equal to it.
        assertEquals(15, i.add(5));
        assertEquals(18, i.add(new GuardedInt(3)));
        assertEquals(12, i.subtract(new GuardedInt(6)));
        assertEquals(36, i.multiply(3));
        assertEquals(-3, i.divide(-12));
        assertEquals(1, i.compare(-4));
        assertEquals(-1, i.compare(new GuardedInt(0)));
        assertEquals(0, i.compare(-3));
        i.setValue(new GuardedInt(7));
        assertEquals(7, new GuardedInt(i).getValue());
        try {
            i.divide(0);
            fail();
        } catch (ArithmeticException e) {
            // The failed division left the value at 7, so adding 1 gives 8.
            assertEquals(8, i.add(1));
        }

        // Five billion is past the int range; 5000000000*2=10000000000, minus 1 gives 9999999999,
        // and that divided by 3 gives 3333333333.
        GuardedLong l = new GuardedLong(5000000000L);
        assertEquals(10000000000L, l.multiply(2));
        assertEquals(9999999999L, l.subtract(1));
        assertEquals(3333333333L, l.divide(new GuardedLong(3)));
        assertEquals(1, l.compare(new GuardedLong(1)));
        l.setValue(4);
        assertEquals(6, l.add(new GuardedLong(2)));

        SafeDouble d = new SafeDouble(1.5);
        assertEquals(4.0, d.add(2.5), 0);
        assertEquals(2.0, d.divide(new SafeDouble(2)), 0);
        assertEquals(-1, d.compareTo(2.5));
        // Floating division by zero throws nothing and leaves infinity as the value, which
        // setValue(3) then replaces.
        assertEquals(Double.POSITIVE_INFINITY, d.divide(0), 0);
        d.setValue(3);
        assertEquals(6.0, d.multiply(2), 0);

        SafeFloat f = new SafeFloat(0.5f);
        assertEquals(2.0f, f.multiply(new SafeFloat(4)), 0);
        assertEquals(1.25f, f.subtract(0.75f), 0);
        assertEquals(0, f.compareTo(new SafeFloat(1.25f)));
        f.setValue(new SafeFloat(8));
        assertEquals(4.0f, f.divide(2), 0);
    }

    @Test
    public void aValueChangedBehindTheChecksumCrashes() {
        GuardedInt i = new GuardedInt(100);
        // The field is written directly, so the check value still belongs to 100.
        i.value = 999999;
        assertCrash(() -> i.add(1));
        assertCrash(() -> i.setValue(5));
        // getValue reads without checking, and the setValue that crashed left 999999 in place.
        assertEquals(999999, i.getValue());

        GuardedLong l = new GuardedLong(1);
        l.value = 2;
        assertCrash(() -> l.compare(0));

        SafeDouble d = new SafeDouble(1.0);
        d.value = 2.0;
        assertCrash(() -> d.multiply(2));

        SafeFloat f = new SafeFloat(1.0f);
        f.value = 3.0f;
        assertCrash(() -> f.setValue(0));
    }

    /**
     * Only a NullPointerException counts; the AssertionError from fail and any other exception
     * propagate and fail the test.
     */
    private static void assertCrash(Runnable call) {
        try {
            call.run();
            fail("no crash");
        } catch (NullPointerException expected) {
        }
    }
}
