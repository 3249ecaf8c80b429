package app.hospital.presenter;

import cn.ralvonia.hospital.model.PatientMedicalRecord;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.MedicalRecordContract2;

import lib.common.core.network.rx.RequestCallback;
import lib.common.core.network.rx.ResponseMapper;

import s.a0.b_2;

public class PatientRecordPresenter2 implements MedicalRecordContract2.Presenter{

    private MedicalRecordContract2.View2 view;
    private b_2 subscriptions;

    public PatientRecordPresenter2(MedicalRecordContract2.View2 view){
        this.view = view;
        subscriptions = new b_2();
    }
    @Override
    public void onDestroy() {
        subscriptions.l();
    }

    @Override
    public void loadMedicalRecord(String patientId) {
        // Every call adds a new subscription. Earlier requests are not cancelled here.
        subscriptions.a(ApiFactory.getMedicalRecordApi().getPatientMedicalRecord(patientId).i3(ResponseMapper::extractData)
                .z0(RxProgress.progress())
                .w5(new RequestCallback<PatientMedicalRecord>() {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called, so the base callback's error handling is
                        // skipped and only the view's error state appears.
                        view.showMedicalRecordError();
                    }

                    @Override
                    public void onSuccess(PatientMedicalRecord patientMedicalRecord) {
                        view.showMedicalRecord(patientMedicalRecord);
                    }
                }));
    }
}
