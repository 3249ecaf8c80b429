/*
 * Keeps a local database of doctor groups and patient–group relations in step with group lists
 * passed in, and reads them back as model objects. Syncing merges incoming groups and memberships
 * into stored rows, reusing local primary keys found through lookup maps, and keeps each group's
 * member count as a string on its row. Readers query groups sorted by GroupNamePy and fetch
 * members through raw SQL cursors. Edit methods add, remove or move patients between groups and
 * adjust the stored counts. The session's all-groups timestamp is shared state: when it is empty
 * the next sync wipes both tables first, and a failed member query sets it back to empty.
 */
package cn.ralvonia.hospital.utils;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.database.DoctorDaoManager;
import cn.ralvonia.hospital.database.entity.DoctorGroupEntity;
import cn.ralvonia.hospital.database.entity.PatientDetailsEntity;
import cn.ralvonia.hospital.database.entity.PatientGroupRelationEntity;
import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.model.GroupPatientInfo;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.model.PatientGrouping;

import com.jk.greendao.gen.DoctorGroupEntityDao;
import com.jk.greendao.gen.PatientDetailsEntityDao;
import com.jk.greendao.gen.PatientGroupRelationEntityDao;
import com.jk.greendao.gen.PatientInfoEntityDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Every member is static. Methods that touch the database first check that their DAO or session is
 * available and bail out with null, false or no action.
 */
public class GroupRelationDaoImpl {

    /**
     * 获取所有的分组信息
     *
     * @param patientGroupRelVoList
     * @return
     */
    public static List<PatientGrouping> getAllGroupMembers(List<PatientGrouping> patientGroupRelVoList) {
        // When either DAO is missing this returns null before any sync. Otherwise it merges the
        // argument into storage and then rebuilds the result from the stored rows. The returned
        // groups therefore reflect local data, including the appended ungrouped bucket, rather
        // than the argument itself.
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (groupRelationEntityDao == null || doctorGroupEntityDao == null) {
            return null;
        }
        //先同步分组包含的组员信息
        syncAllGroups(patientGroupRelVoList);
        //从原生数据库查询到分组信息
        return getAllGroupMembersByNative();
    }


