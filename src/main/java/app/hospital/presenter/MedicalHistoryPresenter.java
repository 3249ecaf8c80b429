package app.hospital.presenter;

import cn.ralvonia.hospital.model.MedicalHistoryReq;
import cn.ralvonia.hospital.model.OutPatientDetail;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.OutPatientContract;

import lib.common.core.network.rx.RequestCallback;
import lib.common.core.network.rx.ResponseMapper;

import java.util.List;

import s.a0.b_2;

/**
 * Each request is added to subscriptions, the same object onDestroy works on.
 */
public class MedicalHistoryPresenter implements OutPatientContract.OutPatientPresenter {

    private OutPatientContract.OutPatientView view;
    private b_2 subscriptions;

    public MedicalHistoryPresenter(OutPatientContract.OutPatientView view) {
        this.view = view;
        this.subscriptions = new b_2();
    }

    @Override
    public void onDestroy() {
        subscriptions.l();
    }

    @Override
    public void loadOutPatientDetails(List<String> applyIds) {
        MedicalHistoryReq req = new MedicalHistoryReq();
        // The apply ids go out as medical history codes unchanged, including a null or empty list.
        req.setMedicalHistoryCodes(applyIds);

        subscriptions.a(ApiFactory.getHostApi()
                .getMedicalHistory(req)
                .i3(ResponseMapper::extractData)
                .z0(RxProgress.progress())
                .w5(new RequestCallback<OutPatientDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        // The base callback still receives the error. The view then shows the
                        // empty state, so a failed load looks like "no details" and not like an
                        // error message.
                        super.onError(e);
                        view.showOutPatientEmpty();
                    }

                    @Override
                    public void onSuccess(OutPatientDetail outPatientDetail) {
                        view.showOutPatientDetail(outPatientDetail);
                    }
                }));
    }
}
