package gl.core;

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

  public static final int getGlTrue() {
    return glTrue;
  }

  public static final int getVertexShader() {
    return vertexShader;
  }

  // OpenGL ES enum values
  static {
    // Compare shader status query results with these. compileStatus and linkStatus are the names
    // queried, not results.
    glTrue = 1;
    glFalse = 0;
    shaderStorageBuffer = 37074;
    viewport = 2978;
    unsignedByte = 5121;
    floatType = 5126;
    rgba = 6408;
    triangles = 4;
    triangleFan = 6;
    triangleStrip = 5;
    texture0 = 33984;
    // Target for textures backed by external images, such as camera or video frames. Shaders
    // sample these through samplerExternalOES.
    textureExternalOes = 36197;
    textureMinFilter = 10241;
    textureMagFilter = 10240;
    textureWrapS = 10242;
    textureWrapT = 10243;
    // Kept as a plain int because the wrap modes take it through glTexParameteri.
    clampToEdge = 33071;
    // The filter modes are stored as floats for glTexParameterf, which takes its value as a float.
    // Passing them as ints needs glTexParameteri.
    nearestFloat = 9728.0F;
    linearFloat = 9729.0F;
    framebuffer = 36160;
    // The status a bound framebuffer must report before drawing into it.
    framebufferComplete = 36053;
    colorAttachment0 = 36064;
    compileStatus = 35713;
    linkStatus = 35714;
    vertexShader = 35633;
    fragmentShader = 35632;
  }
}
