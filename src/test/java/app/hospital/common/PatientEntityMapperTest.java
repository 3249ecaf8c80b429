/*
 * Writes two patients, through the mapper's entity conversions, into the greenDAO database of user
 * 2002. It then runs the mapper's SQL builders on that database, reads each row back through
 * cursorToPatient, and checks the names each query returns and the first letter given to each
 * patient.
 */
package app.hospital.common;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import cn.ralvonia.hospital.database.DoctorDaoManager;
import cn.ralvonia.hospital.model.Patient;

import com.jk.greendao.gen.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatientEntityMapperTest {

    /**
     * Builds a patient with isDel "0" and fixed create and update times, so that only the id,
     * names, note and group differ between rows.
     */
    private static Patient patient(String id, String name, String namePy, String note, String notePy, String groupId) {
        Patient patient = new Patient();
        patient.setPatientId(id);
        patient.setPatientName(name);
        patient.setPatientNamePy(namePy);
        patient.setPatientNote(note);
        patient.setPatientNotePy(notePy);
        patient.setGroupId(groupId);
        patient.setIsDel("0");
        patient.setCreateTime("1");
        patient.setUpdateTime("2");
        return patient;
    }

    /**
     * Runs raw SQL, maps each row through cursorToPatient and collects the names in cursor order.
     * The cursor is closed after the last row.
     */
    private static List<String> names(DaoSession session, String sql) {
        List<String> names = new ArrayList<>();
        Cursor cursor = session.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            names.add(PatientEntityMapper.cursorToPatient(cursor).getPatientName());
        }
        cursor.close();
        return names;
    }

    @Test
    public void savedPatientsAreFoundByGroupAndByFirstLetter() {
        DaoSession session = DoctorDaoManager.getInstance("2002").getDaoSession();
        Patient grouped = patient("p1", "王五", "wangwu", "", "", "7");
        Patient ungrouped = patient("p2", "李四", "lisi", "老李", "laoli", "0");
        for (Patient p : new Patient[]{grouped, ungrouped}) {
            // The id generated for the info row is reused as the details row's id, so both tables
            // hold the patient under one key.
            long id = session.getPatientInfoEntityDao().insert(PatientEntityMapper.toPatientInfoEntity(p));
            cn.ralvonia.hospital.database.entity.PatientDetailsEntity details = PatientEntityMapper.toPatientDetailsEntity(p);
            details.setId(id);
            session.getPatientDetailsEntityDao().insert(details);
        }
        // Only the patient in group "7" gets a group relation row, and the one with groupId "0"
        // has none.
        session.getPatientGroupRelationEntityDao().insert(PatientEntityMapper.toPatientGroupRelationEntity(grouped));

        // The group "7" query finds only the grouped patient and the ungrouped query finds only
        // the other. The active query returns both, the ungrouped patient first.
        assertEquals(java.util.Collections.singletonList("王五"), names(session, PatientEntityMapper.buildGroupPatientsSql("7")));
        assertEquals(java.util.Collections.singletonList("李四"), names(session, PatientEntityMapper.buildUngroupedPatientsSql()));
        assertEquals(java.util.Arrays.asList("李四", "王五"), names(session, PatientEntityMapper.buildActivePatientsSql()));

        // W and L are the upper-cased first letters of the two patients' namePy values, wangwu and
        // lisi.
        assertEquals("W", PatientEntityMapper.toGroupPatientInfo(grouped).getPatientNameFirst());
        assertEquals("L", PatientEntityMapper.toGroupPatientInfo(ungrouped).getPatientNameFirst());
    }
}
