/*
 * Keeps a local greenDAO copy of a doctor's patient groups in step with server data and with local
 * edits, and reads it back for display. It uses two tables: group rows, which hold a stored member
 * count as a string, and patient-to-group relation rows. Most write paths update both tables so
 * the stored count follows the relations. Server lists go through replaceGroupData, which sorts
 * group and relation rows by their delete flag ("0" keeps, any other value removes) and writes
 * them in batches; the load methods read groups in GroupNamePy order and run raw SQL built by
 * PatientEntityMapper for member lists. The UserSession sync mark is shared state: query failures
 * clear it, and an empty mark makes the next replaceGroupData wipe both tables first.
 */
package app.hospital.common;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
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

import app.clinic.UserSession;

import app.database.DoctorDaoManager;

import app.database.session.DaoSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 患者分组管理类
 */
public class PatientGroupManager
{
    /**
     * 保存 【查询所有分组】接口返回的数据
     */
    public static boolean saveDoctorGroup(DoctorGroup doctorGroup)
    {
        // Inserts, updates or deletes one group row from the server response and leaves relations
        // alone. Returns false only when the group DAO is missing; a null doctorGroup still
        // returns true and writes nothing.
        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();

        if (doctorGroupEntityDao != null)
        {
            //准备
            QueryBuilder<DoctorGroupEntity> queryBuilder = doctorGroupEntityDao.queryBuilder();

            // The whole local group table is read on each call, so the net object can be matched
            // against every existing row by group id.
            if (doctorGroup != null)
            {
                //根据doctorGroup对象是否存在于groupListLocal来数据进行新增或者更新
                HashMap<String, DoctorGroupEntity> groupListLocal =
                    PatientRepository.toMapById(queryBuilder.build().list());

                DoctorGroupEntity doctorGroupEntityNet = PatientEntityMapper.toDoctorGroupEntity(doctorGroup);

                //查询标志：本地是否存在此对象
                boolean isInMap = PatientRepository.isInMap(groupListLocal, doctorGroupEntityNet);

                if (isInMap)
                {
                    // Reusing the local primary key makes insertOrReplace overwrite the existing
                    // row instead of adding a second row with the same group id.
                    doctorGroupEntityNet.setId(groupListLocal.get(doctorGroupEntityNet.getGroupId())
                        .getId());

                    // The local count, kept up to date by the relation methods, is carried over in
                    // place of the server object's value. For example, a local row with count "4"
                    // stays "4" after the server renames the group.
                    doctorGroupEntityNet.setGroupCount(groupListLocal
                        .get(doctorGroupEntityNet.getGroupId())
                        .getGroupCount());
                } else
                {
                    //数据库没有,使用网络返回的数据，设置groupCount = 0;
                    doctorGroupEntityNet.setGroupCount("0");
                }

                //0 表示该对象有效（可能是更新或者新增），其余表示该对象将被移除
                if ("0".equals(doctorGroup.getIsDel()))
                {
                    // A row whose group id is not a positive number is dropped instead of stored.
                    if (PatientEntityMapper.isPositiveNumber(doctorGroupEntityNet.getGroupId()))
                    {
                        doctorGroupEntityDao.insertOrReplace(doctorGroupEntityNet);
                    }
                } else
                {
                    //网络接口返回的删除标记不为0，说明数据以后不再使用，就可以删除了
                    if (doctorGroupEntityNet.getId() != null
                        && doctorGroupEntityNet.getId() >= 0)
                    {
                        // A group flagged for deletion that never existed locally has a null id,
                        // so nothing is deleted.
                        doctorGroupEntityDao.deleteByKeyInTx(doctorGroupEntityNet.getId());
                    }
                }
            }

            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Moves a patient from the groups in originGroupIds to the groups in targetGroupIds and keeps
     * the stored counts in step. For example, with origin [A] at count "3" and target [B] at "5":
     * A becomes "2", every relation row of the patient is removed, B becomes "6" and one relation
     * row for B is written. Returns false when a DAO is missing or any step throws; writes already
     * made are not rolled back.
     */
    public static boolean addPatientToGroups(String patientId, List<String> originGroupIds,
        List<String> targetGroupIds)
    {
        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();

        if (doctorGroupEntityDao != null && patientGroupRelationEntityDao != null)
        {
            // The removal must run first. It deletes every relation row of the patient, so the
            // relations queried for the target groups afterwards no longer hold this patient's old
            // rows, and the batch below adds fresh ones.
            try
            {
                //先删除原来的关系.
                removePatientFromGroupList(patientId, originGroupIds);

                //最新的要保存的全部分组
                List<PatientGroupRelationEntity> targetGroups = new ArrayList<>();
                //实际分组情况
                List<PatientGroupRelationEntity> currentRelations =
                    PatientEntityMapper.queryGroupRelationsByGroupIds(targetGroupIds);
                //转换成map，方便后面快速查找
                HashMap<String, PatientGroupRelationEntity> relationMap =
                    PatientRepository.toMapById(currentRelations);

                // A null target list only takes the patient out of the origin groups and then
                // writes an empty batch.
                if (targetGroupIds != null)
                {
                    for (String groupId : targetGroupIds)
                    {
                        //目标分组+1
                        DoctorGroupEntity entity =
                            doctorGroupEntityDao.queryBuilder()
                                .where(DoctorGroupEntityDao.Properties.GroupId.eq(groupId))
                                .build()
                                .unique();
                        // A target group with no local row gets no count change, but it still gets
                        // a relation row below if its id is a positive number.
                        if (entity != null)
                        {
                            int count;
                            try
                            {
                                // A missing or non-numeric stored count counts as 0, so "abc"
                                // becomes "1" after the increment.
                                count = Integer.parseInt(entity.getGroupCount());
                            } catch (Exception ignored)
                            {
                                count = 0;
                            }

                            entity.setGroupCount(String.valueOf(count + 1));
                            // Each group count is written right away, one update per target group,
                            // before the relation batch is saved.
                            doctorGroupEntityDao.update(entity);
                        }

                        PatientGroupRelationEntity groupRelationEntity =
                            new PatientGroupRelationEntity();
                        groupRelationEntity.setPatientId(patientId);
                        groupRelationEntity.setGroupId(groupId);

                        //查询该关系是否存在于当前分组
                        String findKey =
                            PatientRepository.findKeyInMap(relationMap, groupRelationEntity);

                        // When a stored relation matches, its primary key is reused, so
                        // insertOrReplaceInTx overwrites that row instead of adding a second one.
                        if (!TextUtils.isEmpty(findKey))
                        {
                            groupRelationEntity.setId(relationMap.get(findKey)
                                .getId());
                        }

                        if (PatientEntityMapper.isPositiveNumber(groupRelationEntity.getGroupId()))
                        {
                            targetGroups.add(groupRelationEntity);
                        }
                    }
                }

                //更新数据库
                patientGroupRelationEntityDao.insertOrReplaceInTx(targetGroups);

                return true;
            } catch (Exception e)
            {
                return false;
            }
        }

        return false;
    }

    /**
     * Changes only the in-memory count of group; the caller must save the entity. The count moves
     * in two cases only. An existing relation (isRelationInMap) with a flag other than "0" lowers
     * it by one, floored at 0. A new relation with flag "0" raises it by one. A kept existing
     * relation, or an unknown relation flagged for removal, leaves it unchanged. A null group is
     * ignored.
     */
    public static void adjustGroupCount(DoctorGroupEntity group, String groupRelDelFlag,
        boolean isRelationInMap)
    {
        if (group != null)
        {
            String count = group.getGroupCount();

            // An empty stored count is read as "0", so a new relation on a group with no count
            // gives "1".
            if (TextUtils.isEmpty(count))
            {
                count = "0";
            }

            try
            {
                //如果关系已经存在且将被删除
                if (isRelationInMap && !"0".equals(groupRelDelFlag))
                {
                    //获取相关分组旧数量
                    int oldValue = 0;
                    try
                    {
                        oldValue = Integer.parseInt(count);
                        //旧数量-1
                        oldValue--;
                    } catch (Exception ignored)
                    {
                        oldValue = 0;
                    }
                    // Lowering a count of "0" gives -1, which is stored as "0"; a non-numeric
                    // count also ends at "0".
                    if (oldValue >= 0)
                    {
                        group.setGroupCount(String.valueOf(oldValue));
                    } else
                    {
                        group.setGroupCount("0");
                    }
                }

                //如果是新分组，而且新分组对应关系数据还没有
                if (!isRelationInMap && "0".equals(groupRelDelFlag))
                {
                    //获取相关分组旧数量
                    int oldValue = 0;
                    // If the count is not a number, the parse throws before the increment, so
                    // oldValue stays 0 and "0" is stored. For example, "x" becomes "0", while "2"
                    // becomes "3".
                    try
                    {
                        oldValue = Integer.parseInt(count);
                        //旧数量+1
                        oldValue++;
                    } catch (Exception ignored)
                    {
                    }
                    group.setGroupCount(String.valueOf(oldValue));
                }
            } catch (Exception ignored)
            {
            }
        }
    }

    /**
     * Applies one server list of a group's members to the relation table. Each patient's own
     * delete flag decides whether its relation row is queued for saving or for deletion. The group
     * row is fetched once so saveRelationEntity can adjust its count in memory. A null or empty
     * list does nothing, so an empty server list removes no existing members.
     */
    public static void savePatientsInGroup(String groupId, List<Patient> patientsInGroup)
    {
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();

        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();
        if (patientGroupRelationEntityDao != null
            && doctorGroupEntityDao != null
            && patientsInGroup != null
            && patientsInGroup.size() > 0)
        {
            List<PatientGroupRelationEntity> relationEntityList = new ArrayList<>();

            //数据库中已有的关系，转换成map方便查找
            HashMap<String, PatientGroupRelationEntity> relationMap =
                PatientRepository.toMapById(patientGroupRelationEntityDao.queryBuilder().build().list());

            //记录将要删除的
            List<Long> idsForDelete = new ArrayList<>();

            //处理记录和分组本身总量修改
            DoctorGroupEntity groupEntityToAdjust =
                doctorGroupEntityDao.queryBuilder()
                    .where(DoctorGroupEntityDao.Properties.GroupId.eq(groupId))
                    .build()
                    .unique();

            // relationMap was built from every relation row in the table, not only the rows of
            // groupId. Each relation's group id is whatever the mapper takes from the patient
            // data; the groupId argument is used only to find the group whose count is adjusted.
            for (Patient patientNetData : patientsInGroup)
            {
                saveRelationEntity(relationEntityList,
                    relationMap,
                    idsForDelete,
                    groupEntityToAdjust,
                    patientNetData,
                    patientNetData.getIsDel());
            }

            //删除旧集合
            if (idsForDelete.size() > 0)
            {
                // Each write runs in its own transaction, so if the upsert below fails, the
                // deletions stay in place.
                patientGroupRelationEntityDao.deleteByKeyInTx(idsForDelete);
            }

            //更新数据库
            patientGroupRelationEntityDao.insertOrReplaceInTx(relationEntityList);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //
    //                              数据库单表或者接口新增,删除,修改
    //
    //
    /////////////////////////////////////////////////////////////////////////

    public static void updateGroupPatients(String groupId, List<String> patientIds, boolean isDel)
    {
        // Adds the given patients to one group (isDel false) or removes them (isDel true). It then
        // sets the stored count by counting the group's relation rows, not by adding to or
        // subtracting from the old value. For example, if the group has 4 relation rows and two of
        // the ids are removed, the count becomes "2" whatever value was stored before. A null or
        // empty id list does nothing.
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();
        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();
        if (patientGroupRelationEntityDao != null
            && doctorGroupEntityDao != null
            && patientIds != null
            && patientIds.size() > 0)
        {
            List<PatientGroupRelationEntity> relationEntityList = new ArrayList<>();

            List<PatientGroupRelationEntity> list =
                PatientEntityMapper.queryGroupRelationsByGroupId(groupId);

            HashMap<String, PatientGroupRelationEntity> relationMap =
                PatientRepository.toMapById(list);

            //记录将要删除的
            List<Long> idsForDelete = new ArrayList<>();

            for (String patientId : patientIds)
            {
                PatientGroupRelationEntity entity = new PatientGroupRelationEntity();
                entity.setGroupId(groupId);
                entity.setPatientId(patientId);

                // relationMap holds only this group's relations, so a match reuses that row's key;
                // a patient with no row keeps a null id.
                String findKey = PatientRepository.findKeyInMap(relationMap, entity);

                if (!TextUtils.isEmpty(findKey))
                {
                    entity.setId(relationMap.get(findKey)
                        .getId());
                }
                if (isDel)
                {
                    // Removing a patient who has no relation row in the group queues nothing.
                    if (entity.getId() != null && entity.getId() >= 0)
                    {
                        idsForDelete.add(entity.getId());
                    }
                } else
                {
                    // When adding, a patient whose relation was found keeps that row's key, so
                    // insertOrReplace overwrites the row and a repeated add does not create a
                    // second one.
                    if (PatientEntityMapper.isPositiveNumber(entity.getGroupId()))
                    {
                        relationEntityList.add(entity);
                    }
                }
            }

            //删除旧集合
            if (idsForDelete.size() > 0)
            {
                patientGroupRelationEntityDao.deleteByKeyInTx(idsForDelete);
            }

            //更新数据库
            patientGroupRelationEntityDao.insertOrReplaceInTx(relationEntityList);

            //修改分组的数量
            DoctorGroupEntity entity =
                doctorGroupEntityDao.queryBuilder()
                    .where(DoctorGroupEntityDao.Properties.GroupId.eq(groupId))
                    .build()
                    .unique();

            // Counting after both writes makes the stored value match the table, even when some
            // ids were already present or absent.
            long newCount =
                patientGroupRelationEntityDao.queryBuilder()
                    .where(PatientGroupRelationEntityDao.Properties.GroupId.eq(groupId))
                    .count();

            if (entity != null && newCount >= 0)
            {
                entity.setGroupCount(String.valueOf(newCount));
            }

            //再次保存（更新）到数据库
            if (entity != null)
            {
                // The count is saved with update, so it only applies when the group row exists; no
                // group row is created here.
                doctorGroupEntityDao.update(entity);
            }
        }
    }

    /**
     * Deletes the group row and every relation row that names the group id, and changes no other
     * group's count. executeDeleteWithoutDetachingEntities works at the SQL level, so entities
     * already loaded in the session cache are not detached. Returns false if a DAO is missing or a
     * delete throws; if the second delete throws, the group row is already gone.
     */
    public static boolean deleteGroup(String groupId)
    {
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();

        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();

        if (patientGroupRelationEntityDao != null && doctorGroupEntityDao != null)
        {
            try
            {
                //分组数据删除
                doctorGroupEntityDao.queryBuilder()
                    .where(DoctorGroupEntityDao.Properties.GroupId.eq(groupId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

                //患者和该分组的关联记录删除
                patientGroupRelationEntityDao.queryBuilder()
                    .where(PatientGroupRelationEntityDao.Properties.GroupId.eq(groupId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

                return true;
            } catch (Exception e)
            {
                return false;
            }
        }

        return false;
    }

    /**
     * 移除某个患者的相关分组信息
     */
    public static boolean removePatientFromGroups(String patientId)
    {
        // Takes the patient out of every group it belongs to. Each relation row of the patient
        // lowers its group's count by one, floored at 0, and then all of the patient's relation
        // rows are deleted. The counts must be changed before the delete, because the delete
        // removes the rows that say which groups to lower. Returns false if a DAO is missing or
        // any query or write throws.
        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();

        if (doctorGroupEntityDao != null && patientGroupRelationEntityDao != null)
        {
            try
            {
                //1 查询所有此患者的相关关系
                List<PatientGroupRelationEntity> relationEntityListByPatientId =
                    patientGroupRelationEntityDao.queryBuilder()
                        .where(PatientGroupRelationEntityDao.Properties.PatientId.eq(patientId))
                        .build()
                        .list();

                //2 遍历相关关系，减去对应分组的数量
                if (relationEntityListByPatientId != null)
                {
                    // A patient with two relation rows in the same group lowers that group's count
                    // twice, since each row queries and updates the group again.
                    for (PatientGroupRelationEntity relation : relationEntityListByPatientId)
                    {
                        // 获取对应分类相关信息
                        DoctorGroupEntity doctorGroupEntity =
                            doctorGroupEntityDao.queryBuilder()
                                .where(DoctorGroupEntityDao.Properties.GroupId.eq(relation.getGroupId()))
                                .build()
                                .unique();

                        if (doctorGroupEntity != null)
                        {
                            int newValue = 0;
                            try
                            {
                                // A non-numeric count leaves newValue at 0. A count of "1" becomes
                                // "0", and "0" would give -1, which the floor below turns into
                                // "0".
                                newValue = Integer.parseInt(doctorGroupEntity.getGroupCount()) - 1;
                            } catch (Exception ignored)
                            {
                            }

                            if (newValue < 0)
                            {
                                newValue = 0;
                            }
                            doctorGroupEntity.setGroupCount(String.valueOf(newValue));

                            //更新到数据库
                            doctorGroupEntityDao.update(doctorGroupEntity);
                        }
                    }
                }

                //移除相关关系数据库中的数据
                patientGroupRelationEntityDao.queryBuilder()
                    .where(PatientGroupRelationEntityDao.Properties.PatientId.eq(patientId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

                return true;
            } catch (Exception e)
            {
                return false;
            }
        }

        return false;
    }

    /**
     * 减少指定分组的数量，并移除某个患者的全部分组关系
     */
    public static boolean removePatientFromGroupList(String patientId, List<String> groupIds)
    {
        // The groups to lower come from the caller, not from the relation table, but the final
        // delete still removes every relation row of the patient. For example, with groupIds [A]
        // and the patient also related to B, A drops by one, B keeps its count, and both relation
        // rows are gone.
        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();

        if (doctorGroupEntityDao != null && patientGroupRelationEntityDao != null)
        {
            try
            {
                // A null list lowers no count but still deletes the relations.
                if (groupIds != null)
                {
                    for (String groupId : groupIds)
                    {
                        // 获取对应分类相关信息
                        DoctorGroupEntity doctorGroupEntity =
                            doctorGroupEntityDao.queryBuilder()
                                .where(DoctorGroupEntityDao.Properties.GroupId.eq(groupId))
                                .build()
                                .unique();

                        if (doctorGroupEntity != null)
                        {
                            int newValue = 0;
                            try
                            {
                                // Parsing works as in removePatientFromGroups: a non-numeric count
                                // gives 0, and a result below 0 is stored as "0".
                                newValue = Integer.parseInt(doctorGroupEntity.getGroupCount()) - 1;
                            } catch (Exception ignored)
                            {
                            }

                            if (newValue < 0)
                            {
                                newValue = 0;
                            }
                            doctorGroupEntity.setGroupCount(String.valueOf(newValue));

                            //更新到数据库
                            doctorGroupEntityDao.update(doctorGroupEntity);
                        }
                    }
                }

                //移除相关关系数据库中的数据
                patientGroupRelationEntityDao.queryBuilder()
                    .where(PatientGroupRelationEntityDao.Properties.PatientId.eq(patientId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

                return true;
            } catch (Exception e)
            {
                return false;
            }
        }

        return false;
    }

    /**
     * Returns null when a DAO is missing. Otherwise it writes the server list with
     * replaceGroupData and returns what loadPatientGroupings reads back, so the result shows the
     * local tables, not the input list.
     */
    public static List<PatientGrouping> syncPatientGroupings(List<PatientGrouping> patientGroups)
    {
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();

        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();

        if (patientGroupRelationEntityDao != null && doctorGroupEntityDao != null)
        {
            //服务器端得到数据，更新到本地数据库
            replaceGroupData(patientGroups);

            //返回数据库层最新数据
            return loadPatientGroupings();
        } else
        {
            return null;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //
    //                              数据库关联查询
    //
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * 读取分组信息以及分组内的患者信息和未分组患者，前台显示用
     */
    public static List<PatientGrouping> loadPatientGroupings()
    {
        // Builds the full display list: one PatientGrouping per local group, then a final entry
        // built from queryActiveGroupPatients. If that query fails, the whole result is null even
        // though the group part was built. buildPatientGroupings, through queryPatientsInGroup,
        // also rewrites stored counts along the way.
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();

        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();

        if (patientGroupRelationEntityDao != null && doctorGroupEntityDao != null)
        {
            //暂存最新分组信息
            List<PatientGrouping> groupings = buildPatientGroupings();

            if (groupings != null)
            {
                //未分组数量
                List<GroupPatientInfo> ungroup = queryActiveGroupPatients();

                if (ungroup == null)
                {
                    return null;
                }

                // The ungrouped entry is appended last, after the groups in GroupNamePy order.
                groupings.add(PatientEntityMapper.createUngroupedGrouping(ungroup));
            }

            return groupings;
        } else
        {
            return null;
        }
    }

    /**
     * 读取分组信息，选择分组用
     */
    public static List<DoctorGroup> loadDoctorGroups()
    {
        // The relation DAO is fetched only for the null check. The result comes from group rows
        // alone, mapped to DoctorGroup in ascending GroupNamePy order.
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();

        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();

        if (patientGroupRelationEntityDao != null && doctorGroupEntityDao != null)
        {
            //暂存最新分组信息
            List<DoctorGroup> doctorGroups = new ArrayList<>();

            List<DoctorGroupEntity> groupList =
                doctorGroupEntityDao.queryBuilder()
                    .orderAsc(DoctorGroupEntityDao.Properties.GroupNamePy)
                    .build()
                    .list();

            for (DoctorGroupEntity group : groupList)
            {
                doctorGroups.add(PatientEntityMapper.toDoctorGroup(group));
            }

            return doctorGroups;
        } else
        {
            return null;
        }
    }

    /**
     * Lists every local group in GroupNamePy order and marks as checked the groups the patient
     * already belongs to, for a selection screen. Membership is read from the relation rows of
     * patientId; a group without such a row stays unchecked.
     */
    public static List<DoctorGroup> loadDoctorGroupsForPatient(String patientId)
    {
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();

        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();

        if (patientGroupRelationEntityDao != null && doctorGroupEntityDao != null)
        {
            //暂存最新分组信息
            List<DoctorGroup> doctorGroups = new ArrayList<>();

            List<DoctorGroupEntity> doctorGroupEntities =
                doctorGroupEntityDao.queryBuilder()
                    .orderAsc(DoctorGroupEntityDao.Properties.GroupNamePy)
                    .build()
                    .list();

            // 获取该患者已有的分组信息
            List<PatientGroupRelationEntity> relationEntities =
                patientGroupRelationEntityDao.queryBuilder()
                    .where(PatientGroupRelationEntityDao.Properties.PatientId.eq(patientId))
                    .build()
                    .list();

            List<String> groupIds = new ArrayList<>();
            if (relationEntities != null)
            {
                for (PatientGroupRelationEntity entity : relationEntities)
                {
                    groupIds.add(entity.getGroupId());
                }
            }

            if (doctorGroupEntities != null)
            {
                for (DoctorGroupEntity groupEntity : doctorGroupEntities)
                {
                    DoctorGroup doctorGroup = PatientEntityMapper.toDoctorGroup(groupEntity);

                    // groupIds is a plain list, so a patient with several relation rows for one
                    // group still marks that group only once.
                    if (groupIds.contains(groupEntity.getGroupId()))
                    {
                        doctorGroup.setSelectChecked(true);
                    }

                    doctorGroups.add(doctorGroup);
                }
            }

            return doctorGroups;
        } else
        {
            return null;
        }
    }

    /**
     * Builds one PatientGrouping per group row, in GroupNamePy order, filled with the members
     * returned by that group's raw SQL query. If the member query fails for any group, the method
     * returns null instead of a partial list.
     */
    public static List<PatientGrouping> buildPatientGroupings()
    {
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();

        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();

        if (patientGroupRelationEntityDao != null && doctorGroupEntityDao != null)
        {
            //暂存最新分组信息
            List<PatientGrouping> groupings = new ArrayList<>();

            List<DoctorGroupEntity> groupList =
                doctorGroupEntityDao.queryBuilder()
                    .orderAsc(DoctorGroupEntityDao.Properties.GroupNamePy)
                    .build()
                    .list();

            if (groupList != null)
            {
                for (DoctorGroupEntity group : groupList)
                {
                    // queryPatientsInGroup also writes the member count back to the group row, so
                    // loading this list corrects stale stored counts.
                    List<Patient> patientsInGroup = queryPatientsInGroup(group.getGroupId());
                    if (patientsInGroup == null)
                    {
                        return null;
                    }
                    PatientGrouping grouping = PatientEntityMapper.toPatientGrouping(group);
                    List<GroupPatientInfo> groupPatientsDisplay = new ArrayList<>();
                    if (patientsInGroup != null)
                    {
                        for (Patient patient : patientsInGroup)
                        {
                            groupPatientsDisplay.add(PatientEntityMapper.toGroupPatientInfo(patient));
                        }
                    }
                    // The displayed count is the number of rows the query returned, not the stored
                    // string. For example, a group stored as "5" with three returned patients
                    // shows "3".
                    grouping.setGroupCount(String.valueOf(groupPatientsDisplay.size()));
                    grouping.setPatientGroupRelVoList(groupPatientsDisplay);
                    groupings.add(grouping);
                }
            }

            return groupings;
        }

        return null;
    }

    /**
     * 服务器端更新某个分组的数据信息
     *
     * @param groupId        分组id
     * @param patientsInNet 现在此组中患者的网络数据
     * @return 数据库层分组新数据
     */
    public static List<Patient> replacePatientsInGroup(String groupId, List<Patient> patientsInNet)
    {
        //1 先保存某组的新分组信息到数据库
        savePatientsInGroup(groupId, patientsInNet);

        //2 再查询刚才更新的某组数据库最新数据
        List<Patient> patientListInGroup = queryPatientsInGroup(groupId);

        //3 修改此分组的数量
        if (patientListInGroup != null && patientListInGroup.size() >= 0)
        {
            // queryPatientsInGroup has already written this size, so this call finds the stored
            // string equal and skips the write.
            updateGroupCount(groupId, patientListInGroup.size());
        }

        return patientListInGroup;
    }

    /**
     * 根据此组id得到对应该组内最新的患者信息列表
     *
     * @return 该组的新的数据
     */
    public static List<Patient> queryPatientsInGroup(String groupId)
    {
        // Returns the patients found by PatientEntityMapper.buildGroupPatientsSql for the group,
        // or null if the database is missing or the query fails. db is only checked for null; the
        // query runs on the database of the DoctorDaoManager session chosen by the UserSession
        // key. An empty group gives an empty list, and an existing group row then has its stored
        // count set to "0".
        List<Patient> patients = new ArrayList<>();
        org.greenrobot.greendao.database.Database db = PatientEntityMapper.getDatabase();
        if (db != null)
        {
            Cursor cursor = null;
            try
            {
                LogUtils.e(PatientEntityMapper.buildGroupPatientsSql(groupId));
                cursor =
                    DoctorDaoManager.getInstance(UserSession.getInstance().getDaoManagerKey())
                        .getSession()
                        .getDatabase()
                        .rawQuery(PatientEntityMapper.buildGroupPatientsSql(groupId), null);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        patients.add(PatientEntityMapper.cursorToPatient(cursor));
                    }
                }

                //修正分组数量
                updateGroupCount(groupId, patients.size());
            } catch (Exception e)
            {
                // On failure the sync mark is cleared, so the next replaceGroupData with a
                // non-empty list wipes both tables and rebuilds them from the server data.
                LogUtils.e(e.toString());
                UserSession.getInstance().setSyncMark("");
                return null;
            } finally
            {
                if (cursor != null)
                {
                    // Closing in finally releases the cursor on both the normal path and the
                    // exception path.
                    cursor.close();
                }
            }

            return patients;
        } else
        {
            return null;
        }
    }

    /**
     * 服务器端保存医生分组列表，但不包括分组内患者的数据
     */
    public static List<DoctorGroup> syncDoctorGroups(List<PatientGrouping> patientGroups)
    {
        // Same flow as syncPatientGroupings, but it returns the plain group list from
        // loadDoctorGroups, with no member lists and no ungrouped entry.
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();

        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();

        if (patientGroupRelationEntityDao != null && doctorGroupEntityDao != null)
        {
            //服务器端得到数据，更新到本地数据库
            replaceGroupData(patientGroups);

            //返回数据库层最新数据
            return loadDoctorGroups();
        } else
        {
            return null;
        }
    }

    /**
     * 查询不在该分组内的患者列表
     */
    public static List<Patient> queryUngroupedPatients(String groupId)
    {
        // Returns active patients who are not in the given group, as the difference of two raw
        // queries. The first query collects the group's patient ids; the second reads all rows of
        // buildActivePatientsSql and keeps those whose id is not among them. Rows with an empty
        // patient id are skipped in both passes. Returns null if the database is missing or either
        // query throws.
        List<Patient> patients = new ArrayList<>();
        org.greenrobot.greendao.database.Database db = PatientEntityMapper.getDatabase();
        if (db != null)
        {
            List<String> patientIds = new ArrayList<>();
            Cursor cursor = null;
            try
            {
                cursor =
                    DoctorDaoManager.getInstance(UserSession.getInstance().getDaoManagerKey())
                        .getSession()
                        .getDatabase()
                        .rawQuery(PatientEntityMapper.buildGroupPatientsSql(groupId), null);

                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        String patientId =
                            PatientEntityMapper.getStringColumn(cursor,
                                PatientInfoEntityDao.Properties.PatientId);

                        if (!TextUtils.isEmpty(patientId))
                        {
                            patientIds.add(patientId);
                        }
                    }

                    //第一个查询的游标用完后关闭
                    cursor.close();
                }

                LogUtils.e(PatientEntityMapper.buildActivePatientsSql());
                // The first cursor was closed before this reassignment, so the finally block only
                // needs to close the second one.
                cursor =
                    DoctorDaoManager.getInstance(UserSession.getInstance().getDaoManagerKey())
                        .getSession()
                        .getDatabase()
                        .rawQuery(PatientEntityMapper.buildActivePatientsSql(), null);

                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        String patientId =
                            PatientEntityMapper.getStringColumn(cursor,
                                PatientInfoEntityDao.Properties.PatientId);

                        if (!TextUtils.isEmpty(patientId) && !patientIds.contains(patientId))
                        {
                            patients.add(PatientEntityMapper.cursorToPatient(cursor));
                        }
                    }
                }
            } catch (Exception e)
            {
                LogUtils.e(e.toString());
                return null;
            } finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            return patients;
        } else
        {
            return null;
        }
    }

    /**
     * 查询“未分组”包括所有已添加后台的患者列表
     */
    public static List<GroupPatientInfo> queryActiveGroupPatients()
    {
        // Returns the entries for the ungrouped display, built from buildUngroupedPatientsSql rows
        // whose DelStatus column is exactly "0"; a null or any other value skips the row. As in
        // queryPatientsInGroup, a query failure clears the sync mark and returns null; a missing
        // DaoSession also returns null.
        List<GroupPatientInfo> patients = new ArrayList<>();
        DaoSession session = PatientEntityMapper.getGreenDaoSession();
        if (session != null)
        {
            Cursor cursor = null;
            try
            {
                LogUtils.e(PatientEntityMapper.buildUngroupedPatientsSql());
                cursor =
                    DoctorDaoManager.getInstance(UserSession.getInstance().getDaoManagerKey())
                        .getSession()
                        .getDatabase()
                        .rawQuery(PatientEntityMapper.buildUngroupedPatientsSql(), null);

                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        String delStatus =
                            PatientEntityMapper.getStringColumn(cursor,
                                PatientDetailsEntityDao.Properties.DelStatus);

                        if ("0".equals(delStatus))
                        {
                            patients.add(PatientEntityMapper.cursorToGroupPatientInfo(cursor));
                        }
                    }
                }
            } catch (Exception e)
            {
                LogUtils.e(e.toString());
                UserSession.getInstance().setSyncMark("");
                return null;
            } finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }

            return patients;
        } else
        {
            return null;
        }
    }

    /**
     * 将一条分组网络数据转换为数据库实体，并按删除标记放入待保存或待删除集合
     *
     * @param baseGroup    待保存的分组实体集合
     * @param groupMap     数据库中已有的分组，键为groupId
     * @param idsForDelete 待删除的分组id集合
     * @param netData      单条分组网络数据
     * @param delFlag      网络数据删除标记，为0时数据有效，其余为将要删除
     * @param <T>          网络数据的类型
     * @return 包含数据库id和分组数量的实体对象
     */
    private static <T> DoctorGroupEntity saveGroupEntity(List<DoctorGroupEntity> baseGroup,
        HashMap<String, DoctorGroupEntity> groupMap, List<Long> idsForDelete, T netData,
        String delFlag)
    {
        //转换后台数据库group对象
        DoctorGroupEntity groupEntity = PatientEntityMapper.toDoctorGroupEntity(netData);

        // The map is searched by group id, as the get calls below show. A known group keeps its
        // primary key and its local count, so server data for it does not change the count.
        boolean isInMap = PatientRepository.isInMap(groupMap, groupEntity);

        if (isInMap)
        {
            groupEntity.setId(groupMap.get(groupEntity.getGroupId())
                .getId());
            groupEntity.setGroupCount(groupMap.get(groupEntity.getGroupId())
                .getGroupCount());
        } else
        {
            //数据库没有,使用网络返回的数据，设置groupCount = 0;
            groupEntity.setGroupCount("0");
        }

        //0 表示该对象有效（可能是更新或者新增），其余表示该对象将被移除
        if ("0".equals(delFlag))
        {
            // Valid groups are only queued here; the caller writes baseGroup in one batch after
            // all relations are handled.
            if (PatientEntityMapper.isPositiveNumber(groupEntity.getGroupId()))
            {
                baseGroup.add(groupEntity);
            }
        } else
        {
            //记录待从本地数据库删除的id
            if (groupEntity.getId() != null && groupEntity.getId() >= 0)
            {
                idsForDelete.add(groupEntity.getId());
            }
        }

        // The entity is returned in every case, whether queued for saving, queued for deletion or
        // dropped. When queued, it is the same object held in baseGroup, so later count changes on
        // it reach the batch write.
        return groupEntity;
    }

    /**
     * Turns one patient's server data into a relation row. With flag "0" and a positive group id,
     * the row is queued for saving; with any other flag, its existing key is queued for deletion.
     * Either way, groupEntity's count is then adjusted in memory, with isRelationInMap true
     * exactly when findKeyInMap returned a non-empty key. For example, with groupEntity at "2", a
     * new relation flagged "0" raises it to "3", and a known relation flagged "1" lowers it to
     * "1".
     */
    private static <T> void saveRelationEntity(List<PatientGroupRelationEntity> baseRelationList,
        HashMap<String, PatientGroupRelationEntity> relationMap, List<Long> idsForDelete,
        DoctorGroupEntity groupEntity, T patientNetData, String delFlag)
    {
        PatientGroupRelationEntity relationEntity =
            PatientEntityMapper.toPatientGroupRelationEntity(patientNetData);

        //查询此关系的全局唯一键
        String findKey = PatientRepository.findKeyInMap(relationMap, relationEntity);

        //查询到了此关系，设置该对象id
        if (!TextUtils.isEmpty(findKey))
        {
            relationEntity.setId(relationMap.get(findKey)
                .getId());
        }

        if ("0".equals(delFlag))
        {
            if (PatientEntityMapper.isPositiveNumber(relationEntity.getGroupId()))
            {
                //关系只管向集合里添加内容，不管其他辅属操作
                baseRelationList.add(relationEntity);
            }
        } else
        {   // 待删除的数据先添加到集合中
            // A relation flagged for deletion that is not stored locally queues nothing and,
            // through adjustGroupCount, leaves the count unchanged.
            if (relationEntity.getId() != null && relationEntity.getId() >= 0)
            {
                idsForDelete.add(relationEntity.getId());
            }
        }

        //修正分组内数量
        adjustGroupCount(groupEntity, delFlag, !TextUtils.isEmpty(findKey));
    }

    /**
     * 修改分组数目
     *
     * @param newCount 分组中新的数量
     */
    public static boolean updateGroupCount(String groupId, int newCount)
    {
        // Writes newCount into the group row as a string, floored at 0. Returns false for a
        // missing DAO, an empty groupId or an unknown group. Returns true whenever the group
        // exists, whether or not a write was needed.
        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();

        if (doctorGroupEntityDao == null || TextUtils.isEmpty(groupId))
        {
            return false;
        }

        //查询该组数据
        DoctorGroupEntity doctorGroupEntity =
            doctorGroupEntityDao.queryBuilder()
                .where(DoctorGroupEntityDao.Properties.GroupId.eq(groupId))
                .unique();

        if (doctorGroupEntity != null)
        {
            // The string comparison skips the write when the stored text already equals the new
            // number. For example, stored "3" with newCount 3 writes nothing, while stored "03" is
            // rewritten to "3".
            if (!String.valueOf(newCount)
                .equals(doctorGroupEntity.getGroupCount()))
            {

                // Negative input, such as -2, is stored as "0".
                if (newCount >= 0)
                {
                    doctorGroupEntity.setGroupCount(String.valueOf(newCount));
                } else
                {
                    doctorGroupEntity.setGroupCount("0");
                }

                doctorGroupEntityDao.update(doctorGroupEntity);
            }

            return true;
        } else
        {
            return false;
        }
    }

    /**
     * 修改组名
     */
    public static boolean updateGroupName(String groupId, String groupName)
    {
        // Renames one local group and returns true, or returns false when the DAO is missing,
        // groupId is empty or no row has that id. The name passes through ValueUtils.nullToEmpty
        // before it is stored, and only the name is changed on the entity.
        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();

        if (doctorGroupEntityDao == null || TextUtils.isEmpty(groupId))
        {
            return false;
        }

        //查询该组数据
        DoctorGroupEntity doctorGroupEntity =
            doctorGroupEntityDao.queryBuilder()
                .where(DoctorGroupEntityDao.Properties.GroupId.eq(groupId))
                .unique();

        if (doctorGroupEntity != null)
        {
            doctorGroupEntity.setGroupName(ValueUtils.nullToEmpty(groupName));

            doctorGroupEntityDao.update(doctorGroupEntity);

            return true;
        } else
        {
            return false;
        }
    }

    /**
     * 将新的数据保存到数据库中
     *
     * @param newGroups 待更新的网络数据
     */
    private static void replaceGroupData(List<PatientGrouping> newGroups)
    {
        // Applies a server list of groups, each with its members, to both tables. A null or empty
        // list does nothing at all, not even the wipe below.
        PatientGroupRelationEntityDao patientGroupRelationEntityDao =
            PatientEntityMapper.getPatientGroupRelationEntityDao();

        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();

        if (patientGroupRelationEntityDao != null
            && doctorGroupEntityDao != null
            && newGroups != null
            && newGroups.size() > 0)
        {
            // An empty sync mark means a full refresh. After both tables are cleared, no group is
            // found in groupMap, so every group starts at "0" and is counted up by its new
            // relations. For example, a group sent with three members flagged "0" ends at "3".
            if (TextUtils.isEmpty(UserSession.getInstance().getSyncMark()))
            {
                //将本地数据库清空
                patientGroupRelationEntityDao.deleteAll();
                doctorGroupEntityDao.deleteAll();
            }

            // groupMap is read after any wipe, so it holds only the rows that survive it.
            QueryBuilder<DoctorGroupEntity> queryBuilder = doctorGroupEntityDao.queryBuilder();

            //数据库中已有的分组
            List<DoctorGroupEntity> list = queryBuilder.build().list();

            //转换成map，方便后面快速查找
            HashMap<String, DoctorGroupEntity> groupMap = PatientRepository.toMapById(list);

            List<DoctorGroupEntity> baseGroup = new ArrayList<>();
            DoctorGroupEntity groupEntity;

            //记录将要删除的
            List<Long> idsForDelete = new ArrayList<>();

            // Relations are written group by group inside the loop, while group writes wait until
            // after it. Waiting lets saveRelationEntity change the counts on the same entity
            // objects that are batch-written at the end.
            for (PatientGrouping groupListWrapper : newGroups)
            {
                groupEntity =
                    saveGroupEntity(baseGroup,
                        groupMap,
                        idsForDelete,
                        groupListWrapper,
                        groupListWrapper.getIsDel());

                // Members are only processed for groups flagged "0"; for a deleted group, both its
                // relations and its count changes are skipped.
                if ("0".equals(groupListWrapper.getIsDel()))
                {
                    //保存已存在分组的患者数据
                    List<GroupPatientInfo> groupPatients = groupListWrapper.getPatientGroupRelVoList();

                    if (groupPatients != null && groupPatients.size() > 0)
                    {
                        //待更新的关系都在此集合中
                        List<PatientGroupRelationEntity> relationBaseList = new ArrayList<>();
                        //数据库中该分组已有的关系
                        HashMap<String, PatientGroupRelationEntity> relationMap =
                            PatientRepository.toMapById(PatientEntityMapper.queryGroupRelationsByGroupId(String.valueOf(groupListWrapper.getId())));

                        //记录将要删除的
                        List<Long> idsForDelete1 = new ArrayList<>();

                        // Each member's own flag decides whether its relation is saved or deleted,
                        // whatever the group flag. The relation map here comes from
                        // queryGroupRelationsByGroupId with the group's getId() turned into a
                        // string.
                        for (GroupPatientInfo genericPatient : groupPatients)
                        {
                            saveRelationEntity(relationBaseList,
                                relationMap,
                                idsForDelete1,
                                groupEntity,
                                genericPatient,
                                genericPatient.getIsDel());
                        }

                        // 删除旧集合
                        if (idsForDelete1.size() > 0)
                        {
                            // Relation deletions and upserts are written per group, each batch in
                            // its own transaction, before the next group is handled.
                            patientGroupRelationEntityDao.deleteByKeyInTx(idsForDelete1);
                        }

                        //关系完全弄好了，统一放入数据库一次性操作。
                        patientGroupRelationEntityDao.insertOrReplaceInTx(relationBaseList);
                    }
                } else
                {   // 如果此组需要被删除，将属于该组的数据删除
                    // Failures in this delete are swallowed, so one bad group does not stop the
                    // rest of the list.
                    try
                    {
                        patientGroupRelationEntityDao.queryBuilder()
                            .where(PatientGroupRelationEntityDao.Properties.GroupId.eq(groupListWrapper.getId()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    } catch (Exception ignored)
                    {
                    }
                }
            }

            // 删除旧集合
            if (idsForDelete.size() > 0)
            {
                // Deletions use the local primary keys collected by saveGroupEntity. Then
                // baseGroup, with its adjusted counts, is written in one insertOrReplace
                // transaction.
                doctorGroupEntityDao.deleteByKeyInTx(idsForDelete);
            }

            //关系完全弄好了，统一放入数据库一次性操作。
            doctorGroupEntityDao.insertOrReplaceInTx(baseGroup);
        }
    }

    /**
     * 批量修改患者的问诊费用
     */
    public static boolean updatePatientAskFee(String askFee, List<String> patientId)
    {
        // Sets the same askFee on every local patient-details row whose PatientId is in the list
        // and writes the rows back in one transaction. Returns true even when no row matched.
        // Returns false when the DAO is missing, both lookups fail or the write fails.
        PatientDetailsEntityDao detailsEntityDao = PatientEntityMapper.getPatientDetailsEntityDao();
        if (detailsEntityDao != null)
        {
            List<PatientDetailsEntity> detailsList = null;
            try
            {
                detailsList =
                    detailsEntityDao.queryBuilder()
                        .where(PatientDetailsEntityDao.Properties.PatientId.in(patientId))
                        .build()
                        .list();
            } catch (Exception e)
            {
                try
                {
                    // 如果数组形式查询语句报错，再逐个进行操作。
                    List<PatientDetailsEntity> listTemp =
                        detailsEntityDao.queryBuilder().build().list();
                    // The fallback reads every details row and filters in memory with
                    // List.contains; a null id list gives an empty result here.
                    detailsList = new ArrayList<>();
                    for (PatientDetailsEntity detailsEntity : listTemp)
                    {
                        if (patientId != null && patientId.contains(detailsEntity.getPatientId()))
                        {
                            detailsList.add(detailsEntity);
                        }
                    }
                } catch (Exception e2)
                {
                    return false;
                }
            }

            try
            {
                if (detailsList != null)
                {
                    for (PatientDetailsEntity patientDetailsEntity : detailsList)
                    {
                        patientDetailsEntity.setAskFee(askFee);
                    }
                    // insertOrReplaceInTx writes whole entities back, so every other column of
                    // each row is rewritten with the values just loaded.
                    detailsEntityDao.insertOrReplaceInTx(detailsList);
                }
                return true;
            } catch (Exception e)
            {
                return false;
            }
        } else
        {
            return false;
        }
    }
}
