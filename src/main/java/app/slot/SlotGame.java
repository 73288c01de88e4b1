/*
 * Runs the slot scene as a state machine. Entering INIT starts a worker thread that builds the
 * screen, reel board and fruit manager, clears the counters and switches to PLAY. After that,
 * update, draw and touch handling dispatch on the current state. setState calls the matching enter
 * hook and only then stores the new state.
 */
package app.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.mars.cfwefas02.game.GameActivity;

import app.bitmap.BitmapUtil;
import app.bitmap.CanvasWrapper;
import app.bitmap.DebugLog;

public class SlotGame {

	public SlotScreen screen;

	public Bitmap background;

	public GameActivity activity;

	/**
	 * Written by the loader thread; volatile makes that write visible to whichever thread calls
	 * update, draw and handleTouch.
	 */
	public volatile int state;
	public static final int STATE_INIT = 1;
	public static final int STATE_PLAY = 2;
	public static final int STATE_BONUS = 3;
	public static final int STATE_OVER = 4;

	public FruitManager fruitManager;
	public ReelBoard reelBoard;

	public SlotGame(GameActivity activity) {
		this.activity = activity;
		background = BitmapUtil.getInstance().loadAsset("image/game/game_bg.jpg");
		// INIT starts loading on a worker thread. screen, reelBoard and fruitManager stay null until
		// it finishes, so init update, draw and touch do nothing.
		setState(STATE_INIT);

	}

	private void updateInit() {
	}

	/**
	 * Unlike bonus, play does not update fruitManager.
	 */
	private void updatePlay() {
		reelBoard.update();
		screen.update();
	}

	/**
	 * OVER lasts a single update. enterPlay resets the board and fruitManager, then all three objects
	 * update as in play.
	 */
	private void restartPlay() {
		setState(STATE_PLAY);
		reelBoard.update();
		screen.update();
		fruitManager.update();
	}

	private void updateBonus() {
		reelBoard.update();
		screen.update();
		fruitManager.update();
	}

	private void enterInit() {
		// 延迟加载资源
		loadAsync();
	}

	private void enterPlay() {
		reelBoard.reset();
		fruitManager.switchState(FruitManager.STATE_IDLE);

	}

	private void enterOver() {
	}

	private void enterBonus() {
		fruitManager.startRunLight();// 启动
	}

	private void drawInit(CanvasWrapper c, Paint p) {

	}

	private void drawPlay(CanvasWrapper c, Paint p) {
		reelBoard.draw(c, p);
		fruitManager.draw(c, p);
		screen.draw(c, p);
	}

	private void drawBonus(CanvasWrapper c, Paint p) {
		reelBoard.draw(c, p);
		fruitManager.draw(c, p);
		screen.draw(c, p);
	}

	private void drawOver(CanvasWrapper c, Paint p) {
		reelBoard.draw(c, p);
		fruitManager.draw(c, p);
		screen.draw(c, p);
	}

	/**
	 * The enter hook runs before the field changes, so inside a hook getState still returns the
	 * previous state.
	 */
	public void setState(int state) {
		DebugLog.info("slot", "gamesence:state:" + state);
		switch (state) {
		case STATE_INIT:
			enterInit();
			break;
		case STATE_PLAY:

			enterPlay();
			break;
		case STATE_BONUS:

			enterBonus();
			break;
		case STATE_OVER:

			enterOver();

			break;
		default:
			break;
		}
		this.state = state;
	}

	/**
	 * Only PLAY reports hits, and only those the reel board reports.
	 */
	public boolean hitTest(int tx, int ty) {
		if (state == STATE_INIT) {
			return false;
		} else if (state == STATE_PLAY) {
	            if( reelBoard.hitTest(tx, ty)){
	            	return true;
	            }
		}
		return false;
	}

	public int getState() {
		return state;
	}

	public void loadAsync() {

		Thread loader = new Thread(new Runnable() {

			@Override
			public void run() {

				// All three objects must exist before setState(STATE_PLAY), because enterPlay
				// resets reelBoard and fruitManager.
				screen = new SlotScreen(activity);
				reelBoard = new ReelBoard(activity);  
				fruitManager = new FruitManager(activity); 

				// Zeroes the counters on every load, replacing the value of 50 that SlotConfig
				// gives them.
				SlotConfig.resetCounters();
				setState(STATE_PLAY);
			}
		}, "slot init Thread");
		loader.start();

	}

	public boolean handleTouch(int tx, int ty, boolean down) {
		if (state == STATE_INIT) {
			return false;
		} else if (state == STATE_PLAY) {
			// In PLAY the reel board sees the touch first. Touches it does not take, and all
			// touches in BONUS or OVER, fall through to the screen.
			if (reelBoard.handleTouch(tx, ty, down)) {
				return true;
			}
		}
		if (screen.handleTouch(tx, ty, down)) {
			return true;
		}
		return false;
	}

	public void draw(Canvas c, Paint p) {
		CanvasWrapper cw = new CanvasWrapper(c);
		// The background is drawn on every frame under every state, and it is all that shows
		// during INIT.
		cw.drawBitmapAt(background, 0, 0, p);
		switch (state) {
		case STATE_INIT:
			drawInit(cw, p);
			break;
		case STATE_PLAY:
			drawPlay(cw, p);
			break;
		case STATE_BONUS:
			drawBonus(cw, p);
			break;
		case STATE_OVER:
			drawOver(cw, p);
			break;
		default:
			break;
		}
	}

	public void update() {
		switch (state) {
		case STATE_INIT:
			updateInit();
			break;
		case STATE_PLAY:
			updatePlay();
			break;
		case STATE_BONUS:
			updateBonus();
			break;
		case STATE_OVER:
			restartPlay();
			break;
		default:
			break;
		}

	}

}
