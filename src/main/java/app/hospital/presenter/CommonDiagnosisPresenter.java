/*
 * Supplies DiagnosisSearchPresenter with common diagnoses read from the local per-doctor database
 * instead of its own source, and reports a fixed request type. The parent's flow calls these
 * overrides; the class keeps no state of its own.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.database.entity.CMCommonSyndromes;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.jk.greendao.gen.CMCommonSyndromesDao;

import app.clinic.UserSession;
import app.contract.DiagnosisContract;
import app.database.DoctorDaoManager;

import java.util.ArrayList;
import java.util.List;

public class CommonDiagnosisPresenter extends DiagnosisSearchPresenter {

    public CommonDiagnosisPresenter(DiagnosisContract.DiagnosisSelectPresenter view) {
        super(view);
    }

    @Override
    public List<CommonDiagnosis> getLocalDiagnoses() {
        // Reads from the per-doctor database chosen by the session's doctor id. The query uses
        // UseCount and LastUseTimestamp, most first, and takes at most 20.
        List<CMCommonSyndromes> syndromesList = DoctorDaoManager.getInstance(UserSession.getInstance().getDoctorId())
                .getSession()
                .getCMCommonSyndromesDao()
                .queryBuilder()
                .orderDesc(CMCommonSyndromesDao.Properties.UseCount)
                .orderDesc(CMCommonSyndromesDao.Properties.LastUseTimestamp)
                .limit(20)
                .list();

        // A null query result is passed on as null, while an empty one yields an empty list, so
        // callers see the two cases differently.
        if (syndromesList == null) {
            return null;
        }

        List<CommonDiagnosis> diagnoses = new ArrayList<>();
        if (syndromesList.size() > 0) {
            for (CMCommonSyndromes syndrome : syndromesList) {
                // Null rows are skipped, so the returned list can be shorter than the query
                // result. Each kept row is converted to a CommonDiagnosis, and query order is
                // preserved.
                if (syndrome != null) {
                    diagnoses.add(syndrome.convertToCommonDiagnosis());
                }
            }
        }
        return diagnoses;
    }

    @Override
    public int getRequestType() {
        // Fixed request type for this subclass, overriding DiagnosisSearchPresenter.
        return 3;
    }
}
