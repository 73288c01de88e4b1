/*
 * Draws a shared bitmap at a fixed position with adjustable alpha, and lets visibility be locked
 * on so that requests to hide it are ignored until it is unlocked.
 */
package app.slot;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.mars.cfwefas02.game.GameActivity;

import app.bitmap.CanvasWrapper;

public class AlphaSprite {

	public FruitManager parent;
	public Bitmap bitmap;
	public int x, y;
	public boolean locked;
	public boolean visible;
	public int alpha;
	public GameActivity activity;

	public AlphaSprite(GameActivity activity, FruitManager root, int type, int x, int y) {
		this.parent = root;
		this.activity = activity;
		bitmap = root.moveBitmap;
		this.x = x;
		this.y = y;
		locked = false;
		visible = false;
		alpha = 255;
	}

	public void draw(CanvasWrapper c, Paint p) {
		if (visible) {
			p.setAlpha(alpha);
			c.drawBitmapAt(bitmap, x, y, p);
			// Restores full opacity because the Paint is passed in and reused for later draws.
			p.setAlpha(255);
		}
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setVisible(boolean visible) {
		if (this.locked && !visible) {
			return;
		}
		this.visible = visible;
	}

	public void setState(boolean visible, int alpha) {
		setVisible(visible);
		setAlpha(alpha);
	}

	public void setLocked(boolean locked) {
		// Unlocking leaves the sprite visible, so a separate setVisible(false) is needed to hide
		// it.
		this.locked = locked;
		if (locked) {
			setVisible(true);
		}
	}

}
