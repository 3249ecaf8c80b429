/*
 * Keeps a per-doctor local patient database in step with patient lists from the server, and
 * answers list, search, count and note queries over it. The save methods look up stored rows by
 * patient id, copy their primary keys onto freshly built entities, then insert-or-replace, so a
 * known patient is overwritten rather than duplicated. Reads join the info table to the details
 * table and keep only rows whose DelStatus is 0, while deletion sets DelStatus to 1 and leaves the
 * rows in place. The static cachedPatients list is the only shared state; loadPatientsWithCallback
 * fills it and clearCache empties it.
 */
package app.hospital.common;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.database.entity.DoctorGroupEntity;
import cn.ralvonia.hospital.database.entity.NewPatientIdEntity;
import cn.ralvonia.hospital.database.entity.PatientDetailsEntity;
import cn.ralvonia.hospital.database.entity.PatientGroupRelationEntity;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.model.PatientInfoModel;
import cn.ralvonia.hospital.model.PatientInfoOuterModel;

import com.jk.greendao.gen.NewPatientIdEntityDao;
import com.jk.greendao.gen.PatientDetailsEntityDao;
import com.jk.greendao.gen.PatientInfoEntityDao;

import app.clinic.UserSession;
import app.clinic.config.util.StringParseKt;

import app.database.DoctorDaoManager;

import app.database.session.DaoSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 患者相关数据库与服务共用类
 */
public class PatientRepository {
    // 数据缓存
    private static List<PatientInfoEntity> cachedPatients;

    /**
     * 保存患者基本信息
     */
    public static List<Patient> refreshPatients(List<Patient> patients) {
        // Null or empty input skips both writes but still returns the full list read back from the
        // database.
        if (patients != null && patients.size() > 0) {
            // 保存患者基本信息
            savePatients(patients);
            // 刷新新问诊患者列表
            saveNewPatientIds(patients);
        }
        // The result is a fresh database read, so it holds the rows just written plus everything
        // already stored, minus deleted patients. It can be null when that read throws.
        return PatientRepository.getAllPatients();
    }


    /**
     * 记录新问诊的患者
     *
     * @param patients
     */
    public static void saveNewPatientIds(List<Patient> patients) {
        AbstractDao<NewPatientIdEntity, ?> abstractDao = PatientEntityMapper.getNewPatientIdEntityDao();
        if (abstractDao == null || patients == null || patients.size() <= 0) return;
        QueryBuilder<NewPatientIdEntity> queryBuilder = abstractDao.queryBuilder();
        // Only non-null patients with a non-empty id are used, both for the lookup and for the
        // rows written; the rest are skipped.
        List<String> patientId4where = new ArrayList<>();
        List<NewPatientIdEntity> newPatientIdEntities = null;
        List<NewPatientIdEntity> newPatientIdEntityList = new ArrayList<>();
        for (Patient patient : patients) {
            if (patient != null && !TextUtils.isEmpty(patient.getPatientId())) {
                patientId4where.add(patient.getPatientId());
            }
        }
        queryBuilder.where(NewPatientIdEntityDao.Properties.PatientId.in(patientId4where));
        // If the IN query throws, the fallback reads the whole table. The map built next still
        // matches by patient id, so the same rows are found.
        try {
            newPatientIdEntities = queryBuilder.build().list();
        } catch (Exception e) {
            newPatientIdEntities = abstractDao.queryBuilder().build().list();
        }
        HashMap<String, NewPatientIdEntity> patientIdEntityHashMap = toMapById(newPatientIdEntities);
        for (Patient patient : patients) {
            if (patient != null && !TextUtils.isEmpty(patient.getPatientId())) {
                NewPatientIdEntity newPatientIdEntity = new NewPatientIdEntity();
                newPatientIdEntity.setPatientId(patient.getPatientId());
                newPatientIdEntity.setAttentionTime(patient.getAttentionTime());
                // Reusing the stored primary key makes insertOrReplace overwrite that patient's
                // row. For example, patient P1 stored with id 7 gives the new entity id 7, so P1
                // keeps one row carrying the new attention time.
                if (isInMap(patientIdEntityHashMap, newPatientIdEntity)) {
                    newPatientIdEntity.setId(patientIdEntityHashMap.get(newPatientIdEntity.getPatientId()).getId());
                }
                newPatientIdEntityList.add(newPatientIdEntity);
            }
        }
        // All rows are written in one transaction.
        abstractDao.insertOrReplaceInTx(newPatientIdEntityList);
    }


