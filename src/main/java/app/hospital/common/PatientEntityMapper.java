/*
 * Converts patient and doctor-group data between database rows, greenDAO entities and the app's
 * model objects, and builds raw SQL strings for patient lists. The SQL builders join PATIENT_INFO
 * with PATIENT_DETAILS, plus a relation or attention table, using column names taken from the
 * generated DAO Properties. The resulting Cursor rows are then read by cursorToPatient or
 * cursorToGroupPatientInfo through the column helpers, which look columns up by name. DAO access
 * goes through getGreenDaoSession, which resolves the per-doctor session from the current
 * UserSession doctor id. So the DAO getters, the query helpers and getDatabase all return null
 * whenever no doctor id is set or no session exists.
 */
package app.hospital.common;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvonia.hospital.database.entity.DoctorGroupEntity;
import cn.ralvonia.hospital.database.entity.PatientDetailsEntity;
import cn.ralvonia.hospital.database.entity.PatientGroupRelationEntity;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;
import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.model.GroupPatientInfo;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.model.PatientGrouping;

import com.jk.greendao.gen.DoctorGroupEntityDao;
import com.jk.greendao.gen.NewPatientIdEntityDao;
import com.jk.greendao.gen.PatientDetailsEntityDao;
import com.jk.greendao.gen.PatientGroupRelationEntityDao;
import com.jk.greendao.gen.PatientInfoEntityDao;

import app.clinic.UserSession;

import app.database.DoctorDaoManager;

import app.database.session.DaoSession;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static helpers and no fields; each DAO lookup re-reads the current doctor's session
 * on every call, so results follow whichever doctor id is set at that moment.
 */
public class PatientEntityMapper {


    /**
     * 构建最近关注患者sql
     * select * from NEW_PATIENT_ID r left join PATIENT_INFO t,PATIENT_DETAILS t1 on
     * (t.PatientId = r.patientId and t.PatientId = t1.PatientId) order by r.AttentionTime desc
     * <p>
     * 涉及表数量：3张，NEW_PATIENT_ID、PATIENT_INFO、PATIENT_DETAILS
     */
    public static String buildRecentAttentionSql() {
        String tableName1 = "PATIENT_INFO";
        String patientId1 = PatientInfoEntityDao.Properties.PatientId.columnName;
        String tableName2 = "PATIENT_DETAILS";
        String patientId2 = PatientDetailsEntityDao.Properties.PatientId.columnName;
        String tableName3 = "NEW_PATIENT_ID";
        // Holds the attention-time column name, which is used only in the order by clause.
        String patientId3 = NewPatientIdEntityDao.Properties.AttentionTime.columnName;
        // Arguments map as: 1 is NEW_PATIENT_ID aliased r, 2 is PATIENT_INFO t, 3 is
        // PATIENT_DETAILS t1, 4 and 5 are the two PatientId columns, and 6 is the attention-time
        // column that orders newest first. r.patientId is written literally rather than taken from
        // the DAO properties.
        String pattern = "select * from %1$s r left join %2$s t,%3$s t1 on (t.%4$s = r.patientId and " +
                "t.%4$s = t1.%5$s) order by r.%6$s desc";
        return String.format(Locale.getDefault(), pattern, tableName3, tableName1, tableName2,
                patientId1, patientId2, patientId3);
    }

    /**
     * 构建有效患者sql
     * <p>
     * select t.*,t2.* from PATIENT_INFO t join PATIENT_DETAILS t2 on (t.PatientId = t2.PatientId)
     * where t2.DelStatus =0 order by t.VPy,t.PatientNotePy,t.PatientNamePy
     * <p>
     * 涉及表数量：2张，PATIENT_INFO、PATIENT_DETAILS
     */
    public static String buildActivePatientsSql() {
        String patientInfoTable = "PATIENT_INFO";
        // t.* then t2.* puts all info columns before the details columns. Rows whose DelStatus is
        // not 0 are dropped, and a patient with no details row is dropped too, because this is an
        // inner join.
        String pattern = "select t.*,t2.* from %1$s t join %2$s t2 on (t.%3$s = t2.%4$s) where t2" +
                ".%5$s =0 order by t.%6$s,t.%7$s,t.%8$s";
        return String.format(Locale.getDefault(), pattern, patientInfoTable,
                "PATIENT_DETAILS", PatientInfoEntityDao.Properties.PatientId
                        .columnName, PatientDetailsEntityDao.Properties.PatientId.columnName,
                PatientDetailsEntityDao.Properties.DelStatus.columnName,
                PatientInfoEntityDao.Properties.VPy.columnName,
                PatientInfoEntityDao.Properties.PatientNotePy.columnName,
                PatientInfoEntityDao.Properties.PatientNamePy.columnName
        );
    }

