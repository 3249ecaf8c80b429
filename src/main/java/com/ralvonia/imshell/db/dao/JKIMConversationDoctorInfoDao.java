/*
 * Maps DoctorInfo entities to a four-column greenDAO table whose text primary key is the
 * conversation id. createTable builds the schema and bindValues writes the fields to statement
 * positions 1 to 4. readEntity reads columns offset to offset + 3 in that same order, so the
 * Properties ordinals, column order, bind positions and read offsets must change together. The key
 * is the entity's own id, not the SQLite row id.
 */
package com.ralvonia.imshell.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.ralvonia.hospital.model.DoctorInfo;

/**
 * DAO for table "JKIMCONVERSATION_DOCTOR_INFO", keyed by conversation id.
 */
public class JKIMConversationDoctorInfoDao extends AbstractDao<DoctorInfo, String> {

    public static final String TABLENAME = "JKIMCONVERSATION_DOCTOR_INFO";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag make the conversation id the primary key column.
         */
        public final static Property ConversationId = new Property(0, String.class, "conversationId", true, "CONVERSATION_ID");
        public final static Property HospitalName = new Property(1, String.class, "hospitalName", false, "HOSPITAL_NAME");
        public final static Property DoctorTitle = new Property(2, String.class, "doctorTitle", false, "DOCTOR_TITLE");
        public final static Property DepartmentName = new Property(3, String.class, "departmentName", false, "DEPARTMENT_NAME");
    }

    public JKIMConversationDoctorInfoDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table untouched; with false, SQLite fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"JKIMCONVERSATION_DOCTOR_INFO\" (" +
                "\"CONVERSATION_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"HOSPITAL_NAME\" TEXT ," +
                "\"DOCTOR_TITLE\" TEXT ," +
                "\"DEPARTMENT_NAME\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DoctorInfo entity) {
        // Clearing first matters because statements are reused. A null field is skipped, and a
        // parameter left unbound is NULL in SQLite rather than the previous entity's value.
        stmt.clearBindings();
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(1, conversationId);
        }
        String hospitalName = entity.getHospitalName();
        if (hospitalName != null) {
            stmt.bindString(2, hospitalName);
        }
        String doctorTitle = entity.getDoctorTitle();
        if (doctorTitle != null) {
            stmt.bindString(3, doctorTitle);
        }
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(4, departmentName);
        }
    }

    /**
     * Same binding for the platform statement type; both overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DoctorInfo entity) {
        stmt.clearBindings();
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(1, conversationId);
        }
        String hospitalName = entity.getHospitalName();
        if (hospitalName != null) {
            stmt.bindString(2, hospitalName);
        }
        String doctorTitle = entity.getDoctorTitle();
        if (doctorTitle != null) {
            stmt.bindString(3, doctorTitle);
        }
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(4, departmentName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public DoctorInfo readEntity(Cursor cursor, int offset) {
        DoctorInfo entity = new DoctorInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DoctorInfo entity, int offset) {
        // Offsets 0 to 3 follow the column order of createTable.
        entity.setConversationId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHospitalName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDoctorTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDepartmentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(DoctorInfo entity, long rowId) {
        // The SQLite row id is ignored; the key stays the conversation id that was set before the
        // insert.
        return entity.getConversationId();
    }

    @Override
    public String getKey(DoctorInfo entity) {
        // A null entity has a null key.
        return entity != null ? entity.getConversationId() : null;
    }

    @Override
    public boolean hasKey(DoctorInfo entity) {
        return entity.getConversationId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
