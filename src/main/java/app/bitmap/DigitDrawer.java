/*
 * Loads the digit strip once through BitmapUtil and draws each decimal character of a number. For
 * each character it copies that digit's slot into a destination rect given in logical units, which
 * CanvasWrapper then scales to the screen. Both draw methods reuse the same two Rect fields, so
 * each call overwrites them.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

// Draws numbers from a horizontal strip of digit images 0-9.
public class DigitDrawer {

    public Rect sourceRect;
    public Rect destRect;
    public Context context;
    public Bitmap digitBitmap;
    public int digitHeight;
    public int digitWidth;
    /**
     * Slot size within the strip, in bitmap pixels; digitWidth and digitHeight stay in logical
     * units for the destinations.
     */
    public int scaledDigitHeight;
    public int scaledDigitWidth;

    public DigitDrawer(Context ctx, String bitmapPath, int digitWidth, int digitHeight) {
        this.context = ctx;
        this.digitBitmap = BitmapUtil.getInstance().loadAsset(bitmapPath);
        this.digitWidth = digitWidth;
        this.digitHeight = digitHeight;
        this.scaledDigitWidth = AppUtils.dipToPx(digitWidth);
        this.scaledDigitHeight = AppUtils.dipToPxY(digitHeight);
        this.sourceRect = new Rect();
        this.destRect = new Rect();
    }

    public void drawNumberLeft(int number, int x, int y, CanvasWrapper canvas, Paint paint) {
        String str = String.valueOf(number);
        int length = str.length();
        for (int i = 0; i < length; i++) {
            int digit = str.charAt(i) - '0';
            if (digit <= 9) {
                // Digit d occupies the d-th slot; with scaledDigitWidth 15, digit 4 spans source x
                // 60 to 75.
                int srcLeft = this.scaledDigitWidth * digit;
                this.sourceRect.set(srcLeft, 0, srcLeft + this.scaledDigitWidth, this.scaledDigitHeight);
                // Digits run left to right from x; with digitWidth 10 and x 0, "42" lands at 0-10
                // and 10-20.
                int left = (i * this.digitWidth) + x;
                this.destRect.set(left, y, this.digitWidth + left, this.digitHeight + y);
                canvas.drawBitmapScaledRect(this.digitBitmap, this.sourceRect, this.destRect, paint);
            }
        }
    }

    // x is the right edge of the drawn number.
    public void drawNumberRight(int number, int x, int y, CanvasWrapper canvas, Paint paint) {
        String str = String.valueOf(number);
        int length = str.length();
        for (int i = 0; i < length; i++) {
            int digit = str.charAt(i) - '0';
            if (digit <= 9) {
                int srcLeft = this.scaledDigitWidth * digit;
                this.sourceRect.set(srcLeft, 0, srcLeft + this.scaledDigitWidth, this.scaledDigitHeight);
                // Example: for 42 with x 100 and digitWidth 10, the 4 goes at 80-90 and the 2 at
                // 90-100.
                int left = x - ((length - i) * this.digitWidth);
                this.destRect.set(left, y, this.digitWidth + left, this.digitHeight + y);
                canvas.drawBitmapScaledRect(this.digitBitmap, this.sourceRect, this.destRect, paint);
            }
        }
    }
}
