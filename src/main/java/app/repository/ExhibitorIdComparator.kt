/*
 * mergeBravano uses it to pair received exhibitors with their stored copies and to find stored
 * ones that are no longer sent.
 */
package app.repository

import app.event.Exhibitor

private typealias ExhibitorIdComparatorType = (Exhibitor, Exhibitor) -> Boolean

/**
 * Two bravano count as the same item when their exhibitor ids match.
 */
internal val ExhibitorIdComparator: ExhibitorIdComparatorType = { oldItem, newItem ->
    oldItem.exhibitorIdValue == newItem.exhibitorIdValue
}
