/*
 * Abstract data binding for the item_message layout. It holds the status image, the two text views
 * and the bound MessageItem, while ItemMessageBindingImpl supplies setItem and the code that
 * copies item values into the views. Both inflate overloads end in ViewDataBinding.inflateInternal
 * with the item_message layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import chat.messages.MessageItem;

import com.drareren.fenvebex.jni2023.R;

public abstract class ItemMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewStatus;

  @NonNull
  public final TextView textViewPrimary;

  @NonNull
  public final TextView textViewSecondary;

  /**
   * Item last passed to setItem. It is read when the bindings execute and may be null.
   */
  protected MessageItem mItem;

  protected ItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewStatus, TextView textViewPrimary, TextView textViewSecondary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewStatus = imageViewStatus;
    this.textViewPrimary = textViewPrimary;
    this.textViewSecondary = textViewSecondary;
  }

  public abstract void setItem(@Nullable MessageItem item);

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default binding component that DataBindingUtil holds for the app.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, Object component) {
    return ViewDataBinding.<ItemMessageBinding>inflateInternal(inflater, R.layout.item_message, parent, attachToParent, component);
  }
}
