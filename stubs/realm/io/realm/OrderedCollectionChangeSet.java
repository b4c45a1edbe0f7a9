// Stand-in for io.realm.OrderedCollectionChangeSet (Realm Java). Deletion ranges index the
// collection as it was, insertion and modification ranges as it is now. The app calls Realm's
// getChangeRanges() getModificationRanges().
package io.realm;

public interface OrderedCollectionChangeSet {
    State getState();

    Range[] getDeletionRanges();

    Range[] getInsertionRanges();

    Range[] getModificationRanges();

    /**
     * Lacks the ERROR state that Realm's enum has.
     */
    enum State {
        INITIAL,
        UPDATE
    }

    class Range {
        public final int startIndex;
        public final int length;

        public Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }
}
