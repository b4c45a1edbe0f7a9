/*
 * Turns Firestore snapshots into chat models. The two instance methods parse each document through
 * ContactDocumentParser, skip documents it returns null for, and keep only the entries that pass a
 * filter; both return an empty list for a null snapshot. The two static methods map message
 * documents directly, taking the id from the document and marking each message sent or pending.
 */
package app.chat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.drareren.fenvebex.jni2023.repository.networking.ChatMessage;
import com.drareren.fenvebex.jni2023.repository.networking.Contact;
import com.drareren.fenvebex.jni2023.repository.networking.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.data.ContactDocumentParser;

public final class FirestoreChatMapper {
    public static final FirestoreChatMapper INSTANCE = new FirestoreChatMapper();

    private FirestoreChatMapper() { }

    // Contacts other than the signed-in user
    public final List<Contact> contactsFrom(QuerySnapshot data) {
        List<Contact> contacts = new ArrayList<>();
        if (data != null) {
            for (QueryDocumentSnapshot snapshot : data) {
                Contact contact = ContactDocumentParser.toContact(snapshot);
                // A null from the parser drops that document rather than adding a null entry.
                if (contact != null) {
                    String authId = contact.getAuthId();
                    FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                    // With no signed-in user the comparison is against null, so only contacts
                    // whose authId is also null are dropped.
                    if (!Objects.equals(authId, currentUser != null ? currentUser.getUid() : null)) {
                        contacts.add(contact);
                    }
                }
            }
        }

        return contacts;
    }

    // Conversations whose last message is typed and not a welcome message
    public final List<Conversation> conversationsFrom(QuerySnapshot data) {
        List<Conversation> conversationList = new ArrayList<>();
        if (data != null) {
            for (QueryDocumentSnapshot snapshot : data) {
                Conversation conversation = ContactDocumentParser.toConversation(snapshot);
                if (conversation != null) {
                    ChatMessage lastMessage = conversation.getLastMessage();
                    boolean include = false;
                    if (lastMessage != null) {
                        String messageType = lastMessage.getType();
                        // contentEquals is exact and case-sensitive, so a type of Welcome is kept,
                        // while a null last message or null type drops the conversation.
                        if (messageType != null && !messageType.contentEquals("welcome")) {
                            include = true;
                        }
                    }
                    if (include) {
                        conversationList.add(conversation);
                    }
                }
            }
        }

        return conversationList;
    }

    public static ChatMessage messageFrom(DocumentSnapshot messageDoc) {
        // toObject returns null for a document that does not exist, and requireNonNull then throws
        // NullPointerException instead of returning an incomplete message.
        ChatMessage message = messageDoc.toObject(ChatMessage.class);
        Objects.requireNonNull(message);
        // The document id replaces any id value read from the stored fields.
        String id = messageDoc.getId();
        message.setId(id);
        // Sent once the write is no longer pending locally
        message.setSent(!messageDoc.getMetadata().hasPendingWrites());
        return message;
    }

    public static List<ChatMessage> messagesFrom(QuerySnapshot querySnapshot) {
        List<ChatMessage> list = new ArrayList<>();

        // Messages keep the query's order, one per document.
        for (QueryDocumentSnapshot doc : querySnapshot) {
            ChatMessage message = INSTANCE.messageFrom(doc);
            list.add(message);
        }

        return list;
    }
}
