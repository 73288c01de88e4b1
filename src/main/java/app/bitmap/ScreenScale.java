/*
 * Holds process-wide screen size and scale factors relative to an 800×480 landscape base, filled
 * from the activity's display metrics by init or directly by setMetrics.
 */
package app.bitmap;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenScale {
	public static int screenWidth = 800;
	public static int screenHeight = 480;
	public static float scaleX = 1.0F;
	public static float scaleY = 1.0F;
	
	public static final int BASE_WIDTH  = 800;
	public static final int BASE_HEIGHT = 480;
	
	public static float scale = 1.0f;
	public static float aspectRatio = 1.0f;
	
	public static boolean initialized = false;
	
	public static void init( Activity activity )
	{
	    // Once initialized, init returns before reading the display, so it no longer updates
	    // screenWidth or screenHeight; only setMetrics does.
	    if ( initialized ) 
	    {
	        return;
	    }
	    
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics); 
        setMetrics( outMetrics );
	}
	
	public static void setMetrics( DisplayMetrics outMetrics ) {
	    
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        // force landscape
        if ( width < height )
        {
        	int temp = width;
        	width = height;
        	height = temp;        	
        }
        
        // Screen size is refreshed on every call, even after initialization.
        screenWidth = width;
        screenHeight = height;
        
        // scale factors are only computed once
        if ( initialized ) {
        	return;
        }
        
        // For 1280×720: scaleX is 1.6, scaleY is 1.5, and aspectRatio is (1280/720)/(800/480) ≈
        // 1.778/1.667 ≈ 1.067.
        scaleX = (float) width / BASE_WIDTH;
        scaleY = (float) height / BASE_HEIGHT;
        
        float aspect = ( screenWidth * 1.0f / screenHeight );
        
        aspectRatio = aspect / ( BASE_WIDTH * 1.0f / BASE_HEIGHT );
	    
        initialized = true;
	}

}
