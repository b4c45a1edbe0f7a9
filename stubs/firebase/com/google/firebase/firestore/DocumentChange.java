// Stand-in for Firestore's DocumentChange (see FirebaseFirestore).
package com.google.firebase.firestore;

/**
 * Has no getOldIndex or getNewIndex in this stub, unlike Firestore's DocumentChange.
 */
public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final QueryDocumentSnapshot document;
    private final Type type;

    DocumentChange(QueryDocumentSnapshot document, Type type) {
        this.document = document;
        this.type = type;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    public Type getType() {
        return type;
    }
}
