/*
 * Checks AztecReader against codes made by ZXing's writers. A generated Aztec code is rendered to
 * a scaled image and decoded back; the test checks its text, its format, the corner points
 * reported through the callback hint and an error-correction level in the metadata. The same code
 * mirrored left to right must still decode. Images with no code, or with a QR code, must fail with
 * NotFoundException. image() is also used by DetectorTest.
 */
package aztec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Library code on its own: a plain Application, not the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AztecReaderTest {

    /** The code drawn 6 pixels a module, with a quiet zone, optionally mirrored left to right. */
    public static BinaryBitmap image(BitMatrix code, boolean mirrored) {
        // Each module becomes a 6 by 6 pixel block with a 60-pixel (10-module) white margin on
        // every side, so a 15-module code makes a 210-pixel-wide image.
        int width = code.getWidth() * 6 + 120;
        int height = code.getHeight() * 6 + 120;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel x maps to module column x / 6 - 10, after x is flipped when mirrored; x =
                // 65 gives column 0, the first module, and x = 59 gives -1, the margin.
                int column = (mirrored ? width - 1 - x : x) / 6 - 10;
                int row = y / 6 - 10;
                // Any coordinate outside the code stays white, which forms the quiet zone around
                // it.
                boolean black = column >= 0 && row >= 0 && column < code.getWidth() && row < code.getHeight() && code.get(column, row);
                pixels[y * width + x] = black ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // HybridBinarizer turns the pixels' luminance back into black and white for the readers.
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    @Test
    public void aCodeIsReadWithItsCornersAndLevelAndAMirroredOneOnTheSecondPass() throws Exception {
        // Asking for a 0 by 0 size lets the writer use the code's own smallest size.
        BitMatrix code = new AztecWriter().encode("JNI 2023 badge 101", BarcodeFormat.AZTEC, 0, 0);
        List<ResultPoint> found = new ArrayList<>();
        // The callback hint collects every point the reader reports; they must equal the result's
        // points, in the same order.
        Result result = new AztecReader().decode(image(code, false),
                Map.of(DecodeHintType.NEED_RESULT_POINT_CALLBACK, (ResultPointCallback) found::add));

        assertEquals("JNI 2023 badge 101", result.getText());
        assertEquals(BarcodeFormat.AZTEC, result.getBarcodeFormat());
        assertArrayEquals(result.getResultPoints(), found.toArray());
        assertNotNull(result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));

        // The mirrored image is decoded with no hints and must give the same text.
        assertEquals("JNI 2023 badge 101", new AztecReader().decode(image(code, true)).getText());
    }

    @Test
    public void anImageWithoutAnAztecCodeIsNotFound() throws Exception {
        BitMatrix qr = new QRCodeWriter().encode("JNI 2023 badge 101", BarcodeFormat.QR_CODE, 0, 0);
        // A blank 30-module square and a QR code must both throw NotFoundException rather than
        // return a result.
        assertThrows(NotFoundException.class, () -> new AztecReader().decode(image(new BitMatrix(30), false)));
        assertThrows(NotFoundException.class, () -> new AztecReader().decode(image(qr, false)));
    }
}
