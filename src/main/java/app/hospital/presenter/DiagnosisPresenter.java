/*
 * Requests the disease list for the current ask, signed over its parameters, and converts each
 * entry into a CommonDiagnosis for the view.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.DiseaseInfo;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.hospital.common.SignUtils;
import app.contract.AskDiagnosisContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the diagnoses for the current ask from UserSession. No subscription is kept, so onDestroy
 * detaches the view and a late result is dropped.
 */
public class DiagnosisPresenter implements AskDiagnosisContract.Presenter {

    public static final int      PAGE_SIZE = 20;
    /**
     * Set to null by onDestroy, so the callbacks below check it before use.
     */
    public              AskDiagnosisContract.View view;

    public DiagnosisPresenter(AskDiagnosisContract.View view) {
        this.view = view;
    }

    @Override
    public void loadDiagnoses() {
        String askId = UserSession.getInstance().getAskId();
        Map<String, Object> params = new HashMap<>();
        params.put("askId", askId);

        // The signature is computed while the map holds only askId, so the sign entry itself is
        // not covered by it.
        String sign = SignUtils.sign(params, "YOUR_SIGN_KEY");
        params.put("sign", sign);

        ApiFactory.getHostApi().listDiseases(params)
                .map(ResponseMapper::extract)
                .map(infoList -> {
                    // A null or empty list maps to null rather than to an empty list, so
                    // showDiagnoses must accept null.
                    if (infoList != null && infoList.size() > 0) {
                        List<CommonDiagnosis> diagnosisList = new ArrayList<>();
                        for (DiseaseInfo info : infoList) {
                            // Each DiseaseInfo becomes one CommonDiagnosis, in the order the
                            // server returned them.
                            diagnosisList.add(info.convertToCommonDiagnosis());
                        }

                        return diagnosisList;
                    }

                    return null;
                })
                .subscribe(new RequestCallback<List<CommonDiagnosis>>() {

                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);

                                   // The field is copied into a local so that one null check
                                   // covers the call, even if onDestroy runs in between.
                                   AskDiagnosisContract.View v = view;
                                   if (v != null) {
                                       v.showEmptyDiagnoses();
                                   }
                               }

                               @Override
                               public void onSuccess(List<CommonDiagnosis> commonDiagnosises) {
                                   AskDiagnosisContract.View v = view;
                                   if (v != null) {
                                       v.showDiagnoses(commonDiagnosises);
                                   }
                               }
                           });
    }

    @Override
    public void onDestroy() {
        view = null;
    }

}
