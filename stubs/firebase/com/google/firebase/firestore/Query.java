// Stand-in for Firestore's Query (see FirebaseFirestore): the documents of one collection, filtered by
// equal fields (dotted paths too), ordered by fields and then by id, after a cursor and up to a limit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * This stub has only equality filters; Firestore also has whereIn, whereArrayContains and range
 * filters.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private DocumentSnapshot cursor;
    private long limit = -1;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(firestore, path);
        query.filters.addAll(filters);
        query.orderFields.addAll(orderFields);
        query.orderDirections.addAll(orderDirections);
        query.cursor = cursor;
        query.limit = limit;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.filters.add(new Object[] {field, value});
        return query;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderFields.add(field);
        query.orderDirections.add(direction);
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.cursor = snapshot;
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        // Zero gives an empty result here and a negative limit gives no limit; Firestore throws
        // IllegalArgumentException for any limit that is not positive.
        query.limit = limit;
        return query;
    }

    public Task<QuerySnapshot> get() {
        synchronized (firestore) {
            return Tasks.forResult(new QuerySnapshot(run(), null));
        }
    }

    /**
     * The first snapshot reports every document as ADDED; later ones come after writes that change the
     * result, with the documents ADDED, MODIFIED and REMOVED since the last one.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        boolean[] active = {true};
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        boolean[] first = {true};
        ListenerRegistration registration = firestore.listen(() -> {
            List<QueryDocumentSnapshot> documents = run();
            List<DocumentChange> changes = new ArrayList<>();
            Map<String, Map<String, Object>> current = new LinkedHashMap<>();
            for (QueryDocumentSnapshot document : documents) {
                current.put(document.path, document.fields);
                if (!last.containsKey(document.path)) {
                    changes.add(new DocumentChange(document, DocumentChange.Type.ADDED));
                } else if (!last.get(document.path).equals(document.fields)) {
                    changes.add(new DocumentChange(document, DocumentChange.Type.MODIFIED));
                }
            }
            for (Map.Entry<String, Map<String, Object>> old : last.entrySet()) {
                if (!current.containsKey(old.getKey())) {
                    changes.add(new DocumentChange(new QueryDocumentSnapshot(old.getKey(), old.getValue()), DocumentChange.Type.REMOVED));
                }
            }
            last.clear();
            last.putAll(current);
            if (first[0] || !changes.isEmpty()) {
                first[0] = false;
                QuerySnapshot snapshot = new QuerySnapshot(documents, changes);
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

    /** Runs the query on the store; called under its lock. */
    List<QueryDocumentSnapshot> run() {
        String prefix = path + "/";
        List<QueryDocumentSnapshot> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents.entrySet()) {
            String documentPath = document.getKey();
            if (!documentPath.startsWith(prefix) || documentPath.indexOf('/', prefix.length()) >= 0 || !matches(document.getValue())) {
                continue;
            }
            rows.add(new QueryDocumentSnapshot(documentPath, document.getValue()));
        }
        Comparator<DocumentSnapshot> order = (a, b) -> {
            for (int i = 0; i < orderFields.size(); i++) {
                int result = compare(a.get(orderFields.get(i)), b.get(orderFields.get(i)));
                if (result != 0) {
                    return orderDirections.get(i) == Direction.DESCENDING ? -result : result;
                }
            }
            return a.getId().compareTo(b.getId());
        };
        rows.sort(order);
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot row : rows) {
            if ((cursor == null || order.compare(row, cursor) > 0) && (limit < 0 || result.size() < limit)) {
                result.add(row);
            }
        }
        return result;
    }

    /** Equal to every filter, and holding every ordered field. */
    private boolean matches(Map<String, Object> fields) {
        for (Object[] filter : filters) {
            // Objects.equals means that an Integer 1 does not match a Long 1, and a missing field
            // matches a null filter. In Firestore, numbers compare by value, and a document
            // without the field never matches.
            if (!Objects.equals(FirebaseFirestore.getField(fields, (String) filter[0]), filter[1])) {
                return false;
            }
        }
        for (String field : orderFields) {
            if (FirebaseFirestore.getField(fields, field) == null) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (a != null && b != null && a.getClass() == b.getClass() && a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        // Values of different kinds are compared here by their string forms; Firestore has a fixed
        // order of value types (null, booleans, numbers, timestamps, strings and so on).
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
