/*
 * Shows MessageItem rows in a RecyclerView and reports a tapped row's message to one callback
 * given at construction. onCreateViewHolder inflates an item_message binding for each new row
 * holder. onBindViewHolder passes the message at that position to the holder, which sets it on the
 * binding and installs a fresh click listener. That listener calls back through the outer adapter,
 * so every holder shares the adapter's single callback.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.ItemMessageBinding;

import kotlin.Unit;

import adapter.BaseViewHolder;

import chat.messages.MessageItem;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 Adapter for MessageItem items in a Realm-backed list
 */
public final class MessageItemAdapter extends RealmListAdapter<MessageItem, MessageItemAdapter.MessageItemViewHolder> {
  /**
   * Never null: the constructor checks the argument before storing it.
   */
  private final Function1<MessageItem, Unit> callback;

  public MessageItemAdapter(Function1<? super MessageItem, Unit> callback) {
    Intrinsics.checkNotNullParameter(callback, "callback");
    // The cast only narrows the declared argument type: a callback accepting a supertype of
    // MessageItem also accepts MessageItem.
    this.callback = (Function1<MessageItem, Unit>) callback;
  }

  @Override
  public void onBindViewHolder(MessageItemAdapter.MessageItemViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    // The click listener is set inside bind, not here.
    holder.bind(getItem(position));
  }

  @Override
  public MessageItemAdapter.MessageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // The parent only lends its layout parameters here. attachToParent is false because
    // RecyclerView adds the row view itself.
    ItemMessageBinding binding = ItemMessageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
    return new MessageItemAdapter.MessageItemViewHolder(binding);
  }

  /**
   * Inner class so the click handler can reach the adapter's callback.
   */
  public final class MessageItemViewHolder extends BaseViewHolder<MessageItem> {
    private final ItemMessageBinding binding;

    public MessageItemViewHolder(ItemMessageBinding binding) {
      super(binding);
      Intrinsics.checkNotNullParameter(binding, "binding");
      this.binding = binding;
    }

    /**
     * The item is the one captured when bind set the listener, not one looked up by position at
     * click time.
     */
    private void onItemClick(MessageItemAdapter adapter, MessageItem item, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(item, "$item");
      adapter.callback.invoke(item);
    }

    @Override
    public void bind(MessageItem obj) {
      Intrinsics.checkNotNullParameter(obj, "item");
      View root = binding.getRoot();
      // Replaced on every bind so a recycled row reports its current message.
      root.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
          onItemClick(MessageItemAdapter.this, obj, view);
        }
      });
      binding.setItem(obj);
      // Applies the new item now rather than on the next frame, so a recycled row does not briefly
      // show the old message.
      binding.executePendingBindings();
      binding.textViewPrimary.getTypeface();
    }
  }
}
