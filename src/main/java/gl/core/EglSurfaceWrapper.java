/*
 * Wraps a nullable EGLSurface so surfaces compare and hash by handle. Equal wrappers have both
 * handles null or equal handles, and a null handle hashes to 0, matching equals, so these wrappers
 * work in hash-based collections.
 */
package gl.core;

import android.opengl.EGLSurface;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EglSurfaceWrapper {

  public EglSurfaceWrapper(@Nullable EGLSurface handle) {
    this.handle = handle;
  }

  @Nullable
  private final EGLSurface handle;

  @Nullable
  public final EGLSurface getHandle() {
    return this.handle;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof EglSurfaceWrapper)) {
      return false;
    } else {
      EglSurfaceWrapper other = (EglSurfaceWrapper)o;
      if (!Intrinsics.areEqual(this.handle, other.handle)) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public int hashCode() {
    EGLSurface handle = this.handle;
    return handle != null ? handle.hashCode() : 0;
  }

  @Override
  @NotNull
  public String toString() {
    // String concatenation turns a null handle into the text "null" here.
    return "EglSurface(native=" + this.handle + ')';
  }
}
