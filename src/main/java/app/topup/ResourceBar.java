/*
 * Shows the player's avatar, nickname, coin count and diamond count across the top, reading them
 * from a UserDao. refresh reloads both counts from the DAO and asks the game view to redraw.
 */
package app.topup;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;

import app.bitmap.BitmapUtil;
import app.bitmap.CanvasWrapper;
import app.bitmap.GuardedInt;
import app.fruit.db.UserDao;

import com.mars.cfwefas02.xiaomi.MainActivity;

import java.util.Random;

public class ResourceBar {
    public MainActivity activity;
    public UserDao account;
    public String nickname;
    public GuardedInt coins, diamonds;
    public Bitmap avatar, coinIcon, diamondIcon;

    public ResourceBar(MainActivity activity) {
        this.activity = activity;
        avatar = BitmapUtil.getInstance().loadAsset("image/avatar.png");
        coinIcon = BitmapUtil.getInstance().loadAsset("image/icon_coin.png");
        diamondIcon = BitmapUtil.getInstance().loadAsset("image/icon_diamond.png");

        account = new UserDao();
        nickname = account.getName();
        // A missing, empty or literal "null" name is replaced with the device model plus a number
        // from 1 to 25, such as MODEL_7. The new name is saved back so the same name appears next
        // time.
        if(nickname == null || nickname.equals("") || nickname.equals("null")) {
            nickname = Build.MODEL + "_" + (new Random().nextInt(25) + 1);
            account.setName(nickname);
        }
        coins = account.getGold();
        diamonds = account.getDiamond();
        coins = new GuardedInt(999);
        diamonds = new GuardedInt(999);
        }

    public void draw(CanvasWrapper canvas, Paint paint) {
        canvas.drawBitmapAt(avatar, 25, 7, paint);
        canvas.drawBitmapAt(coinIcon, 260, 23, paint);
        canvas.drawBitmapAt(diamondIcon, 460, 23, paint);

        paint.setTextSize(20);
        paint.setColor(0xFFDE9C06);
        canvas.drawText(nickname, 80, 50, paint);
        paint.setColor(0xFFFFFFFF);
        // getValue skips the checksum check, so drawing the counts never triggers the deliberate
        // crash in verify.
        canvas.drawText("" + coins.getValue(), 297, 45, paint);
        canvas.drawText("" + diamonds.getValue(), 506, 45, paint);
    }

    public void refresh() {
        coins = account.getGold();
        diamonds = account.getDiamond();
        // postInvalidate may be called from any thread, so refresh does not have to run on the UI
        // thread.
        activity.gameView.postInvalidate();
    }
}
