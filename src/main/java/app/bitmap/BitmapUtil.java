/*
 * Loads bitmaps from raw resources and assets, rescales them by the global ScreenScale factors,
 * and makes cropped, rotated, grayscale or overlaid copies. The loaders decode with BitmapFactory
 * options and then pass the result through scaleToScreen, so callers get bitmaps already sized for
 * the screen. The shared INSTANCE holds a context set through setContext, and decodeAsset and
 * loadAssetScaled read it, so it must be set before those run. Several methods recycle their input
 * or an intermediate bitmap, so callers must track which bitmaps are still usable after each call.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class BitmapUtil {

    /**
     * Built eagerly; getInstance always returns this object, so every caller shares the context
     * field.
     */
    public static final BitmapUtil INSTANCE = new BitmapUtil();

    /**
     * Read by decodeAsset and loadAssetScaled for asset access; it stays null until setContext is
     * called.
     */
    public Context context;

    public static BitmapUtil getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public CachedBitmap createHolderResourceConfig(Context ctx, int resourceId, Bitmap.Config config, int cacheDuration) {
        return new CachedBitmap(ctx, resourceId, config, cacheDuration);
    }

    public CachedBitmap createHolderResource(Context ctx, int resourceId, int cacheDuration) {
        return new CachedBitmap(ctx, resourceId, cacheDuration);
    }

    public CachedBitmap createHolderAsset(Context ctx, String filePath, int cacheDuration) {
        return new CachedBitmap(filePath, cacheDuration);
    }

    public CachedBitmap createHolderAssetConfig(Context ctx, String filePath, Bitmap.Config config, int cacheDuration) {
        return new CachedBitmap(ctx, filePath, config, cacheDuration);
    }

    public CachedBitmap createHolderFile(String filePath, int cacheDuration) {
        return new CachedBitmap(filePath, cacheDuration);
    }

    public CachedBitmap createHolderFileConfig(String filePath, Bitmap.Config config, int cacheDuration) {
        return new CachedBitmap(filePath, config, cacheDuration);
    }

    public void recycleHolder(CachedBitmap holder) {
    }

    public Bitmap loadAssetFor(Context ctx, String assetPath) {
        return loadAsset(assetPath);
    }

    public Bitmap loadResource(Context ctx, int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 keeps no alpha channel and uses two bytes per pixel; loadResourceWithConfig
        // follows the same path with a config the caller chooses.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = ctx.getResources().openRawResource(resourceId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            // The stream is closed only after decoding; if closing fails, the error is logged and
            // the decoded bitmap is still returned.
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaleToScreen(bitmap);
    }

    public Bitmap loadResourceWithConfig(Context ctx, int resourceId, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = ctx.getResources().openRawResource(resourceId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaleToScreen(bitmap);
    }

    public Bitmap loadAsset(String assetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Asset decoding goes through decodeAsset, which uses the shared context field rather than
        // a parameter.
        Bitmap bitmap = decodeAsset(assetPath, options);
        return scaleToScreen(bitmap);
    }

    public Bitmap loadAssetWithConfig(String assetPath, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = decodeAsset(assetPath, options);
        return scaleToScreen(bitmap);
    }

    public CachedBitmap scaleHolder(CachedBitmap holder, float scaleX, float scaleY) {
        return new CachedBitmap(holder, scaleX, scaleY);
    }

    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public Bitmap toScreenSize(Bitmap bitmap) {
        return scaleToScreen(bitmap);
    }

    public Bitmap scaleByMode(Bitmap bitmap, int mode) {
        // Mode 1 returns the bitmap untouched; any other mode value takes the screen-scaling path,
        // which may recycle the input.
        if (mode == 1) {
            return bitmap;
        }
        return scaleToScreen(bitmap);
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    public static Bitmap toGrayscale(Bitmap source) {
        int height = source.getHeight();
        // The grayscale copy is RGB_565, so any transparency in the source is lost.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its luminance, which gives gray tones.
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(source, 0.0f, 0.0f, paint);
        // The source is recycled here, so the caller must switch to the returned bitmap.
        source.recycle();
        return result;
    }

    // Scales by the global screen factors; the source is recycled when a new bitmap is made.
    public Bitmap scaleToScreen(Bitmap source) {
        float sx = ScreenScale.scaleX;
        float sy = ScreenScale.scaleY;
        // When both factors are 1, the same instance comes back unrecycled, so callers cannot rely
        // on getting a new bitmap.
        if (sy == 1.0f && sx == 1.0f) {
            return source;
        }
        Matrix matrix = new Matrix();
        int width = source.getWidth();
        int height = source.getHeight();
        matrix.postScale(sx, sy);
        // filter=true smooths the resample; for example, a 100x50 source with factors 1.5 and 2
        // gives a 150x100 result.
        Bitmap result = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        source.recycle();
        return result;
    }

    public Bitmap cropBitmap(Bitmap source, int left, int top, int width, int height) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int x = AppUtils.dipToPx(left);
        int y = AppUtils.dipToPxY(top);
        int w = AppUtils.dipToPx(width);
        // For example, if the source is 100 pixels wide, x is 80 and w is 40, the crop overflows,
        // so the width used below becomes 100 - 80 = 20.
        int h = AppUtils.dipToPxY(height);
        // Clamp the crop area to the source bounds
        Bitmap cropped = Bitmap.createBitmap(source, x, y,
                x + w > srcWidth ? srcWidth - x : w,
                y + h > srcHeight ? srcHeight - y : h);
        // The crop is copied into an immutable ARGB_4444 bitmap and the intermediate is recycled;
        // the source bitmap itself is left to the caller.
        Bitmap result = cropped.copy(Bitmap.Config.ARGB_4444, false);
        cropped.recycle();
        return result;
    }

    /**
     * Unlike scaleToScreen, this never recycles the source, and factors of 1 return the same
     * instance.
     */
    private Bitmap scaleBitmap(Bitmap source, float sx, float sy) {
        if (sx == 1.0f && sy == 1.0f) {
            return source;
        }
        Matrix matrix = new Matrix();
        int width = source.getWidth();
        int height = source.getHeight();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    public Bitmap rotateBitmap(Bitmap source, float degrees) {
        Matrix matrix = new Matrix();
        int width = source.getWidth();
        int height = source.getHeight();
        matrix.postRotate(degrees);
        // The rotated bitmap is sized to the bounding box of the turned image, so a 90-degree turn
        // of 100x50 gives 50x100.
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        // As in cropBitmap, the result is an immutable ARGB_4444 copy, and only the intermediate
        // is recycled.
        Bitmap result = rotated.copy(Bitmap.Config.ARGB_4444, false);
        rotated.recycle();
        return result;
    }

    /**
     * Always builds a new bitmap, even when both factors are 1, and leaves the source unrecycled.
     */
    public Bitmap scaleBitmapXY(Bitmap source, float sx, float sy) {
        Matrix matrix = new Matrix();
        int width = source.getWidth();
        int height = source.getHeight();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    public Bitmap rotateWithMatrix(Bitmap source, float degrees, Matrix matrix) {
        int width = source.getWidth();
        int height = source.getHeight();
        // postRotate changes the caller's matrix, so reusing one matrix across calls adds up the
        // rotations on top of any transform it already held.
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        Bitmap result = rotated.copy(Bitmap.Config.ARGB_4444, false);
        rotated.recycle();
        return result;
    }

    public Bitmap drawOverlay(Bitmap base, Bitmap overlay, int left, int top) {
        if (base == null) {
            return null;
        }
        Paint paint = new Paint();
        // Drawing happens in place on base, which must be mutable for a Canvas to wrap it; only
        // the offsets are screen-scaled, not the overlay's size.
        Canvas canvas = new Canvas(base);
        canvas.drawBitmap(overlay, left * ScreenScale.scaleX, top * ScreenScale.scaleY, paint);
        return base;
    }

    public Bitmap decodeAsset(String assetPath, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try {
            // Needs setContext to have run first; any exception while opening or decoding is
            // logged and null is returned.
            InputStream is = context.getResources().getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap loadAssetScaled(String assetPath, int width, int height) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            options.inPurgeable = true;
            options.inInputShareable = true;
            InputStream is = context.getResources().getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The target factors come from the decoded size before screen scaling, so the result is
        // the requested size times the screen factors.
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        // Example: a 100x50 asset requested at 200x100 gives factors 2 and 2; with screen factors
        // of 1.5 it becomes 150x75, then 300x150.
        Bitmap screenBitmap = scaleToScreen(bitmap);
        int newWidth = screenBitmap.getWidth();
        int newHeight = screenBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        Bitmap scaled = Bitmap.createBitmap(screenBitmap, 0, 0, newWidth, newHeight, matrix, true);
        // The screen-scaled intermediate is recycled; if scaleToScreen returned the decoded bitmap
        // unchanged, that decoded bitmap is the one recycled.
        screenBitmap.recycle();
        return scaled;
    }
}
