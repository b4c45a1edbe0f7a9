// Stand-in for Firestore's DocumentReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.Objects;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            return Tasks.forResult(new DocumentSnapshot(path, firestore.documents.get(path)));
        }
    }

    /**
     * Only a Map works here: WriteBatch.apply casts any other object to Map, and that cast throws
     * out of set. Firestore maps a plain object's getters to fields.
     */
    public Task<Void> set(Object data) {
        return firestore.batch().set(this, data).commit();
    }

    public Task<Void> update(Map<String, Object> data) {
        return firestore.batch().update(this, data).commit();
    }

    /** A snapshot now, and one after each write that changes the document. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        boolean[] active = {true};
        Object[] last = {null};
        boolean[] first = {true};
        ListenerRegistration registration = firestore.listen(() -> {
            Map<String, Object> fields = firestore.documents.get(path);
            if (first[0] || !Objects.equals(last[0], fields)) {
                first[0] = false;
                last[0] = fields;
                DocumentSnapshot snapshot = new DocumentSnapshot(path, fields);
                FirebaseFirestore.onMainThread(() -> {
                    if (active[0]) {
                        listener.onEvent(snapshot, null);
                    }
                });
            }
        });
        return () -> {
            active[0] = false;
            registration.remove();
        };
    }
}
