/*
 * Loads one medical report by id from the medical record API and shows it, or tells the view the
 * load failed. The request is held in a CompositeSubscription that onDestroy unsubscribes.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.MedicalReportDetail;

import app.clinic.request.api.ApiFactory;
import app.contract.MedicalReportDetailContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MedicalReportDetailPresenter implements MedicalReportDetailContract.Presenter {
    private CompositeSubscription subscriptions;
    private MedicalReportDetailContract.View view;

    public MedicalReportDetailPresenter(MedicalReportDetailContract.View v) {
        this.subscriptions = new CompositeSubscription();
        this.view = v;
    }

    @Override
    public void onDestroy() {
        // unsubscribe() closes the composite for good. A loadMedicalReport call after this is
        // cancelled as soon as it is added.
        subscriptions.unsubscribe();
    }

    @Override
    public void loadMedicalReport(int reportId) {
        Subscription subscription = ApiFactory.getMedicalRecordApi()
                .getHealthCheckDetail(reportId)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<MedicalReportDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so RequestCallback's shared error handling
                        // still happens; then the view switches to its failure state.
                        super.onError(e);
                        view.showLoadFail();
                    }

                    @Override
                    public void onSuccess(MedicalReportDetail report) {
                        view.showReportDetail(report);
                    }
                });

        subscriptions.add(subscription);
    }
}
