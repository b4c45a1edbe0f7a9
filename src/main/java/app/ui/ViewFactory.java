package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A factory for creating views.
 */
public interface ViewFactory {

    /**
     * Create a new view with the specified context.
     * Should not directly add the view to the {@code parent} container.
     * @param context the context used to create the view.
     * @return the created view, may be null
     */
    View createView(Context context, ViewGroup parent);
}
