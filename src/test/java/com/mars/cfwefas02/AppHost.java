/*
 * Drives the app end to end under Robolectric with native graphics, so views draw real pixels into
 * the screenshot bitmaps. The home activity's start intent is captured and replayed to launch the
 * game. The looper then runs for a number of frames before the game state is checked.
 */
package com.mars.cfwefas02;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mars.cfwefas02.game.GameActivity;
import com.mars.cfwefas02.xiaomi.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.slot.SlotGame;

/**
 * Runs the app in Robolectric, its host here: the home screen, a tap on start, the game loaded and
 * running some frames; a screenshot of each screen goes to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @After
    public void tearDown() {
        // Both activities opened the static database connection; closing it keeps it from reaching
        // the next test.
        AppTestSupport.closeDatabase();
    }

    @Test
    public void run() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot(main.gameView, "home.png");

        // Design coordinates are also pixels, so (650, 265) lands on the start control in the home
        // view.
        AppTestSupport.tap(main.gameView, 650, 265);
        // Robolectric records started activities instead of launching them, so the intent is
        // replayed to build the game activity.
        Intent started = shadowOf(main).getNextStartedActivity();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        AppTestSupport.waitForPlay(game);
        // Twenty frames of looper time let the game draw and run in its play state.
        AppTestSupport.frames(20);
        assertEquals(SlotGame.STATE_PLAY, game.slotGame.getState());
        screenshot(game.gameView, "game.png");
    }

    private static void screenshot(View view, String name) throws Exception {
        // The bitmap matches the view's laid-out size, so the view must already be measured and
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The path is relative to the working directory, and mkdirs creates it on the first run.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
