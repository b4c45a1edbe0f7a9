/*
 * Merges a fresh speaker into the stored one in place. Any field not written here keeps its stored
 * value, and the lambda returns nothing.
 */
package app.repository

import app.event.Speaker

private typealias SpeakerCopierType = (Speaker, Speaker) -> Unit

/**
 * Copies only note, position, remarks and active flag onto the old speaker.
 */
internal val SpeakerCopier: SpeakerCopierType = { oldItem, newItem ->
    oldItem.noteText = newItem.noteText
    oldItem.positionValue = newItem.positionValue
    oldItem.remarksText = newItem.remarksText
    oldItem.isActiveFlag = newItem.isActiveFlag
}
