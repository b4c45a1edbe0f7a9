/*
 * Robolectric tests of the QR scanning screen. Each test starts the scanner activity, gives its
 * camera a synthetic preview frame through showCode, and then checks which activity the scanner
 * starts and whether it finishes. showCode needs a fully set-up activity, because it finds the
 * scanner view as the first child of content_frame. Page-view tracking is checked through the
 * "page" records that EventServer.posts() collects.
 */
package com.drareren.fenvebex.jni2023.activities;

import static com.drareren.fenvebex.jni2023.AppTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;

import app.prefs.PrefsProvider;

import com.drareren.fenvebex.jni2023.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class QRReaderActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Shows the scanner's camera a preview frame (NV21) holding this QR code, or no code for null. */
    private static void showCode(Activity scanner, String text) throws Exception {
        // The camera is read from the library view's private "camera" field by reflection. If that
        // field is renamed, this helper fails with NoSuchFieldException.
        ZXingScannerView view = (ZXingScannerView) ((ViewGroup) scanner.findViewById(R.id.content_frame)).getChildAt(0);
        Field field = ZXingScannerView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(view);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame is a full-size Y plane followed by an interleaved VU plane at a quarter of
        // the size, so it holds width*height*3/2 bytes. For example, a 640x480 preview gives
        // 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Setting 128 everywhere makes the colour plane neutral, so only the luma bytes written
        // below carry the picture.
        Arrays.fill(frame, (byte) 128);
        // A null text gives an all-false matrix, which draws a plain white frame that holds no
        // code.
        BitMatrix code = text == null ? new BitMatrix(size.width, size.height)
                : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the Y plane, the first width*height bytes, is written, row by row at
                // y*width+x. Dark modules become 0 and everything else becomes 255.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The frame is passed to whatever preview callback the scanner registered on the camera.
        shadowOf(camera).invokePreviewCallback(frame);
        // Idling the main looper runs anything the callback queued there, so the caller can assert
        // right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anHttpsCodeOpensItsPageForTheSignedInDeviceAndClosesTheScanner() throws Exception {
        // A stored sign hash makes the device count as signed in, and that hash must then appear
        // as mobilehash in the opened URL.
        PrefsProvider.getUserPrefs(app).beginEdit().setSignHash("8f14e45fceea167a5a36dedd4bea2543").applyChanges();
        Activity scanner = Robolectric.buildActivity(QRReaderActivity.class).setup().get();
        // Opening the scanner records a "page" hit named after the screen's title. The hit arrives
        // asynchronously, so the test polls for it.
        await(() -> !EventServer.posts().records("page").isEmpty());
        assertEquals("Scan QR code", EventServer.posts().records("page").get(0).get("page"));

        String page = "https://secure.congress.example/register/ext/page.aspx?e=1540&name=info";
        showCode(scanner, page);
        Intent viewer = await(() -> shadowOf(app).getNextStartedActivity());

        assertEquals(WebViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // After the scanned URL come the sign hash, the screen name upper-cased and form-encoded
        // ("Scan QR code" becomes "SCAN+QR+CODE"), and the platform. Only the prefix is compared
        // because the device ID comes last and varies.
        assertTrue(viewer.getStringExtra("key-url").startsWith(page + "&mobilehash=8f14e45fceea167a5a36dedd4bea2543&page=SCAN+QR+CODE&device=android&deviceID="));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aFrameWithoutACodeIsSkippedAndAnyOtherCodeOnlyClosesTheScanner() throws Exception {
        Activity scanner = Robolectric.buildActivity(QRReaderActivity.class).setup().get();
        // A frame without a code must leave the scanner open, waiting for the next frame.
        showCode(scanner, null);
        assertFalse(scanner.isFinishing());

        // A plain http code closes the scanner but starts nothing. The sleep and idle give any
        // late start time to appear before the test asserts that none happened.
        showCode(scanner, "http://secure.congress.example/register/ext/page.aspx?e=1540&name=info");
        assertTrue(scanner.isFinishing());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
