// Stand-in for Firebase Authentication, a sign-in service (com.google.firebase:firebase-auth is not
// served): a plain in-memory account table that lets the app's code run. Creating an account signs it
// in; signing in needs the password the account was created with.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** email -> {password, uid} */
    private final Map<String, String[]> accounts = new HashMap<>();
    /**
     * Held only in memory, so nobody is signed in after the process restarts; Firebase keeps the
     * signed-in user across restarts.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String[] account = accounts.get(email);
        if (account == null || !account[0].equals(password)) {
            // Fails with a plain FirebaseException in this stub; Firebase uses
            // FirebaseAuthException subclasses that carry error codes.
            return Tasks.forException(new FirebaseException("The email address or the password is wrong."));
        }
        currentUser = new FirebaseUser(account[1]);
        return Tasks.forResult(new AuthResult() { });
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new FirebaseException("The email address is already in use by another account."));
        }
        accounts.put(email, new String[] {password, UUID.randomUUID().toString().replace("-", "")});
        return signInWithEmailAndPassword(email, password);
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
