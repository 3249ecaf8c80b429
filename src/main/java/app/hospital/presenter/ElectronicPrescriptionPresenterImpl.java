package app.hospital.presenter;

import app.clinic.request.api.ApiFactory;
import app.contract.ElectronicDetailContract;
import cn.ralvonia.hospital.model.ElectronicMedicalDetails;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;

import com.ralvonia.rx.RxProgress;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import s.a0.b_2;
import s.g_2;
import s.s.p_2;

/**
 * prescription detail presenter; both chained requests go into subscriptions, which detach hands
 * to l
 */
public class ElectronicPrescriptionPresenterImpl implements ElectronicDetailContract.ElectronicDetailPresenter {

    public ElectronicDetailContract.ElectronicDetailView view;
    private b_2 subscriptions;

    public ElectronicPrescriptionPresenterImpl(ElectronicDetailContract.ElectronicDetailView view) {
        this.view = view;
        subscriptions = new b_2();
    }

    @Override
    public void loadDetails(String recordId) {
        // details come first; the drug info request for the same recordId is only built inside
        // call, after the details reached the view
        subscriptions.a(ApiFactory.getMedicalRecordApi()
                .getSignedMedicalDetails(recordId).i3(ResponseMapper::extractData).z0(RxProgress.bindNonCancelable())
                .i2(new p_2<ElectronicMedicalDetails, g_2<ElectronicMedicalPrescriptionDrugInfo>>() {
                    @Override
                    public g_2<ElectronicMedicalPrescriptionDrugInfo> call(ElectronicMedicalDetails electronicMedicalDetails) {
                        // this runs before the second request exists, so the view can show details
                        // while the drug info later fails
                        view.showSignedDetails(electronicMedicalDetails);
                        return ApiFactory.getPrescriptionApi().getPrescriptionDrugInfo(recordId)
                                .i3(ResponseMapper::extractData);
                    }
                }).w5(new RequestCallback<ElectronicMedicalPrescriptionDrugInfo>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // this callback only covers what reaches w5, so the error view speaks of
                        // drug info whichever step failed
                        view.showDrugInfoError();
                    }

                    @Override
                    public void onSuccess(ElectronicMedicalPrescriptionDrugInfo info) {
                        view.showDrugInfo(info);
                    }
                }));
    }

    @Override
    public void saveDrugInfo(String recordId, String prescriptionId) {
        subscriptions.a(ApiFactory.getMedicalRecordApi()
                .getMedicalDetails(prescriptionId).i3(ResponseMapper::extractData).z0(RxProgress.bindNonCancelable())
                .i2(new p_2<ElectronicMedicalDetails, g_2<ElectronicMedicalPrescriptionDrugInfo>>() {
                    @Override
                    public g_2<ElectronicMedicalPrescriptionDrugInfo> call(ElectronicMedicalDetails details) {
                        view.showDetails(details);
                        return ApiFactory.getPrescriptionApi().getPrescriptionDrugInfo(recordId)
                                .i3(ResponseMapper::extractData);
                    }
                }).w5(new RequestCallback<ElectronicMedicalPrescriptionDrugInfo>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showDrugInfoError();
                    }

                    @Override
                    public void onSuccess(ElectronicMedicalPrescriptionDrugInfo info) {
                        view.showDrugInfo(info);
                    }
                }));
    }

    @Override
    public void detach() {
        subscriptions.l();
    }
}
