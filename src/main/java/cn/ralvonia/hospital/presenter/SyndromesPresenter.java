/*
 * Provides the syndrome variant of the diagnosis presenter by overriding two hooks of
 * DiagnosisPresenter. The common-diagnosis list comes from the current user's local syndrome
 * table, and the default diagnosis type is fixed.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.DiagnosisContract;
import cn.ralvonia.hospital.database.DoctorDaoManager;
import cn.ralvonia.hospital.database.entity.CMCommonSyndromes;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import com.jk.greendao.gen.CMCommonSyndromesDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 中医证型处理器
 */
public class SyndromesPresenter extends DiagnosisPresenter {


    public SyndromesPresenter(DiagnosisContract.IView view) {
        super(view);
    }


    @Override
    public List<CommonDiagnosis> getCommonDiagnosis() {
        // Uses the database of the user currently in Session, so the list reflects that user's own
        // usage history.
        CMCommonSyndromesDao cmCommonSyndromesDao =
                DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getCMCommonSyndromesDao();
        // Picks at most 20 rows, most used first, with ties broken by the most recent use.
        List<CMCommonSyndromes> cmCommonSyndromes =
                cmCommonSyndromesDao.queryBuilder()
                        .orderDesc(CMCommonSyndromesDao.Properties.UseCount)
                        .orderDesc(CMCommonSyndromesDao.Properties.LastUseTimestamp)
                        .limit(20)
                        .list();
        // A null query result is returned as null, while an empty one gives an empty list.
        if (cmCommonSyndromes == null) {
            return null;
        }
        List<CommonDiagnosis> commonDiagnoses = new ArrayList<>();
        CMCommonSyndromes cmCommonSyndrome;
        if (cmCommonSyndromes.size() > 0) {
            for (int i = 0; i < cmCommonSyndromes.size(); i++) {
                cmCommonSyndrome = cmCommonSyndromes.get(i);
                // Null rows are skipped; the rest are converted to CommonDiagnosis in query order.
                if (cmCommonSyndrome != null) {
                    commonDiagnoses.add(cmCommonSyndrome.convertToCommonDiagnosis());
                }
            }
        }
        return commonDiagnoses;
    }

    @Override
    protected int getDefaultDiagnosisType() {
        // Fixed type code supplied to the base class through this override.
        return 3;
    }
}
