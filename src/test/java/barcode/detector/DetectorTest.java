/*
 * Runs the Detector on Data Matrix codes drawn with AztecReaderTest.image. It checks that the
 * sampled bit matrix has the symbol's own module dimensions and that ZXing's Data Matrix decoder
 * reads the text back from it. One square and one forced-rectangular symbol are checked, and a
 * blank image must throw NotFoundException.
 */
package barcode.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import aztec.AztecReaderTest;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.decoder.Decoder;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Library code on its own: a plain Application, not the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetectorTest {

    private static DetectorResult detect(BitMatrix code) throws Exception {
        // The image is binarized as a whole by getBlackMatrix, and the Detector works only on that
        // matrix.
        return new Detector(AztecReaderTest.image(code, false).getBlackMatrix()).detect();
    }

    @Test
    public void squareAndRectangularCodesAreLocatedAndSampledModuleByModule() throws Exception {
        DataMatrixWriter writer = new DataMatrixWriter();
        BitMatrix square = writer.encode("JNI2023-101", BarcodeFormat.DATA_MATRIX, 0, 0);
        DetectorResult found = detect(square);
        // Equal widths mean one sampled bit per module, with the margin left out.
        assertEquals(square.getWidth(), found.getBits().getWidth());
        assertEquals("JNI2023-101", new Decoder().decode(found.getBits()).getText());

        // The shape hint forces a rectangular symbol, so width and height differ and both are
        // checked.
        BitMatrix rectangle = writer.encode("JNI2023-101", BarcodeFormat.DATA_MATRIX, 0, 0,
                Map.of(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_RECTANGLE));
        DetectorResult rectangular = detect(rectangle);
        assertEquals(rectangle.getWidth(), rectangular.getBits().getWidth());
        assertEquals(rectangle.getHeight(), rectangular.getBits().getHeight());
        assertEquals("JNI2023-101", new Decoder().decode(rectangular.getBits()).getText());
    }

    @Test
    public void aBlankImageHasNoCode() {
        // A blank 20-module square gives an all-white image with its margin.
        assertThrows(NotFoundException.class, () -> detect(new BitMatrix(20)));
    }
}
