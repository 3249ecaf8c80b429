/*
 * Builds one DAO per entity for a single session over the database that DaoMaster opened. The
 * constructor clones each DaoConfig from DaoMaster's map and gives the copy its own identity scope
 * of the requested type. It then creates the DAO on that copy and registers it under its entity
 * class, so the base class's generic entity methods can find it. Because the configs are copies,
 * two sessions from one DaoMaster keep separate entity caches, and clear empties only this
 * session's caches. The getters return the instances made in the constructor.
 */
package app.database.session;

import cn.ralvonia.hospital.database.entity.CMCommonDiagnosis;
import cn.ralvonia.hospital.database.entity.CMCommonSyndromes;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.database.entity.CommonDosage;
import cn.ralvonia.hospital.database.entity.DoctorGroupEntity;
import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.database.entity.MessageGroup;
import cn.ralvonia.hospital.database.entity.NewPatientIdEntity;
import cn.ralvonia.hospital.database.entity.PatientDetailsEntity;
import cn.ralvonia.hospital.database.entity.PatientGroupRelationEntity;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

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

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity for a session.
 * 
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs registered by DaoMaster. Each carries this session's
     * identity scope, and clear works on these same objects.
     */
    private final DaoConfig cmCommonDiagnosisDaoConfig;
    private final DaoConfig cmCommonSyndromesDaoConfig;
    private final DaoConfig commonDiagnosisDaoConfig;
    private final DaoConfig commonDosageDaoConfig;
    private final DaoConfig doctorGroupEntityDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig messageGroupDaoConfig;
    private final DaoConfig newPatientIdEntityDaoConfig;
    private final DaoConfig patientDetailsEntityDaoConfig;
    private final DaoConfig patientGroupRelationEntityDaoConfig;
    private final DaoConfig patientInfoEntityDaoConfig;

    /**
     * Created once in the constructor and reused for the whole session. Each holds its config copy
     * above and a reference back to this session.
     */
    private final CMCommonDiagnosisDao cmCommonDiagnosisDao;
    private final CMCommonSyndromesDao cmCommonSyndromesDao;
    private final CommonDiagnosisDao commonDiagnosisDao;
    private final CommonDosageDao commonDosageDao;
    private final DoctorGroupEntityDao doctorGroupEntityDao;
    private final MessageDao messageDao;
    private final MessageGroupDao messageGroupDao;
    private final NewPatientIdEntityDao newPatientIdEntityDao;
    private final PatientDetailsEntityDao patientDetailsEntityDao;
    private final PatientGroupRelationEntityDao patientGroupRelationEntityDao;
    private final PatientInfoEntityDao patientInfoEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, 
            DaoConfig> daoConfigMap) {
        // Stores the database in the base class, which uses it for its transaction helpers.
        super(db);

        // The clone gives this session its own config object, so the identity scope set on the
        // next line does not reach other sessions built from the same map. A DAO class absent from
        // the map makes get return null and this line throw NullPointerException.
        cmCommonDiagnosisDaoConfig = daoConfigMap.get(CMCommonDiagnosisDao.class).clone();
        // With IdentityScopeType.Session this creates a fresh entity cache for the table; with
        // None no cache is kept and each load builds a new object.
        cmCommonDiagnosisDaoConfig.initIdentityScope(type);

        cmCommonSyndromesDaoConfig = daoConfigMap.get(CMCommonSyndromesDao.class).clone();
        cmCommonSyndromesDaoConfig.initIdentityScope(type);

        commonDiagnosisDaoConfig = daoConfigMap.get(CommonDiagnosisDao.class).clone();
        commonDiagnosisDaoConfig.initIdentityScope(type);

        commonDosageDaoConfig = daoConfigMap.get(CommonDosageDao.class).clone();
        commonDosageDaoConfig.initIdentityScope(type);

        doctorGroupEntityDaoConfig = daoConfigMap.get(DoctorGroupEntityDao.class).clone();
        doctorGroupEntityDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        messageGroupDaoConfig = daoConfigMap.get(MessageGroupDao.class).clone();
        messageGroupDaoConfig.initIdentityScope(type);

        newPatientIdEntityDaoConfig = daoConfigMap.get(NewPatientIdEntityDao.class).clone();
        newPatientIdEntityDaoConfig.initIdentityScope(type);

        patientDetailsEntityDaoConfig = daoConfigMap.get(PatientDetailsEntityDao.class).clone();
        patientDetailsEntityDaoConfig.initIdentityScope(type);

        patientGroupRelationEntityDaoConfig = daoConfigMap.get(PatientGroupRelationEntityDao.class).clone();
        patientGroupRelationEntityDaoConfig.initIdentityScope(type);

        patientInfoEntityDaoConfig = daoConfigMap.get(PatientInfoEntityDao.class).clone();
        patientInfoEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because a DAO takes
        // the scope from its config when it is constructed. Moving these lines above the config
        // setup would leave the DAOs without a cache.
        cmCommonDiagnosisDao = new CMCommonDiagnosisDao(cmCommonDiagnosisDaoConfig, this);
        cmCommonSyndromesDao = new CMCommonSyndromesDao(cmCommonSyndromesDaoConfig, this);
        commonDiagnosisDao = new CommonDiagnosisDao(commonDiagnosisDaoConfig, this);
        commonDosageDao = new CommonDosageDao(commonDosageDaoConfig, this);
        doctorGroupEntityDao = new DoctorGroupEntityDao(doctorGroupEntityDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        messageGroupDao = new MessageGroupDao(messageGroupDaoConfig, this);
        newPatientIdEntityDao = new NewPatientIdEntityDao(newPatientIdEntityDaoConfig, this);
        patientDetailsEntityDao = new PatientDetailsEntityDao(patientDetailsEntityDaoConfig, this);
        patientGroupRelationEntityDao = new PatientGroupRelationEntityDao(patientGroupRelationEntityDaoConfig, this);
        patientInfoEntityDao = new PatientInfoEntityDao(patientInfoEntityDaoConfig, this);

        // Maps each entity class to its DAO, so base-class methods that take only an entity, such
        // as insert or delete, can pick the right DAO. Without a line here, those calls fail for
        // that entity.
        registerDao(CMCommonDiagnosis.class, cmCommonDiagnosisDao);
        registerDao(CMCommonSyndromes.class, cmCommonSyndromesDao);
        registerDao(CommonDiagnosis.class, commonDiagnosisDao);
        registerDao(CommonDosage.class, commonDosageDao);
        registerDao(DoctorGroupEntity.class, doctorGroupEntityDao);
        registerDao(Message.class, messageDao);
        registerDao(MessageGroup.class, messageGroupDao);
        registerDao(NewPatientIdEntity.class, newPatientIdEntityDao);
        registerDao(PatientDetailsEntity.class, patientDetailsEntityDao);
        registerDao(PatientGroupRelationEntity.class, patientGroupRelationEntityDao);
        registerDao(PatientInfoEntity.class, patientInfoEntityDao);
    }
    
    /**
     * Empties each table's identity scope in this session, so later loads read rows from the
     * database instead of returning cached objects. Other sessions' caches are untouched because
     * their configs are separate clones.
     */
    public void clear() {
        cmCommonDiagnosisDaoConfig.clearIdentityScope();
        cmCommonSyndromesDaoConfig.clearIdentityScope();
        commonDiagnosisDaoConfig.clearIdentityScope();
        commonDosageDaoConfig.clearIdentityScope();
        doctorGroupEntityDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        messageGroupDaoConfig.clearIdentityScope();
        newPatientIdEntityDaoConfig.clearIdentityScope();
        patientDetailsEntityDaoConfig.clearIdentityScope();
        patientGroupRelationEntityDaoConfig.clearIdentityScope();
        patientInfoEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call, and its loads share this session's entity cache
     * when one was chosen.
     */
    public CMCommonDiagnosisDao getCMCommonDiagnosisDao() {
        return cmCommonDiagnosisDao;
    }

    public CMCommonSyndromesDao getCMCommonSyndromesDao() {
        return cmCommonSyndromesDao;
    }

    public CommonDiagnosisDao getCommonDiagnosisDao() {
        return commonDiagnosisDao;
    }

    public CommonDosageDao getCommonDosageDao() {
        return commonDosageDao;
    }

    public DoctorGroupEntityDao getDoctorGroupEntityDao() {
        return doctorGroupEntityDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MessageGroupDao getMessageGroupDao() {
        return messageGroupDao;
    }

    public NewPatientIdEntityDao getNewPatientIdEntityDao() {
        return newPatientIdEntityDao;
    }

    public PatientDetailsEntityDao getPatientDetailsEntityDao() {
        return patientDetailsEntityDao;
    }

    public PatientGroupRelationEntityDao getPatientGroupRelationEntityDao() {
        return patientGroupRelationEntityDao;
    }

    /**
     * Like the other getters, returns the instance built in the constructor, so code that keeps it
     * goes on using this session's cache until clear runs.
     */
    public PatientInfoEntityDao getPatientInfoEntityDao() {
        return patientInfoEntityDao;
    }

}
