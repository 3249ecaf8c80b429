/*
 * Opens the generated greenDAO database through DaoMaster.OpenHelper and, on a schema upgrade,
 * runs MigrationHelper over a fixed list of DAO tables instead of version-specific steps;
 * DoctorDaoManager creates one of these for each doctor's database file.
 */
package cn.ralvonia.hospital.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.jk.greendao.gen.CMCommonDiagnosisDao;
import com.jk.greendao.gen.CMCommonSyndromesDao;
import com.jk.greendao.gen.CommonDiagnosisDao;
import com.jk.greendao.gen.CommonDosageDao;
import com.jk.greendao.gen.DaoMaster;
import com.jk.greendao.gen.DoctorGroupEntityDao;
import com.jk.greendao.gen.MessageDao;
import com.jk.greendao.gen.MessageGroupDao;
import com.jk.greendao.gen.NewPatientIdEntityDao;
import com.jk.greendao.gen.PatientGroupRelationEntityDao;

//在此处建立实现类，并继承OpenHelper
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    //不区分新旧版本，迁移全部表
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the nine DAO classes passed here take part in the migration, so a new entity's DAO
        // must be added to this list for an upgrade to reach its table.
        MigrationHelper.migrate(db,
                CommonDiagnosisDao.class,
                DoctorGroupEntityDao.class,
                PatientGroupRelationEntityDao.class,
                MessageDao.class,
                MessageGroupDao.class,
                NewPatientIdEntityDao.class,
                CMCommonDiagnosisDao.class,
                CMCommonSyndromesDao.class,
                CommonDosageDao.class);
    }
}
