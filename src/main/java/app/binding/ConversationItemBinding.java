/*
 * Holds typed references to the conversation list item's views: one image and two text views under
 * a ConstraintLayout root. inflate builds the view tree from the layout and hands it to bind. bind
 * looks up each child by ID in a fixed order and either returns a binding holding all of them or
 * throws, naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drareren.fenvebex.jni2023.R;

public final class ConversationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView threadTypeImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView nameText;

  private ConversationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView threadTypeImage, @NonNull TextView messageText,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.threadTypeImage = threadTypeImage;
    this.messageText = messageText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters without adding the view.
    // Attaching is then done by hand on the next line, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationItemBinding bind(@NonNull View rootView) {
    // The ID being resolved is kept so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor. For example, if the
    // message text is absent, id still holds itemConversationTextViewMessage and the exception
    // names it.
    missingId: {
      id = R.id.itemConversationImageViewThreadType;
      ImageView threadTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (threadTypeImage == null) {
        break missingId;
      }

      id = R.id.itemConversationTextViewMessage;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.itemConversationTextViewName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new ConversationItemBinding((ConstraintLayout) rootView, threadTypeImage, messageText,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
