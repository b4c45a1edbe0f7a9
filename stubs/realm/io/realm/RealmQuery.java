// Stand-in for io.realm.RealmQuery (Realm Java). Conditions join with AND, or() starts an
// alternative; sort, distinct and limit apply in the order called. A field name may be a link
// path such as "sessions.quality", which matches when any linked object does. Each call changes
// this query and returns it.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class RealmQuery<E> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
    private final List<UnaryOperator<List<E>>> ordering = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        alternatives.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return condition(fieldName, v -> v instanceof Number && ((Number) v).longValue() > value);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return condition(fieldName, Objects::nonNull);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> list = Arrays.asList(values);
        return condition(fieldName, list::contains);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return condition(fieldName, v -> {
            for (Integer value : values) {
                if (same(v, value)) return true;
            }
            return false;
        });
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    /** Keeps the first object of each distinct value of the fields. */
    public RealmQuery<E> distinct(String firstFieldName, String... remainingFieldNames) {
        List<Field> fields = new ArrayList<>();
        fields.add(Store.field(clazz, firstFieldName));
        for (String name : remainingFieldNames) fields.add(Store.field(clazz, name));
        ordering.add(rows -> {
            Set<List<Object>> seen = new HashSet<>();
            List<E> kept = new ArrayList<>();
            for (E row : rows) {
                List<Object> values = new ArrayList<>();
                for (Field f : fields) values.add(Store.get(row, f));
                if (seen.add(values)) kept.add(row);
            }
            return kept;
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    /** Sorts by the fields in turn; null comes first in ascending order, as in Realm. */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        // Realm throws IllegalArgumentException when the two arrays differ in length. Here a
        // shorter sortOrders array makes the loop throw ArrayIndexOutOfBoundsException, and extra
        // sort orders are ignored.
        Comparator<E> order = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            Field f = Store.field(clazz, fieldNames[i]);
            Comparator<E> byField = (a, b) -> compare(Store.get(a, f), Store.get(b, f));
            order = order.thenComparing(sortOrders[i] == Sort.ASCENDING ? byField : byField.reversed());
        }
        Comparator<E> sorting = order;
        ordering.add(rows -> {
            List<E> sorted = new ArrayList<>(rows);
            sorted.sort(sorting);
            return sorted;
        });
        return this;
    }

    /**
     * Realm refuses a limit below 1 with IllegalArgumentException. Here a limit of 0 keeps no
     * rows, and a negative limit makes subList throw.
     */
    public RealmQuery<E> limit(long limit) {
        ordering.add(rows -> rows.subList(0, (int) Math.min(limit, rows.size())));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** Runs at once; the listeners added to the results get their first call on the next loop. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Never null: when nothing matches, an invalid object (isValid() false) of the class. Change
     * listeners added to the result follow this query.
     */
    public E findFirstAsync() {
        E found = findFirst();
        E result = found != null ? found : Store.newInstance(clazz);
        if (result instanceof RealmObject) {
            ((RealmObject) result).asyncQuery = this;
            if (found == null) ((RealmObject) result).removed = true;
        }
        return result;
    }

    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (E row : realm.store.rows(clazz)) {
            for (List<Predicate<Object>> conditions : alternatives) {
                if (conditions.stream().allMatch(c -> c.test(row))) {
                    rows.add(row);
                    break;
                }
            }
        }
        for (UnaryOperator<List<E>> step : ordering) rows = step.apply(rows);
        return rows;
    }

    /**
     * Field types are not checked here, so a value of the wrong type for its field is simply
     * compared, whereas Realm throws IllegalArgumentException on a type mismatch.
     */
    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        List<Field> path = new ArrayList<>();
        Class<?> type = clazz;
        for (String name : fieldName.split("\\.")) {
            Field f = Store.field(type, name);
            path.add(f);
            type = List.class.isAssignableFrom(f.getType())
                    ? (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0]
                    : f.getType();
        }
        alternatives.get(alternatives.size() - 1).add(row -> values(row, path, 0).stream().anyMatch(test));
        return this;
    }

    /** The values a field path reaches from an object, through every element of a list on the way. */
    private static List<Object> values(Object object, List<Field> path, int index) {
        Object value = Store.get(object, path.get(index));
        List<Object> values = new ArrayList<>();
        if (index == path.size() - 1) {
            values.add(value);
        } else if (value instanceof List) {
            for (Object element : (List<?>) value) values.addAll(values(element, path, index + 1));
        } else if (value != null) {
            values.addAll(values(value, path, index + 1));
        }
        return values;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
