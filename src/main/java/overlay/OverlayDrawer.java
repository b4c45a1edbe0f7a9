package overlay;

import android.graphics.Canvas;

public interface OverlayDrawer {
    /**
     * Whether or not this drawer can draw overlays in the specified {@link DrawMode}.
     */
    boolean canDraw(DrawMode drawMode);

    /**
     * Draws overlays for the given {@link DrawMode} onto the canvas.
     */
    void draw(DrawMode drawMode, Canvas canvas);

    /**
     * When true and the API level is 23 or higher, TextureOverlay locks a hardware canvas instead
     * of a software one.
     */
    boolean getHardwareCanvasEnabled();


    /**
     * Defines possible draw types.
     */
    enum DrawMode {
        PREVIEW,
        PICTURE_SNAPSHOT,
        VIDEO_SNAPSHOT
    }
}
