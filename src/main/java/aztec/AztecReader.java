/*
 * Finds and decodes an Aztec barcode in a ZXing bitmap, making two detection passes with the same
 * Detector before giving up. The points from the successful pass go to an optional result-point
 * callback taken from the hints. The text, raw bytes, bit count and points are then packed into a
 * Result, with byte segments and error-correction level attached when the decoder supplies them.
 */
package aztec;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.FormatException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {

  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
    // Same as passing no hints, so no result-point callback is notified.
    return decode(image, null);
  }

  /**
   * Locates and decodes an Aztec code in an image. If the first detection attempt
   * fails, detection is retried in the alternate mode.
   *
   * @return the decoded result
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws FormatException, NotFoundException {

    com.google.zxing.common.DecoderResult decoderResult;
    ResultPoint[] points;
    // One Detector over the bitmap's black matrix serves both passes; getBlackMatrix itself may
    // throw NotFoundException.
    com.google.zxing.aztec.detector.Detector detector = new com.google.zxing.aztec.detector.Detector(image.getBlackMatrix());
    NotFoundException notFoundException = null;
    FormatException formatException = null;
    try {
      com.google.zxing.aztec.AztecDetectorResult detectorResult = detector.detect(false);
      points = detectorResult.getPoints();
      decoderResult = new com.google.zxing.aztec.decoder.Decoder().decode(detectorResult);
    } catch (NotFoundException e) {
      notFoundException = e;
      decoderResult = null;
      points = null;
    } catch (FormatException e) {
      formatException = e;
      decoderResult = null;
      points = null;
    }

    // A null decoderResult means the first pass threw; a success skips the retry entirely.
    if (decoderResult == null) {
      try {
        com.google.zxing.aztec.AztecDetectorResult detectorResult = detector.detect(true);
        points = detectorResult.getPoints();
        decoderResult = new com.google.zxing.aztec.decoder.Decoder().decode(detectorResult);
      } catch (NotFoundException | FormatException e) {
        // Prefer the first pass's exception, NotFoundException before FormatException; the retry's
        // own exception is thrown only when none was recorded.
        if (notFoundException != null) {
          throw notFoundException;
        }
        if (formatException != null) {
          throw formatException;
        }
        throw e;
      }
    }
    
    // points come from whichever pass succeeded, and each is reported once. A hint of another type
    // under this key throws ClassCastException.
    if (hints != null) {
      ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        for (ResultPoint point : points) {
          rpcb.foundPossibleResultPoint(point);
        }
      }
    }

    // The timestamp is the decode time from System.currentTimeMillis.
    Result result = new Result(decoderResult.getText(),
        decoderResult.getRawBytes(),
        decoderResult.getNumBits(),
        points, com.google.zxing.BarcodeFormat.AZTEC, System.currentTimeMillis());

    List<byte[]> byteSegments = decoderResult.getByteSegments();
    // Metadata keys are set only for non-null values, so callers must treat them as optional.
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  @Override
  public void reset() {
    // nothing to reset
  }
}
