/*
 * Gives the camera screen typed handles on activity_camera: the camera view, its control buttons,
 * the preview and result images, a loading overlay and a progress bar. inflate passes the inflated
 * root to bind, which resolves each child by id in turn and throws a NullPointerException naming
 * the first one absent. The root is a CoordinatorLayout and serves twice, as the binding's root
 * and as snackbarAnchor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;
import com.otaliastudios.cameraview.CameraView;

/**
 * Binds activity_camera. The root CoordinatorLayout is also the snackbar anchor.
 */
public final class CameraBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton buttonCapture;

  @NonNull
  public final ImageButton buttonFlip;

  @NonNull
  public final ImageButton buttonRetake;

  @NonNull
  public final ImageButton buttonUpload;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final ImageView cameraPreview;

  @NonNull
  public final ImageView imageviewUploadResult;

  /**
   * Typed as plain View, so the overlay may be any view class in the layout; only its id is
   * checked.
   */
  @NonNull
  public final View loadingOverlay;

  /**
   * The same object as rootView, not a separate child; getRoot and this field return one view.
   */
  @NonNull
  public final CoordinatorLayout snackbarAnchor;

  @NonNull
  public final ProgressBar uploadProgress;

  private CameraBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageButton buttonCapture,
      @NonNull ImageButton buttonFlip, @NonNull ImageButton buttonRetake,
      @NonNull ImageButton buttonUpload, @NonNull CameraView camera,
      @NonNull ImageView cameraPreview, @NonNull ImageView imageviewUploadResult,
      @NonNull View loadingOverlay, @NonNull CoordinatorLayout snackbarAnchor,
      @NonNull ProgressBar uploadProgress) {
    this.rootView = rootView;
    this.buttonCapture = buttonCapture;
    this.buttonFlip = buttonFlip;
    this.buttonRetake = buttonRetake;
    this.buttonUpload = buttonUpload;
    this.camera = camera;
    this.cameraPreview = cameraPreview;
    this.imageviewUploadResult = imageviewUploadResult;
    this.loadingOverlay = loadingOverlay;
    this.snackbarAnchor = snackbarAnchor;
    this.uploadProgress = uploadProgress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so it names the missing view when the block is left early.
    int id;
    missingId: {
      id = R.id.buttonCapture;
      ImageButton buttonCapture = ViewBindings.findChildViewById(rootView, id);
      if (buttonCapture == null) {
        break missingId;
      }

      id = R.id.buttonFlip;
      ImageButton buttonFlip = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlip == null) {
        break missingId;
      }

      id = R.id.buttonRetake;
      ImageButton buttonRetake = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetake == null) {
        break missingId;
      }

      id = R.id.buttonUpload;
      ImageButton buttonUpload = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpload == null) {
        break missingId;
      }

      id = R.id.camera;
      // If the camera id sits on a view of another class, this assignment throws
      // ClassCastException rather than the missing-view error.
      CameraView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      ImageView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.imageviewUploadResult;
      ImageView imageviewUploadResult = ViewBindings.findChildViewById(rootView, id);
      if (imageviewUploadResult == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // Taken from rootView instead of looked up, because findChildViewById only searches below
      // the root and would never find the root's own id. No lookup happens here, so id stays at
      // loadingOverlay, but no break follows.
      CoordinatorLayout snackbarAnchor = (CoordinatorLayout) rootView;

      id = R.id.uploadProgress;
      ProgressBar uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      // Arguments follow the constructor's alphabetical field order after the root. Swapping two
      // ImageButtons here would compile and bind the wrong buttons.
      return new CameraBinding((CoordinatorLayout) rootView, buttonCapture, buttonFlip,
          buttonRetake, buttonUpload, camera, cameraPreview, imageviewUploadResult, loadingOverlay,
          snackbarAnchor, uploadProgress);
    }
    // For a missing buttonFlip the message reads Missing required view with ID: followed by the
    // package:id/buttonFlip resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
