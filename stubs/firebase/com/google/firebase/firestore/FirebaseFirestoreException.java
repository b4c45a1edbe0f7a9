// Stand-in for Firestore's FirebaseFirestoreException (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public enum Code { NOT_FOUND }

    /**
     * The code is dropped here, and there is no getCode(), unlike Firestore's exception.
     */
    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
    }
}
