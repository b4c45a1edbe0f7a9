/*
 * Copies OpenGL ES enum values from the platform GLES20, GLES31 and GLES11Ext classes into static
 * fields, sets them once in the static initializer, and reads them out through static getters.
 * Each filter mode is also kept as a float for texture parameter calls that take a float argument.
 * Every other value stays an int.
 */
package gl.core;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES31;

public final class GlConstants {

  private static final int shaderStorageBuffer;

  private static final int viewport;

  private static final int unsignedByte;

  private static final int floatType;

  private static final int rgba;

  private static final int triangles;

  private static final int triangleFan;

  private static final int triangleStrip;

  private static final int texture0;

  private static final int textureExternalOes;

  private static final int textureMinFilter;

  private static final int textureMagFilter;

  private static final int textureWrapS;

  private static final int textureWrapT;

  private static final int clampToEdge;

  private static final float nearestFloat;

  private static final float linearFloat;

  private static final int framebuffer;

  private static final int framebufferComplete;

  private static final int colorAttachment0;

  private static final int compileStatus;

  private static final int linkStatus;

  private static final int vertexShader;

  private static final int fragmentShader;

  private static final int glTrue;

  private static final int glFalse;

  /**
   * Wrap mode to pass with textureWrapS or textureWrapT, so sampling past the edge repeats the
   * edge texels instead of wrapping around.
   */
  public static final int getClampToEdge() {
    return clampToEdge;
  }

  public static final int getCompileStatus() {
    return compileStatus;
  }

  public static final int getFloatType() {
    return floatType;
  }

  public static final int getFragmentShader() {
    return fragmentShader;
  }

  /**
   * Float form of GL_LINEAR, converted once so callers of float-taking texture parameter calls
   * need no cast.
   */
  public static final float getLinearFloat() {
    return linearFloat;
  }

  public static final int getLinkStatus() {
    return linkStatus;
  }

  public static final float getNearestFloat() {
    return nearestFloat;
  }

  public static final int getGlFalse() {
    return glFalse;
  }

  public static final int getTexture0() {
    return texture0;
  }

  /**
   * Texture target for external OES images, which comes from GLES11Ext rather than GLES20.
   */
  public static final int getTextureExternalOes() {
    return textureExternalOes;
  }

  public static final int getTextureMagFilter() {
    return textureMagFilter;
  }

  public static final int getTextureMinFilter() {
    return textureMinFilter;
  }

  public static final int getTextureWrapS() {
    return textureWrapS;
  }

  public static final int getTextureWrapT() {
    return textureWrapT;
  }

  public static final int getTriangleStrip() {
    return triangleStrip;
  }

  /**
   * Shader and program status queries made with compileStatus or linkStatus write back GL_TRUE or
   * GL_FALSE, so compare their results against getGlTrue and getGlFalse.
   */
  public static final int getGlTrue() {
    return glTrue;
  }

  public static final int getVertexShader() {
    return vertexShader;
  }

  // OpenGL ES enum values
  static {
    glTrue = GLES20.GL_TRUE;
    glFalse = GLES20.GL_FALSE;
    shaderStorageBuffer = GLES31.GL_SHADER_STORAGE_BUFFER;
    viewport = GLES20.GL_VIEWPORT;
    unsignedByte = GLES20.GL_UNSIGNED_BYTE;
    floatType = GLES20.GL_FLOAT;
    rgba = GLES20.GL_RGBA;
    triangles = GLES20.GL_TRIANGLES;
    triangleFan = GLES20.GL_TRIANGLE_FAN;
    triangleStrip = GLES20.GL_TRIANGLE_STRIP;
    texture0 = GLES20.GL_TEXTURE0;
    textureExternalOes = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    textureMinFilter = GLES20.GL_TEXTURE_MIN_FILTER;
    textureMagFilter = GLES20.GL_TEXTURE_MAG_FILTER;
    textureWrapS = GLES20.GL_TEXTURE_WRAP_S;
    textureWrapT = GLES20.GL_TEXTURE_WRAP_T;
    clampToEdge = GLES20.GL_CLAMP_TO_EDGE;
    // Cast to float at load time so nearestFloat and linearFloat can go straight into float-typed
    // parameter calls.
    nearestFloat = (float) GLES20.GL_NEAREST;
    linearFloat = (float) GLES20.GL_LINEAR;
    framebuffer = GLES20.GL_FRAMEBUFFER;
    framebufferComplete = GLES20.GL_FRAMEBUFFER_COMPLETE;
    colorAttachment0 = GLES20.GL_COLOR_ATTACHMENT0;
    compileStatus = GLES20.GL_COMPILE_STATUS;
    linkStatus = GLES20.GL_LINK_STATUS;
    vertexShader = GLES20.GL_VERTEX_SHADER;
    fragmentShader = GLES20.GL_FRAGMENT_SHADER;
  }
}
