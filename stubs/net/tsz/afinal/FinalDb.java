/*
 * Stand-in for afinal's net.tsz.afinal.FinalDb (the afinal library cannot be had here): an object
 * store over android.database.sqlite, with the members the app calls. Each class gets a table named
 * after it (dots become underscores) with a column per field (String, numbers, booleans as 1/0).
 * A field named id or _id is the key (an int or long key counts itself up); without one,
 * delete(entity) matches every column and update(entity) cannot tell the row. Entity values go in
 * as SQL parameters; the where texts are SQL the caller writes.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FinalDb {
    private static final HashMap<String, FinalDb> dbs = new HashMap<String, FinalDb>();
    private final SQLiteDatabase db;
    private final HashSet<String> tables = new HashSet<String>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens afinal's default database, afinal.db. */
    public static FinalDb create(Context context) {
        return create(context, "afinal.db");
    }

    public static synchronized FinalDb create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb finalDb = dbs.get(path);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            dbs.put(path, finalDb);
        }
        return finalDb;
    }

    public void save(Object entity) {
        String table = checkTable(entity.getClass());
        ContentValues values = toValues(entity);
        Field id = idField(entity.getClass());
        if (id != null && isCounter(id) && values.get(id.getName()) != null
                && ((Number) values.get(id.getName())).longValue() == 0) {
            values.remove(id.getName());
        }
        db.insert(table, null, values);
    }

    public void update(Object entity) {
        String table = checkTable(entity.getClass());
        Field id = idField(entity.getClass());
        if (id == null) {
            throw new IllegalArgumentException(entity.getClass().getName() + " has no id field");
        }
        ContentValues values = toValues(entity);
        values.remove(id.getName());
        db.update(table, values, quote(id.getName()) + "=?", new String[] { valueOf(entity, id) });
    }

    public void delete(Object entity) {
        String table = checkTable(entity.getClass());
        Field id = idField(entity.getClass());
        ArrayList<Field> keys = new ArrayList<Field>();
        if (id != null) {
            keys.add(id);
        } else {
            keys.addAll(columns(entity.getClass()));
        }
        StringBuilder where = new StringBuilder();
        ArrayList<String> args = new ArrayList<String>();
        for (Field f : keys) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            String value = valueOf(entity, f);
            if (value == null) {
                where.append(quote(f.getName())).append(" IS NULL");
            } else {
                where.append(quote(f.getName())).append("=?");
                args.add(value);
            }
        }
        db.delete(table, where.toString(), args.toArray(new String[args.size()]));
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        db.delete(checkTable(clazz), strWhere, null);
    }

    public void deleteAll(Class<?> clazz) {
        db.delete(checkTable(clazz), null, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return find(clazz, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return find(clazz, strWhere);
    }

    private <T> List<T> find(Class<T> clazz, String strWhere) {
        String table = checkTable(clazz);
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = db.query(table, null, strWhere, null, null, null, null);
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field f : columns(clazz)) {
                    int index = cursor.getColumnIndex(f.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        f.set(entity, fromString(f.getType(), cursor.getString(index)));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private String checkTable(Class<?> clazz) {
        String table = clazz.getName().replace('.', '_');
        if (!tables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + quote(table) + " (");
            Field id = idField(clazz);
            boolean first = true;
            for (Field f : columns(clazz)) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append(quote(f.getName())).append(" ").append(sqlType(f.getType()));
                if (f == id) {
                    sql.append(isCounter(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(")").toString());
            tables.add(table);
        }
        return table;
    }

    private static ArrayList<Field> columns(Class<?> clazz) {
        ArrayList<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                        && isSimple(f.getType())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> clazz) {
        for (Field f : columns(clazz)) {
            // The key is chosen by field name alone, unlike afinal, which also reads @Id; its
            // @Table and @Property names are not read here either.
            if (f.getName().equals("id") || f.getName().equals("_id")) {
                return f;
            }
        }
        return null;
    }

    private static boolean isCounter(Field f) {
        Class<?> t = f.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static boolean isSimple(Class<?> t) {
        return t == String.class || t.isPrimitive() && t != char.class || t == Integer.class
                || t == Long.class || t == Short.class || t == Double.class || t == Float.class
                || t == Boolean.class || t == Byte.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        } else if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Object value;
            try {
                value = f.get(entity);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            if (value == null) {
                values.putNull(f.getName());
            } else if (value instanceof Boolean) {
                values.put(f.getName(), (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                values.put(f.getName(), ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(f.getName(), (Long) value);
            } else if (value instanceof Number) {
                values.put(f.getName(), ((Number) value).doubleValue());
            } else {
                values.put(f.getName(), value.toString());
            }
        }
        return values;
    }

    private static String valueOf(Object entity, Field f) {
        Object value;
        try {
            value = f.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value == null ? null : value.toString();
    }

    private static Object fromString(Class<?> t, String s) {
        if (t == String.class) {
            return s;
        } else if (t == int.class || t == Integer.class) {
            return Integer.valueOf(s);
        } else if (t == long.class || t == Long.class) {
            return Long.valueOf(s);
        } else if (t == short.class || t == Short.class) {
            return Short.valueOf(s);
        } else if (t == byte.class || t == Byte.class) {
            return Byte.valueOf(s);
        } else if (t == double.class || t == Double.class) {
            return Double.valueOf(s);
        } else if (t == float.class || t == Float.class) {
            return Float.valueOf(s);
        } else {
            return "1".equals(s) || "true".equalsIgnoreCase(s);
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
