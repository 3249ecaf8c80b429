package app.hospital.presenter;

import cn.ralvonia.hospital.model.CreateElectronicMedical;
import cn.ralvonia.hospital.model.MedicalRecordsInfo;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.ElectronicMedicalContract;

import lib.kit.network.rx.callback.RequestCallback;
import lib.kit.network.rx.callback.ResponseMapper;

import s.a0.b_2;

/**
 * Presenter for creating and loading electronic medical records. Both requests are added to
 * subscriptions, which onDestroy releases.
 */
public class ElectronicMedicalHandler implements ElectronicMedicalContract.ElectronicMedicalPresenter {

    private ElectronicMedicalContract.ElectronicMedicalView view;
    private b_2 subscriptions;

    public ElectronicMedicalHandler(ElectronicMedicalContract.ElectronicMedicalView view) {
        this.view = view;
        subscriptions = new b_2();
    }

    @Override
    public void onDestroy() {
        subscriptions.l();
    }

    @Override
    public void createElectronicMedical(CreateElectronicMedical createElectronicMedical) {
        // Creation shows a non-cancelable progress. Success needs no reply body.
        subscriptions.a(ApiFactory.getMedicalRecordApi()
                .createElectronicMedical(createElectronicMedical)
                .z0(RxProgress.bindNonCancelable())
                .i3(ResponseMapper::unwrap)
                .w5(new RequestCallback<Object>() {
                    @Override
                    public void a(Throwable e) {
                        // The default RequestCallback handling runs before the view hears of the
                        // failure.
                        super.a(e);
                        view.onCreateMedicalFailed();
                    }

                    @Override
                    public void h(Object o) {
                        view.onCreateMedicalSuccess();
                    }
                }));
    }

    @Override
    public void loadMedicalRecord(String medicalRecordId) {
        // No progress is shown while loading. The raw Throwable is passed to the view on failure.
        subscriptions.a(ApiFactory.getMedicalRecordApi()
                .getMedicalRecord(medicalRecordId)
                .i3(ResponseMapper::unwrap)
                .w5(new RequestCallback<MedicalRecordsInfo>() {
                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        view.onLoadMedicalRecordFailed(e);
                    }

                    @Override
                    public void h(MedicalRecordsInfo medicalRecordsInfo) {
                        view.showMedicalRecord(medicalRecordsInfo);
                    }
                }));
    }
}
