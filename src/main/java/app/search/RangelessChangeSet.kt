/*
 * Every range getter returns an empty array, so code that reads ranges sees no deleted, inserted
 * or changed rows.
 */
package app.search

import io.realm.OrderedCollectionChangeSet

/**
 * A change set without ranges, for lists handed to a RealmListAdapter that do not come from a Realm
 * query. Subclasses give the state.
 */
abstract class RangelessChangeSet : OrderedCollectionChangeSet {
    override fun getDeletionRanges(): Array<OrderedCollectionChangeSet.Range> = emptyArray()

    override fun getInsertionRanges(): Array<OrderedCollectionChangeSet.Range> = emptyArray()

    override fun getModificationRanges(): Array<OrderedCollectionChangeSet.Range> = emptyArray()
}
