/*
 * Picks a message row's text colour for the item_message data binding from the row's unread flag.
 * The class only holds static adapters and cannot be instantiated.
 */
package adapters;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binding adapters of the data-binding layouts (item_message).
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    /**
     * The text colour of a message row from its unread flag: unread (1) in the primary colour, read
     * (0) in grey.
     */
    @BindingAdapter("textColor")
    public static void setTextColor(TextView view, int unreadFlag) {
        // Any nonzero flag counts as unread, so 2 or -1 also gives the primary colour.
        int color = unreadFlag != 0 ? R.color.colorPrimary : android.R.color.darker_gray;
        view.setTextColor(ContextCompat.getColor(view.getContext(), color));
    }
}
