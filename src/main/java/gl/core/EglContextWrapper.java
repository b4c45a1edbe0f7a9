/*
 * Wraps a nullable EGLContext so contexts can be compared and hashed by their handle. Two wrappers
 * are equal when both handles are null or the handles are equal. A null handle hashes to 0, so
 * equal wrappers hash alike.
 */
package gl.core;

import android.opengl.EGLContext;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EglContextWrapper {

  public EglContextWrapper(@Nullable EGLContext handle) {
    this.handle = handle;
  }

  @Nullable
  private final EGLContext handle;

  @Nullable
  public final EGLContext getHandle() {
    return this.handle;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof EglContextWrapper)) {
      return false;
    } else {
      EglContextWrapper other = (EglContextWrapper)o;
      if (!Intrinsics.areEqual(this.handle, other.handle)) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public int hashCode() {
    EGLContext handle = this.handle;
    return handle != null ? handle.hashCode() : 0;
  }

  @Override
  @NotNull
  public String toString() {
    // String concatenation prints "null" for a null handle, so a wrapper over a missing context
    // still formats.
    return "EglContext(native=" + this.handle + ')';
  }
}
