/*
 * Pairs a list of items with the Realm OrderedCollectionChangeSet that describes how the list
 * changed, so both can travel together as one value. The constructor rejects null arguments and
 * keeps the given list reference as it is. Equality, hashing and the string form all use both
 * fields.
 */
package chat.messages;

import io.realm.OrderedCollectionChangeSet;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeSet<T> {
    private final List<T> items;
    private final OrderedCollectionChangeSet changeSet;

    public ChangeSet(List<? extends T> items, OrderedCollectionChangeSet changeSet) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(changeSet, "changeSet");
        // Unchecked cast that widens List<? extends T> to List<T> so getItems can return it; no
        // copy is made.
        this.items = (List<T>)items;
        this.changeSet = changeSet;
    }

    public final OrderedCollectionChangeSet getChangeSet() {
        return this.changeSet;
    }

    public final List<T> getItems() {
        return this.items;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeSet)) {
            return false;
        }
        ChangeSet rhs = (ChangeSet) obj;
        if (!Intrinsics.areEqual(this.items, rhs.items)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.changeSet, rhs.changeSet)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both fields, as equals does, so equal change sets hash alike.
        return (31 * this.items.hashCode()) + this.changeSet.hashCode();
    }

    @Override
    public String toString() {
        return "ChangeSet(items=" + this.items + ", changeSet=" + this.changeSet + ')';
    }
}
