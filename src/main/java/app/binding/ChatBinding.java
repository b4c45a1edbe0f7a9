/*
 * Provides typed access to activity_chat: the message list, the text input with its container, and
 * the buttons beside it. bind fills the fields by looking each id up below the root, raising a
 * NullPointerException with the first missing id's name. The root itself is a LinearLayout,
 * returned by getRoot and also exposed publicly as rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

/**
 * Binds activity_chat. The root is exposed as rootLayout, whose height the screen compares with
 * the window to tell whether the keyboard is open.
 */
public final class ChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final ImageButton galleryButton;

  @NonNull
  public final LinearLayout linearInputContainer;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as the private rootView, so outside code can use it as a LinearLayout without
   * going through getRoot.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageButton sendButton;

  private ChatBinding(@NonNull LinearLayout rootView, @NonNull ImageButton cameraButton,
      @NonNull ImageButton galleryButton, @NonNull LinearLayout linearInputContainer,
      @NonNull EditText messageInput, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootLayout, @NonNull ImageButton sendButton) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.galleryButton = galleryButton;
    this.linearInputContainer = linearInputContainer;
    this.messageInput = messageInput;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is the single place that validates the ids, whichever overload created the view.
    return bind(root);
  }

  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor to the error
    // path, with id still set to the failed lookup.
    missingId: {
      id = R.id.cameraButton;
      ImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.galleryButton;
      ImageButton galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }

      id = R.id.linearInputContainer;
      LinearLayout linearInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearInputContainer == null) {
        break missingId;
      }

      id = R.id.messageInput;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The list is found under the generic id recyclerView. Only this root's descendants are
      // searched, so the same id in another layout does not interfere.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No id is set or looked up for rootLayout, because findChildViewById never returns rootView
      // itself. The root is cast directly, and a non-LinearLayout root throws ClassCastException
      // here.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.sendButton;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new ChatBinding((LinearLayout) rootView, cameraButton, galleryButton,
          linearInputContainer, messageInput, recyclerView, rootLayout, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
