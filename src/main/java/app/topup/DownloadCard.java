/*
 * Describes one tile in a grid: a tappable blue background button, three stacked download icons
 * and an optional badge. Tapping the tile sends a VIEW intent for a fixed APK web address, so
 * whichever app handles that link deals with it. The constructor recomputes the icon offsets so
 * each icon is centred horizontally inside the tile.
 */
package app.topup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;

import app.bitmap.AppUtils;
import app.bitmap.BitmapUtil;
import app.bitmap.CanvasWrapper;
import app.bitmap.GuardedInt;
import app.bitmap.ImageButton;

public class DownloadCard {
    /**
     * Both arrays are indexed by cardId, so only ids 0 to 5 are valid; a larger id throws
     * ArrayIndexOutOfBoundsException in the constructor.
     */
    public final static int[] xPositions = {160, 330, 500, 160, 330, 500};
    public final static int[] yPositions = {190, 190, 190, 190, 190, 190};

    public Bitmap firstIcon, secondIcon, thirdIcon;

    public final static int itemWidth = AppUtils.dipToPx(144), itemHeight = AppUtils.dipToPxY(144);
    public int firstOffsetX = 25, firstOffsetY = 15, secondOffsetX = 0, secondOffsetY = 45, thirdOffsetX = 0, thirdOffsetY = 115;
    public final int badgeOffsetX = -2, badgeOffsetY = 82;

    /**
     * These arrays are static and shared by all cards, and each price is a checksummed GuardedInt.
     */
    public static GuardedInt[] smallPrices = { new GuardedInt(2), new GuardedInt(4),
            new GuardedInt(6), new GuardedInt(10), new GuardedInt(30), new GuardedInt(50), new GuardedInt(100)};

    public static GuardedInt[] largePrices = { new GuardedInt(1000), new GuardedInt(2500), new GuardedInt(4000),
            new GuardedInt(7200), new GuardedInt(25000), new GuardedInt(50000), new GuardedInt(120000)};
    public int selected;

    public Activity activity;
    public ImageButton button;
    public Bitmap badge;

    public DownloadCard(Activity activity, int cardId) {
        this.activity = activity;

        selected = 1;

        button = new ImageButton("image/icon_bg_blue.png", "image/icon_bg_blue_press.png",
                null, xPositions[cardId], yPositions[cardId], new ImageButton.ClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://img.soulapp.cn/soul_channel_soul.apk");
                intent.setData(content_url);
                activity.startActivity(intent);
            }
        });

        firstIcon = BitmapUtil.getInstance().loadAsset("image/icon_download_1.png");
        secondIcon = BitmapUtil.getInstance().loadAsset("image/icon_download_2.png");
        thirdIcon = BitmapUtil.getInstance().loadAsset("image/icon_download_3.png");

        // Căn giữa các icon theo chiều ngang trong ô
        firstOffsetX = AppUtils.pxToDip((itemWidth - firstIcon.getWidth()) / 2);
        // The gap is computed in pixels and then converted back with pxToDip. For example, a 288
        // px tile and a 188 px icon give a gap of (288 - 188) / 2 = 50 px before conversion.
        // Integer division drops the half pixel when the difference is odd.
        secondOffsetX = AppUtils.pxToDip((itemWidth - secondIcon.getWidth()) / 2);
        thirdOffsetX = AppUtils.pxToDip((itemWidth - thirdIcon.getWidth()) / 2);
    }

    public boolean handleTouch(int ex, int ey, boolean isDown)
    {
        // The touch goes to the button alone, and true means the button consumed it.
        if(button.onTouch(ex, ey, isDown)) return true;
        return false;
    }

    public void draw(CanvasWrapper c, Paint p) {
        button.draw(c, p);
        c.drawBitmapAt(firstIcon, xPositions[selected] + firstOffsetX, yPositions[selected] + firstOffsetY, p);
        c.drawBitmapAt(secondIcon, xPositions[selected] + secondOffsetX, yPositions[selected] + secondOffsetY, p);
        c.drawBitmapAt(thirdIcon, xPositions[selected] + thirdOffsetX, yPositions[selected] + thirdOffsetY, p);
        // Nothing in this class assigns badge, so it is drawn only after other code sets it.
        if(badge != null) {
            c.drawBitmapAt(badge, xPositions[selected] + badgeOffsetX, yPositions[selected] + badgeOffsetY, p);
        }
    }
}
