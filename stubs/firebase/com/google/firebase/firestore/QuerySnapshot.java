// Stand-in for Firestore's QuerySnapshot (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Has no isEmpty, size or getMetadata in this stub, unlike Firestore's QuerySnapshot.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    /** Without changes (a query's get), every document counts as ADDED. */
    QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = documents;
        if (changes == null) {
            changes = new ArrayList<>();
            for (QueryDocumentSnapshot document : documents) {
                changes.add(new DocumentChange(document, DocumentChange.Type.ADDED));
            }
        }
        this.changes = changes;
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
