/*
 * Checks the static bitmap caches behind CachedBitmap holders and the bounded LRU map. The caches
 * outlive each test, so tearDown recycles and empties them with recycleAll.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.mars.cfwefas02.util.BitmapLinkedMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachedBitmapTest {

    @After
    public void tearDown() {
        CachedBitmap.recycleAll();
    }

    @Test
    public void assetsAreCachedByPathUntilEvicted() {
        BitmapUtil util = BitmapUtil.getInstance();
        CachedBitmap holder = util.createHolderAsset(null, "image/avatar.png", CachedBitmap.TYPE_SMALL);
        Bitmap first = holder.load();
        assertEquals(48, first.getWidth());
        // Asset holders and file holders share one cache keyed by path, so the second holder
        // returns the same bitmap.
        assertSame(first, util.createHolderFile("image/avatar.png", CachedBitmap.TYPE_SMALL).load());

        // evict hands back the cached bitmap already recycled, and the next load decodes a new
        // one.
        assertSame(first, holder.evict());
        assertTrue(first.isRecycled());
        Bitmap second = holder.load();
        assertNotSame(first, second);
        // A bitmap recycled by its user is not returned again; load decodes a fresh one.
        second.recycle();
        assertNotSame(second, holder.load());

        // Scaling by 1 in both directions leaves a usable bitmap of the same width.
        Bitmap unscaled = util.scaleHolder(holder, 1f, 1f).load();
        assertFalse(unscaled.isRecycled());
        assertEquals(48, unscaled.getWidth());
    }

    @Test
    public void resourcesAreCachedByIdAndScaledHoldersReplaceTheirSource() {
        Context context = RuntimeEnvironment.getApplication();
        BitmapUtil util = BitmapUtil.getInstance();
        CachedBitmap holder = util.createHolderResource(context, android.R.drawable.ic_delete, CachedBitmap.TYPE_MEDIUM);
        Bitmap bitmap = holder.load();
        // Resource holders cache their bitmap in mediumCache, keyed by the resource id as text.
        assertSame(bitmap, CachedBitmap.mediumCache.get("" + android.R.drawable.ic_delete));

        // Scaling builds a new bitmap at half the width and twice the height. It recycles the
        // source and removes it from the cache.
        CachedBitmap scaled = util.scaleHolder(holder, 0.5f, 2.0f);
        Bitmap big = scaled.load();
        assertEquals(bitmap.getWidth() / 2, big.getWidth());
        assertEquals(bitmap.getHeight() * 2, big.getHeight());
        assertTrue(bitmap.isRecycled());
        assertFalse(CachedBitmap.mediumCache.containsKey("" + android.R.drawable.ic_delete));

        CachedBitmap asset = util.createHolderAssetConfig(context, "image/icon_coin.png", Bitmap.Config.ARGB_8888, CachedBitmap.TYPE_LARGE);
        // recycleAll recycles every cached bitmap and empties the caches, yet a holder can still
        // load afterwards with its requested config.
        CachedBitmap.recycleAll();
        assertTrue(big.isRecycled());
        assertTrue(CachedBitmap.mediumCache.isEmpty());
        assertEquals(Bitmap.Config.ARGB_8888, asset.load().getConfig());
    }

    @Test
    public void theLeastRecentlyUsedEntryLeavesPastTheBound() {
        BitmapLinkedMap<String, Integer> map = new BitmapLinkedMap<String, Integer>(3);
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        // Reading a makes b the least recently used entry, so putting d evicts b and keeps the
        // size at 3.
        map.get("a");
        map.put("d", 4);
        assertEquals(3, map.size());
        assertFalse(map.containsKey("b"));
        assertTrue(map.containsKey("a"));
    }
}
