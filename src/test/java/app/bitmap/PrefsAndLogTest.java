/*
 * Checks two helpers under Robolectric. PrefsHelper stores typed values under a preferences file
 * name and a key. DebugLog forwards to android.util.Log, whose output ShadowLog captures, only
 * while its static enabled flag is set.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrefsAndLogTest {

    @Test
    public void preferencesKeepEachTypeUnderItsFile() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper prefs = PrefsHelper.getInstance();
        // The default comes back before any write, since each Robolectric test starts with a fresh
        // application and empty preferences.
        assertEquals(-1, prefs.getInt(context, "game", "level", -1));
        prefs.putInt(context, "game", "level", 2);
        prefs.putLong(context, "game", "time", 1700000000000L);
        prefs.putString(context, "game", "name", "果农");
        prefs.putBoolean(context, "game", "sound", false);
        assertEquals(2, prefs.getInt(context, "game", "level", -1));
        assertEquals(1700000000000L, prefs.getLong(context, "game", "time", 0));
        assertEquals("果农", prefs.getString(context, "game", "name", null));
        assertFalse(prefs.getBoolean(context, "game", "sound", true));
        // Keys are kept per file, so "level" written under "game" is not seen under "other".
        assertEquals(-1, prefs.getInt(context, "other", "level", -1));
        try {
            // The key holds a string, and reading it as an int throws ClassCastException rather
            // than returning the default.
            prefs.getInt(context, "game", "name", 0);
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void debugLogTagsByComponentWhileEnabled() {
        ShadowLog.clear();
        DebugLog.info("slot", "state 2");
        DebugLog.debug("slot", "tick");
        DebugLog.verbose("slot", "frame");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("slot");
        assertEquals(3, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        // The component name is both the log tag and the start of the message, followed by two
        // spaces.
        assertEquals("slot  state 2", logs.get(0).msg);
        assertEquals(Log.VERBOSE, logs.get(2).type);

        // enabled is static and outlives this test, so the finally block must set it back for
        // later tests.
        DebugLog.enabled = false;
        try {
            DebugLog.info("slot", "hidden");
            assertTrue(ShadowLog.getLogsForTag("slot").size() == 3);
        } finally {
            DebugLog.enabled = true;
        }
    }
}
