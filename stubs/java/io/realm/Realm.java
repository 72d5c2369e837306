/*
 * Stand-in for the Realm object store (io.realm, not served by any registry reached here).
 * One in-memory store for the whole process, shared by every instance and thread; rows of each
 * model class keep their insertion order, and a transaction holds the store's lock.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    static final Object LOCK = new Object();
    private static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    private static final Realm INSTANCE = new Realm();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    /** The store lasts as long as the process, so an instance holds nothing to release. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            transaction.execute(this);
        }
    }

    /**
     * Copies the object's fields onto the stored row with the same primary key, or stores a copy of
     * it when there is none.
     */
    public void insertOrUpdate(RealmObject object) {
        synchronized (LOCK) {
            List<Object> rows = rows(object.getClass());
            Field key = primaryKey(object.getClass());
            Object id = key == null ? null : fieldValue(object, key.getName());
            for (Object row : rows) {
                if (row == object) return;
                if (key != null && id != null && id.equals(fieldValue(row, key.getName()))) {
                    copyFields(object, row);
                    return;
                }
            }
            try {
                Object copy = object.getClass().getDeclaredConstructor().newInstance();
                copyFields(object, copy);
                rows.add(copy);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("A model needs a public no-argument constructor", e);
            }
        }
    }

    static void remove(RealmObject object) {
        synchronized (LOCK) {
            List<Object> rows = rows(object.getClass());
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    rows.remove(i);
                    return;
                }
            }
        }
    }

    static List<Object> rows(Class<?> clazz) {
        synchronized (LOCK) {
            List<Object> rows = STORE.get(clazz);
            if (rows == null) {
                rows = new ArrayList<>();
                STORE.put(clazz, rows);
            }
            return rows;
        }
    }

    static Object fieldValue(Object row, String name) {
        for (Class<?> c = row.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + row.getClass().getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) return field;
            }
        }
        return null;
    }

    private static void copyFields(Object from, Object to) {
        for (Class<?> c = from.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                try {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
