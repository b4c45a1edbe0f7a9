/*
 * Finds the sender, date, body text, image and user-image child views of one RecyclerView row
 * once, when the holder is built. Binding code then reuses these references instead of searching
 * the row's layout on each bind. A child of the wrong view type fails at construction on its cast.
 */
package ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drareren.fenvebex.jni2023.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class MessageViewHolder extends RecyclerView.ViewHolder {

  @NotNull
  private final TextView bodyView;

  @NotNull
  private final TextView dateView;

  @NotNull
  private final ImageView imageView;

  @NotNull
  private final TextView senderView;

  @NotNull
  private final ImageView userImageView;

  @NotNull
  private final View rootView;

  public MessageViewHolder(@NotNull View view) {
    super(view);
    Intrinsics.checkNotNullParameter(view, "view");
    this.rootView = view;
    View senderChild = view.findViewById(R.id.textViewSender);
    // checkNotNull throws NullPointerException when the inflated layout lacks this id, so a layout
    // mismatch surfaces as soon as the holder is created rather than when a row is bound.
    Intrinsics.checkNotNull(senderChild);
    this.senderView = (TextView)senderChild;
    View dateChild = view.findViewById(R.id.textViewDate);
    Intrinsics.checkNotNull(dateChild);
    this.dateView = (TextView)dateChild;
    View bodyChild = view.findViewById(R.id.textViewText);
    Intrinsics.checkNotNull(bodyChild);
    this.bodyView = (TextView)bodyChild;
    View imageChild = view.findViewById(R.id.imageViewImage);
    Intrinsics.checkNotNull(imageChild);
    this.imageView = (ImageView)imageChild;
    View userImageChild = view.findViewById(R.id.imageViewUser);
    Intrinsics.checkNotNull(userImageChild);
    this.userImageView = (ImageView)userImageChild;
  }

  @NotNull
  public final ImageView getImageView() {
    return this.imageView;
  }

  @NotNull
  public final TextView getDateView() {
    return this.dateView;
  }

  @NotNull
  public final TextView getSenderView() {
    return this.senderView;
  }

  @NotNull
  public final TextView getBodyView() {
    return this.bodyView;
  }
}
