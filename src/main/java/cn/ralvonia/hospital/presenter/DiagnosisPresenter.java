/*
 * Fetches diagnosis suggestions from the server and reads the doctor's most-used diagnoses from
 * the local database. searchDiagnosis routes the results by search type: the Western type replaces
 * the view's list, and every other type is appended to it. getCommonDiagnosis works synchronously
 * against the current user's DAO session.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.DiagnosisContract;
import cn.ralvonia.hospital.database.DoctorDaoManager;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.IcdDiagnosis;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import com.jk.greendao.gen.CommonDiagnosisDao;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisPresenter implements DiagnosisContract.Presenter {
    /**
     * Sent to the suggestion API as the maximum number of results.
     */
    public static final int LIMIT = 20;
    public DiagnosisContract.IView iView;
    public static final int WESTERN_MEDICINE_DIAGNOSIS = 1;      // 西医
    public static final int CHINESE_MEDICINE_DIAGNOSIS = 2;      // 中医疾病
    public static final int CHINESE_MEDICINE_SYNDROMES = 3;      // 中医证型

    public DiagnosisPresenter(DiagnosisContract.IView view) {
        iView = view;
    }

    @Override
    public void searchDiagnosis(String diagnosis, int searchType) {
        Api.getDiseaseSuggest(diagnosis, searchType, LIMIT, getDefaultDiagnosisType(), new ResponseListener() {
            @Override
            public void onSuccess(Object result, Object extraData, Action action) {
                List<CommonDiagnosis> diagnosisList = null;
                // A null result is turned into an empty list, so the view receives an empty list
                // rather than null.
                if (result == null) {
                    diagnosisList = new ArrayList<>();
                } else {
                    diagnosisList = ((IcdDiagnosis) result).getList();
                }

                // Type 1 replaces the displayed list. Types 2 and 3, or any other value, are
                // appended through addDiagnosis.
                if (searchType == WESTERN_MEDICINE_DIAGNOSIS) {
                    iView.setDiagnosis(diagnosisList);
                } else {
                    iView.addDiagnosis(diagnosisList);
                }
            }

            // Errors are ignored, so the view keeps its current list and is not told about the
            // failure.
            @Override
            public void onError(ResponseException e, Object extraData, Action action) {

            }
        });
    }

    /**
     * Returns 1, which every request sends as the default diagnosis type. Subclasses can override
     * it to send another type.
     */
    protected int getDefaultDiagnosisType() {
        return 1;
    }

    @Override
    public List<CommonDiagnosis> getCommonDiagnosis() {
        // Opens the database for the current session's user id. Rows are sorted by highest use
        // count, and ties are broken by the most recent use. The literal 20 caps the result,
        // independently of LIMIT, and the query runs on the calling thread.
        return DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession()
                .getCommonDiagnosisDao().queryBuilder()
                .orderDesc(CommonDiagnosisDao.Properties.UseCount)
                .orderDesc(CommonDiagnosisDao.Properties.LastUseTimestamp)
                .limit(20)
                .list();
    }

    @Override
    public void onUnSubscribe() {
    }

    @Override
    public int getLimitDiagnosisNum() {
        // A fixed cap of 5, returned to the view as the diagnosis limit.
        return 5;
    }
}
