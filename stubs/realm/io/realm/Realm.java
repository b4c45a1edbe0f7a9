// Stand-in for io.realm.Realm (Realm Java), whose native core runs on Android devices only: an
// in-memory Realm. Every instance opened on one configuration shares that configuration's data
// (see Store); a write transaction holds it for one thread at a time and can be cancelled.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm implements Closeable {
    static Context context;
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    final boolean frozen;
    private boolean inTransaction;

    private Realm(Store store, boolean frozen) {
        this.store = store;
        this.frozen = frozen;
    }

    public static synchronized void init(Context context) {
        Realm.context = context.getApplicationContext();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Makes a new instance on every call; Realm returns the thread's cached instance and counts
     * its references.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(Store.of(defaultConfiguration.path), false);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** A Realm whose query results stay as they are now. */
    public Realm freeze() {
        return new Realm(store, true);
    }

    /**
     * A frozen instance is not refused here, whereas Realm throws IllegalStateException when a
     * write transaction is started on a frozen Realm.
     */
    public void beginTransaction() {
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction.");
        store.begin();
        inTransaction = true;
    }

    /** Ends the transaction; the listeners of every Realm on this data then hear of it on their Looper. */
    public void commitTransaction() {
        inTransaction = false;
        store.commit();
    }

    /** Puts every object back as it was when the transaction began. */
    public void cancelTransaction() {
        inTransaction = false;
        store.rollback();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) cancelTransaction();
            if (e instanceof RuntimeException) throw (RuntimeException) e;
            if (e instanceof Error) throw (Error) e;
            throw new RuntimeException("Error during transaction.", e);
        }
    }

    /** Runs the transaction at once, on this thread. */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        executeTransaction(transaction);
        return new RealmAsyncTask() {
        };
    }

    /** Stores the object, or overwrites the stored one with the same primary key, and returns the stored one. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.copy(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        IdentityHashMap<Object, Object> copies = new IdentityHashMap<>();
        List<E> stored = new ArrayList<>();
        for (E object : objects) stored.add(store.copy(object, copies));
        return stored;
    }

    public void insertOrUpdate(RealmModel object) {
        store.copy(object, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        IdentityHashMap<Object, Object> copies = new IdentityHashMap<>();
        for (RealmModel object : new ArrayList<>(objects)) store.copy(object, copies);
    }

    /** Drops this instance's listeners and cancels a transaction left open. */
    @Override
    public void close() {
        if (inTransaction) cancelTransaction();
        store.unlisten(this);
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
