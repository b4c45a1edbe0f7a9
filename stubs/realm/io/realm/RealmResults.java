// Stand-in for io.realm.RealmResults (Realm Java): the live result of a query. Without listeners
// it re-runs the query whenever a transaction has been committed since it last ran (results of a
// frozen Realm never do). With listeners it moves to the new result on this thread's Looper after
// each commit, and tells them what changed.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final List<OrderedRealmCollectionChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows;
    private long version;
    private Map<Object, Object[]> states;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        this.version = query.realm.store.version;
        this.rows = query.evaluate();
    }

    private List<E> rows() {
        if (listeners.isEmpty() && !query.realm.frozen && version != query.realm.store.version) {
            version = query.realm.store.version;
            rows = query.evaluate();
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public E first() {
        if (rows().isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return rows.get(0);
    }

    /** Deletes every object of these results from the Realm; true if there were any. */
    public boolean deleteAllFromRealm() {
        List<E> deleted = rows();
        // No write transaction is needed for this deletion here, unlike Realm, whose
        // deleteAllFromRealm throws IllegalStateException when called outside one.
        query.realm.store.delete(deleted);
        rows = new ArrayList<>();
        return !deleted.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A null listener is accepted here and fails with a NullPointerException only when the
        // posted INITIAL call runs, unlike Realm, which throws IllegalArgumentException at once
        // for a null listener.
        addChangeListener((results, changeSet) -> listener.onChange(results));
    }

    /** The listener is called once with State.INITIAL, then with State.UPDATE after each commit that changes these results. */
    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        // Results of a frozen Realm still get a listener registered here, unlike Realm, which
        // throws IllegalStateException when a change listener is added to frozen results.
        if (listeners.isEmpty()) {
            states = states(rows());
            query.realm.store.listen(query.realm, this::update);
        }
        listeners.add(listener);
        Store.post(() -> listener.onChange(this, new Changes(OrderedCollectionChangeSet.State.INITIAL, new int[0], new int[0], new int[0])));
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    private void update() {
        List<E> now = query.evaluate();
        Map<Object, Object[]> nowStates = states(now);
        Changes changes = diff(rows, states, now, nowStates);
        rows = now;
        states = nowStates;
        version = query.realm.store.version;
        if (changes.isEmpty()) return;
        for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this, changes);
        }
    }

    private static Map<Object, Object[]> states(List<?> rows) {
        Map<Object, Object[]> states = new IdentityHashMap<>();
        for (Object row : rows) states.put(row, Store.state(row));
        return states;
    }

    /**
     * Objects that left are deletions, objects that came are insertions, objects that stayed with
     * other field values are modifications. If the objects that stayed changed order, all of them
     * count as deleted and inserted again.
     */
    private static Changes diff(List<?> before, Map<Object, Object[]> beforeStates, List<?> now, Map<Object, Object[]> nowStates) {
        List<Object> keptBefore = new ArrayList<>();
        List<Integer> deletions = new ArrayList<>();
        for (int i = 0; i < before.size(); i++) {
            if (nowStates.containsKey(before.get(i))) keptBefore.add(before.get(i));
            else deletions.add(i);
        }
        List<Object> keptNow = new ArrayList<>();
        List<Integer> insertions = new ArrayList<>();
        List<Integer> modifications = new ArrayList<>();
        for (int i = 0; i < now.size(); i++) {
            Object row = now.get(i);
            if (!beforeStates.containsKey(row)) {
                insertions.add(i);
            } else {
                keptNow.add(row);
                if (!Arrays.deepEquals(beforeStates.get(row), nowStates.get(row))) modifications.add(i);
            }
        }
        boolean moved = false;
        for (int i = 0; i < keptNow.size(); i++) moved |= keptNow.get(i) != keptBefore.get(i);
        if (moved) {
            deletions.clear();
            insertions.clear();
            modifications.clear();
            for (int i = 0; i < before.size(); i++) deletions.add(i);
            for (int i = 0; i < now.size(); i++) insertions.add(i);
        }
        return new Changes(OrderedCollectionChangeSet.State.UPDATE, toArray(deletions), toArray(insertions), toArray(modifications));
    }

    private static int[] toArray(List<Integer> indices) {
        return indices.stream().mapToInt(Integer::intValue).toArray();
    }

    private static final class Changes implements OrderedCollectionChangeSet {
        private final State state;
        private final int[] deletions;
        private final int[] insertions;
        private final int[] modifications;

        Changes(State state, int[] deletions, int[] insertions, int[] modifications) {
            this.state = state;
            this.deletions = deletions;
            this.insertions = insertions;
            this.modifications = modifications;
        }

        boolean isEmpty() {
            return deletions.length == 0 && insertions.length == 0 && modifications.length == 0;
        }

        @Override
        public State getState() {
            return state;
        }

        @Override
        public Range[] getDeletionRanges() {
            return ranges(deletions);
        }

        @Override
        public Range[] getInsertionRanges() {
            return ranges(insertions);
        }

        @Override
        public Range[] getModificationRanges() {
            return ranges(modifications);
        }

        /** Ascending indices grouped into runs of consecutive ones. */
        private static Range[] ranges(int[] indices) {
            List<Range> ranges = new ArrayList<>();
            for (int i = 0; i < indices.length; ) {
                int start = i;
                while (i + 1 < indices.length && indices[i + 1] == indices[i] + 1) i++;
                i++;
                ranges.add(new Range(indices[start], i - start));
            }
            return ranges.toArray(new Range[0]);
        }
    }
}
