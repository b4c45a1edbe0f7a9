/*
 * Reads and writes contacts and conversations in Firestore. The observe methods attach snapshot
 * listeners whose callbacks map each result through FirestoreChatMapper or ContactDocumentParser,
 * sort it and pass it on. Along the way they store contacts in ContactCache and the signed-in
 * user's contact in SelectedContactHolder. Writes run as Firestore transactions: saveContact first
 * fetches the messaging token, and only then does TokenHandler write the user document.
 * setNetworkEnabled and setNetworkActive each update one flag on the signed-in user's document.
 * The listeners keep running until the caller removes the returned ListenerRegistration.
 */
package app.contacts;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Transaction;
import com.google.firebase.messaging.FirebaseMessaging;
import com.drareren.fenvebex.jni2023.repository.networking.ChatMessage;
import com.drareren.fenvebex.jni2023.repository.networking.Contact;
import com.drareren.fenvebex.jni2023.repository.networking.Conversation;

import app.chat.ContactCache;
import app.chat.FirestoreChatMapper;
import app.chat.SelectedContactHolder;

import app.data.ContactDocumentParser;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Within this class INSTANCE serves only to reach the private list helpers; every public method is
 * static.
 */
public final class ContactRepository {
    public static final ContactRepository INSTANCE = new ContactRepository();

    private ContactRepository() {
    }

    /**
     * Runs only from getToken's success listener, so when the token fetch fails the contact is
     * never written and onComplete is never called.
     */
    private static final void onTokenReceived(Function1 handler, Object token) {
        handler.invoke(token);
    }

    private static final void onContactsSnapshot(Function1 callback, QuerySnapshot snapshot, FirebaseFirestoreException error) {
        // A failed listen (an error and no snapshot) delivers nothing, so the last list stays.
        if (snapshot != null) {
            callback.invoke(INSTANCE.toContactList(snapshot));
        }
    }

    private static final void onConversationsSnapshot(Function1 callback, QuerySnapshot snapshot, FirebaseFirestoreException error) {
        // A failed listen (an error and no snapshot) delivers nothing, so the last list stays.
        if (snapshot != null) {
            callback.invoke(INSTANCE.toConversationList(snapshot));
        }
    }

    /**
     * The contact is stored in SelectedContactHolder before handler runs, so code called from
     * handler already sees it; a null snapshot or a document that ContactDocumentParser maps to
     * null changes neither.
     */
    private static final void onCurrentUserSnapshot(Function1 handler, DocumentSnapshot snapshot, FirebaseFirestoreException error) {
        if (snapshot != null) {
            Contact contact = ContactDocumentParser.toContact(snapshot);
            if (contact != null) {
                SelectedContactHolder.INSTANCE.setContact(contact);
                handler.invoke(contact);
            }
        }
    }

    /**
     * Sorts a mutable copy by fullName and hands that same list object to both ContactCache and
     * the caller, so they share one instance; lists of zero or one contacts skip the sort, and
     * each snapshot replaces the cached list.
     */
    private final List<Contact> toContactList(QuerySnapshot snapshot) {
        List result = CollectionsKt.toMutableList(FirestoreChatMapper.INSTANCE.contactsFrom(snapshot));
        if (result.size() > 1) {
            CollectionsKt.sortWith(result, new ContactComparator());
        }

        ContactCache.INSTANCE.setContacts(result);
        return result;
    }

    /**
     * Returns a new list, newest conversation first, and unlike the contact list does not cache
     * it.
     */
    private final List<Conversation> toConversationList(QuerySnapshot snapshot) {
        List conversations = FirestoreChatMapper.INSTANCE.conversationsFrom(snapshot);
        return CollectionsKt.sortedWith(conversations, new ConversationComparator());
    }

    // Default-argument entry point: bit 2 of the mask means onComplete was left out
    public static Task setNetworkEnabled$default(ContactRepository repository, boolean isNetworkEnabled, Function0 onComplete, int mask, Object unused) {
        return repository.setNetworkEnabled(isNetworkEnabled, (mask & 2) != 0 ? null : onComplete);
    }

