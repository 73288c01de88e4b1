/*
 * Holds fixed static data for recharge tiers, a first-recharge promotion, purchasable plans and
 * four ten-row leaderboards. The static initializer pairs the three GuardedInt arrays by index
 * into ten RechargeTier objects, and findTier returns them by 1-based level. firstRechargePromos,
 * rechargePlans and buildRankEntries allocate new objects on every call, so a caller can change
 * what it gets without affecting later calls. buildRankEntries joins entries of deviceModels with
 * the code arrays into display names and takes its scores from the amount arrays.
 */
package app.topup;

import app.bitmap.GuardedInt;

public class RechargeCatalog {

    /**
     * The static block below fills this with one tier per index. Its length of 10 sets how many
     * entries of each GuardedInt array are read, and it is why findTier accepts only levels 1
     * through 10.
     */
    public static RechargeTier[] tiers = new RechargeTier[10];
    /**
     * buildRankEntries reads indices 0 to 39 in blocks of ten, one block per board, so this array
     * needs at least 40 entries. No method in this class reads the entries past index 39.
     */
    public static String[] deviceModels = {"I9308", "GT-S7568", "MI 2S", "A278t", "A390t", "LT18i",
                                                    "GT-I9500", "A298t", "K-T T619", "GT-S7572",
                                                    "GT-I8268", "ZTE U807", "C8815", "T8951", "ZTE U795", "Y 220T",
                                                    "G520-0000", "C8813Q", "GT-S7898", "SCH-I739",
                                                    "U880", "R821T", "vivo S7i", "ZTE U790", "A798t", "U705T",
                                                    "R811", "ZTE U793", "GT-I9152", "A789",
                                                    "P1000", "HTC T328w", "GT-N7102", "Y310-5000", "7295A",
                                                    "R815T", "GT-I9082", "HTC T329t", "K-T W619",
                                                    "R823T", "Y320-T00", "C8813D", "P6-T00", "R819T", "M040",
                                                    "HTC T328t", "V182", "MI 3", "ZTE U817",
                                                    "R813T", "vivo S7", "vivo S3", "GT-I8160", "ZTE V889D",
                                                    "ZTE N880E", "SCH-I879", "vivo Y11i",
                                                    "SCH-I959", "K-T T780", "Y500-T00", "SCH-I869", "GT-S6352",
                                                    "GT-I9128", "OPPO R801", "vivo X1", "MI 2A",
                                                    "SCH-N719", "K-T C666t", "ZTE U930", "GT-I9260", "S868t",
                                                    "HTC T328d", "GT-P3100", "GT-I9502", "vivo Y19t",
                                                    "SCH-I829", "vivo Y11", "T8833", "vivo S11t", "X909", "vivo Y3t", "X909T", "Y511-T00",
                                                    "GN700T",
                                                    "GT-I9268", "GT-S6358", "ZTE N855D", "HTC T327t", "8150D",
                                                    "vivo X3t", "ZTE U880s", "ZTE U819", "vivo S9",
                                                    "GN708T", "m351", "mx2", "M601", "SM-N98", "GT-I9158", "SM-N9006",
                                                    "ZTE U880E", "GT-S6818", "ZTE N909",
                                                    "SCH-I779", "ZTE U950", "GN135", "HTC T528w", "ZTE U808",
                                                    "SM-T211", "vivo X510t", "LT26i", "I9070", "R809T", "vivo X1St", "X805", "T580",
                                                    "GT-S7568", "MI 2S", "GT-N7100", "GT-S5830",
                                                    "GT-S7562", "MI 2A", "MI 1S", "GT-I9500",
                                                    "K-T T619", "GT-S7572", "GT-I8552",
                                                    "GT-I8262D", "GT-S7562i", "MI 2",
                                                    "GT-I8268", "ZTE U807", "R821T",
                                                    "vivo S7i", "ZTE U790", "vivo Y11", "vivo S7t", "vivo X3t", "vivo X1St",
                                                    "U705T",
                                                    "R811", "ZTE U793", "GT-I9152",
                                                    "P1000", "GT-S5660",
                                                    "HTC T328w", "GT-N7102", "R815T",
                                                    "GT-I9082", "GT-N7108", "HTC T329t", "GT-I9082i",
                                                    "K-T W619", "GT-I8558", "R823T",
                                                    "MI 3", "ZTE U817", "R813T", "HTC T528t", "GT-N7100", "vivo S7",
                                                    "GT-S5360", "vivo S3",
                                                    "GT-I8160", "ZTE V889D",
                                                    "GT-S5830", "ZTE N880E",
                                                    "SCH-I879", "SCH-I959",
                                                    "K-T T780", "GT-I8552",
                                                    "SCH-I869", "MI 1S", "GT-S6352", "GT-I9128", "OPPO R801", "vivo X1",
                                                    "SCH-N719",
                                                    "C8812", "K-T C666t", "ZTE U930", "GT-I9260", "HTC T328d",
                                                    "GT-P3100", "GT-I9502", "SCH-I829", "DOOV S1", "vivo S11t", "X909", "vivo Y3t", "X909T", "GN700T",
                                                    "GT-I9268", "OPPO X907", "GT-S6358", "HTC T327t",
                                                    "8150D", "ZTE U880s", "ZTE U819", "vivo S9", "GN708T",
                                                    "GT-I9158", "SM-N9006", "ZTE U880E",
                                                    "GT-S6818", "ZTE N909", "SCH-I779", "ZTE U950", "GN135",
                                                    "HTC T528w", "ZTE U808", "SM-T211",
                                                    "vivo X510t", "R809T", "X805", "T580", "HT-I617", "GT-S6108", "GT-I9200", "LT26ii",
                                                    "GT-S5831i", "GN708W", "L18",
                                                    "ZTE V788D", "OPPO U701", "ZTE U791", "B660", "IN610",
                                                    "T9333", "KD_D7", "J702B", "TM-4377",
                                                    "Z91/A91", "CW-V18", "7102A", "KB8268", "747B",
                                                    "MK969", "GT-I8190L", "OFONE T8", "ZJ105", "ZTE T720",
                                                    "LG-SU870", "TWZ520", "Ph W632",
                                                    "E708B", "ZL109", "HTC J Z321e", "Vilovo-V6", "T9888",
                                                    "M716"};
    /**
     * The four code arrays and four amount arrays are indexed by row 0..9 in buildRankEntries, so
     * each needs at least 10 entries.
     */
    public static int[] codesOne = {5, 18, 3, 27, 7, 9, 13, 5, 16, 6};
    public static int[] codesTwo = {11, 13, 3, 6, 21, 17, 13, 5, 9, 25};
    public static int[] codesThree = {2, 13, 17, 15, 7, 9, 26, 5, 24, 6};
    public static int[] codesFour = {1, 22, 6, 7, 9, 16, 23, 4, 9, 18};
    /**
     * Each amount array descends, so row 0 (rank 1) gets the highest score on its board. In
     * amountsSmall, for example, row 0 gets 928 and row 9 gets 468.
     */
    public static int[] amountsSmall = {928, 912, 844, 812, 788, 698, 674, 532, 518, 468};
    public static int[] amountsMedium = {2680, 2388, 2108, 2088, 1832, 1798, 1762, 1724, 1674, 1566};
    public static int[] amountsLarge = {1103895, 998573, 944861, 882276, 809783, 762880, 704368, 689024, 648034, 568026};
    public static int[] amountsHuge = {13989456, 12098445, 10232542, 9881278, 9465322, 9417737, 8789688, 8590843, 8468213, 7478942};
    /**
     * Index i holds the recharge amount for tier level i + 1. The tier built from it refers to
     * this same GuardedInt object, not a new one.
     */
    public static GuardedInt[] rechargeAmounts = new GuardedInt[]{
            new GuardedInt(10), new GuardedInt(40), new GuardedInt(100), new GuardedInt(180),
            new GuardedInt(300), new GuardedInt(500), new GuardedInt(800), new GuardedInt(1500),
            new GuardedInt(2000), new GuardedInt(2500),
    };
    /**
     * Paired by index with rechargeAmounts. Level 3, for example, pairs a recharge of 100 with a
     * bonus of 10.
     */
    public static GuardedInt[] bonusAmounts = new GuardedInt[]{
            new GuardedInt(2), new GuardedInt(4), new GuardedInt(10), new GuardedInt(20),
            new GuardedInt(30), new GuardedInt(50), new GuardedInt(100), new GuardedInt(100),
            new GuardedInt(100), new GuardedInt(100),
    };
    /**
     * Daily limit for each level, rising from 400 at level 1 to 100000 at level 10.
     */
    public static GuardedInt[] dailyLimits = new GuardedInt[]{
            new GuardedInt(400), new GuardedInt(800), new GuardedInt(1000), new GuardedInt(2500),
            new GuardedInt(5000), new GuardedInt(10000), new GuardedInt(20000), new GuardedInt(40000),
            new GuardedInt(80000), new GuardedInt(100000),
    };

