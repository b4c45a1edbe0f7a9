/*
 * Finds the conversation details screen's toolbar under a LinearLayout root and keeps both. The
 * binding can be built by inflating a fresh tree or by calling bind on one that already exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds activity_convo_details, whose toolbar the screen sets as its action bar.
 */
public final class ConvoDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private ConvoDetailsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConvoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the branch that calls addView is never taken. The returned root is
    // attached nowhere and carries no layout parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConvoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_convo_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConvoDetailsBinding bind(@NonNull View rootView) {
    int id;
    // If no child of rootView has the toolbar id, control leaves the block with id still set. The
    // method then throws NullPointerException naming that id, so it never returns null.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after the toolbar is found.
      return new ConvoDetailsBinding((LinearLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
