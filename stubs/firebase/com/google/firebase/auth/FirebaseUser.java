// Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth).
package com.google.firebase.auth;

/**
 * Holds only the uid in this stub, unlike Firebase's FirebaseUser.
 */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