    static {
        // Tier levels are 1-based
        for (int i = 0; i < tiers.length; i++) {
            int level = i + 1;
            // Static initializers run in textual order, so this block must stay below the array
            // declarations; placed above them, it would read null arrays and fail. With i = 2 it
            // builds level 3 with 100, 10 and 1000.
            tiers[i] = new RechargeTier(
                    level,
                    rechargeAmounts[i],
                    bonusAmounts[i],
                    dailyLimits[i]
            );
        }
    }

    /**
     * Returns a new one-element array on every call, so a caller may edit the promo without
     * changing what later calls return.
     */
    public static PopupData[] firstRechargePromos() {
        PopupData[] promoArray = new PopupData[1];
        PopupData promo = new PopupData();
        promo.priority = 1;
        promo.title = "首充翻倍x2，充多送多";
        promo.message = "充值";
        promoArray[0] = promo;
        return promoArray;
    }

    /**
     * Builds seven new ItemData objects on every call, with ids 1 to 7 and prices rising from 100
     * to 45000. The level values follow no order and are kept as given.
     */
    public static ItemData[] rechargePlans() {
        ItemData entry10 = new ItemData();
        entry10.id = 1;
        entry10.level = 13;
        entry10.label = "10元话费";
        entry10.price = new GuardedInt(100);

        ItemData entry20 = new ItemData();
        entry20.id = 2;
        entry20.level = 36;
        entry20.label = "20 元话费";
        entry20.price = new GuardedInt(180);

        ItemData entry50 = new ItemData();
        entry50.id = 3;
        entry50.level = 85;
        entry50.label = "50 元话费";
        entry50.price = new GuardedInt(420);

        ItemData entry100 = new ItemData();
        entry100.id = 4;
        entry100.level = 56;
        entry100.label = "100 元话费";
        entry100.price = new GuardedInt(800);

        ItemData entryIPadMini = new ItemData();
        entryIPadMini.id = 5;
        entryIPadMini.level = 77;
        entryIPadMini.label = "iPad mini";
        entryIPadMini.price = new GuardedInt(25000);

        ItemData entryIPad4 = new ItemData();
        entryIPad4.id = 6;
        entryIPad4.level = 38;
        entryIPad4.label = "iPad 4";
        entryIPad4.price = new GuardedInt(35000);

        ItemData entryIPhone5s = new ItemData();
        entryIPhone5s.id = 7;
        entryIPhone5s.level = 19;
        entryIPhone5s.label = "iPhone 5S土豪金";
        entryIPhone5s.price = new GuardedInt(45000);

        // The array order matches the ids, so catalog[k] has id k + 1.
        ItemData[] catalog = new ItemData[]{
                entry10,
                entry20,
                entry50,
                entry100,
                entryIPadMini,
                entryIPad4,
                entryIPhone5s,
        };
        return catalog;
    }

