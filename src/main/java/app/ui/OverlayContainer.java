/*
 * Holds floating child views in a FrameLayout, keyed by integer id, with at most one view per id.
 * replaceView swaps the view for an id using a ViewFactory. positionView then moves that view by
 * translation so that its centre sits on a given point.
 */
package app.ui;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * A container for floating views.
 */
public class OverlayContainer extends FrameLayout {

    // stores the views to show, one view per id
    private final HashMap<Integer, View> views = new HashMap<>();

    public OverlayContainer(@NonNull Context context) {
        super(context);
    }

    /**
     * Position the view with {@code id} centered at the first of {@code positions}
     * @param id the id of the view to position
     * @param positions the target position
     */
    public void positionView(int id, PointF[] positions) {
        View v = views.get(id);
        if (v == null) return;

        // Cancels any running Animation on the view before its translation is set.
        v.clearAnimation();

        // only the view with id 1 follows the position
        if (id == 1) {
            PointF pos = positions[0];
            // Half sizes use integer division and the result is truncated to whole pixels. For
            // example, a point at (100, 50) with a 41×20 view gives 41/2=20 and 20/2=10, so
            // left=80 and top=40.
            float left = (int) (pos.x - v.getWidth() / 2);
            float top = (int) (pos.y - v.getHeight() / 2);

            v.setTranslationX(left);
            v.setTranslationY(top);
        }
    }

    /**
     * @see ViewFactory
     */
    public void replaceView(int id, ViewFactory viewFactory) {
        View v = views.get(id);
        if (v != null)  removeView(v);
        if (viewFactory == null) return;

        // The container is passed only as parent context for the factory; the view is added to it
        // just below, and only when it is non-null.
        v = viewFactory.createView(getContext(), this);

        if (v != null) {
            views.put(id, v);
            addView(v);
        }
    }
}
