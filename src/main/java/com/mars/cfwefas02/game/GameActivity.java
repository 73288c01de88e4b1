/*
 * Hosts the slot game on one custom view and drives it with a main-thread frame loop that reposts
 * itself. Each frame updates the game and, while a finger is down, repeats hitTest at the last
 * touch point. It then asks the view to redraw, which calls the game's draw. Touch down and up go
 * straight to handleTouch, and onDestroy stops the loop before releasing the sounds.
 */
package com.mars.cfwefas02.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.bitmap.ScreenScale;
import app.slot.SlotGame;

/**
 * The game screen: runs the slot game's frame loop and hands it the touches.
 */
public class GameActivity extends Activity {
    /**
     * The delay is posted after each frame's work, so the real period is 50 ms plus that work.
     */
    public static final long FRAME_MILLIS = 50;

    public SlotGame slotGame;
    public SoundPlayer soundPlayer;
    public GameView gameView;
    public Handler handler = new Handler(Looper.getMainLooper());

    public Runnable frame = new Runnable() {
        @Override
        public void run() {
            slotGame.update();
            // Holding a finger down repeats hitTest every frame at the latest touch position.
            if (gameView.touching) {
                slotGame.hitTest(gameView.touchX, gameView.touchY);
            }
            gameView.invalidate();
            // The runnable reposts itself, so removeCallbacks in onDestroy is what ends the loop.
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenScale.init(this);
        soundPlayer = new SoundPlayer(this);
        slotGame = new SlotGame(this);
        gameView = new GameView(this);
        setContentView(gameView);
        // The first frame is posted only after slotGame and gameView exist, since the frame uses
        // both.
        handler.post(frame);
    }

    @Override
    protected void onDestroy() {
        // Removing the frame first keeps a pending frame from running against a released sound
        // pool.
        handler.removeCallbacks(frame);
        soundPlayer.release();
        super.onDestroy();
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public class GameView extends View {
        public Paint paint = new Paint();
        public boolean touching;
        public int touchX, touchY;

        public GameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            slotGame.draw(canvas, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Coordinates are stored for every event, moves included, so the held-finger hitTest
            // follows the finger.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    slotGame.handleTouch(touchX, touchY, true);
                    break;
                case MotionEvent.ACTION_UP:
                    touching = false;
                    slotGame.handleTouch(touchX, touchY, false);
                    break;
            }
            // Consuming every event keeps the view receiving the rest of the gesture.
            return true;
        }
    }
}
