/*
 * Turns a successful conversation-creation commit into a local Conversation and passes it on. Only
 * the id, the member map and the recipient contacts are filled; other fields keep the defaults
 * from Conversation().
 */
package com.drareren.fenvebex.jni2023.activities

import com.drareren.fenvebex.jni2023.repository.networking.Contact
import com.drareren.fenvebex.jni2023.repository.networking.Conversation

internal class CreateConversationCallback(
    private val conversationId: String,
    private val members: Map<String, Boolean>,
    private val contacts: List<Contact>,
    private val callback: (Conversation) -> Unit
) : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        val conv = Conversation()
        conv.conversationId = conversationId
        conv.members = members
        conv.contacts = contacts

        callback(conv)
    }
}
