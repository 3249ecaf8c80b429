/*
 * Ties one greenDAO schema of eleven entity tables to a single SQLite database. The constructor
 * registers each DAO class, and the base class builds a DaoConfig for each one into daoConfigMap.
 * newSession passes that map to a DaoSession, which reads it. createAllTables and dropAllTables
 * run the matching per-DAO table statements. OpenHelper calls the first when the database is new,
 * and DevOpenHelper handles an upgrade by calling the second and then rebuilding everything. The
 * open helpers compare SCHEMA_VERSION with the version stored in the database to decide whether to
 * create, upgrade or do nothing.
 */
package app.database.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jk.greendao.gen.CMCommonDiagnosisDao;
import com.jk.greendao.gen.CMCommonSyndromesDao;
import com.jk.greendao.gen.CommonDiagnosisDao;
import com.jk.greendao.gen.CommonDosageDao;
import com.jk.greendao.gen.DoctorGroupEntityDao;
import com.jk.greendao.gen.MessageDao;
import com.jk.greendao.gen.MessageGroupDao;
import com.jk.greendao.gen.NewPatientIdEntityDao;
import com.jk.greendao.gen.PatientDetailsEntityDao;
import com.jk.greendao.gen.PatientGroupRelationEntityDao;
import com.jk.greendao.gen.PatientInfoEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the open helpers and the base class receive this value. Raising it sends an existing
     * database through onUpgrade the next time it is opened, and with DevOpenHelper that drops
     * every stored row.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A true ifNotExists adds IF NOT EXISTS, so the call can run over a database that already
        // has some of these tables; false makes a table that is already there an SQL error. A new
        // entity needs a line here, in dropAllTables, in the constructor and in DaoSession, or its
        // table, config or DAO will be missing.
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
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, as onUpgrade passes it, the drop still succeeds when an older
        // database never had one of these tables.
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
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named database and runs onCreate or onUpgrade as
        // needed. Calling this after raising SCHEMA_VERSION therefore wipes existing data before
        // the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase adapter, so both
        // constructors share the Database-based path below.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class keeps db and the version, and each registerDaoClass adds a DaoConfig
        // keyed by DAO class to daoConfigMap. DaoSession looks up and clones configs by that same
        // class, so a DAO left out here makes the lookup return null and the session constructor
        // fail.
        super(db, SCHEMA_VERSION);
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
        // Session scope caches loaded entities by key, so repeated loads within one session return
        // the same object until DaoSession.clear runs.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the caching mode; for example, IdentityScopeType.None makes every
        // load build a fresh entity object.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passes SCHEMA_VERSION to the helper, which compares it with the version stored in
            // the database when the database is opened.
            super(context, name, SCHEMA_VERSION);
        }       
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database that has no tables
            // yet, so any existing table here raises an SQL error.
            createAllTables(db, false);
        }
    }
    /** Drops all tables on upgrade and creates them anew. */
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
            // Dropping before recreating means every row in every table is lost on each upgrade;
            // onCreate then rebuilds the tables at the new SCHEMA_VERSION.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
