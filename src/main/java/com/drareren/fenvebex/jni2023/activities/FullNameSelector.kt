/*
 * Maps a contact to its full name when new group names are joined.
 */
package com.drareren.fenvebex.jni2023.activities

import com.drareren.fenvebex.jni2023.repository.networking.Contact

internal object FullNameSelector : (Contact) -> CharSequence {
    override fun invoke(it: Contact): CharSequence =
        it.fullName
}
