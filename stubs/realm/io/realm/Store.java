// Stand-in for the storage engine behind io.realm (Realm's native core, which runs on Android devices
// only): the objects of one Realm file, kept in memory and keyed by the file's path.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

final class Store {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    /** One writer at a time, as in Realm: beginTransaction waits for the lock. */
    final ReentrantLock writeLock = new ReentrantLock();
    /** Advances on every commit and rollback; results re-evaluate when it moves. */
    volatile long version;
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private final List<Notifier> notifiers = new ArrayList<>();
    private Map<Class<?>, List<Object>> undoTables;
    private Map<Object, Object[]> undoStates;

    static synchronized Store of(String path) {
        return STORES.computeIfAbsent(path, p -> new Store());
    }

    /** The persisted fields of a model class: declared fields of it and its superclasses below RealmObject, static and transient ones left out. */
    static synchronized List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // Fields annotated @Ignore are kept as persisted fields here, so they are
                    // copied, snapshotted and rolled back like the rest, unlike Realm, which
                    // leaves them out of the schema just as it does static and transient ones.
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            return fields;
        });
    }

    /** A field by its schema name: the @RealmField name first, then the Java field name. */
    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            RealmField realmField = f.getAnnotation(RealmField.class);
            if (realmField != null && realmField.value().equals(name)) return f;
        }
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'");
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Realm model " + type.getName() + " needs a no-argument constructor", e);
        }
    }

    /** The field values of an object, each list field followed by a copy of its elements, to compare and to restore. */
    static Object[] state(Object object) {
        List<Field> fields = fields(object.getClass());
        Object[] state = new Object[fields.size() * 2];
        for (int i = 0; i < fields.size(); i++) {
            Object value = get(object, fields.get(i));
            state[2 * i] = value;
            state[2 * i + 1] = value instanceof List ? new ArrayList<>((List<?>) value) : null;
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static void restore(Object object, Object[] state) {
        List<Field> fields = fields(object.getClass());
        for (int i = 0; i < fields.size(); i++) {
            set(object, fields.get(i), state[2 * i]);
            if (state[2 * i + 1] != null) {
                List<Object> list = (List<Object>) state[2 * i];
                list.clear();
                list.addAll((List<Object>) state[2 * i + 1]);
            }
        }
    }

    synchronized <E> List<E> rows(Class<E> type) {
        @SuppressWarnings("unchecked")
        List<E> rows = (List<E>) tables.get(type);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    /**
     * Copies an object into the store, with the objects and lists it links to, and returns the
     * stored copy. An object whose primary key is already stored overwrites that one field by
     * field instead of being added.
     */
    @SuppressWarnings("unchecked")
    synchronized <E> E copy(E object, Map<Object, Object> copies) {
        if (object instanceof RealmObject && ((RealmObject) object).store == this) return object;
        Object done = copies.get(object);
        if (done != null) return (E) done;
        Class<E> type = (Class<E>) object.getClass();
        Field key = null;
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) key = f;
        }
        List<Object> table = tables.computeIfAbsent(type, t -> new ArrayList<>());
        E target = null;
        if (key != null) {
            Object id = get(object, key);
            for (Object row : table) {
                if (Objects.equals(get(row, key), id)) target = (E) row;
            }
        }
        if (target == null) {
            target = newInstance(type);
            table.add(target);
        }
        copies.put(object, target);
        for (Field f : fields(type)) {
            Object value = get(object, f);
            if (value instanceof RealmModel) {
                value = copy(value, copies);
            } else if (value instanceof List) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (List<?>) value) {
                    list.add(element instanceof RealmModel ? copy(element, copies) : element);
                }
                value = list;
            }
            set(target, f, value);
        }
        if (target instanceof RealmObject) {
            ((RealmObject) target).store = this;
            ((RealmObject) target).removed = false;
        }
        return target;
    }

    synchronized void delete(List<?> objects) {
        for (Object object : objects) {
            List<Object> table = tables.get(object.getClass());
            // Only the object's own table loses it: link fields and lists of other stored objects
            // still hold it, unlike Realm, where deleting an object sets links to it to null and
            // removes it from every list.
            if (table != null) table.remove(object);
            if (object instanceof RealmObject) ((RealmObject) object).removed = true;
        }
    }

    void begin() {
        writeLock.lock();
        synchronized (this) {
            undoTables = new HashMap<>();
            undoStates = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                undoTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (Object row : table.getValue()) undoStates.put(row, state(row));
            }
        }
    }

    void commit() {
        List<Notifier> current;
        synchronized (this) {
            undoTables = null;
            undoStates = null;
            version++;
            current = new ArrayList<>(notifiers);
        }
        writeLock.unlock();
        for (Notifier notifier : current) notifier.handler.post(notifier.check);
    }

    /** Puts back the tables and every field as they were at begin(); objects added since become invalid. */
    void rollback() {
        synchronized (this) {
            for (List<Object> table : tables.values()) {
                for (Object row : table) {
                    if (row instanceof RealmObject && !undoStates.containsKey(row)) ((RealmObject) row).removed = true;
                }
            }
            tables.clear();
            tables.putAll(undoTables);
            for (Map.Entry<Object, Object[]> row : undoStates.entrySet()) {
                restore(row.getKey(), row.getValue());
                if (row.getKey() instanceof RealmObject) ((RealmObject) row.getKey()).removed = false;
            }
            undoTables = null;
            undoStates = null;
            version++;
        }
        writeLock.unlock();
    }

    /**
     * Runs check on the calling thread's Looper after each commit, until owner is closed (a null
     * owner keeps it for the life of the store).
     */
    synchronized void listen(Realm owner, Runnable check) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        notifiers.add(new Notifier(owner, new Handler(looper), check));
    }

    /** Runs runnable once on the calling thread's Looper, as Realm delivers a first notification. */
    static void post(Runnable runnable) {
        new Handler(Looper.myLooper()).post(runnable);
    }

    synchronized void unlisten(Realm owner) {
        notifiers.removeIf(n -> n.owner == owner);
    }

    private static final class Notifier {
        final Realm owner;
        final Handler handler;
        final Runnable check;

        Notifier(Realm owner, Handler handler, Runnable check) {
            this.owner = owner;
            this.handler = handler;
            this.check = check;
        }
    }
}
