/*
 * Exercises the greenDAO session of doctor 1001's database. It stores a patient with linked
 * details and reads them back through the relation. It then stores a message group, turns its read
 * flag off and reads it back by group code. Each read follows session.clear(), which empties the
 * session's cache so the entity is loaded from the database rather than returned from memory.
 */
package cn.ralvonia.hospital.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import cn.ralvonia.hospital.database.entity.MessageGroup;
import cn.ralvonia.hospital.database.entity.PatientDetailsEntity;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import com.jk.greendao.gen.DaoSession;
import com.jk.greendao.gen.MessageGroupDao;
import com.jk.greendao.gen.PatientInfoEntityDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoctorDaoManagerTest {

    @Test
    public void doctorDatabaseStoresPatientWithItsDetailsAndGroupsByCode() {
        DaoSession session = DoctorDaoManager.getInstance("1001").getDaoSession();

        PatientInfoEntity info = new PatientInfoEntity(null, "p1", "张三", "zhangsan", null, null,
                "", "1", "zhangsan", 1L, 2L);
        long id = session.getPatientInfoEntityDao().insert(info);
        // The details are given the id that insert returned for the patient row.
        session.getPatientDetailsEntityDao().insert(new PatientDetailsEntity(id, "p1", "a1", "20",
                0, 1, 0, "30", 1L, 2L));
        session.clear();

        PatientInfoEntity stored = session.getPatientInfoEntityDao().queryBuilder()
                .where(PatientInfoEntityDao.Properties.PatientId.eq("p1")).unique();
        assertEquals("张三", stored.getPatientName());
        assertEquals(1, stored.getPatientDetailsEntity().getDelStatus());

        MessageGroup group = new MessageGroup();
        group.setGroupCode("sysInfo");
        group.setRead(true);
        session.getMessageGroupDao().insert(group);
        // The group is inserted as read, then updated to unread, so the final read must show the
        // stored update.
        group.setIsRead(false);
        session.getMessageGroupDao().update(group);
        session.clear();
        MessageGroup reread = session.getMessageGroupDao().queryBuilder()
                .where(MessageGroupDao.Properties.GroupCode.eq("sysInfo")).unique();
        assertNotNull(reread);
        assertFalse(reread.getIsRead());
    }
}
