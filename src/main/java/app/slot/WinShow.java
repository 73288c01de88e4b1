/*
 * Blinks all slots after the report, then ends the round. start picks a wait mode from whether the
 * round has a bonus, marks the reel board's win flags and enters the dark state 2. States 1 (lit)
 * and 2 (dark) alternate, and lightTime counts the cycles. On the fifth dark phase, a winning
 * round goes to the bonus screen if the bank covers the current bet; otherwise it credits gold and
 * returns to spinning via state 3. A losing round ends the game.
 */
package app.slot;

import com.mars.cfwefas02.game.GameActivity;
import com.mars.cfwefas02.xiaomi.GameApplication;

import app.bitmap.DebugLog;
import app.bitmap.GuardedInt;
import app.fruit.db.UserDao;

public class WinShow {
    public static final int WAIT_IDLE = 0;
    public static final int WAIT_WIN = 1;
    public static final int WAIT_NO_WIN = 2;

    public final int MAX_STEPS = 13;
    public final int MAX_COUNT = 10;

    public GameActivity activity;
    public int state;
    public int counter;
    public int alpha;
    public int lightTime;
    public int waitMode;

    public WinShow(GameActivity gameActivity) {
        activity = gameActivity;
    }

    /**
     * State 2 blacks out every slot and the other states restore full alpha; counter is reset on
     * every change.
     */
    public void setState(int newState) {
        DebugLog.info("slot", "WrSlotFruitWinShow:state:" + newState);
        switch (newState) {
            case 0:
                alpha = 255;
                break;
            case 1:
                alpha = 255;
                break;
            case 2:
                alpha = 0;
                break;
            case 3:
                alpha = 255;
                break;
        }
        activity.slotGame.fruitManager.setAlpha(alpha);
        counter = 0;
        state = newState;
    }

    public void update() {
        switch (state) {
            case 0:
                break;
            case 2:
                // The dark phase lasts two updates before a decision is made.
                if (counter < 1) {
                    counter++;
                    return;
                }
                DebugLog.info("slot", "iCurLightOnTime:" + lightTime);
                if (waitMode == WAIT_WIN) {
                    // lightTime starts at 0 and rises by one per cycle, so four relights happen
                    // before the fifth dark phase decides.
                    if (lightTime > 3) {
                        waitMode = WAIT_IDLE;
                        // The bank is compared with the bet for the current SlotConfig level.
                        // Covering it resets the reel board and moves the screen to the bonus
                        // state.
                        if (activity.slotGame.screen.bank.getValue() >= SlotConfig.bets[SlotConfig.level]) {
                            setState(0);
                            activity.slotGame.reelBoard.reset();
                            activity.slotGame.screen.setState(SlotScreen.STATE_BONUS);
                        } else {
                            if (SlotRound.getResults()[0].getValue() > 0) {
                                UserDao userDao = new UserDao();
                                // Gold gets result 0 added and is stored as a new GuardedInt, and
                                // the bank shows the same amount.
                                userDao.setGold(new GuardedInt(userDao.getGold().add(SlotRound.getResults()[0])));
                                activity.slotGame.screen.bank.setValue(SlotRound.getResults()[0]);
                            }
                            setState(3);
                        }
                    } else {
                        lightTime = lightTime + 1;
                        setState(1);
                    }
                } else if (waitMode == WAIT_NO_WIN) {
                    if (lightTime > 3) {
                        waitMode = WAIT_IDLE;
                        setState(1);
                        // The slots are left lit and the game is set to STATE_OVER.
                        activity.slotGame.setState(SlotGame.STATE_OVER);
                    } else {
                        lightTime = lightTime + 1;
                        setState(1);
                    }
                } else {
                    // With waitMode idle, states 1 and 2 keep alternating without a decision until
                    // setState or stop changes the state.
                    setState(1);
                }
                break;
            case 1:
                // The lit phase lasts MAX_STEPS + 1 updates.
                if (counter < MAX_STEPS) {
                    counter++;
                } else {
                    setState(2);
                }
                break;
            case 3:
                // State 3 holds for MAX_COUNT + 1 updates, then goes idle and puts the screen back
                // to spinning.
                if (counter < MAX_COUNT) {
                    counter++;
                    return;
                } else {
                    setState(0);
                    activity.slotGame.screen.setState(SlotScreen.STATE_SPIN);
                    return;
                }
        }
    }

    public void start() {
        if (SlotRound.hasBonus()) {
            waitMode = WAIT_WIN;
            // The application hook is called only for bonus rounds; stop always calls its
            // counterpart.
            GameApplication.getInstance().onWinShowStart(activity);
        } else {
            waitMode = WAIT_NO_WIN;
        }
        lightTime = 0;
        DebugLog.info("slot", "WrSlotFruitReport:start:bWaitMode:" + waitMode);
        activity.slotGame.reelBoard.setState(ReelBoard.STATE_WIN);
        // Only true flags are copied, so reel board flags already set stay set.
        for (int i = 0; i < SlotRound.getFlags().length; i++) {
            if (SlotRound.getFlags()[i]) {
                activity.slotGame.reelBoard.winFlags[i] = true;
            }
        }
        setState(2);
    }

    public void stop() {
        GameApplication.getInstance().onWinShowStop();
        // State 0 restores full alpha on all slots.
        setState(0);
    }
}
