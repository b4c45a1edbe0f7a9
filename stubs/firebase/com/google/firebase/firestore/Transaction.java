// Stand-in for Firestore's Transaction (see FirebaseFirestore): its writes are applied together when the
// transaction function returns.
package com.google.firebase.firestore;

import java.util.Map;

/**
 * Has no get in this stub, so a transaction function cannot read documents, unlike Firestore's
 * Transaction.get.
 */
public class Transaction {
    final WriteBatch writes;

    Transaction(WriteBatch writes) {
        this.writes = writes;
    }

    public Transaction set(DocumentReference documentRef, Object data) {
        writes.set(documentRef, data);
        return this;
    }

    public Transaction update(DocumentReference documentRef, Map<String, Object> data) {
        writes.update(documentRef, data);
        return this;
    }

    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }
}
