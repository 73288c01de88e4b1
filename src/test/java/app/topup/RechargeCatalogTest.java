/*
 * Checks RechargeCatalog's fixed tables: the ranking rows built for display, the recharge tiers
 * found by level, the purchase plans and the first-recharge promo. The expected numbers are the
 * values written into those tables.
 */
package app.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeCatalogTest {

    @Test
    public void buildRankEntriesGivesTenRowsOfFourBoards() {
        // There are ten rows, each holding a name and a score for several boards; rank fields
        // count from 1.
        RankEntry[] rows = RechargeCatalog.buildRankEntries();
        assertEquals(10, rows.length);
        RankEntry first = rows[0];
        assertEquals(1, first.id);
        assertEquals("I9308_5", first.name1);
        assertEquals(928, first.score1);
        assertEquals("GT-I8268_11", first.name2);
        assertEquals(2680, first.score2);
        assertEquals("U880_2", first.name3);
        assertEquals(13989456, first.score4);
        RankEntry last = rows[9];
        assertEquals(10, last.rank3);
        assertEquals("GT-S7572_6", last.name1);
        assertEquals(7478942, last.score4);
    }

    @Test
    public void tiersPlansAndPromosHoldTheirTables() {
        RechargeTier third = RechargeCatalog.findTier(3);
        assertEquals(3, third.level);
        assertEquals(100, third.rechargeAmount.getValue());
        assertEquals(10, third.bonusAmount.getValue());
        assertEquals(1000, third.dailyLimit.getValue());
        // Tier n takes index n - 1 of rechargeAmounts and shares that object rather than a copy of
        // it.
        assertSame(RechargeCatalog.rechargeAmounts[9], RechargeCatalog.findTier(10).rechargeAmount);

        ItemData[] plans = RechargeCatalog.rechargePlans();
        assertEquals(7, plans.length);
        for (int i = 0; i < plans.length; i++) {
            // Plan ids run from 1 to 7 in array order.
            assertEquals(i + 1, plans[i].id);
        }
        assertEquals(45000, plans[6].price.getValue());
        assertEquals(85, plans[2].level);
        // Each call builds new plan objects.
        assertNotSame(plans[0], RechargeCatalog.rechargePlans()[0]);

        PopupData[] promos = RechargeCatalog.firstRechargePromos();
        assertEquals(1, promos.length);
        assertEquals(1, promos[0].priority);
        assertEquals("充值", promos[0].message);
    }

    /**
     * Tier 0 reads index -1, which throws.
     */
    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void aTierOutsideOneToTenDoesNotExist() {
        RechargeCatalog.findTier(0);
    }
}
