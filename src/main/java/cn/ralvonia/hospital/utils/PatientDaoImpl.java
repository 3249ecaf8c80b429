/*
 * Reads and writes the signed-in doctor's local patient tables through greenDAO: basic patient
 * rows, detail rows that carry a deletion flag, and rows that mark patients as new. Incoming
 * models become entities, are matched to stored rows by patientId so the stored primary key can be
 * copied over, and are then written with insert-or-replace. Lookups join the detail table and keep
 * rows whose DelStatus is 0, sorted by pinyin. The Rx variants run the query off the main thread
 * and deliver on it, and a static list holds one lookup result until cleanCacheInfo drops it.
 */
package cn.ralvonia.hospital.utils;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.database.DoctorDaoManager;
import cn.ralvonia.hospital.database.entity.DoctorGroupEntity;
import cn.ralvonia.hospital.database.entity.NewPatientIdEntity;
import cn.ralvonia.hospital.database.entity.PatientDetailsEntity;
import cn.ralvonia.hospital.database.entity.PatientGroupRelationEntity;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.model.PatientInfoModel;
import cn.ralvonia.hospital.model.PatientInfoOuterModel;

import com.jk.greendao.gen.DaoSession;
import com.jk.greendao.gen.NewPatientIdEntityDao;
import com.jk.greendao.gen.PatientDetailsEntityDao;
import com.jk.greendao.gen.PatientInfoEntityDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 患者的数据库交互类
 *
 */

public class PatientDaoImpl {
    /**
     * Shared by every caller. getCacheInfos fills it on its first successful load and
     * cleanCacheInfo resets it to null. Whatever list is stored here is handed back as is.
     */
    private static List<PatientInfoEntity> cachedPatientInfos;

    /**
     * Clearing the cache makes the next getCacheInfos go back to the database.
     */
    public static void cleanCacheInfo() {
        if (cachedPatientInfos != null) {
            cachedPatientInfos = null;
        }
    }

