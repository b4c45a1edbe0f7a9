// Stand-in for io.realm.RealmObject (Realm Java): the base of the stored models. A stored
// ("managed") object is the instance the store holds, so every reference to it sees its fields.
package io.realm;

import java.util.Arrays;
import java.util.function.Supplier;

public abstract class RealmObject implements RealmModel {
    /** The store holding this object; null while it is unmanaged. */
    transient Store store;
    /** Deleted from its store, or the stand-in findFirstAsync returns when nothing matched. */
    transient boolean removed;
    /** The findFirstAsync query that returned this object, whose match listeners follow. */
    transient RealmQuery<?> asyncQuery;

    public RealmObject() {
    }

    public final boolean isValid() {
        return !removed;
    }

    /**
     * Always true here because queries run at once; Realm gives false for an async result that has
     * not loaded yet.
     */
    public final boolean isLoaded() {
        return true;
    }

    /** Deletes this stored object from its Realm; call it inside a write transaction. */
    public final void deleteFromRealm() {
        if (store == null) throw new IllegalStateException("Only managed objects can be deleted.");
        store.delete(java.util.Collections.singletonList(this));
    }

    /**
     * Calls the listener on this thread's Looper whenever the object changes or is deleted. On an
     * object from findFirstAsync it is also called once when registered, and it follows the query:
     * it gets the object that matches now, or this invalid one when none does.
     */
    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        RealmQuery<E> query = (RealmQuery<E>) asyncQuery;
        if (query == null && store == null) {
            throw new IllegalArgumentException("Only valid managed objects can be observed.");
        }
        E self = (E) this;
        Supplier<E> current = query == null ? () -> self : () -> {
            E found = query.findFirst();
            return found != null ? found : self;
        };
        Runnable check = new Runnable() {
            E last = query == null ? self : null;
            Object[] lastState = query == null ? Store.state(self) : null;

            @Override
            public void run() {
                E now = current.get();
                Object[] state = ((RealmObject) now).removed ? null : Store.state(now);
                if (now != last || !Arrays.deepEquals(state, lastState)) {
                    last = now;
                    lastState = state;
                    listener.onChange(now);
                }
            }
        };
        (query == null ? store : query.realm.store).listen(query == null ? null : query.realm, check);
        if (query != null) Store.post(check);
    }
}
