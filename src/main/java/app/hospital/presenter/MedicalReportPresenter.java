/*
 * Requests a patient's health-check reports by patient, user and type, and passes the unwrapped
 * list or a failure notice to the view. The request lives in a composite that detach unsubscribes.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.MedicalReport;

import app.clinic.request.api.ApiFactory;
import app.contract.MedicalReportContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class MedicalReportPresenter implements MedicalReportContract.Presenter
{
    private MedicalReportContract.View view;
    private CompositeSubscription subscriptions;

    public MedicalReportPresenter(MedicalReportContract.View view)
    {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadMedicalReports(String patientId, String userId, String type)
    {
        // No subscribeOn or observeOn is applied here, so the callbacks run on whatever thread the
        // API observable emits on. No progress binding is attached.
        subscriptions.add(ApiFactory.getMedicalRecordApi()
                .listHealthCheckReports(patientId, userId, type)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<List<MedicalReport>>()
                {
                    @Override
                    public void onFailure(Throwable e)
                    {
                        // Shared failure handling runs first, then the view's failure callback.
                        super.onFailure(e);
                        view.onLoadFailed();
                    }

                    @Override
                    public void onSuccess(List<MedicalReport> data)
                    {
                       // The unwrapped list is passed unchanged, whether it is empty or null.
                       view.showReports(data);
                    }
                }));
    }

    @Override
    public void detach()
    {
        // After unsubscribe, later calls to loadMedicalReports are cancelled as soon as they are
        // added.
        subscriptions.unsubscribe();
    }
}
