// Stand-in for LitePal (org.litepal), not on Maven Central: stores LitePalSupport objects in SQLite, one table a class.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LitePal {

    private static Context context;
    private static LitePal store;

    private final SQLiteDatabase db;
    private final Map<Class<?>, List<Field>> columns = new HashMap<>();

    private LitePal(Context context) {
        // The file name is fixed here, while the library takes the database name, version and
        // mapped classes from litepal.xml. This stub has no versions and builds each table the
        // first time its class is used.
        db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    /** Called once from the Application: the database lives in its files. */
    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LitePal store() {
        if (store == null) {
            if (context == null) {
                throw new IllegalStateException("Application context is null. Call LitePal.initialize(context) in your Application.");
            }
            store = new LitePal(context);
        }
        return store;
    }

    /** conditions[0] is the where clause with ? placeholders, the rest its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T extends LitePalSupport> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return store().find(modelClass, null, null);
        }
        StringBuilder in = new StringBuilder("id IN (");
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "" : ",").append(ids[i]);
        }
        return store().find(modelClass, new String[]{in.append(')').toString()}, null);
    }

    // ---- rows ----

    public synchronized <T extends LitePalSupport> List<T> find(Class<T> clazz, String[] conditions, String limit) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        List<T> found = new ArrayList<>();
        Cursor c = db.query(table(clazz), null, where, args, null, null, "id", limit);
        try {
            while (c.moveToNext()) {
                T object = newInstance(clazz);
                for (Field f : columns(clazz)) {
                    Object value = fromColumn(f.getType(), c, c.getColumnIndex(f.getName()));
                    if (value != null || !f.getType().isPrimitive()) {
                        set(f, object, value);
                    }
                }
                setId(object, c.getLong(c.getColumnIndex("id")));
                found.add(object);
            }
        } finally {
            c.close();
        }
        return found;
    }

    /**
     * Only the object's own columns are written, and unlike the library no associated objects are
     * saved with it.
     */
    public synchronized void save(LitePalSupport object) {
        ContentValues values = values(object, null, true);
        if (object.isSaved()) {
            db.update(table(object.getClass()), values, "id=?", new String[]{String.valueOf(object.getBaseObjId())});
        } else {
            setId(object, db.insertOrThrow(table(object.getClass()), null, values));
        }
    }

    public synchronized int update(LitePalSupport object, long id, Set<String> toDefault) {
        ContentValues values = values(object, toDefault, false);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(table(object.getClass()), values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Only the object's own row is removed, and rows of associated objects are left in place,
     * unlike the library's delete.
     */
    public synchronized int delete(LitePalSupport object) {
        return db.delete(table(object.getClass()), "id=?", new String[]{String.valueOf(object.getBaseObjId())});
    }

    /** All columns, or (for an update) only those off their default value plus the ones named. */
    private ContentValues values(LitePalSupport object, Set<String> toDefault, boolean all) {
        ContentValues values = new ContentValues();
        for (Field f : columns(object.getClass())) {
            Object v = get(f, object);
            boolean named = toDefault != null && toDefault.contains(f.getName());
            if (all || named || !isDefault(v)) {
                put(values, f.getName(), named ? defaultOf(f.getType()) : v);
            }
        }
        return values;
    }

    private static boolean isDefault(Object v) {
        return v == null || Boolean.FALSE.equals(v) || (v instanceof Number && ((Number) v).doubleValue() == 0);
    }

    private static Object defaultOf(Class<?> t) {
        if (t == boolean.class) {
            return false;
        }
        return t.isPrimitive() ? 0L : null;
    }

    private void setId(LitePalSupport object, long id) {
        try {
            Field base = LitePalSupport.class.getDeclaredField("baseObjId");
            base.setAccessible(true);
            base.setLong(object, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Field idField = idField(object.getClass());
        if (idField != null) {
            set(idField, object, idField.getType() == int.class || idField.getType() == Integer.class ? (Object) (int) id : (Object) id);
        }
    }

    // ---- schema ----

    private String table(Class<?> clazz) {
        // Columns are added lazily, on a class's first use in this process, and are never dropped
        // or retyped. Fields of other types, such as other models or lists of them, are skipped,
        // where the library would map them as associations.
        String name = '"' + clazz.getSimpleName().toLowerCase() + '"';
        if (!columns.containsKey(clazz)) {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = clazz; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && columnType(f.getType()) != null
                            && !f.getName().equalsIgnoreCase("id")) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            List<String> existing = new ArrayList<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null);
            try {
                while (c.moveToNext()) {
                    existing.add(c.getString(1).toLowerCase());
                }
            } finally {
                c.close();
            }
            for (Field f : fields) {
                if (!existing.contains(f.getName().toLowerCase())) {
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

    private static Field idField(Class<?> clazz) {
        for (Class<?> k = clazz; k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())
                        && (f.getType() == int.class || f.getType() == long.class
                        || f.getType() == Integer.class || f.getType() == Long.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static String columnType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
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

    private static Object fromColumn(Class<?> t, Cursor c, int col) {
        if (col < 0 || c.isNull(col)) {
            return null;
        }
        if (t == String.class) {
            return c.getString(col);
        }
        if (t == char.class || t == Character.class) {
            String s = c.getString(col);
            return s.isEmpty() ? null : s.charAt(0);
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
        } else if (v instanceof Boolean) {
            values.put(key, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(key, ((Date) v).getTime());
        } else if (v instanceof Double || v instanceof Float) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).longValue());
        } else {
            values.put(key, v.toString());
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> c = clazz.getDeclaredConstructor();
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
