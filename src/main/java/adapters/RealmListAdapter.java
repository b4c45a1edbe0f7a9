/*
 * Holds the current item list for a RecyclerView and applies Realm change sets to it. Subclasses
 * read rows through getItem and getItemList, while callers hand in the new list together with its
 * OrderedCollectionChangeSet so the view animates only the rows that changed.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import io.realm.OrderedCollectionChangeSet;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 Base RecyclerView adapter for Realm-backed lists, supporting diffing with OrderedCollectionChangeSet.
 */
public abstract class RealmListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
  /**
   * Starts empty, so getItemCount is 0 until the first change set arrives.
   */
  private List<? extends T> items = CollectionsKt.emptyList();

  protected final T getItem(int position) {
    return this.items.get(position);
  }

  /**
   * Returns the same list as a cast view rather than a new copy.
   */
  protected final List<T> getItemList() {
    return (List<T>) this.items;
  }

  public final void applyChangeSet(List<? extends T> newItems, OrderedCollectionChangeSet changeSet) {
    Intrinsics.checkNotNullParameter(newItems, "newItems");
    Intrinsics.checkNotNullParameter(changeSet, "changeSet");
    // Stored before any notify call, so the bind calls these trigger read the new list.
    this.items = newItems;
    // The first delivery has no ranges to diff, so the whole list is redrawn.
    if (changeSet.getState() == OrderedCollectionChangeSet.State.INITIAL) {
      notifyDataSetChanged();
      return;
    }
    OrderedCollectionChangeSet.Range[] deletionRanges = changeSet.getDeletionRanges();
    // Walked from last to first so removing a later range never shifts the start of an earlier
    // one; e.g. ranges at 1 and 5 remove 5 first, then 1.
    for (int i = deletionRanges.length - 1; -1 < i; i--) {
      OrderedCollectionChangeSet.Range range = deletionRanges[i];
      notifyItemRangeRemoved(range.startIndex, range.length);
    }
    OrderedCollectionChangeSet.Range[] insertions = changeSet.getInsertionRanges();
    Intrinsics.checkNotNullExpressionValue(insertions, "insertions");
    // Insertions come after all removals, because their indices refer to positions in the new
    // list.
    for (OrderedCollectionChangeSet.Range insertionRange : insertions) {
      notifyItemRangeInserted(insertionRange.startIndex, insertionRange.length);
    }
    OrderedCollectionChangeSet.Range[] modifications = changeSet.getModificationRanges();
    Intrinsics.checkNotNullExpressionValue(modifications, "modifications");
    for (OrderedCollectionChangeSet.Range modificationRange : modifications) {
      notifyItemRangeChanged(modificationRange.startIndex, modificationRange.length);
    }
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }
}
