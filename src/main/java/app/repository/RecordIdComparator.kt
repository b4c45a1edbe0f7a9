package app.repository

import app.event.Speaker

private typealias RecordIdComparatorType = (Speaker, Speaker) -> Boolean

/**
 * Two speakers count as the same record when their number texts match.
 */
internal val RecordIdComparator: RecordIdComparatorType = { oldItem, newItem ->
    oldItem.numberText == newItem.numberText
}
