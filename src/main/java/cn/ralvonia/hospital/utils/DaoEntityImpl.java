/*
 * Builds the raw SQL for reading patients from the per-user greenDAO database, converts between
 * cursor rows, network models and database entities, and hands out the current user's DAOs. The
 * SQL builders only return text. Callers run it elsewhere and read each joined row by column name
 * through the getXxxByCursor helpers, which swallow read errors and fall back to "" or 0. The
 * conversion methods copy fields one at a time and parse numeric strings where an entity stores
 * numbers. Each getter near the end resolves its object through DoctorDaoManager, keyed by the
 * logged-in user's id, so the results follow whichever user Session currently holds.
 */
package cn.ralvonia.hospital.utils;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.database.DoctorDaoManager;
import cn.ralvonia.hospital.database.entity.DoctorGroupEntity;
import cn.ralvonia.hospital.database.entity.PatientDetailsEntity;
import cn.ralvonia.hospital.database.entity.PatientGroupRelationEntity;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;
import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.model.GroupPatientInfo;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.model.PatientGrouping;

import com.jk.greendao.gen.DaoSession;
import com.jk.greendao.gen.DoctorGroupEntityDao;
import com.jk.greendao.gen.NewPatientIdEntityDao;
import com.jk.greendao.gen.PatientDetailsEntityDao;
import com.jk.greendao.gen.PatientGroupRelationEntityDao;
import com.jk.greendao.gen.PatientInfoEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 功能：新数据库对接，统一管理类
 */
public class DaoEntityImpl {


    /**
     * 描述：获取未分组患者列表的sql语句
     *
     * @return
     */
    public static String getSqlUnGroup() {
        StringBuilder builder = new StringBuilder();
        // The info table is inner-joined to details, so a patient with no details row is dropped.
        // The relation table is then left-joined and rows are grouped by patient id.
        // count(t1.groupId) skips the NULLs the left join produces, so having count = 0 keeps
        // exactly the patients with no relation row. Unlike getSqlAllPatients, there is no
        // DelStatus filter here. Rows sort by VPy, then note pinyin, then name pinyin.
        builder.append("select t.*,t2").append(".* from ").append("PATIENT_INFO").append(" t join ").append("PATIENT_DETAILS").append(" t2 on (t.").append(PatientInfoEntityDao.Properties.PatientId.columnName).append(" = ").append("t2.").append(PatientDetailsEntityDao.Properties.PatientId.columnName).append(")").append(" left join ").append("PATIENT_GROUP_RELATION").append(" t1 on (t.").append(PatientInfoEntityDao.Properties.PatientId.columnName).append(" = ").append("t1.").append(PatientGroupRelationEntityDao.Properties.PatientId.columnName).append(") group by t.").append(PatientInfoEntityDao.Properties.PatientId.columnName).append(" having count(t1.").append(PatientGroupRelationEntityDao.Properties.GroupId.columnName).append(") ").append("= 0 order by t.").append(PatientInfoEntityDao.Properties.VPy.columnName).append(",t").append(".").append(PatientInfoEntityDao.Properties.PatientNotePy.columnName).append(",t").append(".").append(PatientInfoEntityDao.Properties.PatientNamePy.columnName);

        return builder.toString();
    }

    /**
     * 描述：获取某个小分组的所有成员的sql语句
     *
     * @param groupId
     * @return
     */
    public static String getSqlOneGroupMember(String groupId) {
        StringBuilder builder = new StringBuilder();
        // 转义单引号，防止拼接进SQL时被注入
        groupId = "'" + String.valueOf(groupId).replace("'", "''") + "'";
        // Rows start from the relation table r and are filtered by the quoted group id. The
        // relation columns are written literally as patientId and groupId instead of coming from
        // the DAO properties, so they must keep matching the generated column names.
        builder.append("select *").append(" from ").append("PATIENT_GROUP_RELATION").append(" r").append(" left join ").append("PATIENT_INFO").append(" t,").append("PATIENT_DETAILS").append(" t1 on (t.").append(PatientInfoEntityDao.Properties.PatientId.columnName).append(" = ").append("r.patientId").append(" and t.").append(PatientInfoEntityDao.Properties.PatientId.columnName).append(" = ").append("t1.").append(PatientDetailsEntityDao.Properties.PatientId.columnName).append(")").append(" where ").append("r.groupId").append(" =").append(groupId).append(" order by t.").append(PatientInfoEntityDao.Properties.VPy.columnName).append(",t").append(".").append(PatientInfoEntityDao.Properties.PatientNotePy.columnName).append(",t").append(".").append(PatientInfoEntityDao.Properties.PatientNamePy.columnName);
        return builder.toString();
    }


