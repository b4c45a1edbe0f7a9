/*
 * Binds the row fragment that holds the note and bookmark indicator icons under a LinearLayout
 * root. A row can call bind on the view it already contains, or inflate a fresh copy. Either way
 * the two lookups run once, and the fields stay fixed after that.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds view_entity_util, the two list-row indicators for a note and a bookmark. Rows include it
 * as containerEntityUtil or layout_entity_util.
 */
public final class EntityUtilBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noteIndicator;

  @NonNull
  public final ImageView bookmarkIndicator;

  private EntityUtilBinding(@NonNull LinearLayout rootView, @NonNull ImageView noteIndicator,
      @NonNull ImageView bookmarkIndicator) {
    this.rootView = rootView;
    this.noteIndicator = noteIndicator;
    this.bookmarkIndicator = bookmarkIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityUtilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater only takes layout parameters from parent. The view is
    // added below, and only when attachToParent is true. In that case parent must not be null.
    View root = inflater.inflate(R.layout.view_entity_util, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityUtilBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // noteIndicator is checked before bookmarkIndicator. If both are absent, the error names
      // noteIndicator.
      id = R.id.noteIndicator;
      ImageView noteIndicator = ViewBindings.findChildViewById(rootView, id);
      if (noteIndicator == null) {
        break missingId;
      }

      id = R.id.bookmarkIndicator;
      ImageView bookmarkIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkIndicator == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout. A root of another type throws ClassCastException
      // here even after both lookups succeed.
      return new EntityUtilBinding((LinearLayout) rootView, noteIndicator, bookmarkIndicator);
    }
    // The failed id is turned into its resource name, so the message shows a readable name such as
    // id/bookmarkIndicator rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
