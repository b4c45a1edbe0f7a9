/*
 * Resolves the group-creation layout's button and RecyclerView by id under a LinearLayout root and
 * holds them as final fields. Both inflate overloads end in bind. bind either returns a binding
 * whose fields are all set or throws, so no partly filled instance exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds activity_create_group: the contact list and the create button.
 */
public final class CreateGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCreate;

  @NonNull
  public final RecyclerView recyclerView;

  private CreateGroupBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCreate,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.buttonCreate = buttonCreate;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). With a null parent the attach branch is skipped, so
    // this overload cannot fail on addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_group, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is looked up first, so a layout missing both views reports buttonCreate in the
      // error.
      id = R.id.buttonCreate;
      Button buttonCreate = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreate == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast comes last. A non-LinearLayout root passes both lookups and then throws
      // ClassCastException here.
      return new CreateGroupBinding((LinearLayout) rootView, buttonCreate, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
