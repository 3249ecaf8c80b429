/*
 * Specialises DiagnosisPresenter for the CM tables. It reports 2 as the default diagnosis type and
 * builds the common-diagnosis list from the doctor's local CMCommonDiagnosis table, converting
 * each row to the shared CommonDiagnosis type.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.DiagnosisContract;
import cn.ralvonia.hospital.database.DoctorDaoManager;
import cn.ralvonia.hospital.database.entity.CMCommonDiagnosis;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.jk.greendao.gen.CMCommonDiagnosisDao;

import java.util.ArrayList;
import java.util.List;

public class CMDiagnosisPresenter extends DiagnosisPresenter {

    public CMDiagnosisPresenter(DiagnosisContract.IView view) {
        super(view);
    }

    @Override
    protected int getDefaultDiagnosisType() {
        return 2;
    }

    @Override
    public List<CommonDiagnosis> getCommonDiagnosis() {
        // The database is opened per user by the session's user id. Rows are ranked by use count,
        // ties are broken by most recent use, and at most 20 rows are returned. For example, rows
        // used 5, 5 and 3 times come out with the more recently used of the two 5s first.
        List<CMCommonDiagnosis> commonDiagnosisList = DoctorDaoManager.getInstance(Session.getSession().getUserId())
                .getDaoSession()
                .getCMCommonDiagnosisDao()
                .queryBuilder()
                .orderDesc(CMCommonDiagnosisDao.Properties.UseCount)
                .orderDesc(CMCommonDiagnosisDao.Properties.LastUseTimestamp)
                .limit(20)
                .list();
        // A null query result is passed on as null, while an empty one yields an empty list.
        if (commonDiagnosisList == null) {
            return null;
        }
        List<CommonDiagnosis> list = new ArrayList<>();
        if (commonDiagnosisList.size() > 0) {
            for (CMCommonDiagnosis commonDiagnosis : commonDiagnosisList) {
                // Null rows are skipped, so the returned list can be shorter than the query
                // result.
                if (commonDiagnosis != null) {
                    CommonDiagnosis diagnosis = commonDiagnosis.convertToCommonDiagnosis();
                    list.add(diagnosis);
                }
            }
        }
        return list;
    }
}
