/*
 * Maps a contact to its full name when conversation titles are joined.
 */
package com.drareren.fenvebex.jni2023.activities

import com.drareren.fenvebex.jni2023.repository.networking.Contact

internal object ConversationNameSelector : (Contact) -> CharSequence {
    override fun invoke(it: Contact): CharSequence =
        it.fullName
}
