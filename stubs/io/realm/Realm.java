/*
 * Stand-in for the Realm database (io.realm). Realm is served, but it loads a native library that
 * only Android devices can load, so this keeps each Realm file in memory for the life of the
 * process, with only the members that the app calls.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static Context appContext;

    /** One Realm file: its rows by class, its write lock and the listeners of every instance. */
    static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        final Map<RealmChangeListener<Realm>, Handler> listeners = new LinkedHashMap<>();

        synchronized List<RealmObject> rows(Class<?> clazz) {
            List<RealmObject> rows = tables.get(clazz);
            return rows == null ? new ArrayList<RealmObject>() : new ArrayList<>(rows);
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Opens the file that the configuration names under the app's files dir. */
    public static Realm getInstance(RealmConfiguration configuration) {
        String path = new File(appContext.getFilesDir(), configuration.getName()).getPath();
        synchronized (STORES) {
            Store store = STORES.get(path);
            if (store == null) {
                store = new Store();
                STORES.put(path, store);
            }
            return new Realm(store);
        }
    }

    private void beginTransaction() {
        store.writeLock.lock();
    }

    /** Ends the write and calls every listener on the looper thread that added it. */
    private void commitTransaction() {
        store.writeLock.unlock();
        synchronized (store.listeners) {
            for (final Map.Entry<RealmChangeListener<Realm>, Handler> entry : store.listeners.entrySet()) {
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getKey().onChange(Realm.this);
                    }
                });
            }
        }
    }

    /** Runs the work at once in its own write, which lands with its commit. */
    public void executeTransactionAsync(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    /**
     * There is no write check here; real Realm throws IllegalStateException when createObject runs
     * outside a transaction.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            synchronized (store) {
                store.tables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    void delete(Class<?> clazz, List<?> objects) {
        synchronized (store) {
            List<RealmObject> rows = store.tables.get(clazz);
            if (rows != null) {
                rows.removeAll(objects);
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Rows are shared by every instance of the file, so each one always sees the last commit. */
    public void refresh() {
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        synchronized (store.listeners) {
            store.listeners.put(listener, new Handler(Looper.myLooper()));
        }
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        synchronized (store.listeners) {
            store.listeners.remove(listener);
        }
    }

    /**
     * Does nothing here; real Realm closes the instance, and using it afterwards throws.
     */
    public void close() {
    }
}