    /**
     * 获取最近新增的患者的sql语句，按关注时间倒序
     *
     * @return
     */
    public static String getNewPatientInfo() {
        StringBuilder builder = new StringBuilder();
        // The order is by the new-patient table's attention time, descending, so the most recent
        // entry comes first.
        builder.append("select ").append("* ").append("from ").append("NEW_PATIENT_ID").append(" r").append(" left join ").append("PATIENT_INFO").append(" t,").append("PATIENT_DETAILS").append(" t1 on (t.").append(PatientInfoEntityDao.Properties.PatientId.columnName).append(" = ").append("r.patientId").append(" and t.").append(PatientInfoEntityDao.Properties.PatientId.columnName).append(" = ").append("t1.").append(PatientDetailsEntityDao.Properties.PatientId.columnName).append(")").append(" order by r.").append(NewPatientIdEntityDao.Properties.AttentionTime.columnName).append(" desc");
        return builder.toString();
    }

    /**
     * 描述：获取全部患者的sql语句
     *
     * @return
     */
    public static String getSqlAllPatients() {
        StringBuilder builder = new StringBuilder();
        // Only details rows with DelStatus 0 are kept, and the inner join also drops patients that
        // lack a details row. The sort keys are the same as in the other patient queries.
        builder.append("select t.*,t2").append(".* from ").append("PATIENT_INFO").append(" t join ").append("PATIENT_DETAILS").append(" t2 on (t.").append(PatientInfoEntityDao.Properties.PatientId.columnName).append(" = ").append("t2.").append(PatientDetailsEntityDao.Properties.PatientId.columnName).append(")").append(" where t2.").append(PatientDetailsEntityDao.Properties.DelStatus.columnName).append(" =0").append(" order by t.").append(PatientInfoEntityDao.Properties.VPy.columnName).append(",t").append(".").append(PatientInfoEntityDao.Properties.PatientNotePy.columnName).append(",t").append(".").append(PatientInfoEntityDao.Properties.PatientNamePy.columnName);
        return builder.toString();
    }

