/* Stand-in for LitePal's org.litepal.LitePal (an ORM library not served by any registry): the calls the program makes, done with android.database.sqlite over the database that assets/litepal.xml names. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Opens the database of litepal.xml (dbname, version, mappings) from the app's databases folder on
 * first use. When its user_version is below the configured version, the tables of the mapped
 * classes that are missing are created and the version is raised; existing tables are never
 * dropped or changed.
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    /**
     * A new application (a test's) opens its own database on next use.
     */
    public static synchronized void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        database = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            String name = null;
            int version = 1;
            List<String> mappings = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                    if (type != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        name = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        mappings.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("litepal.xml", e);
            }
            if (!name.endsWith(".db")) {
                name += ".db";
            }
            SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            if (db.getVersion() < version) {
                for (String mapping : mappings) {
                    createTable(db, mapping);
                }
                db.setVersion(version);
            }
            database = db;
        }
        return database;
    }

    private static void createTable(SQLiteDatabase db, String className) {
        StringBuilder sql = new StringBuilder("create table if not exists ")
                .append(tableName(className)).append(" (id integer primary key autoincrement");
        try {
            for (Field field : columns(Class.forName(className))) {
                String column = field.getType() == String.class ? "text" : "integer";
                sql.append(", ").append(field.getName().toLowerCase()).append(' ').append(column);
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        db.execSQL(sql.append(')').toString());
    }

    public static String tableName(String className) {
        return className.substring(className.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * The persisted fields of a model class: its own and inherited instance fields.
     */
    public static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                        && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * sql[0] is the statement, the rest its bind arguments.
     */
    public static Cursor findBySQL(String... sql) {
        return getDatabase().rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return getDatabase().update(tableName(modelClass.getName()), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    public static int delete(Class<?> modelClass, long id) {
        return getDatabase().delete(tableName(modelClass.getName()), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * conditions[0] is the where clause, the rest its arguments; no conditions delete every row.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        return getDatabase().delete(tableName(modelClass.getName()), where,
                conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null);
    }

    /**
     * Saves every model in one transaction.
     */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                if (!model.save()) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * Reads a row into the model's fields of the same (lower-case) name.
     */
    static void fill(Object model, Cursor cursor) throws IllegalAccessException {
        for (Field field : columns(model.getClass())) {
            int index = cursor.getColumnIndex(field.getName().toLowerCase());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(model, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(model, cursor.getLong(index));
            }
        }
    }
}
