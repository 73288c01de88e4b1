/*
 * Plain holder for a tier level and its recharge amount, bonus amount and daily limit, each kept
 * as the GuardedInt reference passed to the constructor.
 */
package app.topup;

import app.bitmap.GuardedInt;

public class RechargeTier {

    public int level;
    public GuardedInt rechargeAmount;
    public GuardedInt bonusAmount;
    public GuardedInt dailyLimit;

    public RechargeTier(int level, GuardedInt rechargeAmount, GuardedInt bonusAmount, GuardedInt dailyLimit) {
        this.level = level;
        this.rechargeAmount = rechargeAmount;
        this.bonusAmount = bonusAmount;
        this.dailyLimit = dailyLimit;
    }

}
