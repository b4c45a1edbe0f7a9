/*
 * Gives the home screen code typed access to its background and edge images, the menu table inside
 * its scroll view, and the loading bar with its caption, so no caller repeats a lookup. inflate
 * builds the tree from content_home and passes the root to bind. bind resolves all eight children
 * in a fixed order and either returns a binding with every field set or throws. The fields are
 * final, so a binding belongs to the one view tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds content_home, the home screen body included in activity_main as contentHome. The menu rows
 * are added to menuContainer in code.
 */
public final class ContentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageViewHomeBackground;

  @NonNull
  public final ImageView imageViewHomeBottom;

  @NonNull
  public final ImageView imageViewHomeTop;

  @NonNull
  public final TableLayout menuContainer;

  @NonNull
  public final ScrollView menuScroll;

  @NonNull
  public final ProgressBar progressBarHome;

  @NonNull
  public final LinearLayout rootViewHome;

  @NonNull
  public final TextView textViewProgressBarDescriptionHome;

  private ContentHomeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageViewHomeBackground, @NonNull ImageView imageViewHomeBottom,
      @NonNull ImageView imageViewHomeTop, @NonNull TableLayout menuContainer,
      @NonNull ScrollView menuScroll, @NonNull ProgressBar progressBarHome,
      @NonNull LinearLayout rootViewHome, @NonNull TextView textViewProgressBarDescriptionHome) {
    this.rootView = rootView;
    this.imageViewHomeBackground = imageViewHomeBackground;
    this.imageViewHomeBottom = imageViewHomeBottom;
    this.imageViewHomeTop = imageViewHomeTop;
    this.menuContainer = menuContainer;
    this.menuScroll = menuScroll;
    this.progressBarHome = progressBarHome;
    this.rootViewHome = rootViewHome;
    this.textViewProgressBarDescriptionHome = textViewProgressBarDescriptionHome;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater take layout parameters
    // from parent, while adding the view stays a separate step. When attachToParent is true,
    // parent must be non-null, because addView is called on it without a check.
    View root = inflater.inflate(R.layout.content_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHomeBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup. When a lookup returns null and control leaves the block,
    // id still holds the id that failed. If several views are absent, only the first one in this
    // order is reported.
    int id;
    missingId: {
      id = R.id.imageViewHomeBackground;
      // findChildViewById searches the children of rootView, never rootView itself. It returns
      // null when rootView is not a ViewGroup, so such a root fails on this first id.
      ImageView imageViewHomeBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHomeBackground == null) {
        break missingId;
      }

      id = R.id.imageViewHomeBottom;
      ImageView imageViewHomeBottom = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHomeBottom == null) {
        break missingId;
      }

      id = R.id.imageViewHomeTop;
      ImageView imageViewHomeTop = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHomeTop == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      TableLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.menuScroll;
      ScrollView menuScroll = ViewBindings.findChildViewById(rootView, id);
      if (menuScroll == null) {
        break missingId;
      }

      id = R.id.progressBarHome;
      ProgressBar progressBarHome = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHome == null) {
        break missingId;
      }

      id = R.id.rootViewHome;
      LinearLayout rootViewHome = ViewBindings.findChildViewById(rootView, id);
      if (rootViewHome == null) {
        break missingId;
      }

      id = R.id.textViewProgressBarDescriptionHome;
      TextView textViewProgressBarDescriptionHome = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgressBarDescriptionHome == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed. A root of another type therefore fails
      // here with ClassCastException, not with the missing-id message.
      return new ContentHomeBinding((FrameLayout) rootView, imageViewHomeBackground,
          imageViewHomeBottom, imageViewHomeTop, menuContainer, menuScroll, progressBarHome,
          rootViewHome, textViewProgressBarDescriptionHome);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, if
    // menuScroll is absent, the message ends in id/menuScroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
