/*
 * Turns the view_bottom_nav layout into five typed button references for navigation. bind also
 * accepts an already inflated view_bottom_nav root, such as one included in another layout, as
 * well as the view inflate creates. It resolves the buttons by id and throws as soon as one is
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds view_bottom_nav, the row of five navigation buttons: home, programme, my visits, faculty
 * and exhibitors. Screens include it with the id bottom_nav_full.
 */
public final class BottomNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button home;

  @NonNull
  public final Button programme;

  @NonNull
  public final Button myVisits;

  @NonNull
  public final Button faculty;

  /**
   * Found under navBravano; each field's name drops the nav prefix of its id.
   */
  @NonNull
  public final Button bravano;

  private BottomNavBinding(@NonNull LinearLayout rootView, @NonNull Button home,
      @NonNull Button programme, @NonNull Button myVisits, @NonNull Button faculty,
      @NonNull Button bravano) {
    this.rootView = rootView;
    this.home = home;
    this.programme = programme;
    this.myVisits = myVisits;
    this.faculty = faculty;
    this.bravano = bravano;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is always inflated from view_bottom_nav; parent only lends its layout parameters to
    // the root.
    View root = inflater.inflate(R.layout.view_bottom_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order here, home first and bravano last, decides which missing id is reported when
      // several are absent.
      id = R.id.navHome;
      Button home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.navProgramme;
      Button programme = ViewBindings.findChildViewById(rootView, id);
      if (programme == null) {
        break missingId;
      }

      id = R.id.navMyVisits;
      Button myVisits = ViewBindings.findChildViewById(rootView, id);
      if (myVisits == null) {
        break missingId;
      }

      id = R.id.navFaculty;
      Button faculty = ViewBindings.findChildViewById(rootView, id);
      if (faculty == null) {
        break missingId;
      }

      id = R.id.navBravano;
      Button bravano = ViewBindings.findChildViewById(rootView, id);
      if (bravano == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even if all
      // five buttons were found.
      return new BottomNavBinding((LinearLayout) rootView, home, programme, myVisits, faculty,
          bravano);
    }
    // getResourceName throws Resources.NotFoundException for an unknown id. Every id here comes
    // from R, so the message names the button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
