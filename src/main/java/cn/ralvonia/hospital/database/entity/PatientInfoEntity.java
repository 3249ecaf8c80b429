package cn.ralvonia.hospital.database.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.DaoException;

/**
 * 患者基本信息（表 PATIENT_INFO）。详细信息与它共用同一个 id，由 getPatientDetailsEntity 读出。
 */
public class PatientInfoEntity {

    private Long id;
    private String patientId;
    private String patientName;
    private String patientNamePy;
    private String patientNote;
    private String patientNotePy;
    private String headUrl;
    private String patientSex;
    private String vPy;
    private long createTime;
    private long updateTime;
    /** Index letter of the patient list row; worked out for display, not stored. */
    private transient String letters;
    private Long __patientDetailsEntity_resolvedKey;

    public PatientInfoEntity() {
    }

    public PatientInfoEntity(Long id, String patientId, String patientName, String patientNamePy, String patientNote, String patientNotePy, String headUrl, String patientSex, String vPy, long createTime, long updateTime) {
        this.id = id;
        this.patientId = patientId;
        this.patientName = patientName;
        this.patientNamePy = patientNamePy;
        this.patientNote = patientNote;
        this.patientNotePy = patientNotePy;
        this.headUrl = headUrl;
        this.patientSex = patientSex;
        this.vPy = vPy;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientNamePy() {
        return patientNamePy;
    }

    public void setPatientNamePy(String patientNamePy) {
        this.patientNamePy = patientNamePy;
    }

    public String getPatientNote() {
        return patientNote;
    }

    public void setPatientNote(String patientNote) {
        this.patientNote = patientNote;
    }

    public String getPatientNotePy() {
        return patientNotePy;
    }

    public void setPatientNotePy(String patientNotePy) {
        this.patientNotePy = patientNotePy;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getVPy() {
        return vPy;
    }

    public void setVPy(String vPy) {
        this.vPy = vPy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** Used to resolve relations */
    private transient AbstractDaoSession daoSession;
    private PatientDetailsEntity patientDetailsEntity;

    /** To-one relationship, resolved on first access: the details row shares this row's id. */
    public PatientDetailsEntity getPatientDetailsEntity() {
        Long __key = this.id;
        if (__patientDetailsEntity_resolvedKey == null || !__patientDetailsEntity_resolvedKey.equals(__key)) {
            final AbstractDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            @SuppressWarnings("unchecked")
            AbstractDao<PatientDetailsEntity, Long> targetDao =
                    (AbstractDao<PatientDetailsEntity, Long>) daoSession.getDao(PatientDetailsEntity.class);
            PatientDetailsEntity patientDetailsEntityNew = targetDao.load(__key);
            synchronized (this) {
                patientDetailsEntity = patientDetailsEntityNew;
                __patientDetailsEntity_resolvedKey = __key;
            }
        }
        return patientDetailsEntity;
    }

    public void setPatientDetailsEntity(PatientDetailsEntity patientDetailsEntity) {
        synchronized (this) {
            this.patientDetailsEntity = patientDetailsEntity;
            id = patientDetailsEntity == null ? null : patientDetailsEntity.getId();
            __patientDetailsEntity_resolvedKey = id;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(AbstractDaoSession daoSession) {
        this.daoSession = daoSession;
    }


    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

}
