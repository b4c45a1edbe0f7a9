/*
 * Wraps the first splash layout, whose root FrameLayout is also the only view the binding names.
 * bind makes no child lookups, only a null check and a cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds activity_splash. Its root is the background that the splash colour is set on.
 */
public final class SplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout splashBackground;

  private SplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout splashBackground) {
    this.rootView = rootView;
    this.splashBackground = splashBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent skips the addView branch, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // Casting null would pass silently and leave both fields null, so null is rejected here with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout or a subclass throws ClassCastException. The same object is
    // then stored as both rootView and splashBackground.
    FrameLayout splashBackground = (FrameLayout) rootView;

    return new SplashBinding((FrameLayout) rootView, splashBackground);
  }
}
