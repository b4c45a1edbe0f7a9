// Stand-in for Firestore's SnapshotMetadata (see FirebaseFirestore).
package com.google.firebase.firestore;

/**
 * Lacks isFromCache in this stub, unlike Firestore's SnapshotMetadata.
 */
public class SnapshotMetadata {
    SnapshotMetadata() {
    }

    /** The store applies each write before any snapshot shows it, so no write is ever pending. */
    public boolean hasPendingWrites() {
        return false;
    }
}
