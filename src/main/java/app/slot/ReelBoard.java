/*
 * Lays out eight bet areas and a start button, records bets in SlotConfig.counters and starts a
 * round by paying the total bet out of the stored gold. Touches go through handleTouch, start
 * button first, and hitTest repeats taps for a held finger. draw paints each area with its
 * centered bet. In STATE_WIN it also outlines the kinds set in winFlags, which reset clears.
 */
package app.slot;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.mars.cfwefas02.game.GameActivity;

import app.bitmap.BitmapUtil;
import app.bitmap.CanvasWrapper;
import app.bitmap.DigitDrawer;
import app.bitmap.GuardedInt;
import app.bitmap.ImageButton;
import app.bitmap.TouchArea;
import app.fruit.db.UserDao;

/**
 * The betting board: one bet area per fruit kind and the start button. In state 2 it shows the
 * kinds the round won.
 */
public class ReelBoard {
	public static final int STATE_BET = 0;
	public static final int STATE_WIN = 2;

	/**
	 * Areas sit side by side at x = 22 + 96·i and are 90 wide, so each gap is 6 and the last area
	 * spans 694 to 784.
	 */
	public static final int AREA_X = 22;
	public static final int AREA_Y = 372;
	public static final int AREA_WIDTH = 90;
	public static final int AREA_HEIGHT = 100;
	public static final int AREA_STEP = 96;

	public GameActivity activity;
	public int state;
	public boolean[] winFlags = new boolean[8];
	public TouchArea[] areas = new TouchArea[8];
	public Bitmap[] areaBitmaps = new Bitmap[8];
	public ImageButton startButton;
	public DigitDrawer betNum;
	public Paint highlightPaint;

	public ReelBoard(GameActivity activity) {
		this.activity = activity;
		for (int i = 0; i < 8; i++) {
			// The loop index is copied into a final local so that each listener raises its own
			// kind.
			final int kind = i;
			int x = AREA_X + i * AREA_STEP;
			areaBitmaps[i] = BitmapUtil.getInstance().loadAsset("image/game/bet_" + i + ".png");
			areas[i] = new TouchArea(x, AREA_Y, x + AREA_WIDTH, AREA_Y + AREA_HEIGHT,
					new TouchArea.TapListener() {

						@Override
						public void onTap() {
							raise(kind);
						}
					});
		}
		startButton = new ImageButton("image/game/btn_start.png", "image/game/btn_start_press.png",
				null, 45, 250, new ImageButton.ClickListener() {

					@Override
					public void onClick() {
						startRound();
					}
				});
		betNum = new DigitDrawer(activity, "image/game/my_num.png", 16, 24);
		highlightPaint = new Paint();
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStrokeWidth(6);
		highlightPaint.setColor(0xFFFFEB3B);
	}

	/**
	 * Raises the bet on a kind by the level's step, unless the total bet would pass the gold.
	 */
	public void raise(int kind) {
		int step = SlotConfig.steps[SlotConfig.level];
		// A fresh UserDao reads the gold on every raise. For example, with gold 100, bets already
		// at 95 and a step of 10, the sum is 105, so the raise is refused and nothing changes.
		if (SlotConfig.sumCounters().getValue() + step > new UserDao().getGold().getValue()) {
			return;
		}
		SlotConfig.counters[kind].add(step);
	}

	public void startRound() {
		int total = SlotConfig.sumCounters().getValue();
		UserDao user = new UserDao();
		GuardedInt gold = user.getGold();
		// No bet, or a bet above the gold, starts nothing.
		if (total == 0 || total > gold.getValue()) {
			return;
		}
		// The gold object is changed and then written back, and the screen's coin display moves by
		// the same amount. Only after that does the game enter its bonus state.
		gold.subtract(total);
		user.setGold(gold);
		activity.slotGame.screen.addCoins(-total);
		activity.slotGame.setState(SlotGame.STATE_BONUS);
	}

	public void setState(int state) {
		this.state = state;
	}

	public void reset() {
		for (int i = 0; i < winFlags.length; i++) {
			winFlags[i] = false;
		}
		setState(STATE_BET);
	}

	public boolean handleTouch(int tx, int ty, boolean down) {
		// The start button gets the first claim on a touch, and the first area that claims it ends
		// the scan.
		if (startButton.onTouch(tx, ty, down)) {
			return true;
		}
		for (int i = 0; i < areas.length; i++) {
			if (areas[i].onTouch(tx, ty, down)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A finger held on an area keeps raising its bet.
	 */
	public boolean hitTest(int tx, int ty) {
		for (int i = 0; i < areas.length; i++) {
			if (areas[i].onTap(tx, ty)) {
				return true;
			}
		}
		return false;
	}

	public void update() {
	}

	public void draw(CanvasWrapper c, Paint p) {
		startButton.draw(c, p);
		for (int i = 0; i < 8; i++) {
			int x = AREA_X + i * AREA_STEP;
			c.drawBitmapAt(areaBitmaps[i], x, AREA_Y, p);
			int value = SlotConfig.counters[i].getValue();
			// Centers the digits: value 120 at a 16-wide digit is 48 wide, so it starts (90 - 48)
			// / 2 = 21 into the area, and the digits sit 30 above the area's bottom.
			int start = (AREA_WIDTH - String.valueOf(value).length() * betNum.digitWidth) / 2;
			betNum.drawNumberLeft(value, x + start, AREA_Y + AREA_HEIGHT - 30, c, p);
			// Outlines a kind only when the round won it and only while the board is in STATE_WIN.
			if (state == STATE_WIN && winFlags[i]) {
				c.drawRect(x, AREA_Y, x + AREA_WIDTH, AREA_Y + AREA_HEIGHT, highlightPaint);
			}
		}
	}
}
