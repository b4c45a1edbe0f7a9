/*
 * Binds the activity_qr_reader layout, whose FrameLayout root holds one required child,
 * contentFrame. inflate builds the tree and attaches it only when asked, then bind looks up that
 * child and builds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class ActivityQrReaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  private ActivityQrReaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand when attachToParent is set, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.activity_qr_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrReaderBinding bind(@NonNull View rootView) {
    int id = R.id.content_frame;
    FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
    if (contentFrame == null) {
      // The message names the missing resource in the package:type/entry form that getResourceName
      // returns, so a layout without this id fails here instead of at a later use of contentFrame.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    return new ActivityQrReaderBinding((FrameLayout) rootView, contentFrame);
  }
}
