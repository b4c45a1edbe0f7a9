/*
 * Wraps the second splash layout, which consists of one ImageView. bind makes no child lookups: it
 * rejects null, casts the root, and stores it in both fields. The no-argument inflate returns a
 * root that is not attached to any parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drareren.fenvebex.jni2023.R;

/**
 * The layout is a single ImageView, so rootView and splashImage are the same object.
 */
public final class SecondSplashActivityBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView splashImage;

  private SecondSplashActivityBinding(@NonNull ImageView rootView, @NonNull ImageView splashImage) {
    this.rootView = rootView;
    this.splashImage = splashImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondSplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so addView is never reached and no parent is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondSplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_second_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondSplashActivityBinding bind(@NonNull View rootView) {
    // The check is needed because casting null would succeed and leave both fields null. Here a
    // null root throws with the message rootView instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ImageView, or a subclass of it, throws ClassCastException
    // here.
    ImageView splashImage = (ImageView) rootView;

    return new SecondSplashActivityBinding((ImageView) rootView, splashImage);
  }
}
