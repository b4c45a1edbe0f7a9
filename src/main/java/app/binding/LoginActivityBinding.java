/*
 * Binds the login screen layout under a RelativeLayout root. Its views are username and password
 * fields, a login button, an image view, three linear containers for the form and the login
 * process, a progress bar and three message text views. The one-argument inflate builds a tree
 * with no parent; the three-argument form can also attach it. Both end in bind, which resolves
 * eleven IDs in a fixed order and throws with the resource name of the first one missing.
 * Otherwise it returns a binding whose loginContainer field is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class LoginActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton buttonLogin;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final EditText editTextUsername;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout linearForm;

  @NonNull
  public final LinearLayout linearLoginForm;

  @NonNull
  public final LinearLayout linearLoginProcess;

  /**
   * This is the same object as rootView. bind assigns the cast root here rather than looking up a
   * child, so this field never differs from getRoot().
   */
  @NonNull
  public final RelativeLayout loginContainer;

  @NonNull
  public final ProgressBar progressBarLogin;

  @NonNull
  public final TextView textViewLoginContinue;

  @NonNull
  public final TextView textViewLoginError;

  @NonNull
  public final TextView textViewLoginMessage;

  private LoginActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buttonLogin, @NonNull EditText editTextPassword,
      @NonNull EditText editTextUsername, @NonNull ImageView imageView,
      @NonNull LinearLayout linearForm, @NonNull LinearLayout linearLoginForm,
      @NonNull LinearLayout linearLoginProcess, @NonNull RelativeLayout loginContainer,
      @NonNull ProgressBar progressBarLogin, @NonNull TextView textViewLoginContinue,
      @NonNull TextView textViewLoginError, @NonNull TextView textViewLoginMessage) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.editTextPassword = editTextPassword;
    this.editTextUsername = editTextUsername;
    this.imageView3 = imageView;
    this.linearForm = linearForm;
    this.linearLoginForm = linearLoginForm;
    this.linearLoginProcess = linearLoginProcess;
    this.loginContainer = loginContainer;
    this.progressBarLogin = progressBarLogin;
    this.textViewLoginContinue = textViewLoginContinue;
    this.textViewLoginError = textViewLoginError;
    this.textViewLoginMessage = textViewLoginMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout parameters, and there is nothing
    // to attach to, so false is fixed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is done after inflation and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    // The ID being resolved is kept so a missing view can be reported by name.
    int id;
    // Lookups run in the constructor's argument order. If, say, editTextUsername is missing,
    // buttonLogin and editTextPassword have already been found, id holds editTextUsername, and the
    // exception reports that name.
    missingId: {
      id = R.id.buttonLogin;
      AppCompatButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editTextUsername;
      EditText editTextUsername = ViewBindings.findChildViewById(rootView, id);
      if (editTextUsername == null) {
        break missingId;
      }

      // Lookups are typed by the receiving variable. A view with the right ID but a different
      // class therefore throws ClassCastException instead of taking the missing-ID path.
      id = R.id.imageView3;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linear_form;
      LinearLayout linearForm = ViewBindings.findChildViewById(rootView, id);
      if (linearForm == null) {
        break missingId;
      }

      id = R.id.linearLoginForm;
      LinearLayout linearLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (linearLoginForm == null) {
        break missingId;
      }

      id = R.id.linearLoginProcess;
      LinearLayout linearLoginProcess = ViewBindings.findChildViewById(rootView, id);
      if (linearLoginProcess == null) {
        break missingId;
      }

      // The root doubles as loginContainer. No lookup happens here, so id still holds
      // linearLoginProcess until the next step overwrites it, before any further break can occur.
      RelativeLayout loginContainer = (RelativeLayout) rootView;

      id = R.id.progressBarLogin;
      ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLogin == null) {
        break missingId;
      }

      id = R.id.textViewLoginContinue;
      TextView textViewLoginContinue = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoginContinue == null) {
        break missingId;
      }

      id = R.id.textViewLoginError;
      TextView textViewLoginError = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoginError == null) {
        break missingId;
      }

      id = R.id.textViewLoginMessage;
      TextView textViewLoginMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoginMessage == null) {
        break missingId;
      }

      // The root is cast twice, once above and once here; both casts need the layout's top view to
      // be a RelativeLayout.
      return new LoginActivityBinding((RelativeLayout) rootView, buttonLogin, editTextPassword,
          editTextUsername, imageView, linearForm, linearLoginForm, linearLoginProcess,
          loginContainer, progressBarLogin, textViewLoginContinue, textViewLoginError,
          textViewLoginMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
