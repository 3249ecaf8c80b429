/*
 * Keeps one greenDAO session for the doctor whose id was last requested, backed by a database file
 * named after that id. getInstance reuses the held manager while the id matches. When the id
 * changes it builds a new manager, which opens a new database; getDaoSession hands out that
 * manager's session.
 */
package cn.ralvonia.hospital.database;

import android.text.TextUtils;

import com.ralvonia.core.context.ContextManager;
import com.jk.greendao.gen.DaoMaster;
import com.jk.greendao.gen.DaoSession;

public class DoctorDaoManager {
    private static volatile DoctorDaoManager instance;
    private DaoSession daoSession;
    private static final String DB_NAME_PREFIX = "jk_hospital_doctor_";
    private final String doctorId;

    private DoctorDaoManager(String doctorId){
        this.doctorId = doctorId;
        // The file name joins the prefix, the id and ".db", so doctorId "42" opens
        // jk_hospital_doctor_42.db.
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(ContextManager.getContext(), DB_NAME_PREFIX + doctorId + ".db", null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static DoctorDaoManager getInstance(String doctorId){
        if(TextUtils.isEmpty(doctorId)){
            throw new IllegalArgumentException("Can not create DoctorDaoManager instance with a empty doctorId!");
        }
        if(instance == null || !TextUtils.equals(instance.doctorId, doctorId)){
            synchronized (DoctorDaoManager.class){
                if(instance == null || !TextUtils.equals(instance.doctorId, doctorId)){
                    instance = new DoctorDaoManager(doctorId);
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
