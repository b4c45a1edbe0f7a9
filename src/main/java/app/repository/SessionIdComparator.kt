package app.repository

import app.event.Exhibitor

private typealias SessionIdComparator = (Exhibitor, Exhibitor) -> Boolean

/**
 * Two bravano count as the same item when their exhibitor ids match.
 */
internal val SessionIdComparator: SessionIdComparator = { oldItem, newItem ->
    oldItem.exhibitorIdValue == newItem.exhibitorIdValue
}
