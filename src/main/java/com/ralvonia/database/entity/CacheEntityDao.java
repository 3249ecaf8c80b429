/*
 * greenDAO data access for stored network answers, mapping CacheEntity to six columns. The entity
 * has no key field, so keyOf computes the primary key from the request hash and user id whenever a
 * row is written or its key is asked for. GreenDaoManager creates the table and registers this DAO
 * in its session.
 */
package com.ralvonia.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "CACHE_ENTITY". The key is the request hash plus the user id, so storing an answer
 * again for the same request and user replaces the older one.
 */
public class CacheEntityDao extends AbstractDao<CacheEntity, String> {

    public static final String TABLENAME = "CACHE_ENTITY";

    /**
     * Properties of entity CacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal matches the column's position in createTable and the cursor
         * offset that readEntity uses.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property HashRequest = new Property(1, String.class, "hashRequest", false, "HASH_REQUEST");
        public final static Property Response = new Property(2, String.class, "response", false, "RESPONSE");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property VersionName = new Property(5, String.class, "versionName", false, "VERSION_NAME");
    }

    public CacheEntityDao(DaoConfig config) {
        super(config);
    }

    public CacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TIMESTAMP is NOT NULL, matching the primitive long that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_ENTITY\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," +
                "\"HASH_REQUEST\" TEXT ," +
                "\"RESPONSE\" TEXT ," +
                "\"TIMESTAMP\" INTEGER NOT NULL ," +
                "\"USER_ID\" TEXT ," +
                "\"VERSION_NAME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_ENTITY\"";
        db.execSQL(sql);
    }

    private static String keyOf(CacheEntity entity) {
        // Joins hash and user id with a bar, and a null user id becomes empty: hash a1 with user
        // 42 gives a1|42, and with no user a1|.
        return entity.getHashRequest() + "|" + (entity.getUserId() == null ? "" : entity.getUserId());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheEntity entity) {
        // Clearing first leaves every column skipped below as SQL NULL rather than a value from
        // the previous row; bind indexes start at 1.
        stmt.clearBindings();
        stmt.bindString(1, keyOf(entity));
        if (entity.getHashRequest() != null) {
            stmt.bindString(2, entity.getHashRequest());
        }
        if (entity.getResponse() != null) {
            stmt.bindString(3, entity.getResponse());
        }
        stmt.bindLong(4, entity.getTimestamp());
        if (entity.getUserId() != null) {
            stmt.bindString(5, entity.getUserId());
        }
        if (entity.getVersionName() != null) {
            stmt.bindString(6, entity.getVersionName());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheEntity entity) {
        stmt.clearBindings();
        // Same binding as the DatabaseStatement overload, used when greenDAO holds a raw
        // SQLiteStatement, so both overloads must change together.
        stmt.bindString(1, keyOf(entity));
        if (entity.getHashRequest() != null) {
            stmt.bindString(2, entity.getHashRequest());
        }
        if (entity.getResponse() != null) {
            stmt.bindString(3, entity.getResponse());
        }
        stmt.bindLong(4, entity.getTimestamp());
        if (entity.getUserId() != null) {
            stmt.bindString(5, entity.getUserId());
        }
        if (entity.getVersionName() != null) {
            stmt.bindString(6, entity.getVersionName());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 0 holds the derived key; readEntity skips it because CacheEntity has no field for
        // it.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CacheEntity readEntity(Cursor cursor, int offset) {
        CacheEntity entity = new CacheEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CacheEntity entity, int offset) {
        entity.setHashRequest(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResponse(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Cursor offsets are 0-based and shifted by offset, unlike the 1-based bind indexes; the
        // transient cache annotation is not stored, so loaded entities have it null.
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersionName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(CacheEntity entity, long rowId) {
        // The row id is ignored: the key is the derived string, not SQLite's rowid.
        return keyOf(entity);
    }

    @Override
    public String getKey(CacheEntity entity) {
        return entity == null ? null : keyOf(entity);
    }

    @Override
    public boolean hasKey(CacheEntity entity) {
        // Only the request hash is checked; a null user id still yields a usable key.
        return entity.getHashRequest() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO issue UPDATE statements against the derived key.
        return true;
    }
}
