/*
 * Wraps a nullable EGLDisplay so displays compare and hash by handle. Equality holds when both
 * handles are null or equal, and hashCode returns 0 for a null handle, which keeps it consistent
 * with equals for use as a map key.
 */
package gl.core;

import android.opengl.EGLDisplay;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EglDisplayWrapper {

  public EglDisplayWrapper(@Nullable EGLDisplay handle) {
    this.handle = handle;
  }

  @Nullable
  private final EGLDisplay handle;

  @Nullable
  public final EGLDisplay getHandle() {
    return this.handle;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof EglDisplayWrapper)) {
      return false;
    } else {
      EglDisplayWrapper other = (EglDisplayWrapper)o;
      if (!Intrinsics.areEqual(this.handle, other.handle)) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public int hashCode() {
    EGLDisplay handle = this.handle;
    return handle != null ? handle.hashCode() : 0;
  }

  @Override
  @NotNull
  public String toString() {
    // A null handle prints as "null" inside the parentheses rather than throwing.
    return "EglDisplay(native=" + this.handle + ')';
  }
}
