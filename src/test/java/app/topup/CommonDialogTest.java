/*
 * Tests CommonDialog on a real MainActivity. The setters chain and fill the title, message, icon
 * and button texts when the dialog is shown. The buttons call the ButtonListener, and the back key
 * dismisses the dialog only after setDialogCancelable(true).
 */
package app.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mars.cfwefas02.AppTestSupport;
import com.mars.cfwefas02.xiaomi.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @After
    public void tearDown() {
        // The activity opened the static database connection, so it is closed after the test.
        AppTestSupport.closeDatabase();
    }

    @Test
    public void showsWhatIsSetTheButtonsCallTheListenerAndBackCancelsOnlyWhenAllowed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final int[] negatives = {0};
        final int[] positives = {0};
        // Each setter returns the dialog itself, so one expression builds it.
        CommonDialog dialog = new CommonDialog(activity).setTitle("提示").setMessage("金币不足")
                .setIconRes(android.R.drawable.ic_dialog_info).setPositiveText("充值").setNegativeText("取消")
                .setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onNegative() {
                        negatives[0]++;
                    }

                    @Override
                    public void onPositive() {
                        positives[0]++;
                    }
                });
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.titleView.getVisibility());
        assertEquals("提示", dialog.titleView.getText().toString());
        assertEquals("金币不足", dialog.messageView.getText().toString());
        assertEquals(View.VISIBLE, dialog.icon.getVisibility());
        assertEquals("充值", dialog.positiveButton.getText().toString());
        assertEquals("取消", dialog.negativeButton.getText().toString());
        // Each button calls its own listener method once; the counts are checked separately to
        // show neither click calls the other.
        dialog.negativeButton.performClick();
        assertEquals(1, negatives[0]);
        dialog.positiveButton.performClick();
        assertEquals(1, positives[0]);

        // An empty title and an icon id of -1 hide those views, while a null message leaves the
        // previous one shown.
        dialog.setTitle("").setIconRes(-1).setMessage(null);
        // Showing again applies the changed settings.
        dialog.show();
        assertEquals(View.GONE, dialog.titleView.getVisibility());
        assertEquals(View.GONE, dialog.icon.getVisibility());
        assertEquals("金币不足", dialog.messageView.getText().toString());

        // This dialog has no listener and no setters, only its defaults.
        CommonDialog silent = new CommonDialog(activity);
        silent.show();
        // Without a listener, the negative button does nothing that closes the dialog.
        silent.negativeButton.performClick();
        assertTrue(silent.isShowing());
        // The back key is ignored unless the dialog was made cancelable.
        silent.onBackPressed();
        assertTrue(silent.isShowing());

        CommonDialog cancelable = new CommonDialog(activity).setDialogCancelable(true);
        cancelable.show();
        cancelable.onBackPressed();
        assertFalse(cancelable.isShowing());
    }
}
