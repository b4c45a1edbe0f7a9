/*
 * Receives tap and gesture callbacks labelled with a TriggerType and, as a ViewFactory, also
 * supplies views to show.
 */
package app.ui;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A factory for creating views to show on gesture detection
 */
public interface GestureListener extends ViewFactory {

    void onTap(@NonNull TriggerType triggerType, @NonNull PointF pos);

    void onGesture(@NonNull TriggerType triggerType, boolean started, @Nullable PointF pointerPositions);
}