    /**
     * 描述：由联合查询的cursor转为GroupPatientInfo
     *
     * @param cursor 表联合查询获取的数据cursor
     * @return
     */
    public static GroupPatientInfo createGroupPatientInfoByCursor(Cursor cursor) {

        GroupPatientInfo info = new GroupPatientInfo();

        // Every field is read by column name from one joined row, so the cursor must already sit
        // on a row that carries both info and details columns. Any column that cannot be read
        // becomes "" instead of throwing.
        info.setAskFee(getStringByCursor(cursor, PatientDetailsEntityDao.Properties.AskFee));
        info.setHeadUrl(getStringByCursor(cursor, PatientInfoEntityDao.Properties.HeadUrl));
        info.setPatientId(getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientId));
        info.setPatientName(getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientName));
        info.setPatientNote(getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientNote));
        info.setPatientNamePy(getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientNamePy));
        info.setPatientNotePy(getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientNotePy));
        info.setCreateTime(getStringByCursor(cursor, PatientInfoEntityDao.Properties.CreateTime));
        info.setIsDel(getStringByCursor(cursor, PatientDetailsEntityDao.Properties.DelStatus));
        // This is the same group id that createUnGroupBean assigns to its ungrouped group.
        info.setGroupId("0");
        // The index letter is derived from the pinyin set just above, so it must run after those
        // setters.
        info.setPatientNameFirst(getNameFirst(info.getPatientNotePy(), info.getPatientNamePy()));
        return info;

    }

    /**
     * 获取姓名首字母
     *
     * @param patientNotePy
     * @param patientNamePy
     * @return
     */
    public static String getNameFirst(String patientNotePy, String patientNamePy) {
        // Note pinyin wins whenever it is non-empty, even when it starts with a non-letter.
        // ("9abc", "wang") gives "#", ("", "wang") gives "W", and (null, null) gives "#".
        char begin = '#';
        if (!TextUtils.isEmpty(patientNotePy)) {
            begin = patientNotePy.charAt(0);
        } else if (!TextUtils.isEmpty(patientNamePy)) {
            begin = patientNamePy.charAt(0);
        }
        // Only ASCII letters pass. Digits, Chinese characters and symbols all fall into the '#'
        // bucket.
        if (!((begin >= 'a' && begin <= 'z') || (begin >= 'A' && begin <= 'Z'))) {
            begin = '#';
        }
        // For example, 'z' becomes "Z", and '#' is left unchanged.
        return String.valueOf(Character.toUpperCase(begin));
    }

    /**
     * 描述：由联合查询的cursor转为patient
     *
     * @param cursor
     * @return
     */
    public static Patient createPatientByCursor(Cursor cursor) {
        Patient patient = new Patient();

        // One joined row supplies both the info columns and the details columns below.
        patient.setPatientId(getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientId));
        patient.setPatientName(getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientName));
        patient.setPatientNamePy(getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientNamePy));
        patient.setPatientNote(getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientNote));
        patient.setPatientNotePy(getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientNotePy));
        patient.setHeadUrl(getStringByCursor(cursor, PatientInfoEntityDao.Properties.HeadUrl));
        patient.setPatientSex(getStringByCursor(cursor, PatientInfoEntityDao.Properties.PatientSex));

        // Times are read as integers. A missing or unreadable column gives 0, so the stored string
        // is "0", not empty.
        patient.setCreateTime("" + getLongByCursor(cursor, PatientInfoEntityDao.Properties.CreateTime));
        patient.setUpdateTime("" + getLongByCursor(cursor, PatientInfoEntityDao.Properties.UpdateTime));

        patient.setVPy(getStringByCursor(cursor, PatientInfoEntityDao.Properties.VPy));

        patient.setArchiveId(getStringByCursor(cursor, PatientDetailsEntityDao.Properties.ArchiveId));
        patient.setPatientAge(getStringByCursor(cursor, PatientDetailsEntityDao.Properties.PatientAge));


        // The flags are read as int, so a failed read is stored as "0".
        patient.setNewFlag("" + getIntByCursor(cursor, PatientDetailsEntityDao.Properties.NewFlag));
        patient.setIsDel("" + getIntByCursor(cursor, PatientDetailsEntityDao.Properties.DelStatus));
        patient.setAskFee(getStringByCursor(cursor, PatientDetailsEntityDao.Properties.AskFee));
        return patient;
    }

    /**
     * 将Patient转为PatientInfoEntity
     *
     * @param patient
     */
    public static PatientInfoEntity createPatientInfoEntity(Patient patient) {
        PatientInfoEntity infoEntity = new PatientInfoEntity();

        infoEntity.setPatientId(patient.getPatientId());
        infoEntity.setPatientName(patient.getPatientName());
        infoEntity.setPatientNamePy(patient.getPatientNamePy());
        infoEntity.setPatientNote(patient.getPatientNote());
        infoEntity.setPatientNotePy(patient.getPatientNotePy());
        infoEntity.setHeadUrl(patient.getHeadUrl());
        infoEntity.setPatientSex(patient.getPatientSex());
        // VPy uses the same priority as getNameFirst, note pinyin before name pinyin, so the
        // column the queries sort on agrees with the index letter. When both are empty, "" is
        // stored.
        if (!TextUtils.isEmpty(patient.getPatientNotePy())) {
            infoEntity.setVPy(patient.getPatientNotePy());
        } else if (!TextUtils.isEmpty(patient.getPatientNamePy())) {
            infoEntity.setVPy(patient.getPatientNamePy());
        } else {
            infoEntity.setVPy("");
        }

        // Times arrive as strings. Null or non-numeric text makes parseLong throw, the exception
        // is swallowed, and the entity keeps its default time value.
        try {
            infoEntity.setCreateTime(Long.parseLong(patient.getCreateTime()));
        } catch (Exception e) {

        }
        try {
            infoEntity.setUpdateTime(Long.parseLong(patient.getUpdateTime()));
        } catch (Exception e) {

        }
        return infoEntity;
    }

    /**
     * 将Patient转为PatientDetailsEntity
     *
     * @param patient
     * @return
     */
    public static PatientDetailsEntity createPatientDetailsEntity(Patient patient) {
        PatientDetailsEntity detailsEntity = new PatientDetailsEntity();

        detailsEntity.setPatientId(patient.getPatientId());
        detailsEntity.setArchiveId(patient.getArchiveId());
        detailsEntity.setAskFee(patient.getAskFee());
        detailsEntity.setPatientAge(patient.getPatientAge());


        // Each numeric field is parsed in its own try. A bad value, such as a null business
        // source, skips only that field while the rest are still copied.
        try {
            detailsEntity.setBusinessSource(Integer.parseInt(patient.getBusinessSource()));
        } catch (Exception e) {

        }

        try {
            detailsEntity.setDelStatus(Integer.parseInt(patient.getIsDel()));
        } catch (Exception e) {

        }
        try {
            detailsEntity.setNewFlag(Integer.parseInt(patient.getNewFlag()));
        } catch (Exception e) {

        }

        try {
            detailsEntity.setCreateTime(Long.parseLong(patient.getCreateTime()));
        } catch (Exception e) {

        }
        try {
            detailsEntity.setUpdateTime(Long.parseLong(patient.getUpdateTime()));
        } catch (Exception e) {

        }
        return detailsEntity;

    }

    /**
     * 描述：从游标中获取String类型数据
     *
     * @param cursor
     * @param property
     * @return
     */
    public static String getStringByCursor(Cursor cursor, Property property) {
        String str = "";
        try {
            // An exception from the column lookup or the read is swallowed, and "" is returned.
            str = cursor.getString(cursor.getColumnIndex(property.columnName));
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * 描述：从游标中获取long类型数据
     *
     * @param cursor
     * @param property
     * @return
     */
    public static long getLongByCursor(Cursor cursor, Property property) {
        long res = 0;
        try {
            // This follows the getStringByCursor pattern with 0 as the fallback, so callers cannot
            // tell a failed read from a stored 0.
            res = cursor.getLong(cursor.getColumnIndex(property.columnName));
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * 描述：从游标中获取int类型数据
     *
     * @param cursor
     * @param property
     * @return
     */
    public static int getIntByCursor(Cursor cursor, Property property) {
        int res = 0;
        try {
            // The fallback is 0, as in getLongByCursor.
            res = cursor.getInt(cursor.getColumnIndex(property.columnName));
        } catch (Exception e) {

        }
        return res;
    }


    /**
     * 描述：获取数据库中的分组
     *
     * @param groups
     * @return
     */
    public static List<DoctorGroupEntity> getDBGroupsBy(List<PatientGrouping> groups) {
        DoctorGroupEntityDao groupEntityDao = getGroupDao();
        // With no DAO or a null list, the result is null. An empty list returns every stored
        // group.
        if (groupEntityDao == null || groups == null) {
            return null;
        }
        QueryBuilder<DoctorGroupEntity> builder = groupEntityDao.queryBuilder();
        if (groups.size() == 0) {
            return builder.build().list();
        }
        List<String> groupIdList = new ArrayList<>();
        for (PatientGrouping group : groups) {
            groupIdList.add(group.getId());
        }
        // The id filter applies only once Session has a non-empty time for the last full
        // group-list fetch. Without one there is no where clause, and every stored group is
        // returned whatever ids were passed.
        if (!TextUtils.isEmpty(Session.getSession().getAllGroupListLastTime())) {
            builder.where(DoctorGroupEntityDao.Properties.GroupId.in(groupIdList));
        }
        List<DoctorGroupEntity> list = null;
        // If the filtered query throws, the whole unfiltered table is returned instead, so callers
        // may receive groups outside the requested ids.
        try {
            list = builder.build().list();
        } catch (Exception e) {
            list = groupEntityDao.queryBuilder().build().list();
        }
        return list;
    }

    /**
     * 描述：根据groupID获取关联表值
     *
     * @param groupID
     * @return
     */
    public static List<PatientGroupRelationEntity> getDBRelationBy(String groupID) {
        PatientGroupRelationEntityDao groupRelationEntityDao = getRelationDao();
        // An empty or null id returns null, not an empty list.
        if (groupRelationEntityDao == null || TextUtils.isEmpty(groupID)) {
            return null;
        }
        QueryBuilder<PatientGroupRelationEntity> builder = groupRelationEntityDao.queryBuilder();
        builder.where(PatientGroupRelationEntityDao.Properties.GroupId.eq(groupID));
        List<PatientGroupRelationEntity> list = null;
        // If the query fails, the fallback returns every relation row of every group.
        try {
            list = builder.build().list();
        } catch (Exception e) {
            list = groupRelationEntityDao.queryBuilder().build().list();
        }
        return list;
    }

    /**
     * 描述：根据groupIDs获取所有成员
     *
     * @param groupIDs
     * @return
     */
    public static List<PatientGroupRelationEntity> getDBRelationBy(List<String> groupIDs) {
        PatientGroupRelationEntityDao groupRelationEntityDao = getRelationDao();
        if (groupRelationEntityDao == null || groupIDs == null) {
            return null;
        }
        QueryBuilder<PatientGroupRelationEntity> builder = groupRelationEntityDao.queryBuilder();
        // An empty id list returns all relation rows, not none, and takes this path without the
        // try below.
        if (groupIDs.size() > 0) {
            builder.where(PatientGroupRelationEntityDao.Properties.GroupId.in(groupIDs));
        } else {
            return builder.build().list();
        }
        List<PatientGroupRelationEntity> list = null;
        try {
            list = builder.build().list();
        } catch (Exception e) {
            list = groupRelationEntityDao.queryBuilder().build().list();
        }
        return list;
    }

    /**
     * 描述：将DoctorGroup或PatientGrouping转为DoctorGroupEntity
     *
     * @return
     */
    public static <T> DoctorGroupEntity createDoctorGroupEntity(T group) {
        DoctorGroupEntity entity = new DoctorGroupEntity();

        // A null argument, or any type other than DoctorGroup or PatientGrouping, yields an entity
        // with no fields set.
        if (group != null) {
            if (group instanceof DoctorGroup) {
                DoctorGroup doctorGroup = (DoctorGroup) group;
                // An empty count or id is stored as "0".
                entity.setGroupCount(TextUtils.isEmpty(doctorGroup.getGroupCount()) ? "0" : doctorGroup.getGroupCount());
                entity.setGroupId(TextUtils.isEmpty(doctorGroup.getId()) ? "0" : doctorGroup.getId());
                entity.setGroupName(StringUtils.returnNoNullString(doctorGroup.getGroupName()));
                entity.setGroupNamePy(StringUtils.returnNoNullString(doctorGroup.getGroupNamePy()));

            } else if (group instanceof PatientGrouping) {
                PatientGrouping grouping = (PatientGrouping) group;
                // PatientGrouping holds its count as an int, so it is turned into text by
                // concatenation. Its id still falls back to "0".
                entity.setGroupCount("" + grouping.getGroupCount());
                entity.setGroupId(TextUtils.isEmpty(grouping.getId()) ? "0" : grouping.getId());
                entity.setGroupName(StringUtils.returnNoNullString(grouping.getGroupName()));
                entity.setGroupNamePy(StringUtils.returnNoNullString(grouping.getGroupNamePy()));
            }
        }

        return entity;
    }

    /**
     * 描述：患者小分组-分组关联关系作为entity对象
     *
     * @return
     */
    public static <T> PatientGroupRelationEntity createPatientGroupRelationEntity(T relationVo) {
        PatientGroupRelationEntity entity = new PatientGroupRelationEntity();

        // Only GroupPatientInfo and Patient are read. Any other type, or null, yields an empty
        // relation entity.
        if (relationVo != null) {

            if (relationVo instanceof GroupPatientInfo) {
                GroupPatientInfo info = (GroupPatientInfo) relationVo;
                entity.setGroupId(StringUtils.returnNoNullString(info.getGroupId()));
                entity.setPatientId(StringUtils.returnNoNullString(info.getPatientId()));
            } else if (relationVo instanceof Patient) {
                Patient patient = (Patient) relationVo;
                entity.setGroupId(StringUtils.returnNoNullString(patient.getGroupId()));
                entity.setPatientId(StringUtils.returnNoNullString(patient.getPatientId()));
            }

        }
        return entity;
    }

    /**
     * 描述：创建包含全部未分组成员的分组对象
     *
     * @param unGroupMembers
     * @return
     */
    public static PatientGrouping createUnGroupBean(List<GroupPatientInfo> unGroupMembers) {
        PatientGrouping group = new PatientGrouping();
        // A null member list leaves the count at its default while still storing null as the
        // member list.
        if (unGroupMembers != null) {
            group.setGroupCount(unGroupMembers.size());
        }
        group.setIsDel("0");
        group.setGroupNamePy("");
        group.setGroupName("未分组患者");
        group.setPatientGroupRelVoList(unGroupMembers);
        // isLegalGroupId rejects this "0", which is the same id createGroupPatientInfoByCursor
        // puts on each row it builds.
        group.setGroupId("0");
        return group;
    }

    /**
     * 描述：将entity转为PatientGrouping
     *
     * @param entity
     * @return
     */
    public static PatientGrouping createPatientGrouping(DoctorGroupEntity entity) {

        PatientGrouping grouping = new PatientGrouping();
        if (entity != null) {
            try {
                // A count that is null or not numeric leaves the grouping's count at its default
                // rather than failing the conversion.
                grouping.setGroupCount(Integer.parseInt(entity.getGroupCount()));
            } catch (Exception e) {

            }
            grouping.setGroupName(StringUtils.returnNoNullString(entity.getGroupName()));
            grouping.setGroupId(StringUtils.returnNoNullString(entity.getGroupId()));
            grouping.setGroupNamePy(StringUtils.returnNoNullString(entity.getGroupNamePy()));
            // isDel is set to "0" whatever the entity contains.
            grouping.setIsDel("0");
        }
        return grouping;
    }

    /**
     * 描述：将数据库对象 DoctorGroupEntity 转为DoctorGroup 对象
     *
     * @param entity
     * @return
     */
    public static DoctorGroup createDoctorGroup(DoctorGroupEntity entity) {
        DoctorGroup group = new DoctorGroup();
        if (entity != null) {
            // The count stays as text here, while createPatientGrouping parses it to an int.
            group.setGroupCount(StringUtils.returnNoNullString(entity.getGroupCount()));
            group.setGroupName(StringUtils.returnNoNullString(entity.getGroupName()));
            group.setId(StringUtils.returnNoNullString(entity.getGroupId()));
            group.setGroupNamePy(StringUtils.returnNoNullString(entity.getGroupNamePy()));
            group.setIsDel("0");
        }
        return group;
    }

    /**
     * 描述：患者小分组-分组关联关系对象
     *
     * @param patient
     * @return
     */
    public static GroupPatientInfo createGroupPatientInfo(Patient patient) {
        GroupPatientInfo info = new GroupPatientInfo();
        if (patient != null) {
            info.setAskFee(StringUtils.returnNoNullString(patient.getAskFee()));
            info.setHeadUrl(StringUtils.returnNoNullString(patient.getHeadUrl()));
            info.setPatientId(StringUtils.returnNoNullString(patient.getPatientId()));
            info.setPatientName(StringUtils.returnNoNullString(patient.getPatientName()));
            info.setPatientNamePy(StringUtils.returnNoNullString(patient.getPatientNamePy()));
            info.setPatientNote(StringUtils.returnNoNullString(patient.getPatientNote()));
            info.setPatientNotePy(StringUtils.returnNoNullString(patient.getPatientNotePy()));
            // The patient's own group id is kept, unlike the cursor version, which fixes it to
            // "0". The index letter is taken from the raw pinyin, so null pinyin maps to "#".
            info.setGroupId(StringUtils.returnNoNullString(patient.getGroupId()));
            info.setIsDel("0");
            info.setPatientNameFirst(DaoEntityImpl.getNameFirst(patient.getPatientNotePy(), patient.getPatientNamePy()));
        }

        return info;
    }

    public static PatientGroupRelationEntityDao getRelationDao() {
        PatientGroupRelationEntityDao groupRelationEntityDao = null;
        // getDaoSessionImpl is checked first, so the chained getters run only when a DaoSession
        // exists for the current user id. Otherwise the result is null. The DaoSession is then
        // fetched again from DoctorDaoManager rather than reused.
        if (getDaoSessionImpl() != null && DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getPatientGroupRelationEntityDao() != null) {
            groupRelationEntityDao = DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getPatientGroupRelationEntityDao();
        }
        return groupRelationEntityDao;
    }

    public static Database getDatabaseImpl() {
        Database database = null;
        // The guard is the same as in getRelationDao and returns null when no user session is
        // open. The DAO getters below follow the same pattern.
        if (getDaoSessionImpl() != null && DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getDatabase() != null) {
            database = DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getDatabase();
        }
        return database;
    }

    public static PatientInfoEntityDao getPatientDao() {
        PatientInfoEntityDao patientInfoEntityDao = null;
        if (getDaoSessionImpl() != null && DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getPatientInfoEntityDao() != null) {
            patientInfoEntityDao = DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getPatientInfoEntityDao();
        }
        return patientInfoEntityDao;
    }

    public static PatientDetailsEntityDao getPatientDetailsDao() {
        PatientDetailsEntityDao patientDetailsEntityDao = null;
        if (getDaoSessionImpl() != null && DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getPatientDetailsEntityDao() != null) {
            patientDetailsEntityDao = DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getPatientDetailsEntityDao();
        }
        return patientDetailsEntityDao;
    }

    public static DoctorGroupEntityDao getGroupDao() {
        DoctorGroupEntityDao doctorGroupEntityDao = null;
        if (getDaoSessionImpl() != null && DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getDoctorGroupEntityDao() != null) {
            doctorGroupEntityDao = DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getDoctorGroupEntityDao();
        }
        return doctorGroupEntityDao;
    }

    public static NewPatientIdEntityDao getNewPatientIdEntityDao() {
        NewPatientIdEntityDao newPatientIdEntityDao = null;
        if (getDaoSessionImpl() != null && DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getNewPatientIdEntityDao() != null) {
            newPatientIdEntityDao = DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getNewPatientIdEntityDao();
        }
        return newPatientIdEntityDao;
    }


    public static DaoSession getDaoSessionImpl() {
        DaoSession daoSession = null;
        Session session = Session.getSession();
        // The result is null when there is no Session, when the user id is empty, or when the
        // manager for that id has no DaoSession. The getters above depend on this check.
        if (session != null && !TextUtils.isEmpty(session.getUserId()) && DoctorDaoManager.getInstance(session.getUserId()).getDaoSession() != null) {
            daoSession = DoctorDaoManager.getInstance(session.getUserId()).getDaoSession();
        }
        return daoSession;
    }

    /**
     * 描述：是否是合法的分组ID
     *
     * @param id
     * @return
     */
    public static boolean isLegalGroupId(String id) {
        // Empty or null ids are illegal, and numeric ids must be positive, so "0" and "-3" fail.
        // Text that is not an int, such as "g12" or a number beyond int range, counts as legal.
        if (!TextUtils.isEmpty(id)) {
            try {
                int i = Integer.parseInt(id);
                if (i <= 0) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                return true;
            }
        } else {
            return false;
        }
    }


}
