/*
 * RecyclerView adapter that holds a list of items, binds each one to a holder, and forwards row
 * clicks to up to two optional listeners. replaceData swaps in a new list. When both the old and
 * the new list have items, it uses DiffUtil to dispatch fine-grained updates, asking the optional
 * ItemComparator for identity and content and otherwise falling back to hash codes and string
 * forms. onBindViewHolder calls the holder's bind and then installs a click handler that passes
 * the item, the row view and its bind-time position to dispatchClick.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.text.StringsKt;

public abstract class ItemAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    /**
     * Optional; when null, replaceData compares items by hashCode for identity and by their string
     * forms for content.
     */
    private ItemComparator<T> diffCallback;
    private Function1<? super ItemClickEvent<T>, Unit> clickListener;
    private Function3<? super T, ? super View, ? super Integer, Unit> itemClickListener;
    /**
     * Current items; replaceData stores the caller's list itself, not a copy, so later changes to
     * that list show through getData and getItemCount.
     */
    private List<? extends T> data = new ArrayList<>();

    /**
     * Calls the three-argument listener first and then the event listener, each only if set; both
     * receive the same item, the holder's row view and the position captured when the row was
     * bound.
     */
    private static void dispatchClick(ItemAdapter<?, ?> adapter, Object item, BaseViewHolder<?> holder, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Function3 itemClick = adapter.itemClickListener;
        if (itemClick != null) {
            View itemView = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
            itemClick.invoke(item, itemView, position);
        }
        Function1 clickListener = adapter.clickListener;
        if (clickListener != null) {
            View rowView = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(rowView, "itemView");
            clickListener.invoke(new ItemClickEvent<>(item, rowView, position));
        }
    }

    public final List<T> getData() {
        return (List<T>) data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        T item = data.get(position);
        holder.bind(item);
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item, so a click reports the item this holder last showed.
        holder.itemView.setOnClickListener(v -> dispatchClick(this, item, holder, position, v));
    }

    public final void replaceData(final List<? extends T> newData) {
        // Null and empty input skip diffing entirely: the adapter resets to a fresh empty list and
        // then does a full refresh.
        if (newData == null || newData.isEmpty()) {
            data = new ArrayList<>();
        } else {
            // calculateDiff runs this callback synchronously while data still holds the old list,
            // which is why data is only reassigned after it returns.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return data.size();
                }

                @Override
                public int getNewListSize() {
                    return newData.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    Pair<? extends Object, ? extends Object> oldAndNew = TuplesKt.to(data.get(oldItemPosition), newData.get(newItemPosition));
                    Object oldEntry = oldAndNew.getFirst();
                    Object newEntry = oldAndNew.getSecond();
                    if (ItemAdapter.getDiffCallback(ItemAdapter.this) != null) {
                        ItemComparator<T> diff = ItemAdapter.getDiffCallback(ItemAdapter.this);
                        if (diff != null) {
                            return diff.isSameContent((T) oldEntry, (T) newEntry);
                        }
                    }
                    // Fallback content check is a case-sensitive comparison of string forms; null
                    // becomes the text null, so two nulls count as equal content.
                    return StringsKt.equals(String.valueOf(oldEntry), String.valueOf(newEntry), false);
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    Pair<? extends Object, ? extends Object> oldAndNew = TuplesKt.to(data.get(oldItemPosition), newData.get(newItemPosition));
                    Object oldEntry = oldAndNew.getFirst();
                    Object newEntry = oldAndNew.getSecond();
                    if (ItemAdapter.getDiffCallback(ItemAdapter.this) != null) {
                        ItemComparator<T> diff = ItemAdapter.getDiffCallback(ItemAdapter.this);
                        if (diff != null) {
                            return diff.isSameItem((T) oldEntry, (T) newEntry);
                        }
                    }
                    // Fallback identity is equal hash codes, with null hashing to 0; e.g. old [x,
                    // y] and new [y, z] pair y with y, treat x as removed and z as inserted, given
                    // distinct hashes.
                    int oldHash = oldEntry != null ? oldEntry.hashCode() : 0;
                    int newHash = newEntry != null ? newEntry.hashCode() : 0;
                    return oldHash == newHash;
                }
            });
            Intrinsics.checkNotNullExpressionValue(diffResult, "fun replace(newData: Lis\u2026        }\n        }\n    }");
            // When the old list was empty, the computed diff is discarded and a full
            // notifyDataSetChanged runs instead; otherwise the computed inserts, removes, moves
            // and changes are dispatched.
            boolean noOldData = data.isEmpty();
            data = newData;
            if (!noOldData) {
                diffResult.dispatchUpdatesTo(this);
                return;
            }
        }
        notifyDataSetChanged();
    }

    public final void setDiffCallback(ItemComparator<T> compareItem) {
        Intrinsics.checkNotNullParameter(compareItem, "compareItem");
        diffCallback = compareItem;
    }

    public final void setClickListener(Function1<? super ItemClickEvent<T>, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        clickListener = listener;
    }

    public final Function3<? super T, ? super View, ? super Integer, Unit> getItemClickListener() {
        return itemClickListener;
    }

    public final void setItemClickListener(Function3<? super T, ? super View, ? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        itemClickListener = listener;
    }

    /**
     * Static accessor used by the anonymous diff callback to read the comparator field.
     */
    public static final ItemComparator getDiffCallback(ItemAdapter adapter) {
        return adapter.diffCallback;
    }
}
