// Stand-in for Realm (io.realm) 10.x: served, but its native core cannot run on the JVM.
// An in-memory database for the process: init(Context) makes the default one, every
// getDefaultInstance() opens it. Writes happen inside a write transaction, one at a time;
// cancelling one undoes its writes.
// copyToRealmOrUpdate stores a copy of the object, keyed by its @PrimaryKey field; queries return
// the stored copies.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static volatile Store defaultStore;

    private final Store store;
    private boolean inTransaction;
    /** The tables as they were when this instance's write transaction began. */
    private Map<Class<?>, List<Object>> beforeTransaction;

    private Realm(Store store) {
        this.store = store;
    }

    /** Makes the default database; later calls keep the one made. */
    public static synchronized void init(Context context) {
        if (defaultStore == null) {
            defaultStore = new Store();
        }
    }

    public static Realm getDefaultInstance() {
        Store store = defaultStore;
        if (store == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(store);
    }

    /** Waits until no other write transaction is open, then opens one. */
    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        inTransaction = true;
        synchronized (store.tables) {
            beforeTransaction = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> table : store.tables.entrySet()) {
                beforeTransaction.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Ends the write transaction and undoes what it wrote. */
    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store.tables) {
            store.tables.clear();
            store.tables.putAll(beforeTransaction);
        }
        inTransaction = false;
        store.writeLock.unlock();
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.writeLock.unlock();
    }

    /** Closes this instance; a write transaction it left open no longer holds the others back. */
    public void close() {
        if (inTransaction) {
            inTransaction = false;
            store.writeLock.unlock();
        }
    }

    /**
     * Stores a copy of the object in place of the stored one with the same primary key, and
     * returns the stored copy. The class must have a @PrimaryKey field.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Class<?> clazz = object.getClass();
        Field primaryKey = primaryKeyField(clazz);
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        E copy = copyOf(object);
        Object key = read(primaryKey, object);
        synchronized (store.tables) {
            List<Object> table = store.tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                store.tables.put(clazz, table);
            }
            for (int i = 0; i < table.size(); i++) {
                if (Objects.equals(read(primaryKey, table.get(i)), key)) {
                    table.set(i, copy);
                    return copy;
                }
            }
            table.add(copy);
        }
        return copy;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** The stored objects of the class, as they are now. */
    List<Object> objectsOf(Class<?> clazz) {
        synchronized (store.tables) {
            List<Object> table = store.tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The field of the class or its superclasses, made accessible; null if there is none. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * A new object of the same class with the same persisted fields (static and transient fields are
     * not stored); a RealmList field gets a list of its own.
     */
    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E object) {
        Class<?> clazz = object.getClass();
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof RealmList) {
                        RealmList<Object> list = new RealmList<>();
                        list.addAll((Collection<Object>) value);
                        value = list;
                    }
                    field.set(copy, value);
                }
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + clazz + " into Realm: " + e, e);
        }
    }

    private static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
    }
}
