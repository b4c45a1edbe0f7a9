/*
 * Converts Firestore DocumentSnapshots into Contact and Conversation objects with toObject. It
 * then sets one field straight from the document: the network flag of a contact and the id of a
 * conversation.
 */
package app.data

import com.drareren.fenvebex.jni2023.repository.networking.Contact
import com.drareren.fenvebex.jni2023.repository.networking.Conversation
import com.google.firebase.firestore.DocumentSnapshot

/**
 * Maps Firestore documents to the chat models. A missing document gives null.
 */
object ContactDocumentParser {

    @JvmStatic
    fun toContact(doc: DocumentSnapshot): Contact? =
        doc.toObject(Contact::class.java)?.apply {
            // getBoolean gives null for a missing field, and null == true is false, so the flag is
            // false unless the document holds true.
            isNetworkEnable = doc.getBoolean("isNetworkEnable") == true
        }

    // The id is the document's own.
    @JvmStatic
    fun toConversation(doc: DocumentSnapshot): Conversation? =
        doc.toObject(Conversation::class.java)?.apply {
            conversationId = doc.id
        }
}
