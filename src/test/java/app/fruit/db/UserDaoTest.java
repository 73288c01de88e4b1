/*
 * Tests UserDao against the copied database. Values are read back through new UserDao objects, and
 * then raw through the Android database beneath SqlDatabase to show that the stored text is
 * encoded.
 */
package app.fruit.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.mars.cfwefas02.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bitmap.GuardedInt;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    /**
     * Reads one column of the row with a = 1 in table a, bypassing the decoding layer.
     */
    private String stored(String column) {
        // ColumnAliases maps the readable column name to the name used in the table.
        Cursor cursor = FruitDbManager.getDatabase().db.rawQuery(
                "select " + ColumnAliases.alias(column) + " from a where a = 1", null);
        cursor.moveToFirst();
        String text = cursor.getString(0);
        cursor.close();
        return text;
    }

    @Test
    public void eachValueRoundTripsThroughTheCopiedDatabaseEncoded() {
        UserDao user = new UserDao();
        // These defaults come from the shipped row: gold 1000, a name that is the text "null", and
        // first pay true.
        assertEquals(1000, user.getGold().getValue());
        assertEquals("null", user.getName());
        assertTrue(user.isFirstPay());

        user.setGold(new GuardedInt(4321));
        user.setDiamond(new GuardedInt(17));
        user.setName("果农_7");
        user.setTreeLevel(new GuardedInt(3));
        user.setTreeTime(1700000000123L);
        user.setGameCount(42);
        // The first-pay flag is set from text, and "false" reads back as false.
        user.setFirstPay("false");

        // A new UserDao reads everything again from the database rather than from the first
        // object.
        UserDao again = new UserDao();
        assertEquals(4321, again.getGold().getValue());
        assertEquals(17, again.getDiamond().getValue());
        assertEquals("果农_7", again.getName());
        assertEquals(3, again.getTreeLevel().getValue());
        assertEquals(1700000000123L, again.getTreeTime());
        assertEquals(42, again.getGameCount());
        assertFalse(again.isFirstPay());

        // What is stored equals encode of the value's text, not the plain text.
        assertEquals(SqlDatabaseHelper.encode("4321"), stored("gold"));
        assertEquals(SqlDatabaseHelper.encode("果农_7"), stored("name"));
        assertFalse(stored("gold").equals("4321"));
    }

    @Test
    public void aNegativeGoldOrDiamondIsStoredAsZero() {
        UserDao user = new UserDao();
        GuardedInt gold = new GuardedInt(-5);
        user.setGold(gold);
        // setGold clamps the GuardedInt it is given, so the caller's own object is now 0 as well.
        assertEquals(0, gold.getValue());
        assertEquals(0, user.getGold().getValue());
        user.setDiamond(new GuardedInt(-1));
        assertEquals(0, user.getDiamond().getValue());
    }
}
