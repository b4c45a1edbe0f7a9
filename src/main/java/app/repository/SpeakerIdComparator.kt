/*
 * Pairs old and new speaker records by number text alone, so two records that differ in every
 * other field still count as one.
 */
package app.repository

import app.event.Speaker

private typealias SpeakerIdComparatorType = (Speaker, Speaker) -> Boolean

/**
 * Two speakers count as the same record when their number texts match.
 */
internal val SpeakerIdComparator: SpeakerIdComparatorType = { oldItem, newItem ->
    oldItem.numberText == newItem.numberText
}
