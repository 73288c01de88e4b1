/*
 * Rectangular touch zone in pixels, converted from dip corners, that calls its listener on a tap.
 * onTouch arms it on a press inside and fires on a release inside. onTap can fire repeatedly while
 * the zone stays armed, paced by the ElapsedTimer.
 */
package app.bitmap;

import android.graphics.Rect;

public class TouchArea
{
    // states
    public static final int STATE_IDLE = 0;
    public static final int STATE_PRESSED_TAP = 1;
    // state
    public int state = STATE_IDLE;
    public TapListener listener;
    public ElapsedTimer timer;
    public Rect bounds;
	
    public interface TapListener
    {
        void onTap();
    }
    
    public TouchArea( int x1, int y1, int x2, int y2, TapListener listener ) 
    {
        this.listener = listener;
        this.bounds = new Rect();
        this.bounds.set( AppUtils.dipToPx( x1 ), AppUtils.dipToPxY( y1 ), AppUtils.dipToPx( x2 ), AppUtils.dipToPxY( y2 ) );
        timer = new ElapsedTimer();
    }
	
    public boolean onTap(int x, int y) {
        
        boolean handled = false;
        
        if ( bounds.contains( x, y ) ) {
            int duration = 50;
            // The press set startTime 200 ms ahead, so with the 50 ms window the first firing
            // needs more than 250 ms after the press; each firing restarts the timer, allowing
            // another after more than 50 ms.
            if ( timer.tryExpire( duration ) ) { 
                if ( state == STATE_PRESSED_TAP ) {
                    listener.onTap();
                    handled = true;
                }
            }			
        }
        else {
            state = STATE_IDLE;
        }
        return handled;
    }	
	
	public boolean onTouch( int x, int y, boolean down )
	{
	    boolean handled = false;
		if ( down )
		{
	        if ( bounds.contains( x, y ) )
			{
	            state = STATE_PRESSED_TAP;
		        timer.startDelayed( 200L );
		        handled = true;
	        }
		}
		else
		{
			if ( state == STATE_PRESSED_TAP && bounds.contains( x, y ) )
			{
		        listener.onTap();
		        handled = true;
		    }
			state = STATE_IDLE;
	    }
	    return handled;
	}
}
