/*
 * Implements greenDAO's per-entity DAO callbacks once, by reflection, for every table DAO in this
 * package. The constructor resolves each Property name to a declared entity field, in the order
 * greenDAO's DaoConfig gives the properties (indexed by ordinal). That one array drives
 * everything: readEntity fills field i from cursor column offset+i, bindValues binds field i to
 * parameter i+1, and the primary-key field carries the row id. The static createTable builds its
 * SQL from the same Properties class, so schema, reads and binds share one ordering.
 */
package com.dalvafen.http.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * greenDAO 的 DAO 基类：实体字段按 Properties 里的 Property（字段名、列名、顺序）读写，
 * 主键为实体的 Long _id（自增）。子类只需声明 TABLENAME 与 Properties。
 */
public abstract class ReflectionDao<T> extends AbstractDao<T, Long> {

    private final Class<T> mEntityClass;
    /**
     * Index i is both cursor column offset+i and bind parameter i+1.
     */
    private final Field[] mFields;
    /**
     * This is the field whose Property has primaryKey set; in every subclass here it is _id at
     * ordinal 0.
     */
    private final Field mKeyField;

    protected ReflectionDao(DaoConfig config, DaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        mEntityClass = entityClass;
        Property[] properties = config.properties;
        mFields = new Field[properties.length];
        Field keyField = null;
        try {
            for (int i = 0; i < properties.length; i++) {
                // getDeclaredField finds only fields declared on entityClass itself, not inherited
                // ones, so a renamed or missing field fails here at DAO construction rather than
                // at the first query.
                Field field = entityClass.getDeclaredField(properties[i].name);
                field.setAccessible(true);
                mFields[i] = field;
                if (properties[i].primaryKey) {
                    keyField = field;
                }
            }
        } catch (NoSuchFieldException e) {
            throw new DaoException("Entity " + entityClass.getName() + " does not match its properties: " + e.getMessage());
        }
        mKeyField = keyField;
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        T entity;
        try {
            // Needs an accessible no-argument constructor; any failure is rethrown as a
            // DaoException naming the class.
            entity = mEntityClass.newInstance();
        } catch (Exception e) {
            throw new DaoException("Cannot create " + mEntityClass.getName() + ": " + e);
        }
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // With _id at ordinal 0 and offset 0, this reads cursor column 0; a null column yields a
        // null key.
        int index = offset + indexOf(mKeyField);
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    private int indexOf(Field field) {
        for (int i = 0; i < mFields.length; i++) {
            if (mFields[i] == field) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        try {
            for (int i = 0; i < mFields.length; i++) {
                Field field = mFields[i];
                int index = offset + i;
                Class<?> type = field.getType();
                // A null column leaves a primitive field untouched, so it keeps its constructor
                // default, for example 0 or false.
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == int.class || type == Integer.class) {
                    // The branch matches the field's own type so that Field.set receives the right
                    // wrapper to unbox; an Integer put into a long field would be rejected.
                    field.set(entity, cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    // Booleans are stored as 0 or 1, and any non-zero value becomes true.
                    field.set(entity, cursor.getShort(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == byte[].class) {
                    field.set(entity, cursor.getBlob(index));
                } else {
                    throw new DaoException("Unsupported column type " + type);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    /**
     * Lets the single bind loop serve both greenDAO's DatabaseStatement and Android's
     * SQLiteStatement, which have the same bind methods but no common type.
     */
    private interface Binder {
        void bindNull(int index);

        void bindLong(int index, long value);

        void bindDouble(int index, double value);

        void bindString(int index, String value);

        void bindBlob(int index, byte[] value);
    }

    private void bind(T entity, Binder binder) {
        try {
            for (int i = 0; i < mFields.length; i++) {
                Object value = mFields[i].get(entity);
                // SQLite parameters start at 1, so field 0 (_id) goes to ?1.
                int index = i + 1;
                if (value == null) {
                    binder.bindNull(index);
                } else if (value instanceof String) {
                    binder.bindString(index, (String) value);
                } else if (value instanceof Boolean) {
                    binder.bindLong(index, (Boolean) value ? 1L : 0L);
                } else if (value instanceof Float || value instanceof Double) {
                    binder.bindDouble(index, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    // Integer, Long and other integral Numbers are all widened to a long.
                    binder.bindLong(index, ((Number) value).longValue());
                } else if (value instanceof byte[]) {
                    binder.bindBlob(index, (byte[]) value);
                } else {
                    throw new DaoException("Unsupported value " + value.getClass());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void bindValues(final DatabaseStatement stmt, T entity) {
        // Clears the bindings first so a reused statement keeps no value from the previous entity.
        stmt.clearBindings();
        bind(entity, new Binder() {
            public void bindNull(int index) {
                stmt.bindNull(index);
            }

            public void bindLong(int index, long value) {
                stmt.bindLong(index, value);
            }

            public void bindDouble(int index, double value) {
                stmt.bindDouble(index, value);
            }

            public void bindString(int index, String value) {
                stmt.bindString(index, value);
            }

            public void bindBlob(int index, byte[] value) {
                stmt.bindBlob(index, value);
            }
        });
    }

    @Override
    protected void bindValues(final SQLiteStatement stmt, T entity) {
        stmt.clearBindings();
        bind(entity, new Binder() {
            public void bindNull(int index) {
                stmt.bindNull(index);
            }

            public void bindLong(int index, long value) {
                stmt.bindLong(index, value);
            }

            public void bindDouble(int index, double value) {
                stmt.bindDouble(index, value);
            }

            public void bindString(int index, String value) {
                stmt.bindString(index, value);
            }

            public void bindBlob(int index, byte[] value) {
                stmt.bindBlob(index, value);
            }
        });
    }

    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        try {
            // Writes the new row id into the key field, so afterwards getKey and hasKey see the
            // inserted entity as persisted.
            mKeyField.set(entity, rowId);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
        return rowId;
    }

    @Override
    protected Long getKey(T entity) {
        // A null entity gives a null key instead of an exception.
        if (entity == null) {
            return null;
        }
        try {
            return (Long) mKeyField.get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected boolean hasKey(T entity) {
        // greenDAO's save uses this to choose between update (key set) and insert (key null).
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * 按 Properties 建表：主键列为自增整数，基本类型列为 NOT NULL。
     */
    protected static void createTable(Database db, boolean ifNotExists, String tableName, Class<?> propertiesClass) {
        List<Property> properties = new ArrayList<>();
        // Only static fields of type Property count, so other members of the Properties class are
        // ignored.
        for (Field field : propertiesClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == Property.class) {
                try {
                    properties.add((Property) field.get(null));
                } catch (IllegalAccessException e) {
                    throw new DaoException(e);
                }
            }
        }
        // getDeclaredFields returns fields in no guaranteed order, so sorting by ordinal keeps the
        // column order equal to the read and bind order.
        Collections.sort(properties, new Comparator<Property>() {
            @Override
            public int compare(Property a, Property b) {
                return Integer.compare(a.ordinal, b.ordinal);
            }
        });
        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        sql.append(ifNotExists ? "IF NOT EXISTS " : "").append('"').append(tableName).append("\" (");
        for (int i = 0; i < properties.size(); i++) {
            Property property = properties.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(property.columnName).append("\" ").append(sqlType(property.type));
            // Only the key gets PRIMARY KEY AUTOINCREMENT. Binding a null _id lets SQLite assign
            // the next id, which updateKeyAfterInsert then copies into the entity.
            if (property.primaryKey) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            } else if (property.type.isPrimitive()) {
                sql.append(" NOT NULL");
            }
        }
        sql.append(");");
        db.execSQL(sql.toString());
    }

    protected static void dropTable(Database db, boolean ifExists, String tableName) {
        // For example, dropTable(db, true, "PRESET_INFO") runs DROP TABLE IF EXISTS "PRESET_INFO".
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tableName + "\"");
    }

    /**
     * String maps to TEXT, float and double to REAL, and byte[] to BLOB; every other type,
     * including int, long and boolean, falls through to INTEGER.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }
}
