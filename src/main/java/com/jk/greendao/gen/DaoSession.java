/*
 * Gives the app one object through which to reach a DAO for each of eleven entity tables. The
 * constructor takes the per-DAO configs that DaoMaster registered and clones each one, so this
 * session's identity cache stays apart from other sessions'. It then sets up that cache with the
 * requested scope, builds each DAO on its clone and registers the DAO under its entity class so
 * the inherited generic methods can find it. clear empties every cache, and the getters return the
 * same DAO instances for the whole life of the session.
 */
package com.jk.greendao.gen;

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

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, owned by this session alone; each holds the identity cache that its
     * DAO reads and fills.
     */
    private final DaoConfig cMCommonDiagnosisDaoConfig;
    private final DaoConfig cMCommonSyndromesDaoConfig;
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
     * Built once in the constructor and never replaced, so each getter always returns the same
     * instance.
     */
    private final CMCommonDiagnosisDao cMCommonDiagnosisDao;
    private final CMCommonSyndromesDao cMCommonSyndromesDao;
    private final CommonDiagnosisDao commonDiagnosisDao;
    private final CommonDosageDao commonDosageDao;
    private final DoctorGroupEntityDao doctorGroupEntityDao;
    private final MessageDao messageDao;
    private final MessageGroupDao messageGroupDao;
    private final NewPatientIdEntityDao newPatientIdEntityDao;
    private final PatientDetailsEntityDao patientDetailsEntityDao;
    private final PatientGroupRelationEntityDao patientGroupRelationEntityDao;
    private final PatientInfoEntityDao patientInfoEntityDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every one of the eleven DAO classes, since
     * a missing entry makes get return null and clone throw a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database that every DAO built below works against.
        super(db);

        // The clone keeps the master's shared config untouched; without it, two sessions from one
        // DaoMaster would share one config object, and the second session's initIdentityScope
        // would replace the first session's cache.
        cMCommonDiagnosisDaoConfig = daoConfigMap.get(CMCommonDiagnosisDao.class).clone();
        // With IdentityScopeType.Session this creates a fresh cache for the table; with None no
        // cache is kept.
        cMCommonDiagnosisDaoConfig.initIdentityScope(type);

        cMCommonSyndromesDaoConfig = daoConfigMap.get(CMCommonSyndromesDao.class).clone();
        cMCommonSyndromesDaoConfig.initIdentityScope(type);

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

        // The DAOs are created only after all configs are ready; each receives its own cloned
        // config and a reference back to this session.
        cMCommonDiagnosisDao = new CMCommonDiagnosisDao(cMCommonDiagnosisDaoConfig, this);
        cMCommonSyndromesDao = new CMCommonSyndromesDao(cMCommonSyndromesDaoConfig, this);
        commonDiagnosisDao = new CommonDiagnosisDao(commonDiagnosisDaoConfig, this);
        commonDosageDao = new CommonDosageDao(commonDosageDaoConfig, this);
        doctorGroupEntityDao = new DoctorGroupEntityDao(doctorGroupEntityDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        messageGroupDao = new MessageGroupDao(messageGroupDaoConfig, this);
        newPatientIdEntityDao = new NewPatientIdEntityDao(newPatientIdEntityDaoConfig, this);
        patientDetailsEntityDao = new PatientDetailsEntityDao(patientDetailsEntityDaoConfig, this);
        patientGroupRelationEntityDao = new PatientGroupRelationEntityDao(patientGroupRelationEntityDaoConfig, this);
        patientInfoEntityDao = new PatientInfoEntityDao(patientInfoEntityDaoConfig, this);

        // Maps each entity class to its DAO, which the inherited generic insert, load and delete
        // methods look up by the entity's class; an entity not registered here cannot go through
        // those methods.
        registerDao(CMCommonDiagnosis.class, cMCommonDiagnosisDao);
        registerDao(CMCommonSyndromes.class, cMCommonSyndromesDao);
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
     * Only the cached objects are dropped, and database rows stay as they are; the next load reads
     * from the database and builds new instances instead of returning previously cached ones.
     */
    public void clear() {
        cMCommonDiagnosisDaoConfig.clearIdentityScope();
        cMCommonSyndromesDaoConfig.clearIdentityScope();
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
     * Plain accessor, like every getter below it; no DAO is created per call.
     */
    public CMCommonDiagnosisDao getCMCommonDiagnosisDao() {
        return cMCommonDiagnosisDao;
    }

    public CMCommonSyndromesDao getCMCommonSyndromesDao() {
        return cMCommonSyndromesDao;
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

    public PatientInfoEntityDao getPatientInfoEntityDao() {
        return patientInfoEntityDao;
    }

}
