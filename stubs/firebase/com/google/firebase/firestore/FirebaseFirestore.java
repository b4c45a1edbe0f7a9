// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served): a small in-memory
// document store with the real API's names. Documents are maps of fields kept by path
// ("conversations/c1/messages/m1"); writes are applied at once, and snapshot listeners get their
// snapshots on the main thread, as with the real client.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Fields of each stored document, by path. */
    final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Runs the function, then applies its writes together; a throwing function or write fails the task. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        // The function runs once, on the caller's thread, and the task is already complete on
        // return; Firestore runs it in the background and retries it on contention.
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        Transaction transaction = new Transaction(new WriteBatch(this));
        try {
            TResult result = updateFunction.apply(transaction);
            transaction.writes.apply();
            source.setResult(result);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** Registers a listener that is run after each write, and once now. */
    ListenerRegistration listen(Runnable onWrite) {
        synchronized (this) {
            listeners.add(onWrite);
            onWrite.run();
        }
        return () -> {
            synchronized (this) {
                listeners.remove(onWrite);
            }
        };
    }

    /** Called under the lock after the store has changed. */
    void notifyListeners() {
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Deep copy of a written value. Maps and lists are copied, so later changes by the caller don't
     * reach the store; FieldValue.serverTimestamp() becomes serverTime, unless that is null.
     */
    @SuppressWarnings("unchecked")
    static Object copy(Object value, Date serverTime) {
        if (value instanceof FieldValue && serverTime != null) {
            // The server time is a java.util.Date in this stub, so get returns a Date where
            // Firestore gives a Timestamp.
            return serverTime;
        } else if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                map.put(e.getKey(), copy(e.getValue(), serverTime));
            }
            return map;
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(copy(item, serverTime));
            }
            return list;
        }
        return value;
    }

    /** The value at a dotted field path ("lastMessage.seenStatus.u1"), or null. */
    static Object getField(Map<String, Object> fields, String fieldPath) {
        Object value = fields;
        for (String name : fieldPath.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(name);
        }
        return value;
    }

    /** Sets a dotted field path, creating the maps on its way. */
    @SuppressWarnings("unchecked")
    static void setField(Map<String, Object> fields, String fieldPath, Object value) {
        String[] names = fieldPath.split("\\.");
        Map<String, Object> map = fields;
        for (int i = 0; i < names.length - 1; i++) {
            Object child = map.get(names[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                map.put(names[i], child);
            }
            map = (Map<String, Object>) child;
        }
        map.put(names[names.length - 1], value);
    }
}
