/*
 * Shows the home screen as one custom view that draws the resource bar, download card, bottom bar,
 * start button and settings popup in that order, so the popup lands on top. Touches are offered to
 * the popup, the card and the bottom bar in turn. They reach the start button only if none of
 * those takes them, and the button opens GameActivity. onResume refreshes the resource bar so that
 * changes made in the game show on return.
 */
package com.mars.cfwefas02.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.mars.cfwefas02.game.GameActivity;

import app.bitmap.CanvasWrapper;
import app.bitmap.ImageButton;
import app.bitmap.ScreenScale;
import app.topup.BottomBar;
import app.topup.DownloadCard;
import app.topup.ResourceBar;
import app.topup.SettingsPopup;

/**
 * The home screen: the player's resources, a download card, the settings and the start button.
 */
public class MainActivity extends Activity {
    public GameView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenScale.init(this);
        gameView = new GameView(this);
        setContentView(gameView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // gameView is built in onCreate, which runs before the first onResume.
        gameView.resourceBar.refresh();
    }

    public class GameView extends View {
        public Paint paint = new Paint();
        public ResourceBar resourceBar;
        public DownloadCard downloadCard;
        public BottomBar bottomBar;
        public SettingsPopup settingsPopup;
        public ImageButton startButton;

        public GameView(Context context) {
            super(context);
            resourceBar = new ResourceBar(MainActivity.this);
            downloadCard = new DownloadCard(MainActivity.this, 1);
            bottomBar = new BottomBar(MainActivity.this);
            settingsPopup = new SettingsPopup(MainActivity.this);
            startButton = new ImageButton("image/btn_start.png", "image/btn_start_press.png",
                    null, 560, 220, new ImageButton.ClickListener() {
                @Override
                public void onClick() {
                    startActivity(new Intent(MainActivity.this, GameActivity.class));
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A new wrapper is made on each draw around that draw's canvas.
            CanvasWrapper c = new CanvasWrapper(canvas);
            c.drawColor(0xFF1B3A5C);
            resourceBar.draw(c, paint);
            downloadCard.draw(c, paint);
            bottomBar.draw(c, paint);
            startButton.draw(c, paint);
            settingsPopup.draw(c, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getAction();
            // Moves and other actions are consumed but ignored.
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
                return true;
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            boolean down = action == MotionEvent.ACTION_DOWN;
            // Short-circuit evaluation means each later part only sees touches the earlier parts
            // decline.
            if (!settingsPopup.handleTouch(x, y, down) && !downloadCard.handleTouch(x, y, down)
                    && !bottomBar.handleTouch(x, y, down)) {
                startButton.onTouch(x, y, down);
            }
            // Redraws after every down and up, whether or not any part handled it.
            invalidate();
            return true;
        }
    }
}
