/*
 * Animates a coin-guess round over a dimmed overlay and settles its outcome. start records the
 * guess, gets the outcome from CoinGuess.judge and enters the flip phase. update, called once per
 * tick, squeezes and widens the coin through matrix for four rounds and then holds the result,
 * while draw renders whichever phase is active. finish multiplies the screen's bank by 2 or
 * empties it, adds diamonds on a hit with a streak of three or more, and resets the counters so
 * start can run again.
 */
package app.slot;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.mars.cfwefas02.game.GameActivity;

import app.bitmap.AppUtils;
import app.bitmap.BitmapUtil;
import app.bitmap.CanvasWrapper;
import app.bitmap.GuardedInt;
import app.fruit.db.UserDao;

public class CoinFlip {

	public Matrix matrix;

	public GameActivity activity;
	public boolean running;
	public int spins;
	public boolean guess;
	public boolean won;
	public int frame;

	public static Bitmap[] coinBitmaps = new Bitmap[2];

	public int swingStep;
	public boolean facingFront;

	public static final int FRAME_COUNT = 5;
	public static final int PHASE_FLIP = 1;
	public static final int PHASE_RESULT = 2;

	public int phase;

	public CoinFlip(GameActivity activity) {
		this.activity = activity;
		for (int i = 0; i < 2; i++) {
			coinBitmaps[i] = BitmapUtil.getInstance().loadAsset(
					"image/game/coin_" + i + ".png");
		}
		matrix = new Matrix();
	}

	private void updateMatrix(boolean open) {
		matrix.reset();
		float scale = 0.0f;
		if (open) {
			// Horizontal squeeze: opening grows from 0 to 4/5 as swingStep goes from 0 to 4, and
			// closing shrinks from 1 to 1/5; x shifts right by 50*(1-scale), e.g. scale 0.4 gives
			// 50*0.6 + 350 = 380.
			scale = swingStep / 5.0f;
		} else {
			scale = (5 - swingStep) / 5.0f;
		}
		matrix.setScale(scale, 1.0f);
		int x = (int) (50.0f * (1 - scale) + 350.0f);
		int y = 145;
		matrix.postTranslate(AppUtils.dipToPx(x), AppUtils.dipToPxY(y));
	}

	public void finish() {
		if (won == guess) {// 猜中
			activity.getSoundPlayer().play(61, 0);
			activity.slotGame.screen.bank.multiply(2);
			if (CoinGuess.streak >= 3) {
				// 猜中三次以上
				UserDao user = new UserDao();
				String msg = "恭喜" + user.getName() + "猜硬币猜中" + CoinGuess.streak + "次,获得"
						+ (SlotConfig.rewards[SlotConfig.level] + CoinGuess.streak - 3)
						+ "枚钻石";
				// Diamonds added are rewards[level] + streak - 3, e.g. level 1 with a streak of 4
				// gives 3 + 4 - 3 = 4.
				user.setDiamond(new GuardedInt(user.getDiamond().add(
						SlotConfig.rewards[SlotConfig.level] + CoinGuess.streak - 3)));
				activity.slotGame.screen.myDiamonds.setValue(user.getDiamond());
			}
		} else {
			activity.getSoundPlayer().play(62, 0);
			activity.slotGame.screen.bank.setValue(0);
			activity.slotGame.screen.setState(SlotScreen.STATE_IDLE);

			activity.slotGame.setState(SlotGame.STATE_OVER);
		}
		// start resets only frame and facingFront, so spins and swingStep must be zeroed here; a
		// leftover spins of 4 would end the next flip after one frame.
		phase = 0;
		this.frame = 0;
		this.spins = 0;
		this.swingStep = 0;
		running = false;
	}

	public void start(boolean guess) {
		if (!running) {
			activity.getSoundPlayer().play(60, 0);
			this.frame = 0;
			this.facingFront = false;
			this.guess = guess;
			won = CoinGuess.judge(guess);
			phase = PHASE_FLIP;
			updateMatrix(false);
			running = true;
		}
	}

	public void draw(CanvasWrapper c, Paint p) {
		if (running) {
			c.drawColor(0xAF050505);

			if (phase == PHASE_FLIP) {
				if (facingFront) {
					c.canvas.drawBitmap(coinBitmaps[0], matrix, p);
				} else {
					c.canvas.drawBitmap(coinBitmaps[1], matrix, p);
				}
			} else if (phase == PHASE_RESULT) {
				if (won) {
					c.drawBitmapAt(coinBitmaps[1], 350.0f, 145.0f, p);
				} else {
					c.drawBitmapAt(coinBitmaps[0], 350.0f, 145.0f, p);
				}
			}
		}
	}

	// Flip phase: four rounds of 20 frames each, then the result is shown for 40 frames.
	public void update() {
		if (running) {
			if (phase == PHASE_FLIP) {
				// One 20-frame round: frames 0-4 close the back face and frame 4 turns to the
				// front, 5-9 open the front, 10-14 close it and frame 14 turns back, and 15-19
				// open the back again.
				if (!facingFront) {
					if (frame < FRAME_COUNT) {
						updateMatrix(false);
					}
					if (frame == FRAME_COUNT - 1) {
						facingFront = true;
					}
					if (frame >= FRAME_COUNT * 3 && frame < FRAME_COUNT * 4) {
						updateMatrix(true);
					}
				} else {
					if (frame >= FRAME_COUNT && frame < FRAME_COUNT * 2) {
						updateMatrix(true);
					}
					if (frame >= FRAME_COUNT * 2 && frame < FRAME_COUNT * 3) {
						updateMatrix(false);
					}
					if (frame == FRAME_COUNT * 3 - 1) {
						facingFront = false;
					}
				}
				frame++;
				swingStep++;
				// Wrapping at 5 keeps swingStep equal to frame % 5, since both start at zero and a
				// round of 20 frames is a multiple of 5.
				if (swingStep == FRAME_COUNT) {
					swingStep = 0;
				}
				if (frame == FRAME_COUNT * 4) {
					frame = 0;
					spins++;
				}
				if (spins == 4) {
					phase = PHASE_RESULT;
					frame = 0;
				}
			} else if (phase == PHASE_RESULT) {
				frame++;
				if (frame == FRAME_COUNT * 8) {
					finish();
				}
			}
		}
	}
}
