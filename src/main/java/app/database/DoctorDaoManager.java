package app.database;

import android.text.TextUtils;

import app.database.session.DaoMaster;
import app.database.session.DaoSession;

/**
 * The current doctor's database session, as the app.database.session DAOs see it. It works on the
 * same open database as cn.ralvonia.hospital.database.DoctorDaoManager (file
 * "jk_hospital_doctor_" + doctorId + ".db"), so both read and write the same rows. Only the manager
 * for the most recently requested doctorId is held.
 */
public class DoctorDaoManager {
    private static DoctorDaoManager instance;
    private final String doctorId;
    private final DaoSession session;

    private DoctorDaoManager(String doctorId) {
        this.doctorId = doctorId;
        session = new DaoMaster(cn.ralvonia.hospital.database.DoctorDaoManager.getInstance(doctorId)
                .getDaoSession().getDatabase()).newSession();
    }

    public static DoctorDaoManager getInstance(String doctorId) {
        if (TextUtils.isEmpty(doctorId)) {
            throw new IllegalArgumentException("Can not create DoctorDaoManager instance with a empty doctorId!");
        }
        if (instance == null || !TextUtils.equals(instance.doctorId, doctorId)) {
            synchronized (DoctorDaoManager.class) {
                if (instance == null || !TextUtils.equals(instance.doctorId, doctorId)) {
                    instance = new DoctorDaoManager(doctorId);
                }
            }
        }
        return instance;
    }

    public DaoSession getSession() {
        return session;
    }
}
