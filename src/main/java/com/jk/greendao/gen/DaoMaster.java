/*
 * Sets up the greenDAO schema for eleven entity tables at schema version 6. The static helpers
 * create or drop every table, and the constructor registers each DAO class so its config lands in
 * the inherited config map that newSession hands to a DaoSession. The nested open helpers create
 * the tables when the database is first opened; the development variant rebuilds everything when
 * the version changes. In the usual path, newDevSession opens a writable database through
 * DevOpenHelper, wraps it in a DaoMaster and returns a session-scoped DaoSession.
 */
package com.jk.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the base class and the open helpers; raising it makes DevOpenHelper.onUpgrade
     * drop and recreate every table, so all stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 6;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // This list, dropAllTables and the constructor's registrations must name the same DAOs; a
        // DAO added to only one of them leaves its table never created, never dropped or without a
        // config.
        CMCommonDiagnosisDao.createTable(db, ifNotExists);
        CMCommonSyndromesDao.createTable(db, ifNotExists);
        CommonDiagnosisDao.createTable(db, ifNotExists);
        CommonDosageDao.createTable(db, ifNotExists);
        DoctorGroupEntityDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MessageGroupDao.createTable(db, ifNotExists);
        NewPatientIdEntityDao.createTable(db, ifNotExists);
        PatientDetailsEntityDao.createTable(db, ifNotExists);
        PatientGroupRelationEntityDao.createTable(db, ifNotExists);
        PatientInfoEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, as onUpgrade passes it, a table that is already missing is skipped
        // instead of raising an error.
        CMCommonDiagnosisDao.dropTable(db, ifExists);
        CMCommonSyndromesDao.dropTable(db, ifExists);
        CommonDiagnosisDao.dropTable(db, ifExists);
        CommonDosageDao.dropTable(db, ifExists);
        DoctorGroupEntityDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        MessageGroupDao.dropTable(db, ifExists);
        NewPatientIdEntityDao.dropTable(db, ifExists);
        PatientDetailsEntityDao.dropTable(db, ifExists);
        PatientGroupRelationEntityDao.dropTable(db, ifExists);
        PatientInfoEntityDao.dropTable(db, ifExists);
    }

    /**
     * Each call opens a new helper and builds a new master and session, and because it goes
     * through DevOpenHelper a schema version bump wipes the data.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase adapter so both constructors
     * end in the same registration code.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration puts that DAO's config into daoConfigMap, which DaoSession reads by
        // class; a DAO left out here makes that lookup return null and the clone there fail.
        registerDaoClass(CMCommonDiagnosisDao.class);
        registerDaoClass(CMCommonSyndromesDao.class);
        registerDaoClass(CommonDiagnosisDao.class);
        registerDaoClass(CommonDosageDao.class);
        registerDaoClass(DoctorGroupEntityDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(MessageGroupDao.class);
        registerDaoClass(NewPatientIdEntityDao.class);
        registerDaoClass(PatientDetailsEntityDao.class);
        registerDaoClass(PatientGroupRelationEntityDao.class);
        registerDaoClass(PatientInfoEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session caches loaded entities by key for the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the cache scope, for example IdentityScopeType.None to turn
        // caching off.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only for a new database file; ifNotExists is false, so table creation fails if
            // a table already exists.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped and then recreated at the new version through onCreate, so an
            // upgrade, for example from 5 to 6, keeps no rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
