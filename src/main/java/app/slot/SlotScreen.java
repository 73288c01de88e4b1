/*
 * Draws the slot HUD, showing the won bank and the player's coins and diamonds, and runs a
 * coin-guess bonus. In IDLE the coin and diamond counts are reloaded from UserDao and the bank is
 * cleared. In SPIN the bank is counted into myCoins one step per update, after which the screen
 * returns to IDLE and the game goes to OVER. In BONUS the three buttons take touches and coinFlip
 * is drawn and updated. CoinFlip writes to bank, myDiamonds and this screen's state through
 * activity.slotGame.screen.
 */
package app.slot;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.mars.cfwefas02.game.GameActivity;

import java.util.Random;

import app.bitmap.BitmapUtil;
import app.bitmap.CanvasWrapper;
import app.bitmap.DebugLog;
import app.bitmap.DigitDrawer;
import app.bitmap.ElapsedTimer;
import app.bitmap.GuardedInt;
import app.bitmap.ImageButton;
import app.fruit.db.UserDao;

public class SlotScreen {

	public Bitmap wordsImage;
	public Bitmap coinIcon;
	public Bitmap diamondIcon;
	public Bitmap myCoinBg;
	public Bitmap wonWords;
	public Bitmap wonCoinBg;
	public Bitmap diamondImage;
	public Paint textPaint;

	public DigitDrawer wonNum;
	public DigitDrawer myNum;

	public ImageButton positiveButton;
	public ImageButton negativeButton;
	public ImageButton spinButton;

	public GuardedInt myDiamonds;
	public GuardedInt myCoins;
	public GuardedInt bank;

	public ElapsedTimer timer = new ElapsedTimer();

	public GameActivity activity;
	public int touchX, touchY;

	public int state;
	public static final int STATE_IDLE = 0;
	public static final int STATE_SPIN = 1;
	public static final int STATE_BONUS = 2;

	public Random random = new Random();
	public int tick;

	public String label;
	public Bitmap announcement;

	public CoinFlip coinFlip;

	public SlotScreen(GameActivity activity) {
		this.activity = activity;

		// A level outside 0 to 2 leaves wordsImage null.
		switch (SlotConfig.level) {
		case 0:
			wordsImage = BitmapUtil.getInstance().loadAsset("image/game/words_novice.png");
			break;
		case 1:
			wordsImage =
					BitmapUtil.getInstance().loadAsset("image/game/words_intermediate.png");
			break;
		case 2:
			wordsImage = BitmapUtil.getInstance().loadAsset("image/game/words_regal.png");
			break;
		}
		coinIcon = BitmapUtil.getInstance().loadAsset("image/icon_coin.png");
		diamondIcon = BitmapUtil.getInstance().loadAsset("image/icon_diamond.png");
		myCoinBg = BitmapUtil.getInstance().loadAsset("image/game/bg_mycoin.png");
		wonWords = BitmapUtil.getInstance().loadAsset("image/game/words_wincoins.png");
		wonCoinBg = BitmapUtil.getInstance().loadAsset("image/game/bg_woncoin.png");
		diamondImage =
				BitmapUtil.getInstance().loadAsset(
						"image/game/diamond_" + SlotConfig.level + ".png");

		myCoins = new GuardedInt(0);
		myDiamonds = new GuardedInt(0);
	
		bank = new GuardedInt(0);
		// Needs myCoins, myDiamonds and bank created above, since IDLE writes to all three.
		setState(STATE_IDLE);

		wonNum = new DigitDrawer(activity, "image/game/won_num.png", 20, 30);
		myNum = new DigitDrawer(activity, "image/game/my_num.png", 16, 24);
		
		// The positive button guesses true and the negative one false; both ignore clicks while a
		// flip is running.
		positiveButton =
				new ImageButton("image/game/btn_positive.png", "image/game/btn_positive_press.png",
						null, 350, 240, new ImageButton.ClickListener() {

							@Override
							public void onClick() {
								if (!SlotScreen.this.coinFlip.running) {
									SlotScreen.this.coinFlip.start(true);
								}
							}
						});
		negativeButton =
				new ImageButton("image/game/btn_negative.png",
						"image/game/btn_negative_press.png", null, 460, 240, new ImageButton.ClickListener() {

							@Override
							public void onClick() {
								if (!SlotScreen.this.coinFlip.running) {
									SlotScreen.this.coinFlip.start(false);
								}
							}
						});
		// Collect: the bank goes into the stored gold, and STATE_SPIN counts it into the coins.
		spinButton =
				new ImageButton("image/game/btn_spin.png", "image/game/btn_spin_press.png", null,
						570, 240, new ImageButton.ClickListener() {

							@Override
							public void onClick() {
								if (!SlotScreen.this.coinFlip.running) {
									UserDao user = new UserDao();
									// With stored gold 1000 and a bank of 300, gold becomes 1300
									// here while myCoins still shows 1000; SPIN raises the display
									// to 1300 and IDLE then reloads that same value. Resetting the
									// streak ends the run of guesses.
									user.setGold(new GuardedInt(user.getGold().add(bank)));
									CoinGuess.streak = 0;
									setState(STATE_SPIN);
								}
							}
						});

		// Created after the buttons, which works because their listeners read coinFlip only when
		// clicked.
		coinFlip = new CoinFlip(activity);
		announcement = BitmapUtil.getInstance().loadAsset("image/game/bg_announcement2.png");
	}

