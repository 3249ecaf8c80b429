/*
 * Loads outpatient details for a set of medical history codes and shows them, or an empty state
 * when the request fails. The codes are wrapped in a MedicalHistoryReq and sent through the host
 * API, with RxProgress.progress composed in. Requests are tracked in one CompositeSubscription,
 * which onDestroy unsubscribes for good.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.MedicalHistoryReq;
import cn.ralvonia.hospital.model.OutPatientDetail;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.OutPatientContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class MedicalHistoryPresenter implements OutPatientContract.OutPatientPresenter {

    private OutPatientContract.OutPatientView view;
    private CompositeSubscription subscriptions;

    public MedicalHistoryPresenter(OutPatientContract.OutPatientView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    @Override
    public void loadOutPatientDetails(List<String> applyIds) {
        MedicalHistoryReq req = new MedicalHistoryReq();
        // applyIds is sent unchanged; a null or empty list is not checked here.
        req.setMedicalHistoryCodes(applyIds);

        subscriptions.add(ApiFactory.getHostApi()
                .listOutPatientDetails(req)
                .map(ResponseMapper::extractData)
                .compose(RxProgress.progress())
                .subscribe(new RequestCallback<OutPatientDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showOutPatientEmpty();
                    }

                    @Override
                    public void onSuccess(OutPatientDetail outPatientDetail) {
                        // Only an error takes the empty-state path; every success, whatever the
                        // body, goes to showOutPatientDetail.
                        view.showOutPatientDetail(outPatientDetail);
                    }
                }));
    }
}