    /**
     * Sets isNetworkEnable, the same field name that CreateContactTransaction writes, on the
     * signed-in user's document. With nobody signed in, requireNonNull throws inside the
     * transaction, so no update happens. A Firestore update also fails when the document does not
     * yet exist.
     */
    private static final Transaction networkEnabledTransaction(boolean networkEnabledValue, Transaction transaction) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        String authCurrentUserUid;
        if (currentUser != null) {
            authCurrentUserUid = currentUser.getUid();
        } else {
            authCurrentUserUid = null;
        }
        Objects.requireNonNull(authCurrentUserUid);
        DocumentReference usersDocument = FirebaseFirestore.getInstance().collection("users").document(authCurrentUserUid);
        return transaction.update(usersDocument, MapsKt.mapOf(TuplesKt.to("isNetworkEnable", networkEnabledValue)));
    }

    /**
     * onComplete is optional here and runs only when the transaction succeeded; failures are not
     * reported to it.
     */
    private static final void onNetworkEnabledComplete(Function0 onComplete, Task task) {
        if (task.isSuccessful() && onComplete != null) {
            onComplete.invoke();
        }
    }

    // Default-argument entry point: bit 2 of the mask means onComplete was left out
    public static void setNetworkActive$default(ContactRepository repository, boolean isNetworkActive, Function0 onComplete, int mask, Object unused) {
        repository.setNetworkActive(isNetworkActive, (mask & 2) != 0 ? null : onComplete);
    }

    /**
     * Same as networkEnabledTransaction but for the isNetworkActive field, which
     * CreateContactTransaction also starts at false.
     */
    private static final Transaction networkActiveTransaction(boolean networkActiveValue, Transaction transaction) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        String authCurrentUserUid;
        if (currentUser != null) {
            authCurrentUserUid = currentUser.getUid();
        } else {
            authCurrentUserUid = null;
        }
        Objects.requireNonNull(authCurrentUserUid);
        DocumentReference usersDocument = FirebaseFirestore.getInstance().collection("users").document(authCurrentUserUid);
        return transaction.update(usersDocument, MapsKt.mapOf(TuplesKt.to("isNetworkActive", networkActiveValue)));
    }

    private static final void onNetworkActiveComplete(Function0 onComplete, Task task) {
        if (task.isSuccessful() && onComplete != null) {
            onComplete.invoke();
        }
    }

    /**
     * Two asynchronous steps: fetch the messaging token, then in TokenHandler run the transaction
     * that writes the contact's document. onComplete runs only after both succeed and is called
     * without a null check, so it must not be null.
     */
    public static void saveContact(Contact contact, Function0<Unit> onComplete) {
        Task task = FirebaseMessaging.getInstance().getToken();
        Function1 tokenHandler = new TokenHandler(contact, onComplete);
        task.addOnSuccessListener(token -> onTokenReceived(tokenHandler, token));
    }

    /**
     * Listens to every document in users; each change delivers the whole list again, sorted by
     * fullName, after refreshing ContactCache.
     */
    public static ListenerRegistration observeContacts(Function1<? super List<Contact>, Unit> callback) {
        ListenerRegistration registration = FirebaseFirestore.getInstance().collection("users").orderBy("fullName")
                .addSnapshotListener((snapshot, error) -> onContactsSnapshot(callback, snapshot, error));
        return registration;
    }

    /**
     * Matches conversations whose members map holds the signed-in uid as a key set to true; for
     * uid u1 the filter path is members.u1.
     */
    public static ListenerRegistration observeConversations(Function1<? super List<Conversation>, Unit> callback) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        String authCurrentUserUid = currentUser != null ? currentUser.getUid() : null;
        ListenerRegistration registration = FirebaseFirestore.getInstance().collection("conversations").whereEqualTo("members." + authCurrentUserUid, Boolean.TRUE)
                .addSnapshotListener((snapshot, error) -> onConversationsSnapshot(callback, snapshot, error));
        return registration;
    }

    /**
     * Throws NullPointerException at once when no user is signed in, before any listener is added.
     */
    public static ListenerRegistration observeCurrentUser(Function1<? super Contact, Unit> handler) {
        CollectionReference users = FirebaseFirestore.getInstance().collection("users");
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        String authCurrentUserUid;
        if (currentUser != null) {
            authCurrentUserUid = currentUser.getUid();
        } else {
            authCurrentUserUid = null;
        }
        Objects.requireNonNull(authCurrentUserUid);
        ListenerRegistration registration = users.document(authCurrentUserUid)
                .addSnapshotListener((snapshot, error) -> onCurrentUserSnapshot(handler, snapshot, error));
        return registration;
    }

    /**
     * Returns the transaction task so callers can chain on it; setNetworkActive offers the same
     * write without returning one.
     */
    public static Task<Transaction> setNetworkEnabled(boolean isNetworkEnabled, Function0<Unit> onComplete) {
        Task<Transaction> task = FirebaseFirestore.getInstance().runTransaction(transaction -> networkEnabledTransaction(isNetworkEnabled, transaction))
                .addOnCompleteListener(result -> onNetworkEnabledComplete(onComplete, result));
        return task;
    }

    public static void setNetworkActive(boolean isNetworkActive, Function0<Unit> onComplete) {
        FirebaseFirestore.getInstance().runTransaction(transaction -> networkActiveTransaction(isNetworkActive, transaction))
                .addOnCompleteListener(result -> onNetworkActiveComplete(onComplete, result));
    }

    // Writes the contact's user document once the messaging token is known
    static final class TokenHandler extends Lambda implements Function1 {
        final Contact contact;
        final Function0<Unit> onComplete;

        /**
         * Arity 1: invoke takes the token as its single argument.
         */
        TokenHandler(Contact contact, Function0<Unit> onComplete) {
            super(1);
            this.contact = contact;
            this.onComplete = onComplete;
        }

        private static final void onSaved(Function0 onComplete, Task task) {
            if (task.isSuccessful()) {
                onComplete.invoke();
            }
        }

        /**
         * The document id is the contact's authId, not the signed-in user's uid, so the caller
         * picks which user document is written.
         */
        public final void saveWithToken(String token) {
            String tokenValue = token.toString();
            DocumentReference userDocument = FirebaseFirestore.getInstance().collection("users").document(this.contact.getAuthId());
            FirebaseFirestore.getInstance().runTransaction(new CreateContactTransaction(tokenValue, this.contact, userDocument))
                    .addOnCompleteListener(task -> onSaved(this.onComplete, task));
        }

        @Override
        public Object invoke(Object token) {
            // The cast relies on getToken delivering a String token.
            saveWithToken((String) token);
            return Unit.INSTANCE;
        }

        static final class CreateContactTransaction implements Transaction.Function<Void> {
            final String token;
            final Contact contact;
            final DocumentReference userDocument;

            CreateContactTransaction(String token, Contact contact, DocumentReference userDocument) {
                this.token = token;
                this.contact = contact;
                this.userDocument = userDocument;
            }

            @Override
            public final Void apply(Transaction transaction) {
                Map<String, Object> data = new HashMap<>();
                data.put("firebaseInstanceIdToken", this.token);
                data.put("authId", this.contact.getAuthId());
                data.put("firstName", this.contact.getFirstName());
                data.put("lastName", this.contact.getLastName());
                data.put("fullName", this.contact.getFullName());
                FieldValue createdAt = FieldValue.serverTimestamp();
                data.put("createdAt", createdAt);
                Boolean disabled = Boolean.FALSE;
                data.put("isNetworkEnable", disabled);
                data.put("isNetworkActive", disabled);
                transaction.set(this.userDocument, data);
                return null;
            }
        }
    }

    public static final class ContactComparator implements Comparator<Contact> {
        @Override
        public final int compare(Contact a, Contact b) {
            // Orders by fullName ascending; compareValues puts a null name before any non-null
            // one.
            return ComparisonsKt.compareValues(a.getFullName(), b.getFullName());
        }
    }

    // Orders conversations by the time of their last message, newest first
    public static final class ConversationComparator implements Comparator<Conversation> {
        @Override
        public final int compare(Conversation a, Conversation b) {
            // The arguments to compareValues are reversed to get descending order: A at 1000 ms
            // and B at 2000 ms gives compareValues(2000, 1000) > 0, so A sorts after B. A missing
            // message or timestamp counts as null, which compareValues ranks lowest, so such
            // conversations end up last.
            ChatMessage lastMessageOfB = b.getLastMessage();
            Long timeOfA = null;
            Date timestampOfB;
            Long timeOfB;
            if (lastMessageOfB != null && (timestampOfB = lastMessageOfB.getTimestamp()) != null) {
                timeOfB = timestampOfB.getTime();
            } else {
                timeOfB = null;
            }
            ChatMessage lastMessageOfA = a.getLastMessage();
            if (lastMessageOfA != null) {
                Date timestampOfA = lastMessageOfA.getTimestamp();
                if (timestampOfA != null) {
                    timeOfA = timestampOfA.getTime();
                }
            }
            return ComparisonsKt.compareValues(timeOfB, timeOfA);
        }
    }
}
