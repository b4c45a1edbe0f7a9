/*
 * A plain mutable holder with a default for every property, so a mapper can create it empty and
 * fill it through setters; its identity rests on id alone.
 */
package com.drareren.fenvebex.jni2023.repository.networking

import java.util.Date

/**
 * A chat message, the Firestore document conversations/{id}/messages/{id}, and also a conversation's
 * lastMessage. id and sent come from the snapshot rather than from the fields. Messages are equal
 * when their ids are, so a changed document replaces its message in ChatActivity's list.
 */
class ChatMessage {
    var id: String = ""
    // "text", "image", "welcome" or "welcomeGroup"
    var type: String? = null
    var text: String? = null
    var photoUrl: String? = null
    var fullName: String? = null
    var senderId: String? = null
    // Set by the server when the message is written.
    var timestamp: Date? = null
    // Whether each member has seen the message, by authId.
    var seenStatus: Map<String, Boolean> = emptyMap()
    var sent: Boolean = false

    /**
     * Only id is compared, so two messages that still have the empty default id count as equal;
     * text, seen status and the other fields play no part.
     */
    override fun equals(other: Any?): Boolean = other is ChatMessage && other.id == id

    override fun hashCode(): Int = id.hashCode()
}