    // Each row holds the same rank on four boards, each with its own name and score
    public static RankEntry[] buildRankEntries() {
        // Fixed at 10 rows to match the length of every code and amount array; a larger count
        // would throw ArrayIndexOutOfBoundsException.
        RankEntry[] entries = new RankEntry[10];
        for (int i = 0; i < 10; i++) {
            RankEntry node = new RankEntry();
            // The row's id and its rank on all four boards are the same 1-based number.
            int rank = i + 1;
            node.id = rank;
            node.rank1 = rank;
            // Row 0 gets name1 as deviceModels[0] followed by "_5", with score1 928. Board two
            // starts at deviceModels[10], so its row 0 pairs that entry with "_11" and 2680.
            node.name1 = deviceModels[i] + "_" + codesOne[i];
            node.score1 = amountsSmall[i];
            node.rank2 = rank;
            node.name2 = deviceModels[i + 10] + "_" + codesTwo[i];
            node.score2 = amountsMedium[i];
            node.rank3 = rank;
            node.name3 = deviceModels[i + 20] + "_" + codesThree[i];
            node.score3 = amountsLarge[i];
            node.rank4 = rank;
            node.name4 = deviceModels[i + 30] + "_" + codesFour[i];
            node.score4 = amountsHuge[i];
            entries[i] = node;
        }
        return entries;
    }

    /**
     * Maps the 1-based level to index level - 1, so level 1 returns the tier with recharge 10,
     * bonus 2 and limit 400. A level outside 1 to 10 throws ArrayIndexOutOfBoundsException. The
     * result is the shared static instance, so changing its fields changes it for every caller.
     */
    public static RechargeTier findTier(int level) {
        return tiers[level - 1];
    }
}
