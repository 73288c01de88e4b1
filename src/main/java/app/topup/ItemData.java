/*
 * Plain holder for one purchasable item, including its checksummed price.
 */
package app.topup;

import app.bitmap.GuardedInt;

public class ItemData
{
    public String label;
    public GuardedInt price;
    public int level;
    public int id;
}