    /**
     * 构建未分组患者sql
     * select t.*,t2.* from PATIENT_INFO t join PATIENT_DETAILS t2 on (t.PatientId = t2.PatientId)
     * left join PATIENT_GROUP_RELATION t1 on (t.PatientId = t1.PatientId) group by t.PatientId
     * having count(t1.GroupId) = 0 order by t.VPy,t.PatientNotePy,t.PatientNamePy
     * <p>
     * 涉及表数量：3张，PATIENT_INFO、PATIENT_DETAILS、PATIENT_GROUP_RELATION
     */
    public static String buildUngroupedPatientsSql() {
        String patientInfoTable = "PATIENT_INFO";
        String relationTable = "PATIENT_GROUP_RELATION";
        // The left join keeps patients with no relation rows as one row with a NULL GroupId. count
        // ignores NULLs, so such a patient counts 0 and is kept, while a patient in two groups
        // counts 2 and is excluded. Grouping by PatientId collapses the join back to one row per
        // patient.
        String pattern =
                "select t.*,t2.* from %1$s t join %2$s t2 on (t.%3$s = t2.%4$s)" +
                        " left join %5$s t1 on (t.%3$s = t1.%6$s) group by t.%3$s having count" +
                        "(t1.%7$s) = 0 order by t.%8$s,t.%9$s,t.%10$s";
        return String.format(Locale.getDefault(), pattern, patientInfoTable,
                "PATIENT_DETAILS", PatientInfoEntityDao.Properties.PatientId
                        .columnName, PatientDetailsEntityDao.Properties.PatientId.columnName,
                relationTable, PatientGroupRelationEntityDao.Properties.PatientId.columnName,
                PatientGroupRelationEntityDao.Properties.GroupId.columnName,
                PatientInfoEntityDao.Properties.VPy.columnName,
                PatientInfoEntityDao.Properties.PatientNotePy.columnName,
                PatientInfoEntityDao.Properties.PatientNamePy.columnName);
    }

    /**
     * 构建查询分组患者的sql
     * select * from PATIENT_GROUP_RELATION r left join PATIENT_INFO t,PATIENT_DETAILS t1 on
     * (t.PatientId = r.patientId and t.PatientId = t1.PatientId) where r.groupId ='分组id'
     * order by t.VPy,t.PatientNotePy,t.PatientNamePy
     * <p>
     * 涉及表数量 ：3张，PATIENT_GROUP_RELATION、PATIENT_INFO、PATIENT_DETAILS
     */
    public static String buildGroupPatientsSql(String groupId) {
        // 单引号转义，避免分组id破坏sql语句
        String groupId1 = "'" + String.valueOf(groupId).replace("'", "''") + "'";
        // Example: groupId a'b is turned into 'a''b' above, giving where r.groupId ='a''b'. A null
        // groupId becomes the quoted text 'null' through String.valueOf.
        String pattern =
                "select * from %1$s r left join %2$s t,%3$s t1 on (t.%4$s = r.patientId and t" +
                        ".%4$s = t1.%5$s)"
                        + " where r.groupId =%6$s order by t.%7$s,t.%8$s,t.%9$s";
        // %4$s is used in both join conditions, so PATIENT_INFO is matched to the relation row and
        // to the details row by the same id.
        return String.format(Locale.getDefault(), pattern, "PATIENT_GROUP_RELATION",
                "PATIENT_INFO", "PATIENT_DETAILS", PatientInfoEntityDao.Properties.PatientId
                        .columnName, PatientDetailsEntityDao.Properties.PatientId.columnName,
                groupId1,
                PatientInfoEntityDao.Properties.VPy.columnName,
                PatientInfoEntityDao.Properties.PatientNotePy.columnName,
                PatientInfoEntityDao.Properties.PatientNamePy.columnName);
    }

