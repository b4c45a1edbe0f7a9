/*
 * A mutable holder whose memberIds derives the member list from the keys of members and ignores
 * their Boolean values.
 */
package com.drareren.fenvebex.jni2023.repository.networking

/**
 * A chat conversation, the Firestore document conversations/{conversationId}. members maps each
 * member's authId to true; contacts is only set on a conversation built locally after it was created.
 */
class Conversation(var conversationId: String = "") {
    var name: String = ""
    // "private" or "group"
    var type: String = ""
    var members: Map<String, Boolean> = emptyMap()
    var contacts: List<Contact> = emptyList()
    var lastMessage: ChatMessage? = null
    var createdBy: String = ""

    /**
     * Recomputed on every access as a new list of the keys; an empty members map gives an empty
     * list.
     */
    val memberIds: List<String>
        get() = members.keys.toList()
}
