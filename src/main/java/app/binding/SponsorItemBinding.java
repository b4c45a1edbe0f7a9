/*
 * Wraps a list header whose layout is a lone TextView. bind makes no lookups, so getRoot and
 * textViewHeader return the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drareren.fenvebex.jni2023.R;

/**
 * The layout is a single TextView, so rootView and textViewHeader are the same object.
 */
public final class SponsorItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewHeader;

  private SponsorItemBinding(@NonNull TextView rootView, @NonNull TextView textViewHeader) {
    this.rootView = rootView;
    this.textViewHeader = textViewHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sponsor_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsorItemBinding bind(@NonNull View rootView) {
    // Without this check the casts would accept null and build a binding with null fields.
    // Instead, a null root throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here. Subclasses such as
    // AppCompatTextView pass.
    TextView textViewHeader = (TextView) rootView;

    return new SponsorItemBinding((TextView) rootView, textViewHeader);
  }
}
