/*
 * Holds the three text views of a speaker row under a LinearLayout root. City and full name are
 * typed AppCompatTextView and position is a plain TextView, so the layout's views must be at least
 * those types. inflate uses the parent only for layout parameters unless asked to attach. bind
 * resolves city, full name and position in that order and returns a full binding or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds item_speaker: name, city and position of one speaker.
 */
public final class SpeakerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView textViewCity;

  @NonNull
  public final AppCompatTextView textViewFullName;

  @NonNull
  public final TextView textViewPosition;

  private SpeakerItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView textViewCity, @NonNull AppCompatTextView textViewFullName,
      @NonNull TextView textViewPosition) {
    this.rootView = rootView;
    this.textViewCity = textViewCity;
    this.textViewFullName = textViewFullName;
    this.textViewPosition = textViewPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Precondition: parent must be non-null when attachToParent is true, because addView below is
    // called on it unchecked.
    View root = inflater.inflate(R.layout.item_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textViewCity;
      // The generic lookup casts to AppCompatTextView at this assignment. A plain TextView with
      // this id throws ClassCastException here rather than the missing-id error.
      AppCompatTextView textViewCity = ViewBindings.findChildViewById(rootView, id);
      if (textViewCity == null) {
        break missingId;
      }

      id = R.id.textViewFullName;
      AppCompatTextView textViewFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewFullName == null) {
        break missingId;
      }

      id = R.id.textViewPosition;
      // A TextView field accepts any subclass, including AppCompatTextView, so the view with this
      // id may be either type.
      TextView textViewPosition = ViewBindings.findChildViewById(rootView, id);
      if (textViewPosition == null) {
        break missingId;
      }

      return new SpeakerItemBinding((LinearLayout) rootView, textViewCity, textViewFullName,
          textViewPosition);
    }
    // Only the first absent id in lookup order is reported. For example, if city and position are
    // both missing, the message names textViewCity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
