// Stand-in for Realm Java (io.realm), not on Maven Central in a form usable here: stores RealmObjects as SQLite rows, one table a class.
package io.realm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    static final String ROW_ID = "_rid";
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Realm> OPEN = new HashMap<>();

    private final SQLiteDatabase db;
    private int references;
    private boolean inTransaction;
    /** One object for each row handed out, so that changes made to it are written back. */
    private final Map<Class<?>, Map<Long, WeakReference<RealmObject>>> live = new HashMap<>();
    private final Map<Class<?>, List<Field>> columns = new HashMap<>();

    private Realm(RealmConfiguration configuration) {
        configuration.context.getDatabasePath(configuration.name).getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(configuration.getPath(), null);
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.setDefaultConfiguration()` first.");
        }
        String path = defaultConfiguration.getPath();
        // One instance is kept for each file path and handed to every thread that asks. Realm
        // instead keeps a separate instance for each thread and throws when one is used from
        // another thread.
        Realm realm = OPEN.get(path);
        if (realm == null) {
            realm = new Realm(defaultConfiguration);
            OPEN.put(path, realm);
        }
        realm.references++;
        return realm;
    }

    @Override
    public synchronized void close() {
        if (references > 0 && --references == 0) {
            if (inTransaction) {
                cancelTransaction();
            }
            db.close();
            synchronized (Realm.class) {
                OPEN.values().remove(this);
            }
        }
    }

    public boolean isClosed() {
        return !db.isOpen();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        db.beginTransaction();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        flush();
        db.setTransactionSuccessful();
        db.endTransaction();
        inTransaction = false;
    }

    /** Drops what the transaction wrote and puts the objects handed out back to their stored values. */
    public void cancelTransaction() {
        checkInTransaction();
        db.endTransaction();
        inTransaction = false;
        for (Map.Entry<Class<?>, Map<Long, WeakReference<RealmObject>>> e : live.entrySet()) {
            for (Iterator<WeakReference<RealmObject>> it = e.getValue().values().iterator(); it.hasNext(); ) {
                RealmObject o = it.next().get();
                if (o == null) {
                    it.remove();
                } else if (!reload(o)) {
                    o.deleted = true;
                    it.remove();
                }
            }
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, null);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field pk = primaryKey(clazz);
        if (pk == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
        }
        if (findRow(clazz, pk, primaryKeyValue) >= 0) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = newInstance(clazz);
        set(pk, object, primaryKeyValue);
        insert(object);
        return object;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        if (object.realm == this) {
            return object;
        }
        // The object passed in becomes the managed one and is itself returned. Realm's copyToRealm
        // instead returns a managed copy and leaves the given object unmanaged, so later changes
        // to that object are not stored.
        insert(object);
        return object;
    }

    /** Stores the object, over the row with the same primary key if there is one; returns the managed object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object.realm == this) {
            return object;
        }
        Class<E> clazz = (Class<E>) object.getClass();
        Field pk = primaryKey(clazz);
        // A class with no primary key is simply inserted here. Realm instead throws
        // IllegalArgumentException when copyToRealmOrUpdate is given such a class.
        long row = pk == null ? -1 : findRow(clazz, pk, get(pk, object));
        if (row < 0) {
            insert(object);
            return object;
        }
        E managed = managed(clazz, row, null);
        for (Field f : columns(clazz)) {
            set(f, managed, get(f, object));
        }
        write(managed);
        return managed;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        table(clazz);
        db.delete(table(clazz), null, null);
        forgetAll(clazz);
    }

    public void deleteAll() {
        checkInTransaction();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
        try {
            while (c.moveToNext()) {
                db.delete('"' + c.getString(0) + '"', null, null);
            }
        } finally {
            c.close();
        }
        for (Class<?> clazz : new ArrayList<>(live.keySet())) {
            forgetAll(clazz);
        }
    }

    // ---- rows ----

    void deleteObject(RealmObject object) {
        checkInTransaction();
        if (object.deleted) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        db.delete(table(object.getClass()), ROW_ID + "=?", new String[]{String.valueOf(object.rowId)});
        Map<Long, WeakReference<RealmObject>> rows = live.get(object.getClass());
        if (rows != null) {
            rows.remove(object.rowId);
        }
        object.deleted = true;
    }

    <E extends RealmObject> List<E> select(Class<E> clazz, String where, List<String> args, String orderBy) {
        // Field changes on managed objects are written only here, at commit or in
        // copyToRealmOrUpdate. Nothing stops such changes outside a transaction, so they are still
        // stored at the next query. Realm instead throws IllegalStateException when a managed
        // object is changed outside a write transaction.
        flush();
        List<E> found = new ArrayList<>();
        String sql = "SELECT " + ROW_ID + " FROM " + table(clazz)
                + (where.isEmpty() ? "" : " WHERE " + where) + (orderBy == null ? "" : " ORDER BY " + orderBy);
        Cursor c = db.rawQuery(sql, args.toArray(new String[0]));
        try {
            while (c.moveToNext()) {
                found.add(managed(clazz, c.getLong(0), null));
            }
        } finally {
            c.close();
        }
        return found;
    }

    void checkField(Class<?> clazz, String field) {
        for (Field f : columns(clazz)) {
            if (f.getName().equals(field)) {
                return;
            }
        }
        throw new IllegalArgumentException("Field '" + field + "' does not exist in " + clazz.getSimpleName());
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private long findRow(Class<?> clazz, Field pk, Object value) {
        String sql = "SELECT " + ROW_ID + " FROM " + table(clazz) + " WHERE \"" + pk.getName() + "\""
                + (value == null ? " IS NULL" : "=?");
        Cursor c = db.rawQuery(sql, value == null ? null : new String[]{String.valueOf(toColumn(value))});
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /** The one object for this row, read from the table when none is held. */
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E managed(Class<E> clazz, long row, E candidate) {
        Map<Long, WeakReference<RealmObject>> rows = live.get(clazz);
        if (rows == null) {
            rows = new HashMap<>();
            live.put(clazz, rows);
        }
        WeakReference<RealmObject> ref = rows.get(row);
        E held = ref == null ? null : (E) ref.get();
        if (held != null) {
            return held;
        }
        E object = candidate != null ? candidate : newInstance(clazz);
        object.realm = this;
        object.rowId = row;
        object.deleted = false;
        if (candidate == null) {
            reload(object);
        }
        rows.put(row, new WeakReference<RealmObject>(object));
        return object;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> void insert(E object) {
        List<Field> fields = columns(object.getClass());
        ContentValues values = new ContentValues();
        Object[] now = new Object[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            now[i] = toColumn(get(fields.get(i), object));
            put(values, fields.get(i).getName(), now[i]);
        }
        long row = db.insertOrThrow(table(object.getClass()), null, values);
        object.stored = now;
        managed((Class<E>) object.getClass(), row, object);
    }

    /** Writes every object handed out whose fields changed since they were last stored. */
    private void flush() {
        for (Map<Long, WeakReference<RealmObject>> rows : live.values()) {
            for (Iterator<WeakReference<RealmObject>> it = rows.values().iterator(); it.hasNext(); ) {
                RealmObject o = it.next().get();
                if (o == null) {
                    it.remove();
                } else if (!o.deleted) {
                    write(o);
                }
            }
        }
    }

    private void write(RealmObject object) {
        List<Field> fields = columns(object.getClass());
        Object[] now = new Object[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            now[i] = toColumn(get(fields.get(i), object));
        }
        if (Arrays.equals(now, object.stored)) {
            return;
        }
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.size(); i++) {
            put(values, fields.get(i).getName(), now[i]);
        }
        db.update(table(object.getClass()), values, ROW_ID + "=?", new String[]{String.valueOf(object.rowId)});
        object.stored = now;
    }

    private boolean reload(RealmObject object) {
        List<Field> fields = columns(object.getClass());
        Cursor c = db.query(table(object.getClass()), null, ROW_ID + "=?",
                new String[]{String.valueOf(object.rowId)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return false;
            }
            Object[] now = new Object[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                int col = c.getColumnIndex(f.getName());
                Object value = fromColumn(f.getType(), c, col);
                if (value != null || !f.getType().isPrimitive()) {
                    set(f, object, value);
                }
                now[i] = toColumn(get(f, object));
            }
            object.stored = now;
            return true;
        } finally {
            c.close();
        }
    }

    private void forgetAll(Class<?> clazz) {
        Map<Long, WeakReference<RealmObject>> rows = live.remove(clazz);
        if (rows != null) {
            for (WeakReference<RealmObject> ref : rows.values()) {
                RealmObject o = ref.get();
                if (o != null) {
                    o.deleted = true;
                }
            }
        }
    }

    // ---- schema ----

    private String table(Class<?> clazz) {
        String name = '"' + clazz.getSimpleName() + '"';
        if (!columns.containsKey(clazz)) {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = clazz; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Fields of any other type, such as byte arrays, links to other objects and
                    // RealmList, get no column and are never stored. Realm stores those types.
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && columnType(f.getType()) != null) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (").append(ROW_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields) {
                sql.append(", \"").append(f.getName()).append("\" ").append(columnType(f.getType()));
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    sql.append(" UNIQUE");
                }
            }
            db.execSQL(sql.append(')').toString());
            Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null);
            List<String> existing = new ArrayList<>();
            try {
                while (c.moveToNext()) {
                    existing.add(c.getString(1));
                }
            } finally {
                c.close();
            }
            // Fields added to a class become new columns with no migration step. Realm instead
            // throws RealmMigrationNeededException when the schema changes and no migration is
            // set.
            for (Field f : fields) {
                if (!existing.contains(f.getName())) {
                    db.execSQL("ALTER TABLE " + name + " ADD COLUMN \"" + f.getName() + "\" " + columnType(f.getType()));
                }
            }
            columns.put(clazz, fields);
        }
        return name;
    }

    private List<Field> columns(Class<?> clazz) {
        table(clazz);
        return columns.get(clazz);
    }

    private Field primaryKey(Class<?> clazz) {
        for (Field f : columns(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static String columnType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
                || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    static Object toColumn(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }

    private static Object fromColumn(Class<?> t, Cursor c, int col) {
        if (col < 0 || c.isNull(col)) {
            return null;
        }
        if (t == String.class) {
            return c.getString(col);
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(col);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(col);
        }
        if (t == short.class || t == Short.class) {
            return c.getShort(col);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(col);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getLong(col) != 0;
        }
        if (t == Date.class) {
            return new Date(c.getLong(col));
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(col);
        }
        return c.getDouble(col);
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Long) {
            values.put(key, (Long) v);
        } else if (v instanceof Double) {
            values.put(key, (Double) v);
        } else {
            values.put(key, v.toString());
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a constructor without arguments", e);
        }
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
