/*
 * Draws the bottom strip with one settings button and passes touches on to that button. Pressing
 * the button toggles the settings popup held by the activity's game view.
 */
package app.topup;

import android.graphics.Bitmap;
import android.graphics.Paint;

import app.bitmap.BitmapUtil;
import app.bitmap.CanvasWrapper;
import app.bitmap.ImageButton;

import com.mars.cfwefas02.xiaomi.MainActivity;

public class BottomBar {
    public ImageButton settingButton;
    public Bitmap background;
    public MainActivity activity;

    public BottomBar(final MainActivity activity) {
        this.activity = activity;
        background = BitmapUtil.getInstance().loadAsset("image/bg_bottom.png");
        settingButton = new ImageButton("image/btn_setting.png", "image/btn_setting_press.png",
                null, 640, 418, new ImageButton.ClickListener() {
            @Override
            public void onClick() {
                // The popup is looked up on each click, so gameView and its settingsPopup only
                // need to exist by the time the button is pressed, not when the bar is built.
                SettingsPopup popup = activity.gameView.settingsPopup;
                if(popup.visible) popup.hide();
                else {
                    popup.show();
                }
            }
        });
    }

    public boolean handleTouch(int ex, int ey, boolean isDown)
    {
        if(settingButton.onTouch(ex, ey, isDown)) return true;
        return false;
    }

    public void draw(CanvasWrapper c, Paint p) {
        c.drawBitmapAt(background, 0, 418, p);
        settingButton.draw(c, p);
    }
}