	public void setState(int state) {
		DebugLog.info("slot", "GameSlotInfo:state:" + state);
		switch (state) {
		case STATE_IDLE:
			UserDao user = new UserDao();
			myCoins.setValue( user.getGold());
			myDiamonds.setValue(user.getDiamond());
			bank.setValue(0);
			
			break;
		case STATE_SPIN:
			tick = 0;
			break;
		default:
			break;
		}
		this.state = state;
	}

	public boolean handleTouch(int tx, int ty, boolean down) {
		// Buttons take touches only in BONUS; they are tried in order, and the first one that
		// consumes the touch ends the search.
		if (state == STATE_BONUS) {
			if (positiveButton.onTouch(tx, ty, down)) {
				return true;
			}
			if (negativeButton.onTouch(tx, ty, down)) {
				return true;
			}
			if (spinButton.onTouch(tx, ty, down)) {
				return true;
			}
		}
		return false;
	}

	public void draw(CanvasWrapper c, Paint p) {
		p.setColor(0xFFFFFFFF);
		p.setTextSize(22);

		p.setAlpha(255);

		c.drawBitmapAt(wonWords, 425, 155, p);
		c.drawBitmapAt(wonCoinBg, 422, 190, p);
		c.drawBitmapAt(wordsImage, 58, 20, p);

		c.drawBitmapAt(myCoinBg, 40, 65, p);
		c.drawBitmapAt(myCoinBg, 40, 112, p);
		c.drawBitmapAt(coinIcon, 25, 65, p);
		c.drawBitmapAt(diamondIcon, 25, 112, p);
		c.drawBitmapAt(diamondImage, 526, 313, p);

		int w = String.valueOf(bank.getValue()).length();
		// Centres the number in a 150-pixel box: bank 1234 with a digitWidth of 20 gives (150 -
		// 80) / 2 = 35, so drawing starts at x 465.
		int start = (150 - w * wonNum.digitWidth) / 2;
		wonNum.drawNumberLeft(bank.getValue(), 430 + start, 195, c, p);

		w = String.valueOf(myCoins.getValue()).length();
		// The same centring is applied in a 130-pixel box for the coin and diamond counts.
		start = (130 - w * myNum.digitWidth) / 2;
		myNum.drawNumberLeft(myCoins.getValue(), 60 + start, 68, c, p);

		w = String.valueOf(myDiamonds.getValue()).length();
		start = (130 - w * myNum.digitWidth) / 2;
		myNum.drawNumberLeft(myDiamonds.getValue(), 60 + start, 115, c, p);

		if (state == STATE_BONUS) {
			positiveButton.draw(c, p);
			negativeButton.draw(c, p);
			spinButton.draw(c, p);
			coinFlip.draw(c, p);
		}
	}

	public void addCoins(int c) {
		myCoins.add(c);
	}

	public void update() {
		if (state == STATE_SPIN) {

			// Plays a sound on every sixth update while counting.
			if (tick % 6 == 0) {
				activity.getSoundPlayer().play(1, 0);
			}

			// Larger banks count down in bigger steps. Each step is at most the threshold that
			// selects it, e.g. a bank of 501 takes 5 and drops to 496, so the bank never goes
			// below zero.
			int step = 1;
			if (bank.getValue() > 100000) {
				step = 10000;
			} else if (bank.getValue() > 50000) {
				step = 1000;
			} else if (bank.getValue() > 10000) {
				step = 200;
			} else if (bank.getValue() > 5000) {
				step = 100;
			} else if (bank.getValue() > 1000) {
				step = 20;
			} else if (bank.getValue() > 500) {
				step = 5;
			} else if (bank.getValue() > 100) {
				step = 2;
			}

			if (bank.getValue() > 0) {
				myCoins.add(step);
				bank.subtract(step);
			}

			// After the bank empties, the switch waits for a tick that is a multiple of 10, so it
			// can lag by up to nine updates; an empty bank at collect ends on the first update, at
			// tick 0.
			if (bank.getValue() == 0 && tick % 10 == 0) {

				setState(STATE_IDLE);
				activity.slotGame.setState(SlotGame.STATE_OVER);

			}
			tick++;
		} else if (state == STATE_BONUS) {
			coinFlip.update();
		}
	}
}
