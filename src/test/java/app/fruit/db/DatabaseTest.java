/*
 * Tests the database layer against the database copied from the app's assets; each test closes the
 * static connection afterwards. SqlDatabase encodes bound arguments and values unless a call is
 * flagged raw. UserDao stores through it, and ExchangeDao lists, redeems and deletes exchange
 * codes from rows shipped in that database.
 */
package app.fruit.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.mars.cfwefas02.AppTestSupport;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bitmap.GuardedInt;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * The connection is static, so it is closed here to keep it from reaching the next test.
     */
    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void theAssetDatabaseIsCopiedOnceAndOneConnectionServesUntilClose() {
        // The file is already present before any call here.
        assertTrue(FruitDbManager.dbFile.exists());
        SqlDatabase first = FruitDbManager.getDatabase();
        assertSame(first, FruitDbManager.getDatabase());
        new UserDao().setGold(new GuardedInt(5));
        FruitDbManager.close();

        // Copying again after a write keeps the existing file: the new connection is a different
        // object, yet it still reads gold 5.
        new FruitDbManager(RuntimeEnvironment.getApplication()).copyAssetDatabase();
        SqlDatabase second = FruitDbManager.getDatabase();
        assertNotSame(first, second);
        assertEquals(5, new UserDao().getGold().getValue());
    }

    @Test
    public void sqlDatabaseEncodesArgumentsUnlessTheyAreRaw() {
        SqlDatabase db = FruitDbManager.getDatabase();
        // Values put here are stored as given; encoding happens only by calling encode first.
        ValueSet values = new ValueSet(new ContentValues());
        values.put("r", 50);
        values.put("s", SqlDatabaseHelper.encode("9"));
        values.put("t", SqlDatabaseHelper.encode("CODE9999"));
        // The insert returns the new row id, which here equals the r value 50.
        assertEquals(50, db.insert("b", null, values));

        String[] args = {"9"};
        ResultCursor cursor = db.query("b", new String[]{"r", "t"}, "s = ?", args, null, null, null);
        // A non-raw query encodes its argument array in place, so the caller's array now holds the
        // encoded text. The value read back comes out decoded as "CODE9999".
        assertEquals(SqlDatabaseHelper.encode("9"), args[0]);
        assertTrue(cursor.moveToFirst());
        assertEquals("CODE9999", cursor.getString(1));
        cursor.close();

        // With raw set, the argument is bound as given, and the plain number 50 matches column r.
        cursor = db.rawQuery("select t from b where r = ?", new String[]{"50"}, true);
        assertEquals(1, cursor.getCount());
        cursor.close();
        // The plain "9" does not match the encoded text stored in s, so nothing is found.
        cursor = db.rawQuery("select t from b where s = ?", new String[]{"9"}, true);
        assertEquals(0, cursor.getCount());
        cursor.close();

        ValueSet code = new ValueSet(new ContentValues());
        code.put("t", SqlDatabaseHelper.encode("NEWCODE1"));
        // The encoded argument matches one row, while the raw form of the same call matches none;
        // delete behaves the same way.
        assertEquals(1, db.update("b", code, "s = ?", new String[]{"9"}, false));
        assertEquals(0, db.update("b", code, "s = ?", new String[]{"9"}, true));
        assertEquals(0, db.delete("b", "s = ?", new String[]{"9"}, true));
        assertEquals(1, db.delete("b", "s = ?", new String[]{"9"}, false));
    }

    @Test
    public void anExchangeCodeIsRedeemedOnce() {
        ExchangeDao dao = new ExchangeDao();
        // The records listed depend on the rows in the asset database: two of type 1.
        List<ExchangeRecord> codes = dao.listExchanges(1);
        assertEquals(2, codes.size());
        assertEquals(1, codes.get(0).exchangeType);
        assertEquals("QH7R2KXD", codes.get(0).exchangeData);
        assertNotSame(codes.get(0), codes.get(1));

        String redeemed = dao.redeemExchange(2);
        // The redeemed code has three numbers of one to three digits between fixed letters, and
        // all three must be the same.
        Matcher m = Pattern.compile("23(\\d{1,3})B9NC(\\d{1,3})3VLE(\\d{1,3})").matcher(redeemed);
        assertTrue(redeemed, m.matches());
        assertEquals(m.group(1), m.group(2));
        assertEquals(m.group(1), m.group(3));
        // Redeeming removes the type 2 record, so a second redeem returns null.
        assertTrue(dao.listExchanges(2).isEmpty());
        assertNull(dao.redeemExchange(2));

        // Deleting by id removes one row and leaves one record of type 1.
        assertEquals(1, dao.deleteExchange(codes.get(1).exchangeId));
        assertEquals(1, dao.listExchanges(1).size());
    }
}