    /**
     * 持久化数据文件
     *
     * @param patientInfoEntity
     * @param patientDetailsEntity
     */
    private static void savePatientToDb(PatientInfoEntity patientInfoEntity, PatientDetailsEntity patientDetailsEntity) {
        // Nothing is written when there is no session, no doctor id, or no database session for
        // that doctor.
        UserSession userSession = UserSession.getInstance();
        //数据为空时不偿试练接数据库
        if (userSession == null || TextUtils.isEmpty(userSession.getDoctorId()) || DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession() == null)
            return;
        AbstractDao<PatientInfoEntity, ?> patientInfoEntityDao = DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession().getPatientInfoEntityDao();
        AbstractDao<PatientDetailsEntity, ?> patientDetailsEntityDao = DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession().getPatientDetailsEntityDao();
        if (patientInfoEntityDao != null) {
            patientInfoEntityDao.insertOrReplaceInTx(patientInfoEntity);
        }
        // The details row is written only when one is given, so a patient without details gets
        // only its info row rewritten.
        if (patientDetailsEntityDao != null && patientDetailsEntity != null) {
            patientDetailsEntityDao.insertOrReplaceInTx(patientDetailsEntity);
        }
    }

    /**
     * 更新患者备注
     *
     * @param patientId
     * @param patientNote
     * @return
     */
    public static boolean updatePatientNote(String patientId, String patientNote) {
        AbstractDao<PatientInfoEntity, ?> abstractDao = PatientEntityMapper.getPatientInfoEntityDao();
        if (abstractDao == null || TextUtils.isEmpty(patientId)) return false;
        // unique() expects at most one row per patient id.
        PatientInfoEntity patientInfoEntities = abstractDao.queryBuilder().where(PatientInfoEntityDao.Properties.PatientId.eq(patientId)).build().unique();
        if (patientInfoEntities != null) {
            // A null or empty note is stored as an empty string, never null.
            patientInfoEntities.setPatientNote(TextUtils.isEmpty(patientNote) ? "" : patientNote);
            //更新之前先要查询出来
            abstractDao.update(patientInfoEntities);
            return true;
        }
        // Returns false when no row has this id; nothing is inserted.
        return false;
    }


    /**
     * 清空缓存
     */
    public static void clearCache() {
        // The next loadPatientsWithCallback call then queries the database again.
        if (cachedPatients != null) {
            cachedPatients = null;
        }
    }

