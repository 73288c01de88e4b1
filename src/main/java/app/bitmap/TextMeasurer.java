/*
 * Measures the tight pixel bounds of a string at a given text size with one reused Paint and Rect,
 * keeping the last width and height for the getters; getInstance lazily creates one shared
 * instance.
 */
package app.bitmap;

import android.graphics.Paint;
import android.graphics.Rect;

public class TextMeasurer
{
	public static TextMeasurer INSTANCE;
	
	public int textWidth;
	public int textHeight;
	public Rect bounds;
	public Paint paint;

	public TextMeasurer()
	{
		bounds = new Rect();
		paint = new Paint();
	}
	
	public static TextMeasurer getInstance()
	{
		if ( INSTANCE == null )
		{
			INSTANCE = new TextMeasurer(); 
		}
		return INSTANCE;
	}

	public int getTextHeight()
	{
		return textHeight;
	}
	
	public int getTextWidth()
	{
		return textWidth;
	}
	
	public void measure( int size, String text )
	{
		// Null text leaves the previous results in place.
		if ( text != null )
		{
			paint.setTextSize( size );
			paint.getTextBounds( text, 0, text.length(), bounds );
			textWidth = bounds.width();
			textHeight = bounds.height();
		}
	}
	
}