    /**
     * 保存所有组信息及组与成员的关系
     *
     * @param allGroups 获取的分组信息
     */
    private static void syncAllGroups(List<PatientGrouping> allGroups) {
        // A null or empty incoming list leaves stored groups untouched. Even the first-time wipe
        // below is skipped.
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (groupRelationEntityDao == null || doctorGroupEntityDao == null
                || allGroups == null || allGroups.size() <= 0) {
            return;
        }

        //如果没有缓存下来时间戳信息，认为是第一次缓存需要删除所有
        String lastTime = Session.getSession().getAllGroupListLastTime();
        // This method only reads the timestamp and never writes it. The wipe therefore repeats on
        // every sync while the stored value stays empty.
        if (TextUtils.isEmpty(lastTime)) {
            //清除保存的分组及关联信息
            groupRelationEntityDao.deleteAll();
            doctorGroupEntityDao.deleteAll();
        }

        //处理分组信息
        QueryBuilder<DoctorGroupEntity> builderG = doctorGroupEntityDao.queryBuilder();
        List<DoctorGroupEntity> oldGroups = builderG.build().list();
        List<DoctorGroupEntity> newGroups = new ArrayList<>();
        // saveGroupEntity looks groupMap up by group id. An incoming group whose id is already
        // stored keeps its local primary key and stored count. After the wipe above the map is
        // empty, so every group starts at "0".
        HashMap<String, DoctorGroupEntity> groupMap = PatientDaoImpl.getHashMap(oldGroups);
        List<Long> groupDelete = new ArrayList<>();
        DoctorGroupEntity groupEntity;
        for (PatientGrouping bean : allGroups) {
            //保存组信息
            groupEntity = saveGroupEntity(newGroups, groupMap, groupDelete, bean, bean.getIsDel());
            //保存组与成员关系信息
            if ("0".equals(bean.getIsDel())) {
                List<GroupPatientInfo> groupPatientInfoList = bean.getPatientGroupRelVoList();
                if (groupPatientInfoList != null && groupPatientInfoList.size() > 0) {
                    List<PatientGroupRelationEntity> allRelations = new ArrayList<>();
                    // Old relations are loaded for this group only, so the key lookup can match
                    // only memberships already stored under this group id.
                    List<PatientGroupRelationEntity> oldRelations = DaoEntityImpl.getDBRelationBy(bean.getId());
                    HashMap<String, PatientGroupRelationEntity> relationMap = PatientDaoImpl.getHashMap(oldRelations);
                    List<Long> relationDelete = new ArrayList<>();
                    for (GroupPatientInfo info : groupPatientInfoList) {
                        // Each member is handled by its own isDel flag. "0" queues a relation for
                        // insert or replace; any other value queues its local id for deletion when
                        // found in relationMap. Example: a stored count of "2", one new member
                        // with "0" and one stored member with "1" moves the count 2→3→2.
                        saveGroupRelation(allRelations, relationMap, relationDelete, groupEntity, info, info.getIsDel());
                    }
                    // Deletions run before the insert. Reused local ids make insertOrReplaceInTx
                    // overwrite existing rows instead of adding duplicates.
                    if (relationDelete.size() > 0) {
                        groupRelationEntityDao.deleteByKeyInTx(relationDelete);
                    }
                    groupRelationEntityDao.insertOrReplaceInTx(allRelations);
                }
            } else {
                //如果联动删除，将删除对应组下的关联
                try {
                    // A group flagged as deleted loses all its relation rows. Errors from this
                    // bulk delete are swallowed, so one failing group does not stop the rest of
                    // the sync. Its group row is removed below only if it had a local id.
                    groupRelationEntityDao.queryBuilder().where(PatientGroupRelationEntityDao.Properties.GroupId.eq(bean.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        //删除不包含的组
        if (groupDelete.size() > 0) {
            // Groups are written only after the loop, once every member count on the entities in
            // newGroups has been adjusted. Writing them earlier would store counts from before the
            // membership changes.
            doctorGroupEntityDao.deleteByKeyInTx(groupDelete);
        }
        //保存组信息
        doctorGroupEntityDao.insertOrReplaceInTx(newGroups);
    }

    /**
     * 单独获取全部分组信息
     *
     * @param allGroups
     * @return
     */
    public static List<DoctorGroup> getOnlyAllGroups(List<PatientGrouping> allGroups) {
        // Runs the same sync as getAllGroupMembers but returns groups without members or the
        // ungrouped bucket.
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (groupRelationEntityDao == null || doctorGroupEntityDao == null) {
            return null;
        }
        syncAllGroups(allGroups);
        return getDoctorGroupsByNative();
    }

    /**
     * 从原生数据库获取分组，不包含成员
     *
     * @return
     */
    public static List<DoctorGroup> getDoctorGroupsByNative() {
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (groupRelationEntityDao == null || doctorGroupEntityDao == null) {
            return null;
        }
        List<DoctorGroup> groups = new ArrayList<>();
        // Groups come back ascending by the GroupNamePy column. An empty table gives an empty
        // list, not null.
        List<DoctorGroupEntity> oldGroups = doctorGroupEntityDao.queryBuilder().orderAsc(DoctorGroupEntityDao.Properties.GroupNamePy).build().list();
        for (DoctorGroupEntity entity : oldGroups) {
            DoctorGroup bean = DaoEntityImpl.createDoctorGroup(entity);
            groups.add(bean);
        }
        return groups;
    }

    /**
     * 从原生数据库获取分组，包含是否已经选择
     *
     * @return
     */
    public static List<DoctorGroup> getDoctorGroupsByNative(String patientId) {
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (groupRelationEntityDao == null || doctorGroupEntityDao == null) {
            return null;
        }
        List<DoctorGroup> groups = new ArrayList<>();
        List<DoctorGroupEntity> oldGroups = doctorGroupEntityDao.queryBuilder().orderAsc(DoctorGroupEntityDao.Properties.GroupNamePy).build().list();
        // Collects the ids of every group this patient belongs to. These are used below to mark
        // those groups as selected.
        List<PatientGroupRelationEntity> patientGroupRelationEntities = groupRelationEntityDao.queryBuilder().where(PatientGroupRelationEntityDao.Properties.PatientId.eq(patientId)).build().list();
        List<String> patientGroupIds = new ArrayList<>();
        if (patientGroupRelationEntities != null) {
            for (PatientGroupRelationEntity entity : patientGroupRelationEntities) {
                patientGroupIds.add(entity.getGroupId());
            }
        }
        if (oldGroups != null) {
            for (DoctorGroupEntity entity : oldGroups) {
                DoctorGroup bean = DaoEntityImpl.createDoctorGroup(entity);
                // Only matching groups are marked selected. Every other group keeps the default value
                // from createDoctorGroup.
                if (patientGroupIds.contains(entity.getGroupId())) {
                    bean.setSelectChecked(true);
                }
                groups.add(bean);
            }
        }
        return groups;
    }

    /**
     * 从原生数据库获取分组
     *
     * @return
     */
    public static List<PatientGrouping> getAllGroupMembersByNative() {
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (groupRelationEntityDao == null || doctorGroupEntityDao == null) {
            return null;
        }

        // A null here is returned unchanged; that happens when a DAO is missing or any group's
        // member query failed. After that, a failed ungrouped query also nulls the whole result,
        // so callers get either the full list or nothing.
        List<PatientGrouping> gBeans = getGroupAndMembersByNative();
        if (gBeans != null) {
            //查询出剩余的未分组成员
            List<GroupPatientInfo> nogroupMems = getUnGroupMember();
            if (nogroupMems == null) {
                return null;
            }
            // The ungrouped bucket is added after the sorted groups, so when present it is the
            // last element.
            gBeans.add(DaoEntityImpl.createUnGroupBean(nogroupMems));
        }
        return gBeans;
    }

    /**
     * 从原生数据库获取分组组成员，除去未分组的用户
     *
     * @return
     */
    public static List<PatientGrouping> getGroupAndMembersByNative() {
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (groupRelationEntityDao == null || doctorGroupEntityDao == null) {
            return null;
        }
        List<PatientGrouping> gBeans = new ArrayList<>();
        // Every group row is read in GroupNamePy order, and each one triggers its own member
        // query.
        List<DoctorGroupEntity> oldGroups = doctorGroupEntityDao.queryBuilder().orderAsc(DoctorGroupEntityDao.Properties.GroupNamePy).build().list();
        if (oldGroups != null) {
            for (DoctorGroupEntity entity : oldGroups) {
                //根据组获取全部的成员
                List<Patient> members = getOneGroupMember(entity.getGroupId());
                if (members == null) {
                    // One group's failed member query discards all groups gathered so far.
                    return null;
                }
                PatientGrouping gBean = DaoEntityImpl.createPatientGrouping(entity);
                //将成员设置在组内
                List<GroupPatientInfo> patients = new ArrayList<>();
                if (members != null) {
                    for (Patient info : members) {
                        GroupPatientInfo mInfo = DaoEntityImpl.createGroupPatientInfo(info);
                        patients.add(mInfo);
                    }
                }
                // The count comes from the rows the member query returned, not from the group's
                // stored count string.
                gBean.setGroupCount(patients.size());
                gBean.setPatientGroupRelVoList(patients);
                gBeans.add(gBean);
            }
        }
        return gBeans;
    }

    /**
     * 创建或者更改分组
     *
     * @param bean
     */
    public static boolean addOrUpdateGroupName(DoctorGroup bean) {
        // Returns false only when the DAO is missing. A null bean, or a group that is neither
        // written nor deleted, still yields true.
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (doctorGroupEntityDao == null) {
            return false;
        }
        QueryBuilder<DoctorGroupEntity> builder = doctorGroupEntityDao.queryBuilder();
        if (bean != null) {
            List<DoctorGroupEntity> oldGroups = builder.build().list();
            // The whole group table is loaded so the bean's group id can be matched against
            // existing rows.
            HashMap<String, DoctorGroupEntity> oldMap = PatientDaoImpl.getHashMap(oldGroups);
            DoctorGroupEntity entity = DaoEntityImpl.createDoctorGroupEntity(bean);
            //同步本地id
            if (PatientDaoImpl.isMapContainKey(oldMap, entity)) {
                // Reusing the local id makes insertOrReplace overwrite the existing row. Copying
                // the stored count keeps a rename from changing the member count; unknown groups
                // start at "0".
                entity.setId(oldMap.get(entity.getGroupId()).getId());
                //同步组员数量
                entity.setGroupCount(oldMap.get(entity.getGroupId()).getGroupCount());
            } else {
                entity.setGroupCount("0");
            }
            if ("0".equals(bean.getIsDel())) {
                if (DaoEntityImpl.isLegalGroupId(entity.getGroupId())) {
                    doctorGroupEntityDao.insertOrReplace(entity);
                }
            } else {
                // A delete happens only when the group already has a local row. Only the group row
                // is removed here; relation rows for the group id remain, unlike in
                // deleteGroupInNative.
                if (entity.getId() != null && entity.getId() >= 0) {
                    doctorGroupEntityDao.deleteByKeyInTx(entity.getId());
                }

            }
        }
        return true;
    }

    /**
     * 创建或者更改分组与患者的关系
     *
     * @param groupId  分组id
     * @param patients 患者信息
     */
    public static void createOneGroupPatientRelation(String groupId, List<Patient> patients) {
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (groupRelationEntityDao == null || doctorGroupEntityDao == null) {
            return;
        }
        // A null or empty patient list returns with no change.
        if (patients == null || patients.size() <= 0) {
            return;
        }

        List<PatientGroupRelationEntity> allRelations = new ArrayList<>();
        // Every relation in the table is loaded, not just this group's, so the key lookup can
        // match memberships stored under any group.
        List<PatientGroupRelationEntity> oldRelations = groupRelationEntityDao.queryBuilder().build().list();
        HashMap<String, PatientGroupRelationEntity> oldMap = PatientDaoImpl.getHashMap(oldRelations);
        List<Long> oldDelete = new ArrayList<>();
        // unique() gives null when the group id is not stored locally. changeCount then does
        // nothing, but relations are still written. Count changes made on this entity are not
        // saved in this method; getGroupMember follows with getOneGroupMember, which writes a
        // recounted size.
        DoctorGroupEntity groupEntity = doctorGroupEntityDao.queryBuilder().where(DoctorGroupEntityDao.Properties.GroupId.eq(groupId)).build().unique();
        for (Patient patient : patients) {
            saveGroupRelation(allRelations, oldMap, oldDelete, groupEntity, patient, patient.getIsDel());
        }
        //删除
        if (oldDelete.size() > 0) {
            groupRelationEntityDao.deleteByKeyInTx(oldDelete);
        }
        //保存最新的
        groupRelationEntityDao.insertOrReplaceInTx(allRelations);
    }

    /**
     * 创建或者更改分组与患者的关系
     *
     * @param groupId  分组id
     * @param patients 患者id
     */
    public static void createOneGroupPatientRelationById(String groupId, List<String> patients, boolean isRemove) {
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (groupRelationEntityDao == null || doctorGroupEntityDao == null) {
            return;
        }
        if (patients == null || patients.size() <= 0) {
            return;
        }

        List<PatientGroupRelationEntity> allRelations = new ArrayList<>();
        List<PatientGroupRelationEntity> oldRelations = DaoEntityImpl.getDBRelationBy(groupId);
        HashMap<String, PatientGroupRelationEntity> oldMap = PatientDaoImpl.getHashMap(oldRelations);
        List<Long> oldDelete = new ArrayList<>();
        // The isRemove flag applies to every id in the list: all are added, or all are removed.
        for (String patientId : patients) {
            PatientGroupRelationEntity entity = new PatientGroupRelationEntity();
            entity.setGroupId(groupId);
            entity.setPatientId(patientId);
            //同步本地id
            String key = PatientDaoImpl.getMapContainKey(oldMap, entity);
            if (!TextUtils.isEmpty(key)) {
                entity.setId(oldMap.get(key).getId());
            }
            if (!isRemove) {
                if (DaoEntityImpl.isLegalGroupId(entity.getGroupId())) {
                    allRelations.add(entity);
                }
            } else {
                // Removing a patient with no stored relation for this group does nothing.
                if (entity.getId() != null && entity.getId() >= 0) {
                    oldDelete.add(entity.getId());
                }
            }
        }
        //删除
        if (oldDelete.size() > 0) {
            groupRelationEntityDao.deleteByKeyInTx(oldDelete);
        }
        //保存最新的
        groupRelationEntityDao.insertOrReplaceInTx(allRelations);
        DoctorGroupEntity groupEntity = doctorGroupEntityDao.queryBuilder().where(DoctorGroupEntityDao.Properties.GroupId.eq(groupId)).build().unique();
        // The count is recomputed from relation rows after writing rather than adjusted step by
        // step. Example: a group with 3 relations that removes 2 stored patients gets "1" written.
        long count = groupRelationEntityDao.queryBuilder().where(PatientGroupRelationEntityDao.Properties.GroupId.eq(groupId)).count();
        if (groupEntity != null && count >= 0) {
            groupEntity.setGroupCount(String.valueOf(count));
            doctorGroupEntityDao.update(groupEntity);
        }
    }


    /**
     * 获取原生数据库未分组的组员
     *
     * @return
     */
    public static List<GroupPatientInfo> getUnGroupMember() {
        // Returns an empty list when no ungrouped patients exist. Returns null when there is no
        // session or the query fails.
        List<GroupPatientInfo> unGroupList = new ArrayList<>();
        if (DaoEntityImpl.getDaoSessionImpl() == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            LogUtils.e(DaoEntityImpl.getSqlUnGroup());
            cursor = DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getDatabase().rawQuery(DaoEntityImpl.getSqlUnGroup(), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Every row from the query is read, but only rows whose DelStatus equals "0"
                    // become GroupPatientInfo entries.
                    String delStatus = DaoEntityImpl.getStringByCursor(cursor, PatientDetailsEntityDao.Properties.DelStatus);
                    if ("0".equals(delStatus)) {
                        unGroupList.add(DaoEntityImpl.createGroupPatientInfoByCursor(cursor));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            // Clearing the timestamp makes the next syncAllGroups wipe both tables and rebuild
            // them from the incoming list.
            Session.getSession().setAllGroupListByLastTime("");
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the early return in the
            // catch.
            if (cursor != null) {
                cursor.close();
            }
        }
        return unGroupList;
    }

    /**
     * 查询数据库中的组员列表(从数据库查询,从患者详细信息表中查询交集)
     * 并更新数据库中的组员数量表组成员数量
     *
     * @param groupId
     * @return
     */
    public static List<Patient> getOneGroupMember(String groupId) {
        // Returns an empty list for a group with no members, and null when the database is
        // unavailable or the query fails.
        List<Patient> groups = new ArrayList<>();
        if (DaoEntityImpl.getDatabaseImpl() == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            //==============================从数据库获取数据==========================================
            LogUtils.e(DaoEntityImpl.getSqlOneGroupMember(groupId));
            cursor = DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getDatabase().rawQuery(DaoEntityImpl.getSqlOneGroupMember(groupId), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    groups.add(DaoEntityImpl.createPatientByCursor(cursor));
                }
            }
            //更新数据库中的组员数量
            updateGroupCount(groupId, groups.size());
        } catch (Exception e) {
            LogUtils.e(e.toString());
            Session.getSession().setAllGroupListByLastTime("");
            groups = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groups;
    }

    /**
     * 查询其他数据库中的组员列表（除去自身所在组的人员）
     *
     * @param groupId
     * @return
     */
    public static List<Patient> getOtherGroupMember(String groupId) {
        List<Patient> groups = new ArrayList<>();
        if (DaoEntityImpl.getDatabaseImpl() == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            //==============================从数据库获取数据==========================================
            List<String> allIds = new ArrayList<>();
            // The first pass collects the ids in this group, and the second query keeps every
            // patient not collected. Example: patients A, B and C with B in the group gives A and
            // C. Rows with an empty id are skipped in both passes.
            cursor = DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getDatabase().rawQuery(DaoEntityImpl.getSqlOneGroupMember(groupId), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = DaoEntityImpl.getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientId);
                    if (!TextUtils.isEmpty(id)) {
                        allIds.add(id);
                    }
                }
                //关闭本组成员查询的游标
                cursor.close();
                // Setting the cursor to null after closing it keeps the finally block from closing
                // it again if the next rawQuery throws.
                cursor = null;
            }
            LogUtils.e(DaoEntityImpl.getSqlAllPatients());
            cursor = DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getDatabase().rawQuery(DaoEntityImpl.getSqlAllPatients(), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = DaoEntityImpl.getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientId);
                    if (!TextUtils.isEmpty(id)) {
                        if (!allIds.contains(id)) {
                            Patient bean = DaoEntityImpl.createPatientByCursor(cursor);
                            groups.add(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Unlike getUnGroupMember and getOneGroupMember, a failure here does not reset the
            // sync timestamp.
            LogUtils.e(e.toString());
            groups = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groups;
    }

    /**
     * 获取组成员
     *
     * @param groupId  分组id
     * @param patients 患者信息
     * @return
     */
    public static List<Patient> getGroupMember(String groupId, List<Patient> patients) {
        //先创建对应关系存储到本地数据库中
        createOneGroupPatientRelation(groupId, patients);
        // Relations are written first so the member query sees them. A null result means the
        // member query failed.
        List<Patient> members = getOneGroupMember(groupId);
        if (members != null && members.size() >= 0) {
            updateGroupCount(groupId, members.size());
        }
        return members;
    }


    /**
     * 更新数据库组内成员数量
     *
     * @param groupId
     * @return
     */
    public static boolean updateGroupCount(String groupId, int count) {
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (doctorGroupEntityDao == null) {
            return false;
        }
        // Returns false for an empty group id or a group not stored locally. Returns true both
        // when the count is written and when it is already equal.
        if (!TextUtils.isEmpty(groupId)) {
            DoctorGroupEntity group = doctorGroupEntityDao.queryBuilder().where(DoctorGroupEntityDao.Properties.GroupId.eq(groupId)).unique();
            if (group != null) {
                // Example: count 5 against a stored "5" returns true without a write. A negative
                // count such as -2 is stored as "0".
                if (String.valueOf(count).equals(group.getGroupCount())) {
                    return true;
                }
                if (count >= 0) {
                    group.setGroupCount(String.valueOf(count));
                } else {
                    group.setGroupCount("0");
                }
                doctorGroupEntityDao.update(group);
                return true;
            }
        }
        return false;
    }

    /**
     * 更新数据库中的分组名称
     *
     * @param groupId
     * @return
     */
    public static boolean updateGroupName(String groupId, String groupName) {
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (doctorGroupEntityDao == null) {
            return false;
        }
        if (!TextUtils.isEmpty(groupId)) {
            // Only the name changes. The count and relations are untouched, and an unknown group
            // id returns false.
            DoctorGroupEntity group = doctorGroupEntityDao.queryBuilder().where(DoctorGroupEntityDao.Properties.GroupId.eq(groupId)).unique();
            if (group != null) {
                group.setGroupName(StringUtils.returnNoNullString(groupName));
                doctorGroupEntityDao.update(group);
                return true;
            }
        }
        return false;
    }

    /**
     * 更新患者的问诊费用
     *
     * @param askFee
     * @param patientIds
     * @return
     */
    public static boolean updatePatientDetailAsk(String askFee, List<String> patientIds) {
        PatientDetailsEntityDao detailsEntityDao = DaoEntityImpl.getPatientDetailsDao();
        if (detailsEntityDao == null) {
            return false;
        }
        List<PatientDetailsEntity> lists = null;
        try {
            // One IN query fetches the detail rows for all given patient ids.
            lists = detailsEntityDao.queryBuilder().where(PatientDetailsEntityDao.Properties.PatientId.in(patientIds)).build().list();
        } catch (Exception e) {
            //查询失败时遍历全部详情筛选
            try {
                // If the IN query throws, the whole details table is loaded and filtered in memory
                // instead. A null patientIds list matches nothing on this path.
                List<PatientDetailsEntity> allDetails = detailsEntityDao.queryBuilder().build().list();
                lists = new ArrayList<>();
                for (PatientDetailsEntity entity : allDetails) {
                    if (patientIds != null && patientIds.contains(entity.getPatientId())) {
                        lists.add(entity);
                    }
                }
            } catch (Exception e1) {
                //ignore
                return false;
            }
        }
        try {
            // Every matching row gets its askFee replaced, and all rows are written back in one
            // transaction. The method returns true even when no detail rows matched.
            if (lists != null) {
                for (PatientDetailsEntity bean : lists) {
                    bean.setAskFee(askFee);
                }
                detailsEntityDao.insertOrReplaceInTx(lists);
            }
        } catch (Exception e) {
            //ignore
            return false;
        }
        return true;
    }

    /**
     * 删除本地数据库中的分组
     *
     * @param groupId
     * @return
     */
    public static boolean deleteGroupInNative(String groupId) {
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        if (groupRelationEntityDao == null || doctorGroupEntityDao == null) {
            return false;
        }
        try {
            // The group row and its relations are removed by two separate statements. A failure in
            // the second leaves the group row already gone and returns false.
            doctorGroupEntityDao.queryBuilder().where(DoctorGroupEntityDao.Properties.GroupId.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
            groupRelationEntityDao.queryBuilder().where(PatientGroupRelationEntityDao.Properties.GroupId.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            //ignore
            return false;
        }
        return true;
    }

    /**
     * 删除本地数据库中患者对应的分组
     *
     * @param patientId
     * @return
     */
    public static boolean deletePatientGroup(String patientId) {
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        if (doctorGroupEntityDao == null || groupRelationEntityDao == null) {
            return false;
        }
        try {
            //将该患者删除前所属的组内人数减一
            List<PatientGroupRelationEntity> delOrders = groupRelationEntityDao.queryBuilder().where(PatientGroupRelationEntityDao.Properties.PatientId.eq(patientId)).build().list();
            if (delOrders != null) {
                for (PatientGroupRelationEntity order : delOrders) {
                    DoctorGroupEntity group = doctorGroupEntityDao.queryBuilder().where(DoctorGroupEntityDao.Properties.GroupId.eq(order.getGroupId())).build().unique();
                    if (group != null) {
                        int count = 0;
                        try {
                            // Example: "3" becomes 2; "0" becomes -1 and is clamped to 0. A
                            // non-numeric count makes the parse throw before the decrement, so 0
                            // is stored.
                            count = Integer.parseInt(group.getGroupCount());
                            count--;
                        } catch (Exception e) {
                            //ignore
                        }
                        if (count < 0) {
                            count = 0;
                        }
                        group.setGroupCount(String.valueOf(count));
                        doctorGroupEntityDao.update(group);
                    }
                }
            }
            groupRelationEntityDao.queryBuilder().where(PatientGroupRelationEntityDao.Properties.PatientId.eq(patientId)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            //ignore
            return false;
        }
        return true;
    }

    /**
     * 删除本地数据库中患者对应的分组
     *
     * @param patientId
     * @return
     */
    public static boolean deletePatientGroup(String patientId, List<String> oldGroupIDList) {
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        if (doctorGroupEntityDao == null || groupRelationEntityDao == null) {
            return false;
        }
        try {
            //将该患者删除前所属的组内人数减一
            if (oldGroupIDList != null) {
                // Counts are lowered for the groups the caller names, not for those stored. The
                // delete below still removes every relation of the patient, whatever the list
                // holds. Group ids not stored locally are skipped.
                for (String id : oldGroupIDList) {
                    DoctorGroupEntity group = doctorGroupEntityDao.queryBuilder().where(DoctorGroupEntityDao.Properties.GroupId.eq(id)).build().unique();
                    if (group != null) {
                        int count = 0;
                        try {
                            count = Integer.parseInt(group.getGroupCount());
                            count--;
                        } catch (Exception e) {
                            //ignore
                        }
                        if (count < 0) {
                            count = 0;
                        }
                        group.setGroupCount(String.valueOf(count));
                        doctorGroupEntityDao.update(group);
                    }
                }
            }
            groupRelationEntityDao.queryBuilder().where(PatientGroupRelationEntityDao.Properties.PatientId.eq(patientId)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            //ignore
            return false;
        }
        return true;
    }

    /**
     * 先删除之前的分组关系再添加新的分组关系
     *
     * @param patientId
     * @param groupIDList
     * @return
     */
    public static boolean addPatientGroup(String patientId, List<String> oldGroupIDList, List<String> groupIDList) {
        DoctorGroupEntityDao doctorGroupEntityDao = DaoEntityImpl.getGroupDao();
        PatientGroupRelationEntityDao groupRelationEntityDao = DaoEntityImpl.getRelationDao();
        if (doctorGroupEntityDao == null || groupRelationEntityDao == null) {
            return false;
        }
        try {
            // The boolean result is ignored. deletePatientGroup catches its own exceptions, so its
            // failure does not stop the new relations from being added.
            deletePatientGroup(patientId, oldGroupIDList);
            //========================================保存新的=======================================
            List<PatientGroupRelationEntity> allRelations = new ArrayList<>();
            // This is loaded after the patient's relations were deleted, so the map holds only the
            // remaining memberships of the target groups.
            List<PatientGroupRelationEntity> oldRelations = DaoEntityImpl.getDBRelationBy(groupIDList);
            HashMap<String, PatientGroupRelationEntity> oldMap = PatientDaoImpl.getHashMap(oldRelations);
            if (groupIDList != null) {
                for (String id : groupIDList) {
                    //将该患者新增后所属的组内人数加一
                    DoctorGroupEntity group = doctorGroupEntityDao.queryBuilder().where(DoctorGroupEntityDao.Properties.GroupId.eq(id)).build().unique();
                    if (group != null) {
                        int count = 0;
                        try {
                            count = Integer.parseInt(group.getGroupCount());
                        } catch (Exception e) {
                            //ignore
                        }
                        // Example: old list [A], new list [A, B], with A stored as "2" and B as
                        // "4". The delete step sets A to "1", then this loop sets A to "2" and B
                        // to "5". A non-numeric count becomes "1".
                        count++;
                        group.setGroupCount(String.valueOf(count));
                        doctorGroupEntityDao.update(group);
                    }

                    //构建新的分组关联
                    PatientGroupRelationEntity oldEntity = new PatientGroupRelationEntity();
                    oldEntity.setPatientId(patientId);
                    oldEntity.setGroupId(id);
                    String oldKey = PatientDaoImpl.getMapContainKey(oldMap, oldEntity);
                    if (!TextUtils.isEmpty(oldKey)) {
                        oldEntity.setId(oldMap.get(oldKey).getId());
                    }

                    // Only relations whose group id passes isLegalGroupId are saved.
                    if (DaoEntityImpl.isLegalGroupId(oldEntity.getGroupId())) {
                        allRelations.add(oldEntity);
                    }
                }
            }
            groupRelationEntityDao.insertOrReplaceInTx(allRelations);
        } catch (Exception e) {
            //ignore
            return false;
        }
        return true;
    }


    /**
     * The callers here pass GroupPatientInfo or Patient as info, and
     * createPatientGroupRelationEntity turns it into a relation entity. A relation counts as
     * already stored when its key is found in relationMap. That flag, together with isDelete,
     * decides the count change below.
     */
    private static <T> void saveGroupRelation(List<PatientGroupRelationEntity> relationList, HashMap<String, PatientGroupRelationEntity> relationMap,
                                              List<Long> delete, DoctorGroupEntity groupEntity, T info, String isDelete) {
        PatientGroupRelationEntity relationE = DaoEntityImpl.createPatientGroupRelationEntity(info);
        String key = PatientDaoImpl.getMapContainKey(relationMap, relationE);
        if (!TextUtils.isEmpty(key)) {
            relationE.setId(relationMap.get(key).getId());
        }
        if ("0".equals(isDelete)) {
            if (DaoEntityImpl.isLegalGroupId(relationE.getGroupId())) {
                relationList.add(relationE);
            }
        } else {
            if (relationE.getId() != null && relationE.getId() >= 0) {
                delete.add(relationE.getId());
            }
        }
        //改变对应的count值
        changeCount(groupEntity, isDelete, !TextUtils.isEmpty(key));
    }

    /**
     * 改变对应的count值
     *
     * @param groupEntity
     */
    public static void changeCount(DoctorGroupEntity groupEntity, String isDelete, boolean isContain) {
        // Only two cases change the count. A stored relation with isDelete other than "0"
        // decrements it, clamped at 0. An unstored relation with isDelete "0" increments it.
        // Example from "3": removing a stored member gives "2" and adding a new one gives "4".
        // Re-adding a stored member or removing an unstored one leaves "3". A null groupEntity
        // does nothing.
        if (groupEntity != null) {
            int groupCount = 0;
            String count = groupEntity.getGroupCount();
            // An empty or null count string is treated as "0" before parsing.
            if (TextUtils.isEmpty(count)) {
                count = "0";
            }
            try {
                if (isContain) {
                    //如果包含
                    if (!"0".equals(isDelete)) {
                        //删除
                        try {
                            groupCount = Integer.parseInt(count) - 1;
                        } catch (Exception e) {
                            groupCount = 0;
                        }
                        if (groupCount >= 0) {
                            groupEntity.setGroupCount(String.valueOf(groupCount));
                        } else {
                            groupEntity.setGroupCount("0");
                        }
                    }
                }
                if (!isContain) {
                    if ("0".equals(isDelete)) {
                        //新增
                        try {
                            // If the count string is non-numeric, groupCount stays 0 and "0" is
                            // stored, not "1".
                            groupCount = Integer.parseInt(count) + 1;
                        } catch (Exception e) {
                            //ignore
                        }
                        groupEntity.setGroupCount(String.valueOf(groupCount));
                    }
                }

            } catch (Exception e) {
                //ignore
            }
        }
    }

    private static <T> DoctorGroupEntity saveGroupEntity(List<DoctorGroupEntity> newGroups, HashMap<String, DoctorGroupEntity> groupMap, List<Long> groupDelete, T bean, String isDelete) {
        // The entity is returned even when it is not queued, so the caller can pass it to
        // saveGroupRelation. A deleted group with no local row is neither queued nor deleted.
        DoctorGroupEntity entity = DaoEntityImpl.createDoctorGroupEntity(bean);
        //同步本地id
        if (PatientDaoImpl.isMapContainKey(groupMap, entity)) {
            entity.setId(groupMap.get(entity.getGroupId()).getId());
            //同步组员数量
            entity.setGroupCount(groupMap.get(entity.getGroupId()).getGroupCount());
        } else {
            entity.setGroupCount("0");
        }
        if ("0".equals(isDelete)) {
            if (DaoEntityImpl.isLegalGroupId(entity.getGroupId())) {
                newGroups.add(entity);
            }

        } else {
            if (entity.getId() != null && entity.getId() >= 0) {
                groupDelete.add(entity.getId());
            }

        }
        return entity;
    }
}
