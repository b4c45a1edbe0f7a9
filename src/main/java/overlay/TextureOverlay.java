/*
 * drawOverlays clears the Surface, lets the OverlayDrawer paint on it, posts the frame, latches it
 * into the texture and copies the texture transform. drawFrame then draws that texture with GL
 * alpha blending. The shared lock keeps updateTexImage and the GL draw from running at the same
 * time. Construction must come first, and release must come last because it nulls every resource.
 */
package overlay;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.view.Surface;

import com.otaliastudios.cameraview.internal.GlTextureDrawer;
import com.otaliastudios.cameraview.internal.Issue514Workaround;

import com.otaliastudios.cameraview.CameraLogger;

import crop.PixelSize;

/**
 * Draws OverlayDrawer output onto a Surface fed into a SurfaceTexture bound to the GlTextureDrawer
 * texture, then renders that texture with GL.
 */
public class TextureOverlay {
    GlTextureDrawer textureDrawer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private Issue514Workaround issue514Workaround;
    private OverlayDrawer renderer;
    private static final CameraLogger LOG = CameraLogger.create(TextureOverlay.class.getSimpleName());
    // Guards texture updates against concurrent drawing
    private final Object lock = new Object();

    public TextureOverlay(OverlayDrawer renderer, PixelSize previewSize) {
        this.renderer = renderer;

        textureDrawer = new GlTextureDrawer();
        surfaceTexture = new SurfaceTexture(textureDrawer.getTexture().getId());
        // The buffer is sized to the preview, so every canvas locked below has the preview's width
        // and height.
        surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        surface = new Surface(surfaceTexture);

        // This uses the same texture id as the SurfaceTexture, and its hook runs just before each
        // updateTexImage.
        issue514Workaround = new Issue514Workaround(textureDrawer.getTexture().getId());
    }

    /**
     * Draws the overlays in the provided {@link OverlayDrawer.DrawMode} and
     * updates the texture that displays them.
     */
    public void drawOverlays(OverlayDrawer.DrawMode drawMode) {
        try {
            final Canvas canvas;
            // A hardware canvas needs API 23 (M) or later and the drawer's opt-in. Otherwise the
            // whole surface is locked in software, since a null dirty rect means everything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && renderer.getHardwareCanvasEnabled()) {
                canvas = surface.lockHardwareCanvas();
            } else {
                canvas = surface.lockCanvas(null);
            }
            // CLEAR mode sets every pixel to transparent, so nothing from the previous frame's
            // overlay remains.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            renderer.draw(drawMode, canvas);
            surface.unlockCanvasAndPost(canvas);
        } catch (Surface.OutOfResourcesException e) {
            // If locking fails, nothing is drawn, but the texture update below still runs.
            LOG.w("Got Surface.OutOfResourcesException while drawing video overlays", e);
        }
        synchronized (lock) {
            issue514Workaround.beforeOverlayUpdateTexImage();
            surfaceTexture.updateTexImage();
        }

        // The transform is read after updateTexImage so that it matches the frame just latched.
        surfaceTexture.getTransformMatrix(textureDrawer.getTextureTransform());
    }

    public float[] getTransformMatrix() {
        return textureDrawer.getTextureTransform();
    }

    /**
     * Each resource is null-checked and then nulled, so a second call does nothing.
     */
    public void release() {
        if (issue514Workaround != null) {
            issue514Workaround.end();
            issue514Workaround = null;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (textureDrawer != null) {
            textureDrawer.release();
            textureDrawer = null;
        }
    }

    public void drawFrame(long timestampUs) {
        // Culling and depth testing are off, so the quad draws whatever its winding and whatever
        // depth is already there.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Draw OpenGL stuff with blending
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source-alpha blending lets transparent overlay pixels show what lies underneath. The
        // blend state is left enabled after this call.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        synchronized (lock) {
            textureDrawer.draw(timestampUs);
        }
    }


}
