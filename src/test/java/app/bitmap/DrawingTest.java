/*
 * Checks drawing helpers pixel by pixel using Robolectric's native graphics, so bitmaps hold real
 * pixels. It covers screen scaling, bitmap scaling, cropping, rotating, greying and overlaying,
 * scaled canvas drawing, digit strips and text measuring. ScreenScale keeps its factors in static
 * fields, so tearDown puts them back to 1 after each test.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    @After
    public void tearDown() {
        ScreenScale.scaleX = 1.0f;
        ScreenScale.scaleY = 1.0f;
    }

    /**
     * Makes a bitmap filled with one color, for checking where pixels land.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void screenScaleMapsTheDesignOntoTheScreenOnce() {
        // The initialized flag is saved and cleared so that setMetrics computes the scales afresh;
        // the finally block restores it along with an 800 by 480 screen.
        boolean initialized = ScreenScale.initialized;
        try {
            ScreenScale.initialized = false;
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.widthPixels = 720;
            metrics.heightPixels = 1280;
            ScreenScale.setMetrics(metrics);
            // A portrait 720 by 1280 screen is taken as landscape, with the longer side as the
            // width. The factors 1.6 and 1.5 match 1280/800 and 720/480, and the aspect ratio is
            // their quotient, 1.6/1.5 ≈ 1.0667.
            assertEquals(1280, ScreenScale.screenWidth);
            assertEquals(1.6f, ScreenScale.scaleX, 1e-6);
            assertEquals(1.5f, ScreenScale.scaleY, 1e-6);
            assertEquals(1.0667f, ScreenScale.aspectRatio, 1e-3);
            assertEquals(5, AppUtils.dipToPx(3));
            assertEquals(4, AppUtils.scaleXToPx(3));

            metrics.widthPixels = 800;
            metrics.heightPixels = 480;
            // A second call updates the screen size but keeps the scale factors, which are set
            // only once.
            ScreenScale.setMetrics(metrics);
            assertEquals(800, ScreenScale.screenWidth);
            assertEquals(1.6f, ScreenScale.scaleX, 1e-6);
        } finally {
            ScreenScale.initialized = initialized;
            ScreenScale.screenWidth = 800;
            ScreenScale.screenHeight = 480;
        }
    }

    @Test
    public void bitmapUtilScalesCropsRotatesAndGreys() {
        BitmapUtil util = BitmapUtil.getInstance();
        Bitmap coin = util.loadAsset("image/game/coin_0.png");
        assertEquals(100, coin.getWidth());
        // At scale 1, scaleToScreen returns the same object rather than a copy.
        assertSame(coin, util.scaleToScreen(coin));

        ScreenScale.scaleX = 1.5f;
        ScreenScale.scaleY = 2.0f;
        Bitmap source = solid(100, 50, Color.RED);
        // 100 × 50 at factors 1.5 and 2 gives 150 × 100, and the source bitmap is recycled.
        Bitmap scaled = util.scaleToScreen(source);
        assertEquals(150, scaled.getWidth());
        assertEquals(100, scaled.getHeight());
        assertTrue(source.isRecycled());
        // The requested size is scaled as well, so 30 × 20 becomes 45 × 40.
        Bitmap sized = util.loadAssetScaled("image/game/move.png", 30, 20);
        assertEquals(45, sized.getWidth());
        assertEquals(40, sized.getHeight());
        ScreenScale.scaleX = 1.0f;
        ScreenScale.scaleY = 1.0f;

        // A crop that runs off the bitmap is clipped to its edges: from x 80 only 20 columns
        // remain, and from y 10 only 40 rows.
        Bitmap cropped = util.cropBitmap(solid(100, 50, Color.BLUE), 80, 10, 40, 100);
        assertEquals(20, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        // A 90-degree turn swaps width and height.
        Bitmap rotated = util.rotateBitmap(solid(100, 50, Color.BLUE), 90);
        assertEquals(50, rotated.getWidth());
        assertEquals(100, rotated.getHeight());

        Bitmap red = solid(4, 4, Color.RED);
        // The input is recycled, and the result's channels are equal within 8.
        Bitmap grey = BitmapUtil.toGrayscale(red);
        assertTrue(red.isRecycled());
        int pixel = grey.getPixel(1, 1);
        assertEquals(Color.red(pixel), Color.green(pixel), 8);
        assertEquals(Color.green(pixel), Color.blue(pixel), 8);

        Bitmap base = solid(10, 10, Color.BLACK);
        // The overlay is drawn into the base bitmap itself, which is returned. The 2 × 2 patch at
        // (5, 5) covers only pixels 5 and 6.
        assertSame(base, util.drawOverlay(base, solid(2, 2, Color.WHITE), 5, 5));
        assertEquals(Color.WHITE, base.getPixel(6, 6));
        assertEquals(Color.BLACK, base.getPixel(4, 4));
    }

    @Test
    public void canvasWrapperScalesPositionsAndDigitsComeFromTheirStrip() {
        Bitmap screen = solid(200, 100, Color.BLACK);
        CanvasWrapper canvas = new CanvasWrapper(new Canvas(screen));
        Paint paint = new Paint();
        ScreenScale.scaleX = 2.0f;
        ScreenScale.scaleY = 2.0f;
        // At scale 2 the design position 10 lands at pixel 20, so pixel 21 is inside the drawn
        // bitmap and pixel 19 is outside.
        canvas.drawBitmapAt(solid(4, 4, Color.GREEN), 10, 10, paint);
        assertEquals(Color.GREEN, screen.getPixel(21, 21));
        assertEquals(Color.BLACK, screen.getPixel(19, 19));
        paint.setTextSize(12);
        canvas.drawText("8", 50, 40, paint);
        // The text size is scaled only for the draw, so the paint keeps 12 afterwards.
        assertEquals(12, paint.getTextSize(), 0);
        ScreenScale.scaleX = 1.0f;
        ScreenScale.scaleY = 1.0f;

        // Digits come from one strip of 16 × 24 cells, with digit d at x = 16·d. drawNumberLeft
        // starts at x 0 and drawNumberRight ends at x 48, so 807 fills the same three cells either
        // way. The 565 bitmaps round colors, which is why alike allows a tolerance.
        DigitDrawer digits = new DigitDrawer(null, "image/game/my_num.png", 16, 24);
        Bitmap shown = Bitmap.createBitmap(48, 24, Bitmap.Config.RGB_565);
        digits.drawNumberLeft(807, 0, 0, new CanvasWrapper(new Canvas(shown)), new Paint());
        Bitmap right = Bitmap.createBitmap(48, 24, Bitmap.Config.RGB_565);
        digits.drawNumberRight(807, 48, 0, new CanvasWrapper(new Canvas(right)), new Paint());
        int[] cells = {8, 0, 7};
        for (int i = 0; i < 3; i++) {
            Bitmap expected = Bitmap.createBitmap(digits.digitBitmap, cells[i] * 16, 0, 16, 24);
            Bitmap got = Bitmap.createBitmap(shown, i * 16, 0, 16, 24);
            assertTrue(alike(expected, got));
            assertTrue(alike(got, Bitmap.createBitmap(right, i * 16, 0, 16, 24)));
        }
        // The cells for 8 and 0 differ, so the matches above are not trivially true.
        assertFalse(alike(Bitmap.createBitmap(shown, 0, 0, 16, 24), Bitmap.createBitmap(shown, 16, 0, 16, 24)));
    }

    /** The same picture, give or take what drawing a 565 bitmap rounds. */
    private static boolean alike(Bitmap a, Bitmap b) {
        // Only red, green and blue are compared, each within 8, and alpha is ignored; b must be at
        // least as large as a.
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(q)) > 8 || Math.abs(Color.green(p) - Color.green(q)) > 8
                        || Math.abs(Color.blue(p) - Color.blue(q)) > 8) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void textMeasurerKeepsTheLastMeasure() {
        TextMeasurer measurer = TextMeasurer.getInstance();
        measurer.measure(20, "Fruit");
        int width = measurer.getTextWidth();
        assertTrue(width > 20);
        assertTrue(measurer.getTextHeight() > 5);
        measurer.measure(40, "Fruit");
        assertTrue(measurer.getTextWidth() > width);
        // A null text leaves the previous measure in place, so the width stays that of the size-40
        // text.
        measurer.measure(10, null);
        assertTrue(measurer.getTextWidth() > width);
        Rect bounds = new Rect(measurer.bounds);
        assertEquals(bounds, measurer.bounds);
    }
}