    /**
     * 删除该患者的新问诊记录
     *
     * @param patientId
     * @return 删除成功返回 true
     */
    public static boolean existsNewPatientId(String patientId) {
        // Deletes every NewPatientIdEntity row for the id. True means the delete ran without an
        // exception, including when no row matched. Entities already loaded in the DAO's identity
        // scope are not detached.
        if (TextUtils.isEmpty(patientId)) return false;
        AbstractDao<NewPatientIdEntity, ?> abstractDao = PatientEntityMapper.getNewPatientIdEntityDao();
        if (abstractDao != null) {
            try {
                QueryBuilder<NewPatientIdEntity> queryBuilder = abstractDao.queryBuilder().where(NewPatientIdEntityDao.Properties.PatientId.eq(patientId));
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 获取实体类详情页信息
     *
     * @param patientInfoModel
     */
    private static PatientDetailsEntity toDetailsEntity(PatientInfoModel patientInfoModel) {
        // Only the details fields are copied. The primary key stays unset so
        // savePatientsFromServer can fill it from a stored row before insert-or-replace.
        PatientDetailsEntity patientDetailsEntity = new PatientDetailsEntity();
        patientDetailsEntity.setPatientId(patientInfoModel.getPatientId());
        patientDetailsEntity.setArchiveId(patientInfoModel.getArchiveId());
        patientDetailsEntity.setAskFee(patientInfoModel.getAskFee());
        patientDetailsEntity.setBusinessSource(patientInfoModel.getBusinessSource());
        patientDetailsEntity.setDelStatus(patientInfoModel.getDelStatus());
        patientDetailsEntity.setNewFlag(patientInfoModel.getNewFlag());
        patientDetailsEntity.setPatientAge(patientInfoModel.getPatientAge());
        patientDetailsEntity.setCreateTime(patientInfoModel.getCreateTime());
        patientDetailsEntity.setUpdateTime(patientInfoModel.getUpdateTime());
        return patientDetailsEntity;
    }

    /**
     * 实体类转换
     *
     * @param patientInfoModel
     */
    private static PatientInfoEntity toInfoEntity(PatientInfoModel patientInfoModel) {
        PatientInfoEntity patientInfoEntity = new PatientInfoEntity();
        patientInfoEntity.setPatientId(patientInfoModel.getPatientId());
        patientInfoEntity.setPatientName(patientInfoModel.getPatientName());
        patientInfoEntity.setPatientNamePy(patientInfoModel.getPatientNamePy());
        patientInfoEntity.setPatientNote(patientInfoModel.getPatientNote());
        patientInfoEntity.setPatientNotePy(patientInfoModel.getPatientNotePy());
        patientInfoEntity.setHeadUrl(patientInfoModel.getHeadUrl());
        patientInfoEntity.setPatientSex(patientInfoModel.getPatientSex());
        // VPy is the first sort key in every ordered query here. It takes the note pinyin when
        // present, else the name pinyin, else an empty string; e.g. note pinyin "laowang" and name
        // pinyin "wangwu" give VPy "laowang".
        if (!TextUtils.isEmpty(patientInfoModel.getPatientNotePy())) {
            patientInfoEntity.setVPy(patientInfoModel.getPatientNotePy());
        } else if (!TextUtils.isEmpty(patientInfoModel.getPatientNamePy())) {
            patientInfoEntity.setVPy(patientInfoModel.getPatientNamePy());
        } else {
            patientInfoEntity.setVPy("");
        }
        patientInfoEntity.setCreateTime(patientInfoModel.getCreateTime());
        patientInfoEntity.setUpdateTime(patientInfoModel.getUpdateTime());
        return patientInfoEntity;
    }


    /**
     * Soft delete: sets DelStatus to 1 on the attached details entity and saves both entities, so
     * the DelStatus 0 join filters below hide the patient while its rows stay. If there is no
     * attached details entity, DelStatus is not changed and the patient stays visible. Group
     * removal runs only for a non-null entity.
     */
    public static void deletePatient(PatientInfoEntity patientInfoEntity) {
        PatientDetailsEntity patientDetailsEntity = null;
        if (patientInfoEntity != null) {
            patientDetailsEntity = patientInfoEntity.getPatientDetailsEntity();
            if (patientDetailsEntity != null) {
                patientDetailsEntity.setDelStatus(1);
            }
        }
        savePatientToDb(patientInfoEntity, patientDetailsEntity);
        if (patientInfoEntity != null) {
            PatientGroupManager.removePatientFromGroups(patientInfoEntity.getPatientId());
        }
    }

    /**
     * 操作数据库，删除对应对应的存在数据
     *
     * @param patientId
     */
    public static void deletePatientById(String patientId) {
        // Requires a doctor id with an open database session; no null checks are made before the
        // DAOs are used.
        DaoSession daoSession = DoctorDaoManager.getInstance(UserSession.getInstance().getDoctorId()).getSession();
        AbstractDao<PatientInfoEntity, ?> patientInfoEntityDao = daoSession.getPatientInfoEntityDao();
        AbstractDao<PatientDetailsEntity, ?> patientDetailsEntityDao = daoSession.getPatientDetailsEntityDao();
        QueryBuilder<PatientInfoEntity> patientInfoEntityQueryBuilder = patientInfoEntityDao.queryBuilder().where(PatientInfoEntityDao.Properties.PatientId.eq(patientId));
        List<PatientInfoEntity> patientInfoEntities = patientInfoEntityQueryBuilder.build().list();
        if (patientInfoEntities != null && patientInfoEntities.size() > 0) {
            // Only the first matching row is deleted, and an unknown id does nothing.
            PatientInfoEntity patientInfoEntity = patientInfoEntities.get(0);
            deletePatient(patientInfoEntity);
        }
    }


    /**
     * 根据ids查询数据
     *
     * @param ids 当 ids 为空查询所有数据
     * @return
     */
    public static Observable<List<PatientInfoEntity>> loadPatientsByIdsAsync(List<String> ids) {
        // The dummy emission moves the query onto a new thread and delivers the result on the
        // Android main thread. Null or empty ids load every undeleted patient, and the item is
        // null when queryPatientsByIds finds no database.
        return Observable.just("")
                .observeOn(Schedulers.newThread())
                .flatMap(aLong -> Observable.just(queryPatientsByIds(ids)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 异步查询获取MAP
     *
     * @param ids
     * @return
     */
    public static Observable<Map<String, PatientInfoEntity>> loadPatientMapAsync(List<String> ids) {
        // Same flow as loadPatientsByIdsAsync, but the query runs on the io scheduler and the rows
        // come back keyed by patient id.
        return Observable.just("")
                .observeOn(Schedulers.io())
                .flatMap(aLong -> Observable.just(toConcurrentMap(queryPatientsByIds(ids))))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据 ids获取数据库存在的数据
     *
     * @param ids
     * @return
     */
    public static List<PatientInfoEntity> queryPatientsByIds(List<String> ids) {
        // Returns null, not an empty list, when there is no doctor id, session or DAO.
        UserSession userSession = UserSession.getInstance();
        if (userSession == null || TextUtils.isEmpty(userSession.getDoctorId()) || DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession() == null || DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession().getPatientInfoEntityDao() == null)
            return null;
        AbstractDao<PatientInfoEntity, ?> patientInfoEntityDao = DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession().getPatientInfoEntityDao();
        // Rows are ordered by VPy, then note pinyin, then name pinyin, so list order follows the
        // sort name chosen in toInfoEntity.
        QueryBuilder<PatientInfoEntity> patientInfoEntityQueryBuilder = patientInfoEntityDao.queryBuilder()
                .orderAsc(PatientInfoEntityDao.Properties.VPy)
                .orderAsc(PatientInfoEntityDao.Properties.PatientNotePy)
                .orderAsc(PatientInfoEntityDao.Properties.PatientNamePy);
        if (ids != null && ids.size() > 0) {
            patientInfoEntityQueryBuilder.where(PatientInfoEntityDao.Properties.PatientId.in(ids));
        }
        // The inner join keeps only patients that have a details row with DelStatus 0, so both
        // soft-deleted patients and patients with no details row are left out.
        patientInfoEntityQueryBuilder.join(PatientInfoEntityDao.Properties.PatientId,
                PatientDetailsEntity.class,
                PatientDetailsEntityDao.Properties.PatientId)
                .where(PatientDetailsEntityDao.Properties.DelStatus.eq(0));
        return patientInfoEntityQueryBuilder.build().list();

    }


    /**
     * 搜索返回结果
     *
     * @param key
     * @return
     */
    public static List<PatientInfoEntity> searchPatients(String key) {
        UserSession userSession = UserSession.getInstance();
        if (userSession == null || TextUtils.isEmpty(userSession.getDoctorId())
                || DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession() == null
                || DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession().getPatientInfoEntityDao() == null)
            return null;
        AbstractDao<PatientInfoEntity, ?> patientInfoEntityDao = DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession().getPatientInfoEntityDao();
        QueryBuilder<PatientInfoEntity> patientInfoEntityQueryBuilder = patientInfoEntityDao.queryBuilder()
                .orderAsc(PatientInfoEntityDao.Properties.VPy)
                .orderAsc(PatientInfoEntityDao.Properties.PatientNotePy)
                .orderAsc(PatientInfoEntityDao.Properties.PatientNamePy);
        // Matches key as a substring of the name or the note. A null key becomes the text "null"
        // in the pattern, and any % or _ in key act as LIKE wildcards.
        patientInfoEntityQueryBuilder.whereOr(
                PatientInfoEntityDao.Properties.PatientName.like("%" + key + "%"),
                PatientInfoEntityDao.Properties.PatientNote.like("%" + key + "%"));
        patientInfoEntityQueryBuilder.join(PatientInfoEntityDao.Properties.PatientId,
                PatientDetailsEntity.class,
                PatientDetailsEntityDao.Properties.PatientId)
                .where(PatientDetailsEntityDao.Properties.DelStatus.eq(0));
        return patientInfoEntityQueryBuilder.build().list();
    }

    /**
     * 查询输入总数
     *
     * @return
     */
    public static long countPatients() {
        UserSession userSession = UserSession.getInstance();
        // -1 means no database is available, which tells it apart from a count of 0 undeleted
        // patients.
        if (userSession == null || TextUtils.isEmpty(userSession.getDoctorId())
                || DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession() == null
                || DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession().getPatientInfoEntityDao() == null)
            return -1L;
        AbstractDao<PatientInfoEntity, ?> patientInfoEntityDao = DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession().getPatientInfoEntityDao();
        QueryBuilder<PatientInfoEntity> patientInfoEntityQueryBuilder = patientInfoEntityDao.queryBuilder()
                .orderAsc(PatientInfoEntityDao.Properties.VPy)
                .orderAsc(PatientInfoEntityDao.Properties.PatientNotePy)
                .orderAsc(PatientInfoEntityDao.Properties.PatientNamePy);
        patientInfoEntityQueryBuilder.join(PatientInfoEntityDao.Properties.PatientId,
                PatientDetailsEntity.class,
                PatientDetailsEntityDao.Properties.PatientId)
                .where(PatientDetailsEntityDao.Properties.DelStatus.eq(0));
        // Counts only patients joined to a details row whose DelStatus is 0; the ordering above
        // does not change the count.
        return patientInfoEntityQueryBuilder.count();
    }

    /**
     * 加载数据
     *
     * @param callback
     */
    public static void loadPatientsWithCallback(List<String> ids, PatientListCallback callback) {
        // A non-empty cache is returned without touching the database, so rows saved since the
        // last load stay unseen until clearCache runs. An empty cached list counts as a miss.
        if (cachedPatients != null && cachedPatients.size() > 0) {
            callback.onLoaded(cachedPatients);
        } else {
            PatientRepository.loadPatientsByIdsAsync(ids)
                    .subscribe(list -> {
                        // 缓存查询到的患者门信息
                        cachedPatients = list;
                        callback.onLoaded(list);
                    }, throwable -> {
                        // A failed query reaches the caller as onLoaded(null) rather than as an
                        // exception.
                        callback.onLoaded(null);
                    });
        }
    }

    /**
     * 构建MAP中key值
     */
    public static <T> HashMap<String, T> toMapById(List<T> list) {
        // The key depends on the runtime type. Info, details and new-patient rows use the patient
        // id, groups use the group id, and relations use groupId&patientId; e.g. group G1 and
        // patient P9 give "G1&P9". Other types are ignored, and a repeated key keeps the last
        // element.
        HashMap<String, T> map = new HashMap<>();
        if (list != null) {
            for (T t : list) {
                if (t instanceof PatientInfoEntity) {
                    map.put(((PatientInfoEntity) t).getPatientId(), t);
                } else if (t instanceof PatientDetailsEntity) {
                    map.put(((PatientDetailsEntity) t).getPatientId(), t);
                } else if (t instanceof DoctorGroupEntity) {
                    map.put(((DoctorGroupEntity) t).getGroupId(), t);
                } else if (t instanceof PatientGroupRelationEntity) {
                    PatientGroupRelationEntity patientGroupRelationEntity = (PatientGroupRelationEntity) t;
                    map.put(patientGroupRelationEntity.getGroupId() + "&" + patientGroupRelationEntity.getPatientId(), t);
                } else if (t instanceof NewPatientIdEntity) {
                    map.put(((NewPatientIdEntity) t).getPatientId(), t);
                }
            }
        }
        return map;
    }

    /**
     * 返回map中key值
     */
    public static <T> String findKeyInMap(HashMap<String, T> map, T t) {
        // Returns an empty string when no key applies. Only group, relation and new-patient types
        // are checked here, so info and details entities always give an empty string.
        String key = "";
        if (t instanceof DoctorGroupEntity) {
            DoctorGroupEntity doctorGroupEntity = (DoctorGroupEntity) t;
            if (!TextUtils.isEmpty(doctorGroupEntity.getGroupId())
                    && map.containsKey(doctorGroupEntity.getGroupId())
                    && map.get(doctorGroupEntity.getGroupId()) != null) {
                key = doctorGroupEntity.getGroupId();
            }
        } else if (t instanceof PatientGroupRelationEntity) {
            PatientGroupRelationEntity patientGroupRelationEntity = (PatientGroupRelationEntity) t;
            String key4relation = "";
            // Both ids must be non-empty to build the relation key, in the same format toMapById
            // uses.
            if (!TextUtils.isEmpty(patientGroupRelationEntity.getGroupId()) && !TextUtils.isEmpty(patientGroupRelationEntity.getPatientId())) {
                key4relation = patientGroupRelationEntity.getGroupId() + "&" + patientGroupRelationEntity.getPatientId();
            }
            // A key mapped to null counts as absent.
            if (!TextUtils.isEmpty(key4relation) && map.containsKey(key4relation) && map.get(key4relation) != null) {
                key = key4relation;
            }
        } else if (t instanceof NewPatientIdEntity) {
            NewPatientIdEntity newPatientIdEntity = (NewPatientIdEntity) t;
            if (!TextUtils.isEmpty(newPatientIdEntity.getPatientId()) && map.containsKey(newPatientIdEntity.getPatientId()) && map.get(newPatientIdEntity.getPatientId()) != null) {
                key = newPatientIdEntity.getPatientId();
            }
        }
        return key;
    }

    /**
     * 判断map中是否存在
     */
    public static <T> boolean isInMap(HashMap<String, T> map, T t) {
        // True only when findKeyInMap found a non-null entry under t's key.
        String key = findKeyInMap(map, t);
        return !TextUtils.isEmpty(key);
    }


    /**
     * onLoaded can receive null when the query fails or no database is available.
     */
    public interface PatientListCallback {
        void onLoaded(List<PatientInfoEntity> patients);

        void onEmpty();
    }

    /**
     * 打印所有患者信息
     *
     * @param patients
     */
    private void printPatients(List<PatientInfoEntity> patients) {
        // Writes one line per patient and one per details row, or a placeholder line, to standard
        // output.
        if (patients != null) {
            for (PatientInfoEntity patient : patients) {
                System.out.println(patient.getId() + "-->" + patient.getPatientId() + "-->" + patient.getVPy());
                PatientDetailsEntity patientDetailsEntity = patient.getPatientDetailsEntity();
                if (patientDetailsEntity != null) {
                    System.out.println(patientDetailsEntity.getId() + "-->" + patientDetailsEntity.getPatientId() + "-->" + patientDetailsEntity.getDelStatus());
                } else {
                    System.out.println("当前详细信息为空");
                }
            }
        }

    }


    /**
     * 根据传入的ID查询对应的备注
     *
     * @param patientId
     * @return 备注
     */
    public static String getPatientNote(String patientId) {
        AbstractDao<PatientInfoEntity, ?> abstractDao = PatientEntityMapper.getPatientInfoEntityDao();
        if (abstractDao == null || TextUtils.isEmpty(patientId)) return "";
        // Joined to details with DelStatus 0, so a soft-deleted patient's note reads as empty.
        QueryBuilder<PatientInfoEntity> noteQueryBuilder = abstractDao.queryBuilder().where(PatientInfoEntityDao.Properties.PatientId.eq(patientId));
        noteQueryBuilder.join(PatientInfoEntityDao.Properties.PatientId,
                PatientDetailsEntity.class,
                PatientDetailsEntityDao.Properties.PatientId)
                .where(PatientDetailsEntityDao.Properties.DelStatus.eq(0));
        // greenDAO's unique() returns null for no match and throws if more than one row matches.
        PatientInfoEntity patientInfoEntities = noteQueryBuilder.unique();
        if (patientInfoEntities != null && !TextUtils.isEmpty(patientInfoEntities.getPatientNote())) {
            return patientInfoEntities.getPatientNote();
        } else {
            return "";
        }
    }


    /**
     * 定义重置方式
     */
    public static void reset() {
    }

    /**
     * Runs raw SQL from PatientEntityMapper and maps each cursor row to a Patient. Returns an
     * empty list when there is no database and null when the query throws.
     */
    public static List<Patient> getAllPatients() {
        List<Patient> list = new ArrayList<>();
        if (PatientEntityMapper.getDatabase() == null) {
            return new ArrayList<>();
        }
        Cursor cursor = null;
        try {
            LogUtils.e(PatientEntityMapper.buildUngroupedPatientsSql());
            DaoSession daoSession = DoctorDaoManager.getInstance(UserSession.getInstance().getDoctorId()).getSession();
            cursor = daoSession.getDatabase().rawQuery(PatientEntityMapper.buildUngroupedPatientsSql(), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Patient patient = PatientEntityMapper.cursorToPatient(cursor);
                    // The attention time is read from the column named by NewPatientIdEntity's
                    // AttentionTime property.
                    patient.setAttentionTime(PatientEntityMapper.getStringColumn(cursor, NewPatientIdEntityDao.Properties.AttentionTime));
                    // Only rows whose isDel is exactly the string "0" are kept; any other value,
                    // including null, is skipped.
                    if ("0".equals(patient.getIsDel())) {
                        list.add(patient);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return null;
        } finally {
            // The cursor is closed on both the normal path and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 根据患者 ID 查询 患者信息
     *
     * @param patientId 患者id
     * @return 查询到的患者信息，没有则返回 null
     */
    public static PatientInfoEntity getPatientById(String patientId) {
        // Logs the calling thread so callers can see where this synchronous query runs.
        LogUtils.d("patientId = " + patientId + "      getPatientById run on thread "+Thread.currentThread().getName());
        UserSession userSession = UserSession.getInstance();
        if (userSession == null || TextUtils.isEmpty(userSession.getDoctorId())
                || DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession() == null
                || DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession().getPatientInfoEntityDao() == null)
            return null;
        AbstractDao<PatientInfoEntity, ?> patientInfoEntityDao = DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession().getPatientInfoEntityDao();
        QueryBuilder<PatientInfoEntity> patientInfoEntityQueryBuilder = patientInfoEntityDao.queryBuilder()
                .orderAsc(PatientInfoEntityDao.Properties.VPy)
                .orderAsc(PatientInfoEntityDao.Properties.PatientNotePy)
                .orderAsc(PatientInfoEntityDao.Properties.PatientNamePy);
        // in() with a single id acts as equality. If several rows match, the first in pinyin order
        // is returned.
        patientInfoEntityQueryBuilder.where(PatientInfoEntityDao.Properties.PatientId.in(patientId));
        patientInfoEntityQueryBuilder.join(PatientInfoEntityDao.Properties.PatientId,
                PatientDetailsEntity.class,
                PatientDetailsEntityDao.Properties.PatientId)
                .where(PatientDetailsEntityDao.Properties.DelStatus.eq(0));
        List<PatientInfoEntity> patientInfoEntities = patientInfoEntityQueryBuilder.build().list();
        if (patientInfoEntities != null && patientInfoEntities.size() > 0) {
            return patientInfoEntities.get(0);
        } else {
            return null;
        }
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a null element or a null patient id
     * throws NullPointerException. A repeated id keeps the last row.
     */
    public static Map<String, PatientInfoEntity> toConcurrentMap(List<PatientInfoEntity> patients) {
        Map<String, PatientInfoEntity> map = new ConcurrentHashMap<>();
        if (patients != null) {
            for (PatientInfoEntity patient : patients) {
                map.put(patient.getPatientId(), patient);
            }
        }
        return map;
    }

    /**
     * 存储读取到的患者存档信息
     *
     * @param model
     */
    public static void savePatientsFromServer(PatientInfoOuterModel model) {
        // Requires a doctor id with an open session; the session and DAOs are used without null
        // checks.
        UserSession userSession = UserSession.getInstance();
        //此处要严谨在此处使用对象
        DoctorDaoManager doctorDaoManager = DoctorDaoManager.getInstance(userSession.getDoctorId());
        DaoSession session = doctorDaoManager.getSession();
        AbstractDao<PatientInfoEntity, ?> patientInfoEntityDao = session.getPatientInfoEntityDao();
        AbstractDao<PatientDetailsEntity, ?> patientDetailsEntityDao = session.getPatientDetailsEntityDao();
        //服务端返回的数据不为空
        if (model.getList() != null) {
            List<PatientInfoModel> list = model.getList();
            if (list != null) {
                List<PatientInfoEntity> patientInfoEntityList = new ArrayList<>();
                List<PatientDetailsEntity> patientDetailsEntityList = new ArrayList<>();
                List<String> ids4where = new ArrayList<>();
                List<PatientInfoEntity> patientInfoEntities = null;
                List<PatientDetailsEntity> patientDetailsEntities = null;
                // Each server model becomes one info and one details entity, and the ids are
                // collected for one IN lookup per table.
                for (PatientInfoModel patientInfoModel : list) {
                    ids4where.add(patientInfoModel.getPatientId());
                    patientInfoEntityList.add(toInfoEntity(patientInfoModel));
                    patientDetailsEntityList.add(toDetailsEntity(patientInfoModel));
                }
                QueryBuilder<PatientInfoEntity> queryBuilder1 = patientInfoEntityDao.queryBuilder();
                Query<PatientInfoEntity> patientInfoEntityQuery = queryBuilder1.where(PatientInfoEntityDao.Properties.PatientId.in(ids4where)).build();
                // If the IN query throws, the fallback reads the whole table, and matching by id
                // below still works.
                try {
                    patientInfoEntities = patientInfoEntityQuery.list();
                } catch (Exception e) {
                    patientInfoEntities = patientInfoEntityDao.queryBuilder().build().list();
                }
                HashMap<String, PatientInfoEntity> infoEntityHashMap = toMapById(patientInfoEntities);
                //设置当前infoId
                for (int i = 0; i < patientInfoEntityList.size(); i++) {
                    PatientInfoEntity patientInfoEntity = patientInfoEntityList.get(i);
                    if (!TextUtils.isEmpty(patientInfoEntity.getPatientId()) && infoEntityHashMap.containsKey(patientInfoEntity.getPatientId())
                            && infoEntityHashMap.get(patientInfoEntity.getPatientId()) != null) {
                        patientInfoEntity.setId(infoEntityHashMap.get(patientInfoEntity.getPatientId()).getId());
                    }
                }
                Query<PatientDetailsEntity> patientDetailsEntityQuery = patientDetailsEntityDao.queryBuilder().where(PatientDetailsEntityDao.Properties.PatientId.in(ids4where)).build();
                try {
                    patientDetailsEntities = patientDetailsEntityQuery.list();
                } catch (Exception e) {
                    patientDetailsEntities = patientDetailsEntityDao.queryBuilder().build().list();
                }
                HashMap<String, PatientDetailsEntity> detailsEntityHashMap = toMapById(patientDetailsEntities);
                // The same key matching is repeated for the details table, whose stored DelStatus
                // is replaced by the server's value.
                for (int i = 0; i < patientDetailsEntityList.size(); i++) {
                    PatientDetailsEntity patientDetailsEntity = patientDetailsEntityList.get(i);
                    if (!TextUtils.isEmpty(patientDetailsEntity.getPatientId()) && detailsEntityHashMap.containsKey(patientDetailsEntity.getPatientId())
                            && detailsEntityHashMap.get(patientDetailsEntity.getPatientId()) != null) {
                        patientDetailsEntity.setId(detailsEntityHashMap.get(patientDetailsEntity.getPatientId()).getId());
                    }
                }
                //数据持久化
                patientInfoEntityDao.insertOrReplaceInTx(patientInfoEntityList);
                patientDetailsEntityDao.insertOrReplaceInTx(patientDetailsEntityList);
            }
        }
    }

    /**
     * 保存患者基本信息
     */
    public static void savePatients(List<Patient> patients) {
        // Same merge as savePatientsFromServer, but the input is Patient objects converted by
        // PatientEntityMapper. A missing DAO or empty input returns without writing.
        AbstractDao<PatientInfoEntity, ?> abstractDao = PatientEntityMapper.getPatientInfoEntityDao();
        AbstractDao<PatientDetailsEntity, ?> abstractDao1 = PatientEntityMapper.getPatientDetailsEntityDao();
        if (abstractDao == null || abstractDao1 == null || patients == null || patients.size() <= 0) return;

        List<PatientInfoEntity> patientInfoEntityList = new ArrayList<>();
        List<PatientDetailsEntity> patientDetailsEntityList = new ArrayList<>();
        List<String> ids4where = new ArrayList<>();
        List<PatientInfoEntity> patientInfoEntities = null;
        List<PatientDetailsEntity> patientDetailsEntities = null;
        for (Patient patient : patients) {
            // An entity whose id is empty never matches a stored row, so it is inserted as a new
            // row.
            ids4where.add(patient.getPatientId());

            patientInfoEntityList.add(PatientEntityMapper.toPatientInfoEntity(patient));
            patientDetailsEntityList.add(PatientEntityMapper.toPatientDetailsEntity(patient));
        }
        QueryBuilder<PatientInfoEntity> queryBuilder1 = abstractDao.queryBuilder();
        Query<PatientInfoEntity> patientInfoEntityQuery = queryBuilder1.where(PatientInfoEntityDao.Properties.PatientId.in(ids4where)).build();
        try {
            patientInfoEntities = patientInfoEntityQuery.list();
        } catch (Exception e) {
            patientInfoEntities = abstractDao.queryBuilder().build().list();
        }
        HashMap<String, PatientInfoEntity> infoEntityHashMap = toMapById(patientInfoEntities);
        //设置当前infoId
        for (int i = 0; i < patientInfoEntityList.size(); i++) {
            PatientInfoEntity patientInfoEntity = patientInfoEntityList.get(i);
            if (!TextUtils.isEmpty(patientInfoEntity.getPatientId()) && infoEntityHashMap.containsKey(patientInfoEntity.getPatientId())
                    && infoEntityHashMap.get(patientInfoEntity.getPatientId()) != null) {
                patientInfoEntity.setId(infoEntityHashMap.get(patientInfoEntity.getPatientId()).getId());
            }
        }
        Query<PatientDetailsEntity> patientDetailsEntityQuery = abstractDao1.queryBuilder().where(PatientDetailsEntityDao.Properties.PatientId.in(ids4where)).build();
        try {
            patientDetailsEntities = patientDetailsEntityQuery.list();
        } catch (Exception e) {
            patientDetailsEntities = abstractDao1.queryBuilder().build().list();
        }
        HashMap<String, PatientDetailsEntity> detailsEntityHashMap = toMapById(patientDetailsEntities);
        for (int i = 0; i < patientDetailsEntityList.size(); i++) {
            PatientDetailsEntity patientDetailsEntity = patientDetailsEntityList.get(i);
            if (!TextUtils.isEmpty(patientDetailsEntity.getPatientId()) && detailsEntityHashMap.containsKey(patientDetailsEntity.getPatientId())
                    && detailsEntityHashMap.get(patientDetailsEntity.getPatientId()) != null) {
                patientDetailsEntity.setId(detailsEntityHashMap.get(patientDetailsEntity.getPatientId()).getId());
            }
        }
        //数据持久化
        abstractDao.insertOrReplaceInTx(patientInfoEntityList);
        abstractDao1.insertOrReplaceInTx(patientDetailsEntityList);
    }

}
