/*
 * Image-based button that holds up to three bitmaps and switches among them through a state value
 * driven by touch events. onTouch moves from normal to focused on a press inside bounds and back
 * to normal on release, calling the listener when the release is also inside. draw picks the
 * bitmap for the current state. Bounds are in pixels, converted from the dip position through
 * AppUtils and sized by the normal image.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageButton {

	public Context context;

	public interface ClickListener {
		void onClick();
	}

	public Bitmap normalImage = null;
	public Bitmap focusedImage = null;
	public Bitmap pressedImage = null;

	public static final int STATE_NORMAL = 0;
	public static final int STATE_FOCUSED = 1;
	public static final int STATE_PRESSED = 2;

	public int state = STATE_NORMAL;
	public ClickListener listener;
	public Rect bounds;
	public int posX, posY;

	public ImageButton( Context context, int normalId, int focusedId, int pressedId, int posX, int posY, ClickListener listener ) {		
		this.context = context;
		normalImage = BitmapUtil.getInstance().loadResource(context, normalId);
		
		// A focused id of 0 reuses the normal bitmap, so both fields can point at one object.
		if ( focusedId != 0 ) {
			focusedImage = BitmapUtil.getInstance().loadResource(context, focusedId);
		}
		else {
			focusedImage = normalImage;
		}
		if ( pressedId != 0 ) {
			pressedImage = BitmapUtil.getInstance().loadResource(context, pressedId);
		}
		else {
			pressedImage = null;
		}
		
		this.listener = listener;
		this.posX = posX;
		this.posY = posY;

		// x uses dipToPx and y uses dipToPxY, and the bitmap's own pixel size gives the extent;
		// e.g. a 120×40 image at converted (30, 60) gives bounds from 30,60 to 150,100.
		int px = AppUtils.dipToPx( posX );
		int py = AppUtils.dipToPxY( posY );
		int width = normalImage.getWidth();
		int height = normalImage.getHeight();
		bounds = new Rect();
		bounds.set( px, py, px + width, py + height );
		
	}
	
	public ImageButton( String normalImage, String focusedImage, String pressedImage, int posX, int posY, ClickListener listener ) {
		
		this.normalImage = BitmapUtil.getInstance().loadAsset( normalImage );
		
		if ( focusedImage != null ) {
			this.focusedImage = BitmapUtil.getInstance().loadAsset( focusedImage );
		}
		else {
			this.focusedImage = this.normalImage;
		}
		if ( pressedImage != null ) {
			this.pressedImage = BitmapUtil.getInstance().loadAsset( pressedImage );
		}
		else {
			this.pressedImage = null;
		}
		
		this.listener = listener;
		this.posX = posX;
		this.posY = posY;

		int px = AppUtils.dipToPx( posX );
		int py = AppUtils.dipToPxY( posY );
		int width = this.normalImage.getWidth();
		int height = this.normalImage.getHeight();
		bounds = new Rect();
		bounds.set( px, py, px + width, py + height );
		
	}
	
	/**
	 * Leaves the button in the pressed state, which makes onTouch ignore every event, then
	 * recycles and clears each bitmap.
	 */
	public void release() {
		
		setPressed(true);
		
		BitmapUtil.getInstance().recycleBitmap( normalImage );
		normalImage = null;
		BitmapUtil.getInstance().recycleBitmap( focusedImage );
		focusedImage = null;
		BitmapUtil.getInstance().recycleBitmap( pressedImage );
		pressedImage = null;
	}

	public boolean onTouch( int touchX, int touchY, boolean down ) {
		
		// Pressed acts as a locked state: every touch is refused until setPressed(false) or
		// setState changes it.
		if ( state == STATE_PRESSED ) {
			return false;
		}

		if ( down ) {
			if ( bounds.contains( touchX, touchY ) ) {
				state = STATE_FOCUSED;
				return true;
			}
		} else {
			if ( state == STATE_FOCUSED ) {
				if ( bounds.contains( touchX, touchY ) ) {
					state = STATE_NORMAL;
					listener.onClick();
					return true;
				}
			}
			// Any release that does not complete a click, including one outside bounds or one with
			// no prior press inside, returns to normal and reports false.
			state = STATE_NORMAL; // deselect
		}
		return false;
	}

	public int getState() {
		return state;
	}

	public void draw( CanvasWrapper c, Paint p ) {
		Bitmap image = null;
		switch ( state ) {
		case STATE_NORMAL:
			image = normalImage;
			break;
		case STATE_FOCUSED:
			image = focusedImage;
			break;
		case STATE_PRESSED:
			image = pressedImage;
			break;
		default:
			image = normalImage;
			break;
		}
		c.drawBitmapAt( image, posX, posY, p );
	}

	public void setPressed( boolean pressed ) {
		state = pressed ? STATE_PRESSED : STATE_NORMAL;
	}
	
	public void setState( int state ) {
		this.state = state;
	}
	
	
	
	public void setPosition( int posX, int posY ) {
		int px = AppUtils.dipToPx( posX );
		int py = AppUtils.dipToPxY( posY );
		this.posX = posX;
		this.posY = posY;
		// Only the origin moves; width and height stay as computed in the constructor.
		bounds.set( px, py, px + bounds.width(), py + bounds.height() );
		
	}

}
