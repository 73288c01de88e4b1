/*
 * Sends Android log lines at debug, info or verbose level while the static enabled flag is set,
 * using component as both the log tag and a message prefix, e.g. "Menu  open".
 */
package app.bitmap;

import android.util.Log;

public class DebugLog {

    public static final String TAG = "fruit";
    public static final String SEPARATOR = "  ";
    
    public static boolean enabled = true;
    
    public static void debug( String component, String msg ) {
        if ( enabled ) {
            Log.d( component, component + SEPARATOR + msg );
        }
    }
    
    public static void info( String component, String msg ) {
        if ( enabled ) {
            Log.i( component, component + SEPARATOR + msg );
        }
    }
    
    
    public static void verbose( String component, String msg ) {
        if ( enabled ) {
            Log.v( component, component + SEPARATOR + msg );
        }
    }
}
