package aztec;

import b9.c_2;
import b9.e_2;
import b9.f_2;
import b9.j_2;
import b9.l_2;
import b9.n_2;
import b9.o_2;
import b9.p_2;
import b9.q_2;

import java.util.List;
import java.util.Map;

public final class AztecReader implements l_2 {

  /**
   * Locates and decodes an Aztec code in an image. If the first detection attempt
   * fails, detection is retried in the alternate mode.
   *
   * @return the decoded result
   */
  @Override
  public n_2 a(c_2 image, Map<e_2,?> hints)
      throws j_2, f_2 {

    f9.e_2 decoderResult;
    p_2[] points;
    // One detector serves both passes: the first call passes false, the retry passes true.
    e9.a_2 detector = new e9.a_2(image.a());
    f_2 nfe = null;
    j_2 ioe = null;
    try {
      c9.a_2 detectorResult = detector.a(false);
      points = detectorResult.b();
      decoderResult = new d9.a_2().c(detectorResult);
    } catch (f_2 e) {
      nfe = e;
      decoderResult = null;
      points = null;
    } catch (j_2 e) {
      ioe = e;
      decoderResult = null;
      points = null;
    }

    // Retry only when the first pass left no result; either catch block leaves it null.
    if (decoderResult == null) {
      try {
        c9.a_2 detectorResult = detector.a(true);
        points = detectorResult.b();
        decoderResult = new d9.a_2().c(detectorResult);
      } catch (f_2 | j_2 e) {
        // Prefer the first pass's exception, f_2 before j_2; the retry's own exception is thrown
        // only when none was recorded.
        if (nfe != null) {
          throw nfe;
        }
        if (ioe != null) {
          throw ioe;
        }
        throw e;
      }
    }
    
    if (hints != null) {
      q_2 rpcb = (q_2) hints.get(e_2.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        for (p_2 point : points) {
          rpcb.a(point);
        }
      }
    }

    n_2 result = new n_2(decoderResult.h(),
        decoderResult.e(),
        decoderResult.c(),
        points, b9.a_2.AZTEC, System.currentTimeMillis());

    List<byte[]> byteSegments = decoderResult.a();
    if (byteSegments != null) {
      result.h(o_2.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.b();
    if (ecLevel != null) {
      result.h(o_2.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  @Override
  public void reset() {
    // nothing to reset
  }
}
