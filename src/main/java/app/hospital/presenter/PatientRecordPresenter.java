package app.hospital.presenter;

import cn.ralvonia.hospital.model.PatientRecordInfo;
import cn.ralvonia.hospital.model.PatientUploadedInfo;

import app.clinic.request.api.ApiFactory;
import app.contract.PatientRecordUploadContract;

import base.network.core.request.callback.RequestCallback;
import base.network.core.request.callback.ResponseMapper;

import s.a0.b_2;

/**
 * Reads a patient's record and upload info, both keyed by groupId.
 */
public class PatientRecordPresenter implements PatientRecordUploadContract.PatientRecordUploadPresenter {
    private PatientRecordUploadContract.PatientRecordUploadView view;
    private b_2 subscriptions;

    public PatientRecordPresenter(PatientRecordUploadContract.PatientRecordUploadView view) {
        this.view = view;
        subscriptions = new b_2();
    }

    /**
     * Reads getPatientRecord for groupId. On error the view gets showUploadEmpty, not a message.
     */
    @Override
    public void uploadRecord(String groupId) {
        subscriptions.a(ApiFactory.getMedicalRecordApi()
                .getPatientRecord(groupId)
                .i3(ResponseMapper::extractData)
                .w5(new RequestCallback<PatientRecordInfo>() {
                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        view.showUploadEmpty();
                    }

                    @Override
                    public void h(PatientRecordInfo data) {
                        view.showRecord(data);
                    }
                }));
    }

    /**
     * Reads getPatientUploadedInfo for groupId. On error the view is switched to
     * showUploadLoading.
     */
    @Override
    public void loadRecord(String groupId) {
        subscriptions.a(ApiFactory.getMedicalRecordApi()
                .getPatientUploadedInfo(groupId)
                .i3(ResponseMapper::extractData)
                .w5(new RequestCallback<PatientUploadedInfo>() {
                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        view.showUploadLoading();
                    }

                    @Override
                    public void h(PatientUploadedInfo data) {
                        view.showUploaded(data);
                    }
                }));
    }

    @Override
    public void destroy() {
        subscriptions.l();
    }
}
