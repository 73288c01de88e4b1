/*
 * Reads and writes single values in named SharedPreferences files, opening the file by name on
 * every call. Each getter returns the stored value, or the given default when the key is absent.
 * Each setter writes one key through an editor and commits it.
 */
package app.bitmap;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    /**
     * Created lazily on the first getInstance call and kept afterwards.
     */
    public static PrefsHelper instance;

    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    public int getInt(Context ctx, String prefsName, String key, int defaultValue) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, 0);
        // Throws ClassCastException if the key holds a value of another type.
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(Context ctx, String prefsName, String key, long defaultValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, 0);
        return prefs.getLong(key, defaultValue);
    }

    public String getString(Context ctx, String prefsName, String key, String defaultValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, 0);
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(Context ctx, String prefsName, String key, boolean defaultValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, 0);
        return prefs.getBoolean(key, defaultValue);
    }

    public void putInt(Context ctx, String prefsName, String key, int value) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously, so the value is on disk when putInt returns; the other
        // setters behave the same way.
        editor.commit();
    }

    public void putLong(Context ctx, String prefsName, String key, long value) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(Context ctx, String prefsName, String key, String value) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(Context ctx, String prefsName, String key, boolean value) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
