// Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth).
package com.google.firebase.auth;

/**
 * Has no getUser() in this stub, unlike Firebase's AuthResult.
 */
public interface AuthResult {
}
