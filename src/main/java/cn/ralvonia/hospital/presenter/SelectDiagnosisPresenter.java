/*
 * Fetches the diagnoses for the current session's ask id, converts each server DiseaseInfo into a
 * CommonDiagnosis and gives the list to the view. The request is signed over its parameters and is
 * not tracked as a subscription. Instead, onUnSubscribe nulls iView, and both callbacks check it,
 * so a reply that arrives after teardown reaches nothing.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.SelectDiagnosisContract;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.DiseaseInfo;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.utils.SignUtils;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectDiagnosisPresenter implements SelectDiagnosisContract.Presenter {

    public static final int LIMIT = 20;
    public SelectDiagnosisContract.IView iView;

    public SelectDiagnosisPresenter(SelectDiagnosisContract.IView view) {
        iView = view;
    }

    @Override
    public void getDiagnosis() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("askId", Session.getSession().getAskId());
        // The signature is computed after askId is added and before sign itself, so it covers
        // askId alone; parameters added after this line would be left out of it.
        params.put("sign", SignUtils.signValue(params, "SIGN_KEY_PLACEHOLDER"));

        ExtraApiClient.getHospitalApi()
                .getDisease(params)
                .map(Pretreat::pretreat)
                .map(SelectDiagnosisPresenter::convertToDiagnosisList)
                .subscribe(new CallBack<List<CommonDiagnosis>>() {
                    @Override
                    public void onNext(List<CommonDiagnosis> diagnosisList) {
                        if (iView != null) {
                            iView.setDiagnosis(diagnosisList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (iView != null) {
                            iView.getDiagnosisFailure();
                        }
                    }
                });
    }

    private static List<CommonDiagnosis> convertToDiagnosisList(List<DiseaseInfo> list) {
        // Null and empty input both yield null rather than an empty list, so setDiagnosis can
        // receive null; two DiseaseInfo items give two converted entries in the same order.
        if (list != null && list.size() > 0) {
            List<CommonDiagnosis> diagnosisList = new ArrayList<>();
            for (DiseaseInfo diseaseInfo : list) {
                diagnosisList.add(diseaseInfo.convertToCommonDiagnosis());
            }
            return diagnosisList;
        }
        return null;
    }

    @Override
    public void onUnSubscribe() {
        // Only detaches the view; the request keeps running and its reply is discarded by the null
        // checks.
        iView = null;
    }

}
