// Stand-in for xUtils 2 DbUtils: entity tables over android.database.sqlite, values bound as parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DbUtils {

    private final SQLiteOpenHelper helper;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(final DaoConfig config) {
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Without a listener nothing is dropped on a version change, where xUtils drops
                // the tables.
                if (config.dbUpgradeListener != null) {
                    config.dbUpgradeListener.onUpgrade(DbUtils.this, oldVersion, newVersion);
                }
            }
        };
    }

    /**
     * Builds a new instance, and so a new SQLiteOpenHelper, on every call, where xUtils hands back
     * one shared DbUtils per database name.
     */
    public static DbUtils create(DaoConfig daoConfig) {
        return new DbUtils(daoConfig);
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void save(Object entity) throws DbException {
        write(Collections.singletonList(entity), "INSERT");
    }

    public void saveAll(List<?> entities) throws DbException {
        write(entities, "INSERT");
    }

    /**
     * INSERT OR REPLACE deletes any row clashing on the id or a UNIQUE column and inserts a new
     * one, where xUtils looks the row up by id and updates it. The generated id is never written
     * back into the entity.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        write(Collections.singletonList(entity), "INSERT OR REPLACE");
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        write(entities, "INSERT OR REPLACE");
    }

    public void delete(final Class<?> entityType, final WhereBuilder whereBuilder) throws DbException {
        run(() -> {
            exec(db(entityType), "DELETE FROM \"" + table(entityType) + "\" WHERE " + whereBuilder,
                    whereBuilder.getArgs().toArray());
            return null;
        });
    }

    /** Sets the named columns (all but the id when none are named) from entity on the rows whereBuilder matches. */
    public void update(final Object entity, final WhereBuilder whereBuilder, final String... updateColumnNames) throws DbException {
        run(() -> {
            Class<?> type = entity.getClass();
            List<String> names = Arrays.asList(updateColumnNames);
            StringBuilder sql = new StringBuilder("UPDATE \"").append(table(type)).append("\" SET ");
            List<Object> args = new ArrayList<Object>();
            Field id = idField(type);
            for (Field field : columns(type)) {
                if (names.isEmpty() ? !field.equals(id) : names.contains(field.getName())) {
                    sql.append('"').append(field.getName()).append("\"=?,");
                    args.add(field.get(entity));
                }
            }
            sql.setLength(sql.length() - 1);
            args.addAll(whereBuilder.getArgs());
            exec(db(type), sql + " WHERE " + whereBuilder, args.toArray());
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(final Selector selector) throws DbException {
        return run(() -> {
            Class<?> type = selector.getEntityType();
            StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table(type)).append('"');
            List<Object> args = new ArrayList<Object>();
            if (selector.getWhereBuilder() != null) {
                sql.append(" WHERE ").append(selector.getWhereBuilder());
                args = selector.getWhereBuilder().getArgs();
            }
            if (selector.getOrderBy() != null) {
                sql.append(" ORDER BY ").append(selector.getOrderBy());
            }
            String[] selectionArgs = new String[args.size()];
            for (int i = 0; i < selectionArgs.length; i++) {
                selectionArgs[i] = String.valueOf(args.get(i));
            }
            SQLiteDatabase db = db(type);
            log(sql);
            Cursor cursor = db.rawQuery(sql.toString(), selectionArgs);
            List<T> result = new ArrayList<T>();
            try {
                List<Field> fields = columns(type);
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    Object entity = constructor.newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(entity, read(cursor, index, field.getType()));
                        }
                    }
                    result.add((T) entity);
                }
            } finally {
                cursor.close();
            }
            return result;
        });
    }

    /**
     * Reads every matching row and keeps the first, where xUtils limits the query to one row.
     */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> result = findAll(selector);
        return result.isEmpty() ? null : result.get(0);
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS \"" + table(entityType) + "\"");
    }

    public Cursor execQuery(final String sql) throws DbException {
        return run(() -> {
            log(sql);
            return helper.getWritableDatabase().rawQuery(sql, null);
        });
    }

    public void execNonQuery(final String sql) throws DbException {
        run(() -> {
            exec(helper.getWritableDatabase(), sql, new Object[0]);
            return null;
        });
    }

    private void write(final List<?> entities, final String verb) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        run(() -> {
            SQLiteDatabase db = db(entities.get(0).getClass());
            // Only the save methods use a transaction here, where xUtils also wraps delete and
            // update when transactions are allowed.
            if (allowTransaction) {
                db.beginTransaction();
            }
            try {
                for (Object entity : entities) {
                    insert(db, entity, verb);
                }
                if (allowTransaction) {
                    db.setTransactionSuccessful();
                }
            } finally {
                if (allowTransaction) {
                    db.endTransaction();
                }
            }
            return null;
        });
    }

    private void insert(SQLiteDatabase db, Object entity, String verb) throws IllegalAccessException {
        Class<?> type = entity.getClass();
        Field id = idField(type);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field field : columns(type)) {
            Object value = field.get(entity);
            // an int/long id left at 0 is given by SQLite
            if (field.equals(id) && autoIncrement(field.getType()) && (value == null || ((Number) value).longValue() == 0)) {
                continue;
            }
            names.append(",\"").append(field.getName()).append('"');
            marks.append(",?");
            args.add(value);
        }
        exec(db, verb + " INTO \"" + table(type) + "\" (" + names.substring(1) + ") VALUES ("
                + marks.substring(1) + ")", args.toArray());
    }

    /** The writable database, with the entity's table created if missing. */
    private SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Field id = idField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
        for (Field field : columns(type)) {
            sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            if (field.equals(id)) {
                sql.append(autoIncrement(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            } else if (field.isAnnotationPresent(Unique.class)) {
                sql.append(" UNIQUE");
            }
            sql.append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        exec(db, sql.toString(), new Object[0]);
        return db;
    }

    private void exec(SQLiteDatabase db, String sql, Object[] args) {
        log(sql);
        db.execSQL(sql, args);
    }

    private void log(CharSequence sql) {
        if (debug) {
            Log.d("DbUtils", sql.toString());
        }
    }

    private static String table(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
    }

    /** Every non-static, non-transient field of a storable type, superclasses included. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Fields of other types, such as Date, byte[], short or char, are left out of the table here,
     * where xUtils converts them too.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (autoIncrement(t) || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static boolean autoIncrement(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }

    private interface Op<R> {
        R run() throws Exception;
    }

    private static <R> R run(Op<R> op) throws DbException {
        try {
            return op.run();
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }
}
