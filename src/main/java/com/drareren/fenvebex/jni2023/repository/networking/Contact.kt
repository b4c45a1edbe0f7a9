package com.drareren.fenvebex.jni2023.repository.networking

import java.util.Date

/**
 * A chat user, the Firestore document users/{authId}. Contacts are compared by value, for example
 * when ContactAdapter looks up its selection. The stored "isNetworkEnable" flag matches no setter of
 * this class (Kotlin names it setNetworkEnable), so ContactDocumentParser reads it itself.
 */
data class Contact(
    var authId: String = "",
    var fullName: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var isNetworkEnable: Boolean = false,
    // The id of each private conversation of this user, with the time of its last message.
    var privateConversationId: Map<String, Date> = emptyMap()
)
