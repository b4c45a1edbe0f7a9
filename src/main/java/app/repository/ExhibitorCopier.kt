/*
 * Copies four fields from the second exhibitor onto the first. mergeBravano passes the received
 * item first, so it takes the stored copy's values.
 */
package app.repository

import app.event.Exhibitor

private typealias ExhibitorCopierType = (Exhibitor, Exhibitor) -> Unit

/**
 * Copies only note, position, remarks and active flag onto the old exhibitor.
 */
internal val ExhibitorCopier: ExhibitorCopierType = { oldItem, newItem ->
    oldItem.noteText = newItem.noteText
    oldItem.positionValue = newItem.positionValue
    oldItem.remarksText = newItem.remarksText
    oldItem.isActiveFlag = newItem.isActiveFlag
}
