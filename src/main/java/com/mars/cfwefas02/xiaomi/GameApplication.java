/*
 * Sets up process-wide state when the app starts: itself as the static instance, the bitmap
 * loader's context, the database copied from assets, and the sound switch read from preferences,
 * on by default. setSoundEnabled writes the switch back. The win handlers keep the player and
 * stream of one looping win sound so that the stop call can end it.
 */
package com.mars.cfwefas02.xiaomi;

import android.app.Application;

import com.mars.cfwefas02.game.GameActivity;
import com.mars.cfwefas02.game.SoundPlayer;

import app.bitmap.BitmapUtil;
import app.bitmap.PrefsHelper;
import app.fruit.db.FruitDbManager;

public class GameApplication extends Application {
    public static final String PREFS_NAME = "fruit";
    public static final String KEY_SOUND = "sound";
    public static final int WIN_SOUND = 31;

    public static GameApplication instance;

    public boolean soundEnabled;
    public SoundPlayer winPlayer;
    public int winStream;

    public static GameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;
        BitmapUtil.getInstance().setContext(this);
        new FruitDbManager(this).copyAssetDatabase();
        soundEnabled = PrefsHelper.getInstance().getBoolean(this, PREFS_NAME, KEY_SOUND, true);
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        PrefsHelper.getInstance().putBoolean(this, PREFS_NAME, KEY_SOUND, enabled);
    }

    // The win sound loops until the win show stops.
    public void onWinShowStart(GameActivity activity) {
        winPlayer = activity.getSoundPlayer();
        // With sound off, play returns 0, and that 0 is the stream onWinShowStop later stops.
        winStream = winPlayer.play(WIN_SOUND, -1);
    }

    public void onWinShowStop() {
        // A stop without a started show, or a second stop, does nothing.
        if (winPlayer != null) {
            winPlayer.stop(winStream);
            winPlayer = null;
        }
    }
}
