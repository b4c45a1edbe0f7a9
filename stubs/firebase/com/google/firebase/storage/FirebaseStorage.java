// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage is not served): an
// in-memory byte store by path, in the storage bucket of the default FirebaseApp (resource
// google_storage_bucket). Files are read through the app's ContentResolver.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    /** Stored bytes by gs:// location. */
    static final Map<String, byte[]> OBJECTS = new HashMap<>();

    final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(FirebaseApp.getInstance());
    }

    public StorageReference getReference(String location) {
        return new StorageReference(this, location);
    }

    /** The reference of a gs:// URL of this bucket, as StorageReference.toString() writes it. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        String bucket = "gs://" + app.getOptions().getStorageBucket() + "/";
        if (!fullUrl.startsWith(bucket)) {
            throw new IllegalArgumentException("The storage Uri does not belong to this bucket: " + fullUrl);
        }
        return getReference(fullUrl.substring(bucket.length()));
    }
}
