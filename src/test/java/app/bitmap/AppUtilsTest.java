/*
 * Checks AppUtils helpers under Robolectric: date and number helpers, byte packing, text wrapping,
 * file and scaling helpers, and HTTP calls against a local server. It also checks the device,
 * version, metadata and network readers backed by Robolectric shadows. Tests that change the
 * static ScreenScale factors restore them in finally blocks so that later tests see scale 1.
 */
package app.bitmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void datesPicksAndNumbers() throws Exception {
        // daysBetween gives the signed day count from the first date to the second. This span
        // includes a leap day, so it counts 3, and -3 when reversed.
        assertEquals(3, AppUtils.daysBetween("2024-02-27", "2024-03-01"));
        assertEquals(-3, AppUtils.daysBetween("2024-03-01", "2024-02-27"));
        // Only index 1 has weight, so it is always picked, and all-zero weights fall back to index
        // 0.
        assertEquals(1, AppUtils.pickWeightedIndex(new double[]{0, 1, 0}));
        assertEquals(0, AppUtils.pickWeightedIndex(new double[]{0, 0, 0}));
        // A chance of 1 always passes and a chance of 0 never does, so these checks hold despite
        // the randomness.
        assertTrue(AppUtils.randomChance(1));
        assertFalse(AppUtils.randomChance(0));
        // All-negative input gives 0, so the maximum starts from 0 rather than from the first
        // element.
        assertEquals(0, AppUtils.maxValue(new int[]{-1, -5}));
        assertEquals(9, AppUtils.maxValue(new int[]{3, 9, 2}));
        // Leading zeros are kept as digits.
        assertEquals(Arrays.asList(0, 0, 7), AppUtils.splitDigits("007"));
        assertEquals(Arrays.asList(4, 0, 7), AppUtils.splitDigits("407"));
        // The match uses zero tolerance, where a plain double sum would give 0.30000000000000004.
        assertEquals(0.3, AppUtils.addRounded(0.1, 0.2), 0);
    }

    @Test
    public void bytesPackAndUnpack() {
        // Big-endian puts the most significant byte first, and little-endian puts it last.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, AppUtils.intToBytesBigEndian(0x01020304));
        assertArrayEquals(new byte[]{4, 3, 2, 1}, AppUtils.intToBytesLittleEndian(0x01020304));
        // Round trips keep the sign bit, so negatives and values above 0x7FFFFFFF survive.
        assertEquals(-2, AppUtils.bytesToIntBigEndian(AppUtils.intToBytesBigEndian(-2)));
        assertEquals(0x8090A0B0, AppUtils.bytesToIntLittleEndian(AppUtils.intToBytesLittleEndian(0x8090A0B0)));
        // A one-byte array reads as the top byte in big-endian order and as the bottom byte in
        // little-endian order, with the missing bytes counting as zero.
        assertEquals(0x01000000, AppUtils.bytesToIntBigEndian(new byte[]{1}));
        assertEquals(1, AppUtils.bytesToIntLittleEndian(new byte[]{1}));
        // Each three bytes become one opaque color 0xFFRRGGBB. The four bytes give two entries,
        // the second being 0xFF000000 for the lone last byte, and an empty array gives null.
        assertArrayEquals(new int[]{0xFF102030, 0xFF000000}, AppUtils.bytesToRgbArray(new byte[]{0x10, 0x20, 0x30, 5}));
        assertNull(AppUtils.bytesToRgbArray(new byte[0]));
        // Binary-coded decimal reads the high nibble as tens and the low nibble as units, so 0x25
        // is 2 × 10 + 5 = 25.
        assertEquals(25, AppUtils.bcdToInt((byte) 0x25));
        assertEquals(99, AppUtils.bcdToInt((byte) 0x99));

        // Encoding a bitmap and decoding it back keeps its width, and null bytes decode to null.
        Bitmap bitmap = BitmapUtil.getInstance().loadAsset("image/avatar.png");
        Bitmap back = AppUtils.bytesToBitmap(AppUtils.bitmapToBytes(bitmap));
        assertEquals(bitmap.getWidth(), back.getWidth());
        assertNull(AppUtils.bytesToBitmap(null));
    }

    @Test
    public void textWrapsAtTheWidthAndAtNewlines() {
        Paint paint = new Paint();
        // The widths below are given in multiples of one letter's width.
        float unit = paint.measureText("a");
        assertEquals(Arrays.asList("abc"), AppUtils.splitTextToLines("abc", paint, 5 * unit));
        // The expected lines show that the letter which passes the width still ends its line: five
        // letters against 4.5 units, then f alone.
        assertEquals(Arrays.asList("abcde", "f"), AppUtils.splitTextToLines("abcdef", paint, 4.5f * unit));
        // A newline stays at the end of its line and forces a break before the width is reached.
        assertEquals(Arrays.asList("ab\n", "cdefg", "h"), AppUtils.splitTextToLines("ab\ncdefgh", paint, 4.5f * unit));
        // autoSplitText joins the wrapped lines with <br>.
        assertEquals("abcde<br>f", AppUtils.autoSplitText("abcdef", paint, 4.5f * unit));
        // Tags take no width and stay in place: only abcdef is wrapped, and f plus xyz fit on the
        // second line.
        assertEquals("<b>abcde<br>f</b>xyz", AppUtils.splitHtmlText("<b>abcdef</b>xyz", paint, 4.5f * unit));
    }

    @Test
    public void fileHelpersAndScaledRects() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File file = new File(dir, "copy.bin");
        // All 3000 bytes of the stream are written.
        assertTrue(AppUtils.writeStreamToFile(new ByteArrayInputStream(new byte[3000]), file));
        assertEquals(3000, file.length());
        // containsFileName looks through a directory's entries, so passing a plain file gives
        // false.
        assertTrue(AppUtils.containsFileName(dir, "copy.bin"));
        assertFalse(AppUtils.containsFileName(file, "copy.bin"));
        // Deleting succeeds once and reports false when the file is already gone.
        assertTrue(AppUtils.deleteFile(file.getPath()));
        assertFalse(AppUtils.deleteFile(file.getPath()));
        // Returns the name after the last slash, or the whole string when there is no slash.
        assertEquals("a.png", AppUtils.getFileName("dir/a.png"));
        assertEquals("a.png", AppUtils.getFileName("a.png"));

        // At scale 1.5, the rects turn 3 × 1.5 = 4.5 into 4 and 6 × 1.5 into 9. pxToDip divides 15
        // by 1.5, and dipToPxY turns 3 × 1.5 = 4.5 into 5.
        ScreenScale.scaleX = 1.5f;
        ScreenScale.scaleY = 1.5f;
        try {
            assertEquals(new Rect(4, 4, 9, 9), AppUtils.makeScaledRect(3, 3, 6, 6));
            assertEquals(new Rect(4, 4, 9, 9), AppUtils.makeRect(3, 3, 6, 6));
            assertEquals(10, AppUtils.pxToDip(15));
            assertEquals(5, AppUtils.dipToPxY(3));
        } finally {
            ScreenScale.scaleX = 1.0f;
            ScreenScale.scaleY = 1.0f;
        }
    }

    @Test
    public void httpCallsReachALocalServer() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // A GET gets a fixed two-line body, and other methods get their request body echoed.
            byte[] reply = ("GET".equals(exchange.getRequestMethod()) ? "hello\nworld".getBytes(StandardCharsets.UTF_8) : body);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/missing", exchange -> {
            // Length -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // httpGet keeps the newline in the body and gives null for a 404.
            assertEquals("hello\nworld", AppUtils.httpGet(base + "/echo", 3000, 4));
            assertNull(AppUtils.httpGet(base + "/missing", 3000, 64));
            // httpPost loses the newline of the echoed body. httpPostWithTimeout gives an empty
            // string on a 404, while httpPostString returns the body and throws on a 404.
            assertEquals("line1line2", AppUtils.httpPost(base + "/echo", "line1\nline2"));
            assertEquals("", AppUtils.httpPostWithTimeout(base + "/missing", "x", 3000));
            assertEquals("a=1&b=2", AppUtils.httpPostString(base + "/echo", "a=1&b=2"));
            try {
                AppUtils.httpPostString(base + "/missing", "a=1");
                fail();
            } catch (Exception expected) {
            }
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void deviceVersionMetaDataAndNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission lets the device id readers reach the shadow telephony values set
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("860000012345678");
        shadowOf(phone).setSubscriberId("460001234567890");
        assertEquals("860000012345678", AppUtils.getDeviceIdString(app));
        assertEquals("460001234567890", AppUtils.getSubscriberIdString(app));
        String uuid = AppUtils.getDeviceUuid(app);
        // The UUID is 32 lowercase hex characters without dashes.
        assertTrue(uuid, uuid.matches("[0-9a-f]{32}"));
        JSONObject json = new JSONObject(AppUtils.getDeviceInfoJson(app));
        assertEquals("860000012345678", json.getString("device_id"));
        // With no device id, device_id in the JSON falls back to the value under mac.
        shadowOf(phone).setDeviceId(null);
        json = new JSONObject(AppUtils.getDeviceInfoJson(app));
        assertEquals(json.getString("mac"), json.getString("device_id"));

        assertEquals(4, AppUtils.getVersionCode(app));
        assertEquals("1.3", AppUtils.getVersionName(app));

        // Without a metadata bundle, the int reader gives 0 and the string reader gives an empty
        // string.
        assertEquals(0, AppUtils.getMetaDataInt(app, "CHANNEL"));
        assertEquals("", AppUtils.getMetaDataString(app, "CHANNEL"));
        Bundle metaData = new Bundle();
        metaData.putInt("CHANNEL", 7);
        metaData.putString("STORE", "market");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals(7, AppUtils.getMetaDataInt(app, "CHANNEL"));
        assertEquals("market", AppUtils.getMetaDataString(app, "STORE"));
        assertEquals("7", AppUtils.getMetaDataString(app, "CHANNEL"));
        // With a bundle, int values come back as text, and a missing key gives 0 rather than an
        // empty string.
        assertEquals("0", AppUtils.getMetaDataString(app, "NONE"));

        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The shadow network starts out connected. The check reports false only after both mobile
        // and wifi are set to disconnected.
        assertTrue(AppUtils.isNetworkConnected(app));
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(AppUtils.isNetworkConnected(app));
    }
}
