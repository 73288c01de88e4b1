/*
 * Checks the menu screen under Robolectric: the generated nickname and the resource bar, which
 * reads its values again on resume, the settings popup, whose sound switch is saved and obeyed by
 * GameActivity's sound player, and the download card and Start button, which launch intents. The
 * database is closed after each test.
 */
package com.mars.cfwefas02.xiaomi;

import static com.mars.cfwefas02.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.mars.cfwefas02.AppTestSupport;
import com.mars.cfwefas02.game.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Pattern;

import app.bitmap.GuardedInt;
import app.bitmap.PrefsHelper;
import app.fruit.db.UserDao;
import app.slot.SlotGame;
import app.topup.ResourceBar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstLaunchNamesThePlayerAndShowsTheStoredResources() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ResourceBar bar = controller.get().gameView.resourceBar;
        // The nickname is the device model, an underscore and a number from 1 to 25. Pattern.quote
        // keeps dots or other signs in the model name literal.
        assertTrue(bar.nickname, bar.nickname.matches(Pattern.quote(Build.MODEL) + "_([1-9]|1[0-9]|2[0-5])"));
        UserDao user = new UserDao();
        assertEquals(bar.nickname, user.getName());
        // A fresh player starts with 1000 coins and no diamonds.
        assertEquals(1000, bar.coins.getValue());
        assertEquals(0, bar.diamonds.getValue());

        // back from a game: the bar shows what is stored now
        user.setGold(new GuardedInt(1234));
        user.setDiamond(new GuardedInt(5));
        // Pause and resume make the bar read the stored values again, and a second launch shows
        // the same nickname, so the name is made only once.
        controller.pause().resume();
        assertEquals(1234, bar.coins.getValue());
        assertEquals(5, bar.diamonds.getValue());
        assertEquals(bar.nickname, launch().gameView.resourceBar.nickname);
    }

    @Test
    public void settingsTurnSoundOffAndOnAndCloseOnATapOutside() throws Exception {
        MainActivity activity = launch();
        MainActivity.GameView view = activity.gameView;
        // A tap near the bottom right opens settings, and a tap at (695, 380) switches the sound.
        tap(view, 700, 440);
        assertTrue(view.settingsPopup.visible);

        tap(view, 695, 380);
        GameApplication app = GameApplication.getInstance();
        assertFalse(app.isSoundEnabled());
        // The saved preference becomes false; true is only the default passed to the lookup.
        assertFalse(PrefsHelper.getInstance().getBoolean(app, GameApplication.PREFS_NAME, GameApplication.KEY_SOUND, true));
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AppTestSupport.waitForPlay(game);
        // With sound off the game's player returns 0 from play; after the sound is switched back
        // on it returns a non-zero value.
        assertEquals(0, game.getSoundPlayer().play(61, 0));

        tap(view, 695, 380);
        assertTrue(app.isSoundEnabled());
        assertTrue(game.getSoundPlayer().play(61, 0) != 0);
        assertTrue(view.settingsPopup.visible);

        // Switching the sound leaves the popup open, and a tap outside it closes it.
        tap(view, 100, 300);
        assertFalse(view.settingsPopup.visible);
    }

    @Test
    public void downloadCardOpensItsUrl() {
        MainActivity activity = launch();
        tap(activity.gameView, 400, 260);
        // Tapping the card starts an ACTION_VIEW intent for the fixed download address.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://img.soulapp.cn/soul_channel_soul.apk", intent.getDataString());
    }

    @Test
    public void startOpensTheGameShowingTheStoredGold() throws Exception {
        MainActivity activity = launch();
        new UserDao().setGold(new GuardedInt(777));
        tap(activity.gameView, 650, 265);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());

        // The captured intent is passed to the game activity, so it starts as the menu would start
        // it and shows the 777 gold stored before the tap.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        AppTestSupport.waitForPlay(game);
        assertEquals(SlotGame.STATE_PLAY, game.slotGame.getState());
        assertEquals(777, game.slotGame.screen.myCoins.getValue());
    }
}