    /**
     * Looks the column up by name in the cursor's current row, so the cursor must already be
     * positioned on a row. Any exception from the lookup or the read is swallowed and the
     * empty-string default is returned, while a NULL column can still come back as null from
     * getString.
     */
    public static String getStringColumn(Cursor cursor, Property property) {
        String value = "";
        try {
            int columnIndex = cursor.getColumnIndex(property.columnName);
            value = cursor.getString(columnIndex);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Same lookup as getStringColumn; 0 is returned when the read throws, so a caller cannot tell
     * a failed read from a stored 0.
     */
    public static int getIntColumn(Cursor cursor, Property property) {
        int value = 0;
        try {
            int columnIndex = cursor.getColumnIndex(property.columnName);
            value = cursor.getInt(columnIndex);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Same pattern for long values, defaulting to 0 when the lookup or read throws.
     */
    public static long getLongColumn(Cursor cursor, Property property) {
        long value = 0;
        try {
            int columnIndex = cursor.getColumnIndex(property.columnName);
            value = cursor.getLong(columnIndex);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Builds a list entry from a row of one of the joined queries above. Every field is read with
     * getStringColumn, including CreateTime and DelStatus, so numeric columns arrive as text.
     */
    public static GroupPatientInfo cursorToGroupPatientInfo(Cursor cursor) {
        GroupPatientInfo info = new GroupPatientInfo();
        info.setAskFee(getStringColumn(cursor, PatientDetailsEntityDao.Properties.AskFee));
        info.setHeadUrl(getStringColumn(cursor, PatientInfoEntityDao.Properties.HeadUrl));
        info.setPatientId(getStringColumn(cursor, PatientInfoEntityDao.Properties.PatientId));
        info.setPatientName(getStringColumn(cursor, PatientInfoEntityDao.Properties.PatientName));
        info.setPatientNote(getStringColumn(cursor, PatientInfoEntityDao.Properties.PatientNote));
        info.setPatientNamePy(getStringColumn(cursor, PatientInfoEntityDao.Properties.PatientNamePy));
        info.setPatientNotePy(getStringColumn(cursor, PatientInfoEntityDao.Properties.PatientNotePy));
        info.setCreateTime(getStringColumn(cursor, PatientInfoEntityDao.Properties.CreateTime));

        info.setIsDel(getStringColumn(cursor, PatientDetailsEntityDao.Properties.DelStatus));
        // GroupId is fixed to 0, the same id that createUngroupedGrouping gives its group, unless
        // the caller overwrites it.
        info.setGroupId("0");
        // The index letter prefers the note pinyin over the name pinyin, read back from the fields
        // just set.
        String firstLetter = getNameFirstLetter(info.getPatientNotePy(), info.getPatientNamePy());
        info.setPatientNameFirst(firstLetter);
        return info;
    }

    /**
     * Only GroupPatientInfo and Patient are recognised; a null source or any other type yields an
     * entity with neither id set. Both ids pass through nullToEmpty.
     */
    public static <T> PatientGroupRelationEntity toPatientGroupRelationEntity(T source) {
        PatientGroupRelationEntity entity = new PatientGroupRelationEntity();
        if (source != null) {
            if (source instanceof GroupPatientInfo) {
                GroupPatientInfo groupPatientInfo = (GroupPatientInfo) source;
                entity.setGroupId(ValueUtils.nullToEmpty(groupPatientInfo.getGroupId()));
                entity.setPatientId(ValueUtils.nullToEmpty(groupPatientInfo.getPatientId()));
            } else if (source instanceof Patient) {
                Patient patient = (Patient) source;
                entity.setGroupId(ValueUtils.nullToEmpty(patient.getGroupId()));
                entity.setPatientId(ValueUtils.nullToEmpty(patient.getPatientId()));
            }
        }
        return entity;
    }

    /**
     * A null patient yields an empty GroupPatientInfo. CreateTime is not copied, isDel is always
     * 0, and the raw pinyin values go to getNameFirstLetter, which handles null and empty itself.
     */
    public static GroupPatientInfo toGroupPatientInfo(Patient patient) {
        GroupPatientInfo info = new GroupPatientInfo();
        if (patient != null) {
            info.setAskFee(ValueUtils.nullToEmpty(patient.getAskFee()));
            info.setHeadUrl(ValueUtils.nullToEmpty(patient.getHeadUrl()));
            info.setPatientId(ValueUtils.nullToEmpty(patient.getPatientId()));
            info.setPatientName(ValueUtils.nullToEmpty(patient.getPatientName()));
            info.setPatientNamePy(ValueUtils.nullToEmpty(patient.getPatientNamePy()));
            info.setPatientNote(ValueUtils.nullToEmpty(patient.getPatientNote()));
            info.setPatientNotePy(ValueUtils.nullToEmpty(patient.getPatientNotePy()));

            info.setGroupId(ValueUtils.nullToEmpty(patient.getGroupId()));
            info.setIsDel("0");
            String firstLetter = getNameFirstLetter(patient.getPatientNotePy(),
                    patient.getPatientNamePy());
            info.setPatientNameFirst(firstLetter);
        }
        return info;
    }

    /**
     * Expects a row holding both PATIENT_INFO and PATIENT_DETAILS columns. The time columns are
     * read as long and turned into text, so an unreadable time becomes 0. NewFlag and DelStatus
     * become the text of their integer values.
     */
    public static Patient cursorToPatient(Cursor cursor) {
        Patient patient = new Patient();
        patient.setPatientId(getStringColumn(cursor, PatientInfoEntityDao.Properties.PatientId));
        patient.setPatientName(getStringColumn(cursor, PatientInfoEntityDao.Properties.PatientName));
        patient.setPatientNamePy(getStringColumn(cursor, PatientInfoEntityDao.Properties.PatientNamePy));
        patient.setPatientNote(getStringColumn(cursor, PatientInfoEntityDao.Properties.PatientNote));
        patient.setPatientNotePy(getStringColumn(cursor, PatientInfoEntityDao.Properties.PatientNotePy));
        patient.setHeadUrl(getStringColumn(cursor, PatientInfoEntityDao.Properties.HeadUrl));
        patient.setPatientSex(getStringColumn(cursor, PatientInfoEntityDao.Properties.PatientSex));
        patient.setCreateTime(getLongColumn(cursor, PatientInfoEntityDao.Properties.CreateTime) + "");
        patient.setUpdateTime(getLongColumn(cursor, PatientInfoEntityDao.Properties.UpdateTime) + "");
        patient.setVPy(getStringColumn(cursor, PatientInfoEntityDao.Properties.VPy));

        patient.setArchiveId(getStringColumn(cursor, PatientDetailsEntityDao.Properties.ArchiveId));
        patient.setPatientAge(getStringColumn(cursor, PatientDetailsEntityDao.Properties.PatientAge));
        patient.setNewFlag(getIntColumn(cursor, PatientDetailsEntityDao.Properties.NewFlag) + "");
        patient.setIsDel(getIntColumn(cursor, PatientDetailsEntityDao.Properties.DelStatus) + "");
        patient.setAskFee(getStringColumn(cursor, PatientDetailsEntityDao.Properties.AskFee));
        return patient;
    }


    /**
     * patient must be non-null, because its getters are called directly. VPy is the first sort key
     * in the SQL builders: the note pinyin when present, else the name pinyin, else empty. For
     * example, an empty note pinyin and a name pinyin of zhang give a VPy of zhang.
     */
    public static PatientInfoEntity toPatientInfoEntity(Patient patient) {
        PatientInfoEntity entity = new PatientInfoEntity();
        entity.setPatientId(patient.getPatientId());
        entity.setPatientName(patient.getPatientName());
        entity.setPatientNamePy(patient.getPatientNamePy());
        entity.setPatientNote(patient.getPatientNote());
        entity.setPatientNotePy(patient.getPatientNotePy());
        entity.setHeadUrl(patient.getHeadUrl());
        entity.setPatientSex(patient.getPatientSex());
        if (!TextUtils.isEmpty(patient.getPatientNotePy())) {
            entity.setVPy(patient.getPatientNotePy());
        } else if (!TextUtils.isEmpty(patient.getPatientNamePy())) {
            entity.setVPy(patient.getPatientNamePy());
        } else {
            entity.setVPy("");
        }
        // A null or non-numeric time makes parseLong throw; the exception is swallowed and the
        // entity keeps the time it was constructed with.
        try {
            entity.setCreateTime(Long.parseLong(patient.getCreateTime()));
        } catch (Exception e) {
        }
        try {
            entity.setUpdateTime(Long.parseLong(patient.getUpdateTime()));
        } catch (Exception e) {
        }

        return entity;
    }

    /**
     * patient must be non-null. Each numeric field is parsed in its own try, so one bad value,
     * such as an isDel of abc, leaves only that field at its constructed value while the others
     * are still set.
     */
    public static PatientDetailsEntity toPatientDetailsEntity(Patient patient) {
        PatientDetailsEntity entity = new PatientDetailsEntity();
        entity.setPatientId(patient.getPatientId());
        entity.setArchiveId(patient.getArchiveId());
        entity.setAskFee(patient.getAskFee());
        entity.setPatientAge(patient.getPatientAge());
        try {
            entity.setBusinessSource(Integer.parseInt(patient.getBusinessSource()));
        } catch (Exception e) {
        }
        try {
            entity.setDelStatus(Integer.parseInt(patient.getIsDel()));
        } catch (Exception e) {
        }
        try {
            entity.setNewFlag(Integer.parseInt(patient.getNewFlag()));
        } catch (Exception e) {
        }
        try {
            entity.setCreateTime(Long.parseLong(patient.getCreateTime()));
        } catch (Exception e) {
        }
        try {
            entity.setUpdateTime(Long.parseLong(patient.getUpdateTime()));
        } catch (Exception e) {
        }
        return entity;
    }

    /**
     * 获取名字首字母，非字母时返回#
     */
    public static String getNameFirstLetter(String personNote, String namePy) {
        char mFirstLetter;
        // The note pinyin wins whenever it is non-empty, even if it does not start with a letter.
        // A note pinyin of 1abc with a name pinyin of wang gives #, not W.
        if (!TextUtils.isEmpty(personNote)) {
            mFirstLetter = personNote.charAt(0);
        } else if (!TextUtils.isEmpty(namePy)) {
            mFirstLetter = namePy.charAt(0);
        } else {
            mFirstLetter = '#';
        }
        String s = "#";
        // Only ASCII letters count, and lower case is raised, so li gives L. A digit, a symbol or
        // a non-Latin first character falls through to #.
        if ((mFirstLetter >= 'a' && mFirstLetter <= 'z') || (mFirstLetter >= 'A' && mFirstLetter <= 'Z')) {
            mFirstLetter = Character.toUpperCase(mFirstLetter);
            s = String.valueOf(mFirstLetter);
        }
        return s;
    }

    /**
     * Returns the session of the DoctorDaoManager instance keyed by the current doctor id. It
     * returns null when there is no UserSession instance, when the doctor id is empty or when the
     * manager has no session yet.
     */
    public static DaoSession getGreenDaoSession() {
        UserSession userSession = UserSession.getInstance();
        if (userSession != null && !TextUtils.isEmpty(userSession.getDoctorId())) {
            if (DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession() != null) {
                return DoctorDaoManager.getInstance(userSession.getDoctorId()).getSession();
            } else {
                return null;
            }

        } else {
            return null;
        }

    }

    public static NewPatientIdEntityDao getNewPatientIdEntityDao() {
        // The getGreenDaoSession check runs first and short-circuits, so the chained
        // getInstance().getSession() call is made only once a doctor id and a session are known to
        // exist. The other DAO getters below repeat this shape.
        if (getGreenDaoSession() != null && DoctorDaoManager.getInstance(UserSession
                .getInstance().getDoctorId()).getSession().getNewPatientIdEntityDao() != null) {
            return DoctorDaoManager.getInstance(UserSession
                    .getInstance().getDoctorId()).getSession().getNewPatientIdEntityDao();
        } else {
            return null;
        }

    }

    public static PatientGroupRelationEntityDao getPatientGroupRelationEntityDao() {
        // Same guarded lookup; the query helpers below treat a null result as nothing to query and
        // return null themselves.
        if (getGreenDaoSession() != null && DoctorDaoManager.getInstance(UserSession
                .getInstance().getDoctorId()).getSession().getPatientGroupRelationEntityDao
                ()
                != null) {
            return DoctorDaoManager
                    .getInstance(UserSession
                            .getInstance().getDoctorId()).getSession()
                    .getPatientGroupRelationEntityDao();
        } else {
            return null;
        }

    }

    public static DoctorGroupEntityDao getDoctorGroupEntityDao() {
        // Used by queryDoctorGroupEntities, which returns null when this yields null.
        if (getGreenDaoSession() != null && DoctorDaoManager.getInstance(UserSession
                .getInstance().getDoctorId()).getSession().getDoctorGroupEntityDao() != null) {
            return DoctorDaoManager
                    .getInstance(UserSession.getInstance().getDoctorId())
                    .getSession().getDoctorGroupEntityDao();
        } else {
            return null;
        }

    }

    public static PatientInfoEntityDao getPatientInfoEntityDao() {
        if (getGreenDaoSession() != null && DoctorDaoManager.getInstance(UserSession
                .getInstance().getDoctorId()).getSession().getPatientInfoEntityDao() != null) {
            return DoctorDaoManager
                    .getInstance(UserSession.getInstance().getDoctorId())
                    .getSession().getPatientInfoEntityDao();
        } else {
            return null;
        }

    }

    public static PatientDetailsEntityDao getPatientDetailsEntityDao() {
        if (getGreenDaoSession() != null && DoctorDaoManager.getInstance(UserSession
                .getInstance().getDoctorId()).getSession().getPatientDetailsEntityDao() != null) {
            return DoctorDaoManager
                    .getInstance(UserSession.getInstance().getDoctorId())
                    .getSession().getPatientDetailsEntityDao();
        } else {
            return null;
        }

    }

    /**
     * 是否为正整数，非数字的字符串也返回true
     *
     * @return true:是
     */
    public static boolean isPositiveNumber(String value) {
        // Returns false for null or empty text and for integers at or below zero, such as 0 or -3.
        // Any text that parseInt rejects returns true; this covers letters such as abc and also
        // numbers beyond int range such as 3000000000.
        boolean result = false;
        if (!TextUtils.isEmpty(value)) {
            try {
                int i = Integer.parseInt(value);
                if (i > 0) {
                    result = true;
                }
            } catch (Exception e) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 将DoctorGroup或PatientGrouping转换成DoctorGroupEntity
     */
    public static <T> DoctorGroupEntity toDoctorGroupEntity(T doctorGroup) {
        // A null or unrecognised argument gives an entity with no fields set.
        DoctorGroupEntity doctorGroupEntity = new DoctorGroupEntity();
        if (doctorGroup != null) {
            if (doctorGroup instanceof DoctorGroup) {
                DoctorGroup doctorGroup1 = (DoctorGroup) doctorGroup;
                // For DoctorGroup an empty count or id is replaced by 0, so a group whose id is
                // null is stored under group id 0.
                doctorGroupEntity.setGroupCount(TextUtils.isEmpty(doctorGroup1.getGroupCount()) ? "0" : doctorGroup1.getGroupCount());
                doctorGroupEntity.setGroupId(TextUtils.isEmpty(doctorGroup1.getId()) ? "0" : doctorGroup1.getId());
                doctorGroupEntity.setGroupName(ValueUtils.nullToEmpty(doctorGroup1.getGroupName()));
                doctorGroupEntity.setGroupNamePy(ValueUtils.nullToEmpty(doctorGroup1.getGroupNamePy()));
            } else if (doctorGroup instanceof PatientGrouping) {
                PatientGrouping patientGrouping = (PatientGrouping) doctorGroup;
                // The count is turned into text by string concatenation, without the empty check
                // used in the DoctorGroup branch.
                doctorGroupEntity.setGroupCount(patientGrouping.getGroupCount() + "");
                doctorGroupEntity.setGroupId(TextUtils.isEmpty(patientGrouping.getId()) ? "0" : patientGrouping.getId());
                doctorGroupEntity.setGroupName(ValueUtils.nullToEmpty(patientGrouping.getGroupName()));
                doctorGroupEntity.setGroupNamePy(ValueUtils.nullToEmpty(patientGrouping.getGroupNamePy()));
            }
        }
        return doctorGroupEntity;
    }

    /**
     * A null entity yields an empty DoctorGroup; otherwise every string is null-converted and
     * isDel is set to 0.
     */
    public static DoctorGroup toDoctorGroup(DoctorGroupEntity doctorGroupEntity) {
        DoctorGroup doctorGroup = new DoctorGroup();
        if (doctorGroupEntity != null) {
            doctorGroup.setGroupCount(ValueUtils.nullToEmpty(doctorGroupEntity.getGroupCount()));
            doctorGroup.setGroupName(ValueUtils.nullToEmpty(doctorGroupEntity.getGroupName()));
            doctorGroup.setId(ValueUtils.nullToEmpty(doctorGroupEntity.getGroupId()));
            doctorGroup.setGroupNamePy(ValueUtils.nullToEmpty(doctorGroupEntity.getGroupNamePy()));
            doctorGroup.setIsDel("0");
        }
        return doctorGroup;
    }

    public static PatientGrouping toPatientGrouping(DoctorGroupEntity doctorGroupEntity) {
        PatientGrouping patientGrouping = new PatientGrouping();
        if (doctorGroupEntity != null) {
            try {
                // Parsing normalises the count, so 07 becomes 7; a null or non-numeric count
                // throws, the exception is swallowed and the count is left unset.
                int groupCount = Integer.parseInt(doctorGroupEntity.getGroupCount());
                patientGrouping.setGroupCount(String.valueOf(groupCount));
            } catch (Exception e) {
            }

            patientGrouping.setGroupName(ValueUtils.nullToEmpty(doctorGroupEntity.getGroupName()));
            patientGrouping.setGroupId(ValueUtils.nullToEmpty(doctorGroupEntity.getGroupId()));
            patientGrouping.setGroupNamePy(ValueUtils.nullToEmpty(doctorGroupEntity.getGroupNamePy()));
            patientGrouping.setIsDel("0");
        }
        return patientGrouping;
    }


    /**
     * 查询医生分组列表
     */
    public static List<DoctorGroupEntity> queryDoctorGroupEntities(List<PatientGrouping> patientGroupings) {
        // The result is null when there is no DAO or when patientGroupings is null. An empty list
        // returns every stored group. Otherwise the requested ids are collected, but the id filter
        // is applied only when the current user has a non-empty access token; without a token,
        // every stored group is returned.
        List<DoctorGroupEntity> doctorGroupEntities = null;
        QueryBuilder<DoctorGroupEntity> groupQueryBuilder;
        DoctorGroupEntityDao doctorGroupEntityDao = PatientEntityMapper.getDoctorGroupEntityDao();
        if (doctorGroupEntityDao != null && patientGroupings != null) {
            groupQueryBuilder = doctorGroupEntityDao.queryBuilder();
            if (patientGroupings.size() == 0) {
                doctorGroupEntities = groupQueryBuilder.build().list();
            } else {
                List<String> groupIds = new ArrayList<>();
                for (PatientGrouping patientGrouping : patientGroupings) {
                    groupIds.add(patientGrouping.getId());
                }
                if (!TextUtils.isEmpty(UserSession.getInstance().getAccessToken())) {
                    groupQueryBuilder.where(DoctorGroupEntityDao.Properties.GroupId.in(groupIds));
                }
                try {
                    doctorGroupEntities = groupQueryBuilder.build().list();
                } catch (Exception e) {
                    // If the filtered query throws (e.g. too many ids), every group is read and
                    // only the requested ids are kept.
                    doctorGroupEntities = new ArrayList<>();
                    // The fallback reads through a fresh query builder, so the failed where clause
                    // is not reused. Matching uses List.contains, which compares ids with String
                    // equals.
                    for (DoctorGroupEntity entity : doctorGroupEntityDao.queryBuilder().build().list()) {
                        if (groupIds.contains(entity.getGroupId())) {
                            doctorGroupEntities.add(entity);
                        }
                    }
                }
            }
        }
        return doctorGroupEntities;
    }

    /**
     * 创建未分组的分组对象，包含未分组的患者
     */
    public static PatientGrouping createUngroupedGrouping(List<GroupPatientInfo> patientInfoList) {
        // A null list leaves the count unset and stores null as the member list.
        PatientGrouping ungrouped = new PatientGrouping();
        if (patientInfoList != null) {
            ungrouped.setGroupCount(String.valueOf(patientInfoList.size()));
        }
        ungrouped.setIsDel("0");
        ungrouped.setGroupNamePy("");
        ungrouped.setGroupName("\u672a\u5206\u7ec4\u60a3\u8005");
        ungrouped.setPatientGroupRelVoList(patientInfoList);
        ungrouped.setGroupId("0");
        return ungrouped;
    }

    /**
     * 查询分组关联关系
     */
    public static List<PatientGroupRelationEntity> queryGroupRelationsByGroupId(String groupId) {
        // Null is returned for a null or empty group id or when no DAO is available. Callers must
        // tell this apart from the empty list returned for a group with no members.
        List<PatientGroupRelationEntity> relationEntities = null;
        QueryBuilder<PatientGroupRelationEntity> relationQueryBuilder;
        PatientGroupRelationEntityDao relationEntityDao = PatientEntityMapper
                .getPatientGroupRelationEntityDao();
        if (relationEntityDao != null &&
                !TextUtils.isEmpty(groupId)) {
            relationQueryBuilder = relationEntityDao.queryBuilder();
            relationQueryBuilder.where(PatientGroupRelationEntityDao.Properties.GroupId.eq
                    (groupId));
            try {

                relationEntities = relationQueryBuilder.build().list();
            } catch (Exception e) {
                // If the query throws, every relation is read and only this group's are kept.
                relationEntities = new ArrayList<>();
                for (PatientGroupRelationEntity entity : relationEntityDao.queryBuilder().build().list()) {
                    if (groupId.equals(entity.getGroupId())) {
                        relationEntities.add(entity);
                    }
                }
            }
        }
        return relationEntities;
    }

    /**
     * 查询分组关联关系
     */
    public static List<PatientGroupRelationEntity> queryGroupRelationsByGroupIds(List<String> ids) {
        // Null ids give a null result. An empty list skips the filter and returns every relation
        // row rather than none, and a non-empty list filters with an in clause.
        List<PatientGroupRelationEntity> relationEntities = null;
        QueryBuilder<PatientGroupRelationEntity> relationQueryBuilder;
        PatientGroupRelationEntityDao relationEntityDao = PatientEntityMapper
                .getPatientGroupRelationEntityDao();
        if (relationEntityDao != null &&
                ids != null) {
            relationQueryBuilder = relationEntityDao.queryBuilder();
            if (ids.size() > 0) {
                relationQueryBuilder.where(PatientGroupRelationEntityDao.Properties.GroupId.in(ids));
                try {

                    relationEntities = relationQueryBuilder.build().list();
                } catch (Exception e) {
                    // If the query throws (e.g. too many ids), every relation is read and only
                    // those of the requested groups are kept.
                    relationEntities = new ArrayList<>();
                    for (PatientGroupRelationEntity entity : relationEntityDao.queryBuilder().build().list()) {
                        if (ids.contains(entity.getGroupId())) {
                            relationEntities.add(entity);
                        }
                    }
                }
            } else {
                // With no where clause, all relations of all groups are returned.
                relationEntities = relationQueryBuilder.build().list();
            }


        }
        return relationEntities;
    }


    /**
     * Same guarded lookup, returning the session's Database, through which the raw SQL strings
     * above can be run.
     */
    public static Database getDatabase() {
        if (getGreenDaoSession() != null && DoctorDaoManager.getInstance(UserSession
                .getInstance().getDoctorId()).getSession().getDatabase()
                != null) {
            return DoctorDaoManager
                    .getInstance(UserSession.getInstance()
                            .getDoctorId()).getSession().getDatabase();
        }
        return null;
    }


}
