/*
 * Maps AskInfo entities to a six-column greenDAO table keyed by the conversation id text, holding
 * the status, ask id, send time, archive id and source type. bindValues writes fields to positions
 * 1 to 6, and readEntity reads columns offset to offset + 5, both in the order createTable
 * declares, so these and the Properties ordinals must change together. Status, send time and
 * source type are boxed, so a missing value is stored and read back as NULL rather than 0.
 */
package com.ralvonia.imshell.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.im.shell.db.AskInfo;

/**
 * DAO for table "JKIMCONVERSATION_EXT", keyed by conversation id.
 */
public class JKIMConversationExtExtractionDao extends AbstractDao<AskInfo, String> {

    public static final String TABLENAME = "JKIMCONVERSATION_EXT";

    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key.
         */
        public final static Property ConversationId = new Property(0, String.class, "conversationId", true, "CONVERSATION_ID");
        /**
         * Integer and Long properties are stored in INTEGER columns.
         */
        public final static Property ConversationStatus = new Property(1, Integer.class, "conversationStatus", false, "CONVERSATION_STATUS");
        public final static Property AskId = new Property(2, String.class, "askId", false, "ASK_ID");
        public final static Property SendTime = new Property(3, Long.class, "sendTime", false, "SEND_TIME");
        public final static Property ArchiveId = new Property(4, String.class, "archiveId", false, "ARCHIVE_ID");
        public final static Property SourceType = new Property(5, Integer.class, "sourceType", false, "SOURCE_TYPE");
    }

    public JKIMConversationExtExtractionDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS, so calling this again on an existing table does
        // nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"JKIMCONVERSATION_EXT\" (" +
                "\"CONVERSATION_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"CONVERSATION_STATUS\" INTEGER ," +
                "\"ASK_ID\" TEXT ," +
                "\"SEND_TIME\" INTEGER ," +
                "\"ARCHIVE_ID\" TEXT ," +
                "\"SOURCE_TYPE\" INTEGER);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AskInfo entity) {
        // Clears the previous entity's values first; any null field then stays unbound and so is
        // written as NULL.
        stmt.clearBindings();
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(1, conversationId);
        }
        Integer conversationStatus = entity.getConversationStatus();
        if (conversationStatus != null) {
            // The Integer is unboxed and widened to long, so a status of 5 binds as 5L.
            stmt.bindLong(2, conversationStatus);
        }
        String askId = entity.getAskId();
        if (askId != null) {
            stmt.bindString(3, askId);
        }
        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(4, sendTime);
        }
        String archiveId = entity.getArchiveId();
        if (archiveId != null) {
            stmt.bindString(5, archiveId);
        }
        Integer sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindLong(6, sourceType);
        }
    }

    /**
     * Same bindings for the platform statement type; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AskInfo entity) {
        stmt.clearBindings();
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(1, conversationId);
        }
        Integer conversationStatus = entity.getConversationStatus();
        if (conversationStatus != null) {
            stmt.bindLong(2, conversationStatus);
        }
        String askId = entity.getAskId();
        if (askId != null) {
            stmt.bindString(3, askId);
        }
        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(4, sendTime);
        }
        String archiveId = entity.getArchiveId();
        if (archiveId != null) {
            stmt.bindString(5, archiveId);
        }
        Integer sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindLong(6, sourceType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first column.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public AskInfo readEntity(Cursor cursor, int offset) {
        AskInfo entity = new AskInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AskInfo entity, int offset) {
        entity.setConversationId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Checking isNull first keeps a NULL status as a null Integer; reading it with getInt
        // alone would give a number.
        entity.setConversationStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The send time is read as a long, matching bindLong.
        entity.setSendTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setArchiveId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSourceType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(AskInfo entity, long rowId) {
        // The row id is unused; the conversation id assigned before the insert stays the key.
        return entity.getConversationId();
    }

    @Override
    public String getKey(AskInfo entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getConversationId() : null;
    }

    @Override
    public boolean hasKey(AskInfo entity) {
        return entity.getConversationId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
