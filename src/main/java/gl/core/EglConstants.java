/*
 * Copies EGL enum values and the three "no object" sentinels from the platform EGL14 and EGLExt
 * classes into static fields, and exposes them through static getters so other code reads them
 * from one place. The context, display and surface sentinels are each wrapped once in their
 * wrapper type. Callers can test a wrapper against a sentinel with equals, which compares native
 * handles.
 */
package gl.core;

import android.opengl.EGL14;
import android.opengl.EGLExt;

import org.jetbrains.annotations.NotNull;

public final class EglConstants {

  private static final int success;

  private static final int none;

  private static final int width;

  private static final int height;

  private static final int read;

  private static final int draw;

  private static final int contextClientVersion;

  private static final int glEs2Bit;

  private static final int glEs3Bit;

  private static final int redSize;

  private static final int greenSize;

  private static final int blueSize;

  private static final int alphaSize;

  private static final int surfaceType;

  private static final int windowBit;

  private static final int eglTrue;

  private static final int renderableType;

  private static final EglContextWrapper noContext;

  private static final EglDisplayWrapper noDisplay;

  @NotNull
  private static final EglSurfaceWrapper noSurface;

  public static final int getAlphaSize() {
    return alphaSize;
  }

  public static final int getBlueSize() {
    return blueSize;
  }

  public static final int getContextClientVersion() {
    return contextClientVersion;
  }

  public static final int getDraw() {
    return draw;
  }

  public static final int getGreenSize() {
    return greenSize;
  }

  public static final int getHeight() {
    return height;
  }

  public static final int getNone() {
    return none;
  }

  /**
   * Returns the same shared wrapper on each call. Compare with equals rather than ==, because a
   * wrapper built elsewhere around EGL_NO_CONTEXT is a different object that still compares equal.
   */
  @NotNull
  public static final EglContextWrapper getNoContext() {
    return noContext;
  }

  @NotNull
  public static final EglDisplayWrapper getNoDisplay() {
    return noDisplay;
  }

  @NotNull
  public static final EglSurfaceWrapper getNoSurface() {
    return noSurface;
  }

  public static final int getGlEs2Bit() {
    return glEs2Bit;
  }

  public static final int getGlEs3Bit() {
    return glEs3Bit;
  }

  public static final int getEglTrue() {
    return eglTrue;
  }

  public static final int getRedSize() {
    return redSize;
  }

  public static final int getRenderableType() {
    return renderableType;
  }

  public static final int getSuccess() {
    return success;
  }

  public static final int getSurfaceType() {
    return surfaceType;
  }

  public static final int getWidth() {
    return width;
  }

  public static final int getWindowBit() {
    return windowBit;
  }

  // EGL enum values
  static {
    // The static initializer runs once when the class is first used, so each getter returns a
    // value that is fixed from then on.
    success = EGL14.EGL_SUCCESS;
    none = EGL14.EGL_NONE;
    width = EGL14.EGL_WIDTH;
    height = EGL14.EGL_HEIGHT;
    read = EGL14.EGL_READ;
    draw = EGL14.EGL_DRAW;
    contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;
    glEs2Bit = EGL14.EGL_OPENGL_ES2_BIT;
    // Taken from EGLExt, not EGL14, because EGL14 defines no ES 3 renderable bit.
    glEs3Bit = EGLExt.EGL_OPENGL_ES3_BIT_KHR;
    redSize = EGL14.EGL_RED_SIZE;
    greenSize = EGL14.EGL_GREEN_SIZE;
    blueSize = EGL14.EGL_BLUE_SIZE;
    alphaSize = EGL14.EGL_ALPHA_SIZE;
    surfaceType = EGL14.EGL_SURFACE_TYPE;
    windowBit = EGL14.EGL_WINDOW_BIT;
    eglTrue = EGL14.EGL_TRUE;
    renderableType = EGL14.EGL_RENDERABLE_TYPE;
    noContext = new EglContextWrapper(EGL14.EGL_NO_CONTEXT);
    noDisplay = new EglDisplayWrapper(EGL14.EGL_NO_DISPLAY);
    // Holding the wrapped sentinels in static fields means every caller shares one instance per
    // sentinel.
    noSurface = new EglSurfaceWrapper(EGL14.EGL_NO_SURFACE);
  }
}
