/*
 * Collects the required views of activity_verification behind one object, covering both the code
 * form and the progress state shown while checking. Callers create it through inflate, or through
 * bind on an already inflated view. Either way bind checks every id before the constructor runs,
 * so each public field is set and non-null once a binding exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds activity_verification: the code form, and the progress view shown in its place while the
 * code is checked.
 */
public final class ActivityVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final LinearLayout progressView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Button verifyButton;

  private ActivityVerificationBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull EditText codeInput, @NonNull TextView errorText, @NonNull LinearLayout formContainer,
      @NonNull LinearLayout progressView, @NonNull TextView statusText, @NonNull Button verifyButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.codeInput = codeInput;
    this.errorText = errorText;
    this.formContainer = formContainer;
    this.progressView = progressView;
    this.statusText = statusText;
    this.verifyButton = verifyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of the field names, which fixes which id is reported when
    // several are missing. With both codeInput and verifyButton gone, codeInput is named.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.codeInput;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // formContainer and progressView are both LinearLayouts and are resolved by id alone, so if
      // their ids were swapped in the layout each field would bind the other view without error.
      id = R.id.formContainer;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      LinearLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.verifyButton;
      Button verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; it is the same view getRoot returns.
      return new ActivityVerificationBinding((LinearLayout) rootView, cancelButton, codeInput,
          errorText, formContainer, progressView, statusText, verifyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
