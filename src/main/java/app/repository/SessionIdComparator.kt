package app.repository

import app.event.Exhibitor

private typealias SessionIdComparatorType = (Exhibitor, Exhibitor) -> Boolean

/**
 * Two bravano count as the same item when their exhibitor ids match.
 */
internal val SessionIdComparator: SessionIdComparatorType = { oldItem, newItem ->
    oldItem.exhibitorIdValue == newItem.exhibitorIdValue
}