    /**
     * The cache is only used when it holds at least one entry. An empty result is stored but
     * triggers a new query on the next call. The delStatus argument is ignored whenever the cache
     * is used, so a cached list from an earlier filter is returned unchanged.
     */
    public static void getCacheInfos(List<String> delStatus, final PatientInfoListener listener) {
        if (cachedPatientInfos != null && cachedPatientInfos.size() > 0) {
            listener.getDBInfoListSuccess(cachedPatientInfos);
        } else {
            // The list arrives on the main thread because the Observable ends with
            // observeOn(AndroidSchedulers.mainThread()).
            getAllPatientInfoObservableWithDelStatus(delStatus).subscribe(
                new Action1<List<PatientInfoEntity>>() {
                    @Override
                    public void call(List<PatientInfoEntity> patientInfoEntities) {
                        cachedPatientInfos = patientInfoEntities;
                        listener.getDBInfoListSuccess(cachedPatientInfos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed query is reported through the success callback with null, not
                        // through getDBInfoListFailure, so listeners must accept a null list.
                        listener.getDBInfoListSuccess(null);

                    }
                });
        }
    }

    /**
     * 患者信息更新到数据库
     */
    public static void insertOrUpdatePatients(PatientInfoOuterModel patientInfoOuterModel) {
        // Session.getSession() is dereferenced without a check, so this needs a signed-in user.
        DoctorDaoManager doctorDaoManager = DoctorDaoManager.getInstance(Session.getSession()
                .getUserId());
        DaoSession daoSession = doctorDaoManager.getDaoSession();
        PatientInfoEntityDao patientInfoEntityDao = daoSession.getPatientInfoEntityDao();
        PatientDetailsEntityDao patientDetailsEntityDao = daoSession.getPatientDetailsEntityDao();
        // A null list from the outer model means nothing is written.
        if (patientInfoOuterModel.getList() != null) {
            List<PatientInfoModel> patientInfoModels = patientInfoOuterModel.getList();
            if (patientInfoModels != null) {
                // 更新患者基本信息
                List<PatientInfoEntity> datas = new ArrayList<>();
                //更新患者的详细信息
                List<PatientDetailsEntity> details = new ArrayList<>();
                // Collects every incoming patientId, including null or duplicate ones, for the IN
                // queries below.
                List<String> patientIdList = new ArrayList();
                for (PatientInfoModel infoModel : patientInfoModels) {
                    patientIdList.add(infoModel.getPatientId());
                    datas.add(toInfoEntity(infoModel));
                    details.add(toDetailsEntity(infoModel));
                }
                //需要先将本地已存在的数据查询出来，设置ID后，才能够更新掉数据库中已经存在的数据
                QueryBuilder<PatientInfoEntity> infoEntityQueryBuilder = patientInfoEntityDao
                        .queryBuilder();
                Query<PatientInfoEntity> query = infoEntityQueryBuilder
                        .where(PatientInfoEntityDao.Properties.PatientId.in(patientIdList))
                        .build();
                List<PatientInfoEntity> patientInfoEntities;
                try {
                    // The stored rows are looked up only to learn their primary keys for the
                    // upsert below.
                    patientInfoEntities = query.list();
                } catch (Exception e) {
                    // If the IN query throws, the whole table is loaded instead. getHashMap then
                    // keys all rows, and the ID copy still finds the matching ones.
                    patientInfoEntities = patientInfoEntityDao.queryBuilder().build().list();
                }
                // Keyed by patientId. If two stored rows share a patientId, the later one in the
                // list wins.
                HashMap<String, PatientInfoEntity> infoEntityHashMap = getHashMap(
                        patientInfoEntities);
                for (int i = 0; i < datas.size(); i++) {
                    PatientInfoEntity de = datas.get(i);
                    // Copying the stored id makes insertOrReplace overwrite that row. For example,
                    // if P1 is stored with id 7 and P2 is not stored, P1 gets id 7 and replaces
                    // its row, while P2 stays without an id and is written as a new row.
                    if (!TextUtils.isEmpty(de.getPatientId()) && infoEntityHashMap.containsKey(
                            de.getPatientId()) && infoEntityHashMap.get(de.getPatientId()) !=
                            null) {
                        de.setId(infoEntityHashMap.get(de.getPatientId()).getId());
                    }
                }
                //需要先将本地已存在的数据查询出来，设置ID后，才能够更新掉数据库中已经存在的数据
                QueryBuilder<PatientDetailsEntity> detailsEntityQueryBuilder =
                        patientDetailsEntityDao.queryBuilder();
                // Same key-matching pass for the detail table, which is keyed separately from the
                // info table.
                Query<PatientDetailsEntity> detailsQuery = detailsEntityQueryBuilder.where
                        (PatientDetailsEntityDao
                        .Properties.PatientId.in(patientIdList)).build();
                List<PatientDetailsEntity> patientDetailsEntities;
                try {
                    patientDetailsEntities = detailsQuery.list();
                } catch (Exception e) {
                    patientDetailsEntities = patientDetailsEntityDao.queryBuilder().build().list();
                }
                HashMap<String, PatientDetailsEntity> entityHashMap = getHashMap(
                        patientDetailsEntities);
                for (int i = 0; i < details.size(); i++) {
                    PatientDetailsEntity de = details.get(i);
                    if (!TextUtils.isEmpty(de.getPatientId()) && entityHashMap.containsKey(de
                            .getPatientId()) && entityHashMap.get(de.getPatientId
                            ()) != null) {
                        de.setId(entityHashMap.get(de.getPatientId()).getId());
                    }
                }
                // 保存到数据库
                patientInfoEntityDao.insertOrReplaceInTx(datas);
                patientDetailsEntityDao.insertOrReplaceInTx(details);
            }
        }
    }

    /**
     * 根据 患者基本信息 转换成 患者所对应的数据库对象
     *
     * @param infoModel
     * @return
     */
    private static PatientInfoEntity toInfoEntity(PatientInfoModel infoModel) {
        // Copies the display fields and picks VPy, the single sort key the patient queries order
        // by first.
        PatientInfoEntity e = new PatientInfoEntity();
        e.setPatientId(infoModel.getPatientId());
        e.setPatientName(infoModel.getPatientName());
        e.setPatientNamePy(infoModel.getPatientNamePy());
        e.setPatientNote(infoModel.getPatientNote());
        e.setPatientNotePy(infoModel.getPatientNotePy());
        e.setHeadUrl(infoModel.getHeadUrl());
        e.setPatientSex(infoModel.getPatientSex());
        // 患者备注拼音
        if (!TextUtils.isEmpty(infoModel.getPatientNotePy())) {
            e.setVPy(infoModel.getPatientNotePy());
        } else if (!TextUtils.isEmpty(infoModel.getPatientNamePy())) {//患者名字拼音
            e.setVPy(infoModel.getPatientNamePy());
        } else {
            e.setVPy("");
        }
        e.setCreateTime(infoModel.getCreateTime());
        e.setUpdateTime(infoModel.getUpdateTime());
        return e;
    }

    private static PatientDetailsEntity toDetailsEntity(PatientInfoModel infoModel) {
        // Carries the fields the info row lacks, including DelStatus, which every join query
        // filters on.
        PatientDetailsEntity e = new PatientDetailsEntity();
        e.setPatientId(infoModel.getPatientId());
        e.setArchiveId(infoModel.getArchiveId());
        e.setAskFee(infoModel.getAskFee());
        e.setBusinessSource(infoModel.getBusinessSource());
        e.setDelStatus(infoModel.getDelStatus());
        e.setNewFlag(infoModel.getNewFlag());
        e.setPatientAge(infoModel.getPatientAge());
        e.setCreateTime(infoModel.getCreateTime());
        e.setUpdateTime(infoModel.getUpdateTime());
        return e;
    }

    /**
     * 将数组转化为根据id为key的HashMap
     *
     * @param patientDetailsEntities
     * @return
     */
    public static <T> HashMap<String, T> getHashMap(List<T> patientDetailsEntities) {
        // Picks the key by the element's runtime type: patientId for patient info, details and
        // new-patient rows, groupId for doctor groups, and "groupId&patientId" for relations (for
        // example "g1&p9"). Elements of any other type are skipped. A null list gives an empty
        // map, and a null id becomes a null key.
        HashMap<String, T> map = new HashMap<>();
        if (patientDetailsEntities != null) {
            for (T t : patientDetailsEntities) {
                if (t instanceof PatientInfoEntity) {
                    map.put(((PatientInfoEntity) t).getPatientId(), t);
                } else if (t instanceof PatientDetailsEntity) {
                    map.put(((PatientDetailsEntity) t).getPatientId(), t);
                } else if (t instanceof DoctorGroupEntity) {
                    // Group rows are keyed only by groupId, so two entries with the same groupId
                    // keep only the last.
                    map.put(((DoctorGroupEntity) t).getGroupId(), t);
                } else if (t instanceof PatientGroupRelationEntity) {
                    PatientGroupRelationEntity patientGroupRelationEntity =
                            (PatientGroupRelationEntity) t;
                    map.put(patientGroupRelationEntity.getGroupId() + "&" +
                            patientGroupRelationEntity.getPatientId(), t);
                } else if (t instanceof NewPatientIdEntity) {
                    map.put(((NewPatientIdEntity) t).getPatientId(), t);
                }
            }
        }
        return map;
    }

    /**
     * Returns the key under which t exists in existingMap, or "" when it is absent, maps to null,
     * or has an empty id. It uses the same key forms as getHashMap, but only for groups, relations
     * and new-patient rows. Patient info and details entities always get "".
     */
    public static <T> String getMapContainKey(HashMap<String, T> existingMap, T t) {
        String key = "";
        if (t instanceof DoctorGroupEntity) {
            if (!TextUtils.isEmpty(((DoctorGroupEntity) t)
                    .getGroupId()) && existingMap.containsKey(((DoctorGroupEntity) t).getGroupId
                    ()) && existingMap.get(((DoctorGroupEntity) t).getGroupId()) != null) {
                key = ((DoctorGroupEntity) t).getGroupId();
            }
        } else if (t instanceof PatientGroupRelationEntity) {
            PatientGroupRelationEntity patientGroupRelationEntity =
                    (PatientGroupRelationEntity) t;
            String groupPatientId = "";
            // A relation needs both ids. With either one empty, the key stays "" and the entity
            // counts as absent.
            if (!TextUtils.isEmpty(patientGroupRelationEntity.getGroupId()) && !TextUtils
                    .isEmpty(patientGroupRelationEntity.getPatientId())) {
                groupPatientId = patientGroupRelationEntity.getGroupId() + "&" +
                        patientGroupRelationEntity.getPatientId();
            }
            if (!TextUtils.isEmpty(groupPatientId) && existingMap.containsKey(groupPatientId)
                    && existingMap.get(groupPatientId) != null) {
                key = groupPatientId;
            }
        } else if (t instanceof NewPatientIdEntity) {
            if (!TextUtils.isEmpty(((NewPatientIdEntity) t)
                    .getPatientId()) && existingMap.containsKey(((NewPatientIdEntity) t).getPatientId()
            ) && existingMap.get(((NewPatientIdEntity) t).getPatientId()) != null) {
                key = ((NewPatientIdEntity) t).getPatientId();
            }
        }
        return key;
    }

    /**
     * True only when getMapContainKey found a non-empty key, so the same type limits apply.
     */
    public static <T> boolean isMapContainKey(HashMap<String, T> existingMap, T t) {
        String mapKey = getMapContainKey(existingMap, t);
        return !TextUtils.isEmpty(mapKey);
    }

    /**
     * 查询所有患者信息
     *
     * @return
     */
    public static Observable<List<PatientInfoEntity>> getAllPatientInfoObservableWithDelStatus
            (final List<String> delStatus) {
        // The "" value only starts the chain. observeOn(Schedulers.newThread()) moves the flatMap,
        // and with it the database query, onto a new thread. The final observeOn brings the result
        // back to the main thread. Each subscription runs a fresh query.
        Observable<List<PatientInfoEntity>> patientInfoEntitysObservable = Observable.just("")
                .observeOn(Schedulers.newThread())
                .flatMap(new Func1<String, Observable<List<PatientInfoEntity>>>() {
                    @Override
                    public Observable<List<PatientInfoEntity>> call(String realTime) {
                        return queryPatientInfoList(delStatus, realTime);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
        return patientInfoEntitysObservable;
    }

    /**
     * Returns a raw Observable. A null result from the query, which means no usable session, is
     * emitted as a null element.
     */
    private static Observable queryPatientInfoList(List delStatus, String trigger) {

        List<PatientInfoEntity> patientInfoEntities = PatientDaoImpl
                .getAllPatientInfoWithDelStatus(delStatus);
        return Observable.just(patientInfoEntities);
    }

    /**
     * 查询所有患者信息
     *
     * @return key 是  患者id，value 是 患者的数据库存储类 PatientInfoEntity
     */

    public static Observable<Map<String, PatientInfoEntity>>
    getAllPatientInfoObservableWithDelStatusMap(final List<String> delStatus) {
        // Same chain as the list variant, but it queries on the io scheduler and emits a map keyed
        // by patientId.
        Observable<Map<String, PatientInfoEntity>> patientInfoEntitysObservable = Observable.just
                ("").observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Map<String, PatientInfoEntity>>>() {
                    @Override
                    public Observable<Map<String, PatientInfoEntity>> call(String realTime) {
                        return queryPatientInfoMap(delStatus, realTime);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
        return patientInfoEntitysObservable;
    }

    private static Observable queryPatientInfoMap(List delStatus, String trigger) {

        List<PatientInfoEntity> patientInfoEntities = PatientDaoImpl
                .getAllPatientInfoWithDelStatus(delStatus);
        // infoListToMap turns a null list into an empty map, so subscribers of the map variant
        // never get null.
        return Observable.just(PatientDaoImpl.infoListToMap(patientInfoEntities));
    }

    /**
     * 患者信息表List转为对应的Map
     *
     * @param patientInfoEntities
     * @return
     */
    public static Map<String, PatientInfoEntity> infoListToMap(List<PatientInfoEntity>
                                                                       patientInfoEntities) {
        // A duplicate patientId keeps the last entity in list order. A null list yields an empty
        // map.
        Map<String, PatientInfoEntity> mPatientInfoMap = new HashMap<>();
        if (patientInfoEntities != null) {
            for (PatientInfoEntity entity : patientInfoEntities) {
                mPatientInfoMap.put(entity.getPatientId(), entity);
            }
        }
        return mPatientInfoMap;
    }

    /**
     * 查询所有患者信息
     *
     * @return
     */
    public static List<PatientInfoEntity> getAllPatientInfoWithDelStatus(List<String> delStatus) {
        Session loginSession = Session.getSession();
        // Returns null when there is no session, no user id, or no DAO for this user, so callers
        // must tell null apart from an empty list.
        if (loginSession != null && !TextUtils.isEmpty(loginSession.getUserId()) &&
                DoctorDaoManager.getInstance(loginSession.getUserId()).getDaoSession() != null
                && DoctorDaoManager.getInstance(loginSession.getUserId()).getDaoSession()
                .getPatientInfoEntityDao() != null) {

            // 首选以患者备注（PatientNote）和患者备注（PatientNotePy）的拼音排序
            QueryBuilder<PatientInfoEntity> queryBuilder = DoctorDaoManager.getInstance
                    (loginSession.getUserId()).getDaoSession().getPatientInfoEntityDao
                    ().queryBuilder()
                    .orderAsc(PatientInfoEntityDao.Properties.VPy)
                    .orderAsc(PatientInfoEntityDao.Properties.PatientNotePy)
                    .orderAsc(PatientInfoEntityDao.Properties.PatientNamePy);
            // The delStatus values are matched against the PatientId column. A null or empty list
            // adds no filter.
            if (delStatus != null && delStatus.size() > 0) {
                queryBuilder.where(PatientInfoEntityDao.Properties.PatientId.in(delStatus));
            }

            // The inner join with the details table drops patients that have no detail row or
            // whose DelStatus is not 0. Soft-deleted patients therefore never show up here.
            queryBuilder.join(PatientInfoEntityDao.Properties.PatientId, PatientDetailsEntity
                    .class, PatientDetailsEntityDao.Properties.PatientId).where
                    (PatientDetailsEntityDao.Properties.DelStatus.eq(0));
            List<PatientInfoEntity> list = queryBuilder.build().list();
            return list;
        }
        return null;
    }

    /**
     * 查询所有患者信息 数量
     *
     * @return
     */
    public static long getAllPatientInfoWithDelStatusCount() {
        Session loginSession = Session.getSession();
        // Returns -1 instead of a count when no user DAO is available, so 0 means a real empty
        // result.
        if (loginSession != null && !TextUtils.isEmpty(loginSession.getUserId()) &&
                DoctorDaoManager.getInstance(loginSession.getUserId()).getDaoSession() != null
                && DoctorDaoManager.getInstance(loginSession.getUserId()).getDaoSession()
                .getPatientInfoEntityDao() != null) {

            // 首选以患者备注（PatientNote）和患者备注（PatientNotePy）的拼音排序
            QueryBuilder<PatientInfoEntity> queryBuilder = DoctorDaoManager.getInstance
                    (loginSession.getUserId()).getDaoSession().getPatientInfoEntityDao
                    ().queryBuilder()
                    .orderAsc(PatientInfoEntityDao.Properties.VPy)
                    .orderAsc(PatientInfoEntityDao.Properties.PatientNotePy)
                    .orderAsc(PatientInfoEntityDao.Properties.PatientNamePy);
            // Uses the same join and DelStatus = 0 filter as the list query, but without the
            // patientId filter. The orderAsc calls above do not change the count.
            queryBuilder.join(PatientInfoEntityDao.Properties.PatientId, PatientDetailsEntity
                    .class, PatientDetailsEntityDao.Properties.PatientId).where
                    (PatientDetailsEntityDao.Properties.DelStatus.eq(0));

            return queryBuilder.count();
        }
        return -1;
    }

    /**
     * 通过ID查询患者信息
     *
     * @return
     */
    public static PatientInfoEntity getPatientById(String patientId) {
        // Logs the calling thread so you can see whether this synchronous query runs on the main
        // thread.
        LogUtils.d("patientId = " + patientId + "      getPatientById run on thread " + Thread
                .currentThread().getName());
        Session loginSession = Session.getSession();
        if (loginSession != null && !TextUtils.isEmpty(loginSession.getUserId()) &&
                DoctorDaoManager.getInstance(loginSession.getUserId()).getDaoSession() != null
                && DoctorDaoManager.getInstance(loginSession.getUserId()).getDaoSession()
                .getPatientInfoEntityDao() != null) {

            // 首选以患者备注（PatientNote）和患者备注（PatientNotePy）的拼音排序
            QueryBuilder<PatientInfoEntity> queryBuilder = DoctorDaoManager.getInstance
                    (loginSession.getUserId()).getDaoSession().getPatientInfoEntityDao
                    ().queryBuilder()
                    .orderAsc(PatientInfoEntityDao.Properties.VPy)
                    .orderAsc(PatientInfoEntityDao.Properties.PatientNotePy)
                    .orderAsc(PatientInfoEntityDao.Properties.PatientNamePy);
            // An IN with a single id is used as an equality test. A null patientId matches
            // nothing.
            queryBuilder.where(PatientInfoEntityDao.Properties.PatientId.in(patientId));

            // Because of the DelStatus = 0 join, a patient that exists but is soft-deleted is
            // returned as null, the same as a missing one.
            queryBuilder.join(PatientInfoEntityDao.Properties.PatientId, PatientDetailsEntity
                    .class, PatientDetailsEntityDao.Properties.PatientId).where
                    (PatientDetailsEntityDao.Properties.DelStatus.eq(0));
            List<PatientInfoEntity> list = queryBuilder.build().list();
            // If several rows share the id, the first one in pinyin order is returned.
            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 通过名字或备注查询有效患者信息（简单名字查询）
     *
     * @return
     */
    public static List<PatientInfoEntity> getAllPatientInfoWithDelStatusAndName(String s) {
        Session loginSession = Session.getSession();
        if (loginSession != null && !TextUtils.isEmpty(loginSession.getUserId()) &&
                DoctorDaoManager.getInstance(loginSession.getUserId()).getDaoSession() != null
                && DoctorDaoManager.getInstance(loginSession.getUserId()).getDaoSession()
                .getPatientInfoEntityDao() != null) {

            // 首选以患者备注（PatientNote）和患者备注（PatientNotePy）的拼音排序
            QueryBuilder queryBuilder = DoctorDaoManager.getInstance(loginSession.getUserId())
                    .getDaoSession().getPatientInfoEntityDao().queryBuilder()
                    .orderAsc(PatientInfoEntityDao.Properties.VPy)
                    .orderAsc(PatientInfoEntityDao.Properties.PatientNotePy)
                    .orderAsc(PatientInfoEntityDao.Properties.PatientNamePy);
            // Matches the text anywhere in the name or the note. The text goes into the pattern as
            // it is, so % or _ inside it act as wildcards, and a null s becomes the literal text
            // "null".
            queryBuilder.whereOr(PatientInfoEntityDao.Properties.PatientName.like
                    ("%" + s + "%"), PatientInfoEntityDao.Properties.PatientNote.like("%" + s
                    + "%"));

            // Only patients that are not deleted are kept, and the result uses the same pinyin
            // order as the other lookups.
            queryBuilder.join(PatientInfoEntityDao.Properties.PatientId, PatientDetailsEntity
                    .class, PatientDetailsEntityDao.Properties.PatientId).where
                    (PatientDetailsEntityDao.Properties.DelStatus.eq(0));
            return queryBuilder.build().list();
        }
        return null;
    }


    /**
     * 删除患者（标记为已删除并保存到数据库，同时删除其分组关系）
     *
     * @param
     */
    public static void deletePatient(PatientInfoEntity patientInfoEntity) {
        // This is a soft delete. The detail row reached through the entity's relation gets
        // DelStatus 1, which hides it from every join query in this class.
        PatientDetailsEntity detailsEntity = null;
        if (patientInfoEntity != null) {
            detailsEntity = patientInfoEntity.getPatientDetailsEntity();
            if (detailsEntity != null) {
                detailsEntity.setDelStatus(1);
            }
        }
        //备份数据，
        saveDeletedPatient(patientInfoEntity, detailsEntity);
        if (patientInfoEntity != null) {
            // Removes the patient from all groups through GroupRelationDaoImpl, but only when an
            // entity was given.
            GroupRelationDaoImpl.deletePatientGroup(patientInfoEntity.getPatientId());
        }
    }

    /**
     * 通过PatientId删除患者
     *
     * @param patientId
     */
    public static void deletePatientWithPatientId(String patientId) {
        // Like insertOrUpdatePatients, this assumes a signed-in session and does not check for
        // null.
        DoctorDaoManager doctorDaoManager = DoctorDaoManager.getInstance(Session.getSession()
                .getUserId());
        DaoSession daoSession = doctorDaoManager.getDaoSession();
        PatientInfoEntityDao patientInfoEntityDao = daoSession.getPatientInfoEntityDao();
        daoSession.getPatientDetailsEntityDao();
        QueryBuilder<PatientInfoEntity> queryBuilder = patientInfoEntityDao.queryBuilder();
        List<PatientInfoEntity> patientInfoEntities = queryBuilder.where
                (PatientInfoEntityDao.Properties.PatientId.eq(patientId)).build().list();
        // Unknown ids do nothing. When the same id has several rows, only the first one returned
        // is deleted.
        if (patientInfoEntities != null && patientInfoEntities.size() > 0) {
            PatientInfoEntity patientInfoEntity = patientInfoEntities.get(0);
            deletePatient(patientInfoEntity);
        }
    }

    private static void saveDeletedPatient(PatientInfoEntity patientInfoEntity, PatientDetailsEntity
            detailsEntity) {
        Session loginSession = Session.getSession();
        // Without a session or DaoSession nothing is saved, and the flag set by deletePatient
        // stays only on the in-memory entity.
        if (loginSession != null && !TextUtils.isEmpty(loginSession.getUserId()) &&
                DoctorDaoManager.getInstance(loginSession.getUserId()).getDaoSession() != null) {
            PatientInfoEntityDao patientInfoEntityDao = DoctorDaoManager.getInstance
                    (loginSession.getUserId()).getDaoSession().getPatientInfoEntityDao();
            PatientDetailsEntityDao patientDetailsEntityDao =
                    DoctorDaoManager.getInstance(loginSession.getUserId()).getDaoSession()
                    .getPatientDetailsEntityDao();
            if (patientInfoEntityDao != null) {
                patientInfoEntityDao.insertOrReplaceInTx(patientInfoEntity);
            }
            // The details write is skipped when the patient had no detail row, so such a patient
            // is not flagged as deleted in the database.
            if (patientDetailsEntityDao != null && detailsEntity != null) {
                patientDetailsEntityDao.insertOrReplaceInTx(detailsEntity);
            }
        }

    }

    /**
     * Debug helper that prints each row's id, patientId and VPy to standard output, followed by
     * its detail id, patientId and DelStatus, or a notice when there is no detail row.
     */
    private void printPatientInfoList(List<PatientInfoEntity> patientInfoEntities) {
        if (patientInfoEntities != null) {
            for (PatientInfoEntity p : patientInfoEntities) {
                System.out.println(p.getId() + "-->" + p.getPatientId() + "-->" + p.getVPy());
                PatientDetailsEntity detailsEntity = p.getPatientDetailsEntity();
                if (detailsEntity != null) {
                    System.out.println(detailsEntity.getId() + "-->" + detailsEntity
                            .getPatientId() + "-->" + detailsEntity.getDelStatus());
                } else {
                    System.out.println("当前详细信息为空");
                }
            }
        }
    }

    /**
     * Returns "" for a missing DAO, an empty id, an unknown patient or an empty note, so callers
     * never get null.
     */
    public static String queryPatientNote(String patientId) {
        PatientInfoEntityDao patientInfoEntityDao = DaoEntityImpl.getPatientDao();
        if (patientInfoEntityDao == null || TextUtils.isEmpty(patientId)) {
            return "";
        }
        // unique() expects at most one row per patientId.
        PatientInfoEntity patientInfoEntity = patientInfoEntityDao.queryBuilder().where
                (PatientInfoEntityDao.Properties.PatientId.eq(patientId)).unique();
        // 患者备注不为空，就取患者备注信息，为空，就返回空字符串
        if (patientInfoEntity != null && !TextUtils.isEmpty(patientInfoEntity.getPatientNote())) {
            return patientInfoEntity.getPatientNote();

        }
        return "";
    }

    public static void updatePatientNote() {
    }

    /**
     * Returns true only when a stored row was found and updated. Unknown ids and a missing DAO
     * give false.
     */
    public static boolean updatePatientNote(String patientId, String patientNote) {
        PatientInfoEntityDao patientInfoEntityDao = DaoEntityImpl.getPatientDao();
        if (patientInfoEntityDao == null || TextUtils.isEmpty(patientId)) {
            return false;
        }
        PatientInfoEntity patientInfoEntity = patientInfoEntityDao.queryBuilder().where
                (PatientInfoEntityDao.Properties.PatientId.eq(patientId)).build().unique();
        if (patientInfoEntity != null) {
            // A null or empty note is stored as "". update writes the whole loaded entity back,
            // not just the note column.
            patientInfoEntity.setPatientNote(TextUtils.isEmpty(patientNote) ? "" : patientNote);
            patientInfoEntityDao.update(patientInfoEntity);
            return true;
        }
        return false;
    }

    /**
     * Callback used by getCacheInfos. On success it receives the cached list, and on error it
     * receives null through getDBInfoListSuccess.
     */
    public interface PatientInfoListener {
        public void getDBInfoListFailure();//数据库中获取详情列表失败
        public void getDBInfoListSuccess(List<PatientInfoEntity> infoEntities);//数据库中获取详情列表成功返回
    }

    /**
     * The steps run in order: basic rows first, then new-patient markers, then the read. With a
     * null or empty input nothing is written, but the stored new-patient list is still returned.
     */
    public static List<Patient> updateAndGetNewPatient(List<Patient> newPatients) {
        if (newPatients != null && newPatients.size() > 0) {
            //1.更新患者基本信息
            insertOrUpdatePatients(newPatients);
            //2.更新新患者标识
            updateNewPatientId(newPatients);
        }
        //3.获取所有新患者信息列表
        return getNewPatientInfoByNative();
    }

    /**
     * 更新患者基本信息
     *
     * @param newPatients
     */
    public static void insertOrUpdatePatients(List<Patient> newPatients) {
        // Same upsert as the PatientInfoOuterModel overload. Here the DAOs and entity builders
        // come from DaoEntityImpl, and the method returns early with no DAO or no patients.
        PatientInfoEntityDao patientInfoEntityDao = DaoEntityImpl.getPatientDao();
        PatientDetailsEntityDao patientDetailsEntityDao = DaoEntityImpl.getPatientDetailsDao();
        if (patientInfoEntityDao == null || patientDetailsEntityDao == null || newPatients ==
                null || newPatients.size() <= 0) {
            return;
        }
        // 更新患者基本信息
        List<PatientInfoEntity> patientInfoEntities = new ArrayList<>();
        // 更新患者详细信息
        List<PatientDetailsEntity> patientDetailsEntities = new ArrayList<>();
        List<String> patientIdList = new ArrayList();
        for (Patient patient : newPatients) {
            patientIdList.add(patient.getPatientId());
            patientInfoEntities.add(DaoEntityImpl.createPatientInfoEntity(patient));
            patientDetailsEntities.add(DaoEntityImpl.createPatientDetailsEntity(patient));
        }
        //更新患者基本信息
        //需要先将本地已存在的数据查询出来，设置ID后，才能够更新掉数据库中已经存在的数据
        QueryBuilder<PatientInfoEntity> infoEntityQueryBuilder = patientInfoEntityDao
                .queryBuilder();
        Query<PatientInfoEntity> query = infoEntityQueryBuilder.where(PatientInfoEntityDao
                .Properties.PatientId.in(patientIdList)).build();
        List<PatientInfoEntity> patientsPatientInfo;
        try {
            // Falls back to reading the whole table if the IN query fails, so primary keys can
            // still be copied.
            patientsPatientInfo = query.list();
        } catch (Exception e) {
            patientsPatientInfo = patientInfoEntityDao.queryBuilder().build().list();
        }
        HashMap<String, PatientInfoEntity> infoEntityHashMap = getHashMap(patientsPatientInfo);
        for (int i = 0; i < patientInfoEntities.size(); i++) {
            PatientInfoEntity de = patientInfoEntities.get(i);
            // A patient already stored keeps its primary key and is overwritten. A patient with an
            // empty or unknown id is inserted as a new row.
            if (!TextUtils.isEmpty(de.getPatientId()) && infoEntityHashMap.containsKey(de
                    .getPatientId()) && infoEntityHashMap.get(de.getPatientId()) != null) {
                de.setId(infoEntityHashMap.get(de.getPatientId()).getId());
            }
        }

        //更新患者详细信息
        //需要先将本地已存在的数据查询出来，设置ID后，才能够更新掉数据库中已经存在的数据
        QueryBuilder<PatientDetailsEntity> detailsEntityQueryBuilder = patientDetailsEntityDao
                .queryBuilder();
        // The detail rows are matched by patientId on their own, because the two tables have
        // separate primary keys.
        Query<PatientDetailsEntity> detailsQuery = detailsEntityQueryBuilder.where
                (PatientDetailsEntityDao
                .Properties.PatientId.in(patientIdList)).build();
        List<PatientDetailsEntity> patientsPatientDetials;
        try {
            patientsPatientDetials = detailsQuery.list();
        } catch (Exception e) {
            patientsPatientDetials = patientDetailsEntityDao.queryBuilder().build().list();
        }
        HashMap<String, PatientDetailsEntity> detailsEntityHashMap = getHashMap
                (patientsPatientDetials);
        for (int i = 0; i < patientDetailsEntities.size(); i++) {
            PatientDetailsEntity de = patientDetailsEntities.get(i);
            if (!TextUtils.isEmpty(de.getPatientId()) && detailsEntityHashMap.containsKey(de
                    .getPatientId()) && detailsEntityHashMap.get(de.getPatientId
                    ()) != null) {
                de.setId(detailsEntityHashMap.get(de.getPatientId()).getId());
            }
        }

        // 保存到数据库
        patientInfoEntityDao.insertOrReplaceInTx(patientInfoEntities);
        patientDetailsEntityDao.insertOrReplaceInTx(patientDetailsEntities);
    }

    /**
     * 更新新患者标识
     *
     * @param newPatients
     */
    public static void updateNewPatientId(List<Patient> newPatients) {
        // Writes one new-patient marker per valid patient. A marker that already exists keeps its
        // primary key and gets the new attention time.
        NewPatientIdEntityDao newPatientIdEntityDao = DaoEntityImpl.getNewPatientIdEntityDao();
        if (newPatientIdEntityDao == null || newPatients == null || newPatients.size() <= 0) {
            return;
        }
        QueryBuilder<NewPatientIdEntity> infoEntityQueryBuilder = newPatientIdEntityDao
                .queryBuilder();
        List<String> patientIds = new ArrayList<String>();
        for (Patient patient : newPatients) {
            // Null patients and empty ids are left out of both the lookup and the write.
            if (patient != null && !TextUtils.isEmpty(patient.getPatientId())) {
                patientIds.add(patient.getPatientId());
            }
        }
        infoEntityQueryBuilder.where(NewPatientIdEntityDao.Properties.PatientId.in(patientIds));
        List<NewPatientIdEntity> patientinfoList;
        try {
            patientinfoList = infoEntityQueryBuilder
                    .build().list();
        } catch (Exception e) {
            // If the IN query fails, all marker rows are loaded so existing keys can still be
            // found.
            patientinfoList = newPatientIdEntityDao.queryBuilder().build().list();
        }
        HashMap<String, NewPatientIdEntity> infoMap = getHashMap(patientinfoList);

        List<NewPatientIdEntity> newPatientIdEntities = new ArrayList<NewPatientIdEntity>();
        for (Patient patient : newPatients) {
            if (patient != null && !TextUtils.isEmpty(patient.getPatientId())) {
                NewPatientIdEntity entity = new NewPatientIdEntity();
                entity.setPatientId(patient.getPatientId());
                entity.setAttentionTime(patient.getAttentionTime());
                // With P5 already marked under id 3, the new entity for P5 gets id 3 and replaces
                // that row. An unmarked P6 is inserted.
                if (isMapContainKey(infoMap, entity)) {
                    entity.setId(infoMap.get(entity.getPatientId()).getId());
                }
                newPatientIdEntities.add(entity);

            }
        }
        // Duplicate patientIds in the input produce entities with the same id, so the last one
        // written wins.
        newPatientIdEntityDao.insertOrReplaceInTx(newPatientIdEntities);
    }

    /**
     * 根据患者Id删除新患者标识
     *
     * @param patientId
     * @return
     */
    public static boolean clearNewPatientId(String patientId) {
        // An empty id returns false before any database access.
        if (TextUtils.isEmpty(patientId)) {
            return false;
        }
        NewPatientIdEntityDao newPatientIdEntityDao = DaoEntityImpl.getNewPatientIdEntityDao();
        if (newPatientIdEntityDao != null) {
            try {
                // Deletes in SQL without detaching entities, so entity instances already loaded
                // are not cleared by this call. It returns true even when no row matched.
                newPatientIdEntityDao.queryBuilder().where(NewPatientIdEntityDao
                        .Properties.PatientId.eq(patientId)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 新患者信息数据查询
     *
     */
    public static List<Patient> getNewPatientInfoByNative() {
        // Returns an empty list when no database is available but null when the query throws, so
        // callers must handle both.
        List<Patient> patientInfos = new ArrayList<>();
        if (DaoEntityImpl.getDatabaseImpl() == null) {
            return new ArrayList<Patient>();
        }
        Cursor cursor = null;
        try {
            // Logs the raw SQL built by DaoEntityImpl before running it.
            LogUtils.e(DaoEntityImpl.getNewPatientInfo());
            // Runs the SQL on the current user's database. This also assumes a non-null session.
            cursor = DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession()
                    .getDatabase().rawQuery(DaoEntityImpl.getNewPatientInfo(), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Patient patient = DaoEntityImpl.createPatientByCursor(cursor);
                    // The attention time is read from the new-patient column in the same result
                    // row, then set on the patient built from the cursor.
                    String attentionTime = DaoEntityImpl.getStringByCursor(cursor,
                            NewPatientIdEntityDao.Properties.AttentionTime);
                    patient.setAttentionTime(attentionTime);
                    // Only patients whose isDel value is exactly "0" are returned. Any other
                    // value, including null, is skipped.
                    if ("0".equals(patient.getIsDel())) {
                        patientInfos.add(patient);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return null;
        } finally {
            // The cursor is closed on both the normal path and the error path.
            if (cursor != null)
                cursor.close();
        }
        return patientInfos;
    }
}
