package app.topup;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeCatalogTest {

    @Test
    public void buildCatalogItemsGivesTenRowsOfFourBoards() {
        RankEntry[] rows = RechargeCatalog.buildCatalogItems();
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
}
