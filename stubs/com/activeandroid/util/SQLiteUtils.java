// Stand-in for ActiveAndroid (not served here): models stored as rows in SQLite, with the members the konect SDK calls.
package com.activeandroid.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SQLiteUtils {
    private static final Set<String> createdTables = new HashSet<String>();

    private SQLiteUtils() {
    }

    public static String getTableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    // Inserts the model's row, or updates it once it has an id; returns the id (null if the insert failed).
    public static Long save(Model model) {
        Class<? extends Model> type = model.getClass();
        SQLiteDatabase db = database(type);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(type)) {
                putValue(values, columnName(field), field.get(model));
            }
            Field idField = Model.class.getDeclaredField("mId");
            idField.setAccessible(true);
            Long id = (Long) idField.get(model);
            if (id == null) {
                long rowId = db.insert(getTableName(type), null, values);
                id = rowId == -1 ? null : rowId;
                idField.set(model, id);
            } else {
                db.update(getTableName(type), values, "Id=?", new String[]{id.toString()});
            }
            return id;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each row becomes a new instance; ActiveAndroid reuses the instance its cache already holds
     * for that id.
     */
    public static <T extends Model> List<T> rawQuery(Class<? extends Model> type, String sql, String[] selectionArgs) {
        Cursor cursor = database(type).rawQuery(sql, selectionArgs);
        List<T> models = new ArrayList<T>();
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field idField = Model.class.getDeclaredField("mId");
            idField.setAccessible(true);
            List<Field> fields = columnFields(type);
            while (cursor.moveToNext()) {
                Model model = constructor.newInstance();
                idField.set(model, cursor.getLong(cursor.getColumnIndex("Id")));
                for (Field field : fields) {
                    Object value = readValue(cursor, cursor.getColumnIndex(columnName(field)), field.getType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(model, value);
                    }
                }
                @SuppressWarnings("unchecked") T t = (T) model;
                models.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    public static String toSqlArgument(Object arg) {
        if (arg instanceof Date) {
            return String.valueOf(((Date) arg).getTime());
        } else if (arg instanceof Boolean) {
            return (Boolean) arg ? "1" : "0";
        }
        return String.valueOf(arg);
    }

    // The database, with the model's table made if this database does not have it yet.
    private static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        String table = getTableName(type);
        // Tables are made lazily here, the first time a model type is used on a database path;
        // ActiveAndroid creates every model's table when it creates the database.
        if (createdTables.add(db.getPath() + "|" + table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columnFields(type)) {
                sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field.getType()));
                if (field.getAnnotation(Column.class).unique()) {
                    sql.append(" UNIQUE ON CONFLICT FAIL");
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(Column.class) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (index < 0 || cursor.isNull(index)) {
            return null;
        } else if (type == String.class) {
            return cursor.getString(index);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        throw new IllegalArgumentException("Unsupported column type " + type);
    }
}
