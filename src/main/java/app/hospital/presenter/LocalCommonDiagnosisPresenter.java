/*
 * Supplies the diagnosis search with the signed-in doctor's most used diagnoses, read from the
 * local database and converted to CommonDiagnosis. The ranking relies on the use counts and
 * timestamps that ChineseMedicinePresenter.updateCommonDiagnoses writes.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.database.entity.CMCommonDiagnosis;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.jk.greendao.gen.CMCommonDiagnosisDao;

import app.clinic.UserSession;
import app.contract.DiagnosisContract;
import app.database.DoctorDaoManager;

import java.util.ArrayList;
import java.util.List;

public class LocalCommonDiagnosisPresenter extends DiagnosisSearchPresenter {

    public LocalCommonDiagnosisPresenter(DiagnosisContract.DiagnosisSelectPresenter diagnosisPresenter) {
        super(diagnosisPresenter);
    }

    @Override
    public List<CommonDiagnosis> getLocalDiagnoses() {
        // ordered by use count, then by last use time, at most 20 entries
        List<CMCommonDiagnosis> cmCommonDiagnoses = DoctorDaoManager.getInstance(UserSession.getInstance().getUserId())
                .getSession()
                .getCMCommonDiagnosisDao()
                .queryBuilder()
                .orderDesc(CMCommonDiagnosisDao.Properties.UseCount)
                .orderDesc(CMCommonDiagnosisDao.Properties.LastUseTimestamp)
                .limit(20)
                .list();
        // A null query result is passed on as null, while an empty one gives an empty list. Null
        // entries are skipped, so fewer than 20 items can come back.
        if (cmCommonDiagnoses == null) {
            return null;
        }
        List<CommonDiagnosis> commonDiagnoses = new ArrayList<>();
        if (cmCommonDiagnoses.size() > 0) {
            for (CMCommonDiagnosis cmCommonDiagnosis : cmCommonDiagnoses) {
                if (cmCommonDiagnosis != null) {
                    commonDiagnoses.add(cmCommonDiagnosis.convertToCommonDiagnosis());
                }
            }
        }
        return commonDiagnoses;
    }

    @Override
    public int getRequestType() {
        return 2;
    }
}
