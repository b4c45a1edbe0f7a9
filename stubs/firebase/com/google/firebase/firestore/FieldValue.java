// Stand-in for Firestore's FieldValue (see FirebaseFirestore): the server timestamp sentinel, which a
// write replaces with the time at which it is applied.
package com.google.firebase.firestore;

/**
 * Offers only serverTimestamp in this stub; Firestore also has delete, increment, arrayUnion and
 * arrayRemove.
 */
public abstract class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue() { };

    FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
