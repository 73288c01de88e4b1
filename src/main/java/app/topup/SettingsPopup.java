/*
 * Keeps a visibility flag and two sound toggle buttons placed at the same position. Which of the
 * two is drawn and receives touches depends on the application's current sound setting. Pressing
 * one flips the setting, so the other button takes its place on the next frame. The popup
 * background is drawn at a fixed spot, and only while the popup is visible.
 */
package app.topup;

import android.graphics.Bitmap;
import android.graphics.Paint;

import app.bitmap.BitmapUtil;
import app.bitmap.CanvasWrapper;
import app.bitmap.ImageButton;

import com.mars.cfwefas02.xiaomi.GameApplication;
import com.mars.cfwefas02.xiaomi.MainActivity;

public class SettingsPopup {
    public Bitmap background;
    public MainActivity activity;
    public boolean visible;
    public ImageButton soundOnButton;
    public ImageButton soundOffButton;

    public SettingsPopup(MainActivity activity) {
        this.activity = activity;
        background = BitmapUtil.getInstance().loadAsset("image/bg_setting_popup.png");
        // The closed-sound image turns sound on and the open-sound image turns it off, so the
        // visible button shows the current state and also works as the toggle.
        soundOffButton = new ImageButton("image/btn_sound_closed.png",
                "image/btn_sound_closed_press.png", null, 645, 355,
                new ImageButton.ClickListener() {
            @Override
            public void onClick() {
                GameApplication.getInstance().setSoundEnabled(true);
            }
        });

        soundOnButton = new ImageButton("image/btn_sound.png",
                "image/btn_sound_press.png", null, 645, 355,
                new ImageButton.ClickListener() {
            @Override
            public void onClick() {
                GameApplication.getInstance().setSoundEnabled(false);
            }
        });
    }

    public void hide() {
        visible = false;
    }

    public void show() {
        if(!visible) {
            visible = true;
        }
    }

    // Khi popup đang hiện, mọi chạm đều bị giữ lại; chạm ra ngoài nút thì đóng popup.
    public boolean handleTouch(int ex, int ey, boolean isDown) {
        // Only the bounds of the active button are tested, so even a touch on the popup background
        // counts as outside and closes the popup.
        if (visible) {
            if(GameApplication.getInstance().isSoundEnabled()) {
                if(soundOnButton.onTouch(ex, ey, isDown)) return true;
            } else if(soundOffButton.onTouch(ex, ey, isDown)) return true;

            hide();
            return true;
        }
        return false;
    }

    public void draw(CanvasWrapper c, Paint p) {
        if (!visible) return;
        c.drawBitmapAt(background, 550, 350, p);
        if(GameApplication.getInstance().isSoundEnabled()) {
            soundOnButton.draw(c, p);
        } else {
            soundOffButton.draw(c, p);
        }
    }
}
