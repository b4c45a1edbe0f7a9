// Stand-in for Firestore's WriteBatch (see FirebaseFirestore): writes applied together on commit, or
// none of them when one fails (an update of a missing document).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no delete and no set with SetOptions in this stub, unlike Firestore's WriteBatch.
 */
public class WriteBatch {
    private final FirebaseFirestore firestore;
    /** path, fields copied at the call, and whether the keys are field paths to update */
    private final List<Object[]> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.add(new Object[] {documentRef.path, FirebaseFirestore.copy(data, null), false});
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(new Object[] {documentRef.path, FirebaseFirestore.copy(data, null), true});
        return this;
    }

    /**
     * A batch can be committed again here, and the same writes are applied again; Firestore throws
     * IllegalStateException once a batch has been committed.
     */
    public Task<Void> commit() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            apply();
            source.setResult(null);
        } catch (FirebaseFirestoreException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** Server timestamps become the time of this call. */
    @SuppressWarnings("unchecked")
    void apply() throws FirebaseFirestoreException {
        Date now = new Date();
        synchronized (firestore) {
            Map<String, Map<String, Object>> written = new LinkedHashMap<>();
            for (Object[] write : writes) {
                String path = (String) write[0];
                Map<String, Object> data = (Map<String, Object>) FirebaseFirestore.copy(write[1], now);
                if ((Boolean) write[2]) {
                    Map<String, Object> fields = written.containsKey(path) ? written.get(path) : firestore.documents.get(path);
                    if (fields == null) {
                        throw new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND);
                    }
                    fields = (Map<String, Object>) FirebaseFirestore.copy(fields, null);
                    for (Map.Entry<String, Object> field : data.entrySet()) {
                        FirebaseFirestore.setField(fields, field.getKey(), field.getValue());
                    }
                    data = fields;
                }
                written.put(path, data);
            }
            firestore.documents.putAll(written);
            firestore.notifyListeners();
        }
    }
}
