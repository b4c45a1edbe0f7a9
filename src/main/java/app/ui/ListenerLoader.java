/*
 * Builds a GestureListener from the class name held in a styled attribute, creating it by
 * reflection through its no-argument constructor.
 */
package app.ui;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import com.drareren.fenvebex.jni2023.R;

public class ListenerLoader {

    private GestureListener listener = null;

    public ListenerLoader(@NonNull TypedArray arr) {
        String factoryName = arr.getString(R.styleable.ListenerLoader_listenerClass);

        if (factoryName != null) {
            try {
                // A class that is not a GestureListener fails the cast; that failure is caught
                // too, so getListener stays null.
                listener = (GestureListener) Class.forName(factoryName).newInstance();
            } catch (Exception e) {
                // the listener stays unset when the class cannot be instantiated
            }
        }
    }

    public GestureListener getListener() {
        return listener;
    }
}
