/*
 * Small static helpers for OpenGL code: readable error strings, hex formatting, and copying or
 * resetting 4x4 matrices.
 */
package gl.core;

import android.opengl.GLU;
import android.opengl.Matrix;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class GlUtils {

  @NotNull
  public static final String getGluErrorString(int value) {
    // gluErrorString turns a GL or GLU error code into text.
    String errorString = GLU.gluErrorString(value);
    // When GLU returns null this throws, so the @NotNull promise on the result holds at run time.
    Intrinsics.checkNotNullExpressionValue(errorString, "gluErrorString(value)");
    return errorString;
  }

  @NotNull
  public static final String formatHex(int value) {
    // No "0x" prefix is added, and negatives print as two's complement. For example, 1280 gives
    // "500" and -1 gives "ffffffff".
    String hex = Integer.toHexString(value);
    Intrinsics.checkNotNullExpressionValue(hex, "toHexString(value)");
    return hex;
  }

  @NotNull
  public static final float[] copyMatrix(@NotNull float[] matrix) {
    // A null matrix fails here with an exception that names the parameter, before clone is
    // reached.
    Intrinsics.checkNotNullParameter(matrix, "matrix");
    // The copy is independent: later writes to either array leave the other unchanged.
    return matrix.clone();
  }

  /** Resets the given 4x4 matrix to the identity matrix. */
  public static final void setIdentity(@NotNull float[] matrix) {
    Intrinsics.checkNotNullParameter(matrix, "matrix");
    // Writes 16 elements from offset 0, so the array needs at least 16.
    Matrix.setIdentityM(matrix, 0);
  }
}
