/*
 * Binds the activity_programme layout to typed fields. inflate builds the view tree from the
 * layout resource, attaches it to a parent only when asked, and passes the root to bind. bind
 * looks up the three required children by id in a fixed order and wraps the bottom navigation view
 * in its own nested binding. The first id that cannot be found becomes a NullPointerException that
 * names that resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class ActivityProgrammeBinding implements ViewBinding {
  @NonNull
  public final BottomNavBinding bottomNav;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imageViewFooter;

  /**
   * Returned by getRoot; bind casts whatever view it is given to LinearLayout, so a root of
   * another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  private ActivityProgrammeBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavBinding bottomNav, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView imageViewFooter) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.fragmentContainer = fragmentContainer;
    this.imageViewFooter = imageViewFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgrammeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgrammeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater uses parent only to build layout params.
    // Attaching is done by hand below, so passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_programme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgrammeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    missingId: {
      // The nested navigation view is found under the id bottom_nav_full, although the field is
      // named bottomNav.
      id = R.id.bottom_nav_full;
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      // The found view is handed to BottomNavBinding.bind, and the nested binding it returns is
      // stored in bottomNav.
      BottomNavBinding binding_bottomNav = BottomNavBinding.bind(bottomNav);

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.imageViewFooter;
      ImageView imageViewFooter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewFooter == null) {
        break missingId;
      }

      return new ActivityProgrammeBinding((LinearLayout) rootView, binding_bottomNav,
          fragmentContainer, imageViewFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
