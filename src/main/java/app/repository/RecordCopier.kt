package app.repository

import app.event.Speaker

private typealias RecordCopier = (Speaker, Speaker) -> Unit

/**
 * Copies only note, position, remarks and active flag onto the old speaker.
 */
internal val RecordCopier: RecordCopier = { oldItem, newItem ->
    oldItem.noteText = newItem.noteText
    oldItem.positionValue = newItem.positionValue
    oldItem.remarksText = newItem.remarksText
    oldItem.activeFlag = newItem.isActiveFlag
}
