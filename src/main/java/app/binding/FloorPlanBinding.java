/*
 * Holds the views of the activity_floor_plan screen: a RelativeLayout root containing a plain
 * ImageView marker and a SubsamplingScaleImageView for the map. inflate creates the tree and calls
 * bind. bind checks the two ids in order and throws NullPointerException with the first missing
 * id's resource name, so both fields are set whenever an instance exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.drareren.fenvebex.jni2023.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FloorPlanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewExhibitorLocation;

  /**
   * Filled from the view with id imageViewMap, not an id matching this field's name.
   */
  @NonNull
  public final SubsamplingScaleImageView mapView;

  private FloorPlanBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewExhibitorLocation,
      @NonNull SubsamplingScaleImageView imageViewMap) {
    this.rootView = rootView;
    this.imageViewExhibitorLocation = imageViewExhibitorLocation;
    this.mapView = imageViewMap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloorPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloorPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_floor_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloorPlanBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the first child view that was not found.
    int id;
    missingId: {
      id = R.id.imageViewExhibitorLocation;
      ImageView imageViewExhibitorLocation = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewExhibitorLocation == null) {
        break missingId;
      }

      id = R.id.imageViewMap;
      // The cast requires the view with id imageViewMap to be a SubsamplingScaleImageView; any
      // other class throws ClassCastException here.
      SubsamplingScaleImageView imageViewMap = (SubsamplingScaleImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewMap == null) {
        break missingId;
      }

      return new FloorPlanBinding((RelativeLayout) rootView, imageViewExhibitorLocation,
          imageViewMap);
    }
    // For example, with the marker present but the map absent, id equals R.id.imageViewMap and the
    // message ends in id/imageViewMap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
