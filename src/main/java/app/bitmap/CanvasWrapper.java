/*
 * Wraps an Android Canvas so drawing calls take logical coordinates. Horizontal values are
 * multiplied by ScreenScale.scaleX and vertical ones by scaleY before the call is passed to the
 * canvas. The canvas field must be set, through the constructor or setCanvas, before any drawing
 * call.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CanvasWrapper {

    public Canvas canvas;

    public CanvasWrapper() {
    }

    public CanvasWrapper(Canvas canvas) {
        this.canvas = canvas;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public boolean clipRect(int left, int top, int right, int bottom) {
        // Returns the Canvas result, which is true when the scaled clip is not empty.
        return canvas.clipRect(left * ScreenScale.scaleX, top * ScreenScale.scaleY,
                right * ScreenScale.scaleX, bottom * ScreenScale.scaleY);
    }

    public void drawBitmapAt(Bitmap bitmap, float x, float y, Paint paint) {
        canvas.drawBitmap(bitmap, x * ScreenScale.scaleX, y * ScreenScale.scaleY, paint);
    }

    // Only the destination rect is scaled; the source rect is already in bitmap pixels.
    public void drawBitmapScaledRect(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        if (bitmap != null) {
            float sy = ScreenScale.scaleY;
            float sx = ScreenScale.scaleX;
            if (sy == 1.0f && sx == 1.0f) {
                canvas.drawBitmap(bitmap, src, dst, paint);
            } else {
                Rect scaledDst = new Rect();
                // Example: dst (10,20,50,40) with sx 1.5 and sy 2 becomes left 15, top 40, right
                // 15+60=75 and bottom 40+40=80.
                int left = (int) (dst.left * sx);
                int top = (int) (dst.top * sy);
                scaledDst.set(left, top,
                        (int) (dst.width() * sx) + left,
                        (int) (dst.height() * sy) + top);
                canvas.drawBitmap(bitmap, src, scaledDst, paint);
            }
        }
    }

    public void drawHolder(CachedBitmap holder, int x, int y, Paint paint) {
        // Draws whatever the holder's load returns at its own pixel size; only the position is
        // scaled.
        Bitmap bitmap = holder.load();
        canvas.drawBitmap(bitmap, x * ScreenScale.scaleX, y * ScreenScale.scaleY, paint);
    }

    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        // The radius uses scaleY only, so circles stay round when the two factors differ.
        canvas.drawCircle(cx * ScreenScale.scaleX, cy * ScreenScale.scaleY, radius * ScreenScale.scaleY, paint);
    }

    public void drawColor(int color) {
        canvas.drawColor(color);
    }

    public void drawLine(int startX, int startY, int stopX, int stopY, Paint paint) {
        canvas.drawLine(startX * ScreenScale.scaleX, startY * ScreenScale.scaleY,
                stopX * ScreenScale.scaleX, stopY * ScreenScale.scaleY, paint);
    }

    public void drawRect(int left, int top, int right, int bottom, Paint paint) {
        // Coordinates are truncated to whole pixels after scaling, unlike drawLine, which keeps
        // the fractions.
        canvas.drawRect((int) (left * ScreenScale.scaleX), (int) (top * ScreenScale.scaleY),
                (int) (right * ScreenScale.scaleX), (int) (bottom * ScreenScale.scaleY), paint);
    }

    public void drawRectArea(Rect rect, Paint paint) {
        // The rect is passed through unscaled, so it must already be in screen pixels.
        canvas.drawRect(rect, paint);
    }

    public void drawText(String text, int x, int y, Paint paint) {
        // A copy is scaled so the caller's paint keeps its text size; the size follows scaleX
        // only.
        Paint scaledPaint = new Paint(paint);
        scaledPaint.setTextSize(scaledPaint.getTextSize() * ScreenScale.scaleX);
        canvas.drawText(text, x * ScreenScale.scaleX, y * ScreenScale.scaleY, scaledPaint);
    }

    public int saveLayer(float left, float top, float right, float bottom, Paint paint, int flags) {
        // Returns the save count for restoreToCount; the bounds are scaled and truncated as in
        // drawRect.
        return canvas.saveLayer((int) (left * ScreenScale.scaleX), (int) (top * ScreenScale.scaleY),
                (int) (right * ScreenScale.scaleX), (int) (bottom * ScreenScale.scaleY), paint, flags);
    }
}
