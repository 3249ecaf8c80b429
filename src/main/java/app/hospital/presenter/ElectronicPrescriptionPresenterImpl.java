/*
 * Loads the details of an electronic medical record and then its prescription drug list in
 * sequence. Each method requests details from the medical record API, shows them inside flatMap,
 * then fetches the drug list for recordId from the prescription API and shows it in onSuccess. A
 * failure in either step goes to the default handling and then showDetailError. detach
 * unsubscribes all held requests.
 */
package app.hospital.presenter;

import app.clinic.request.api.ApiFactory;
import app.contract.ElectronicDetailContract;
import cn.ralvonia.hospital.model.ElectronicMedicalDetails;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;

import com.ralvonia.rx.RxProgress;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.functions.Func1;

public class ElectronicPrescriptionPresenterImpl implements ElectronicDetailContract.ElectronicDetailPresenter {

    public ElectronicDetailContract.ElectronicDetailView view;
    private CompositeSubscription subscriptions;

    public ElectronicPrescriptionPresenterImpl(ElectronicDetailContract.ElectronicDetailView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadDetails(String recordId) {
        // The non-cancelable progress binding is composed onto the details request only, before
        // flatMap starts the drug list request.
        subscriptions.add(ApiFactory.getMedicalRecordApi()
                .getElectronicMedicalDetailsByAsk(recordId).map(ResponseMapper::extractData).compose(RxProgress.bindNonCancelable())
                .flatMap(new Func1<ElectronicMedicalDetails, Observable<ElectronicMedicalPrescriptionDrugInfo>>() {
                    @Override
                    public Observable<ElectronicMedicalPrescriptionDrugInfo> call(ElectronicMedicalDetails electronicMedicalDetails) {
                        // The details are shown here, as a side effect of flatMap, before the drug
                        // list request is made, so a failing drug list request still leaves
                        // showSignedDetails having run.
                        view.showSignedDetails(electronicMedicalDetails);
                        return ApiFactory.getPrescriptionApi().getMedicalDrugList(recordId)
                                .map(ResponseMapper::extractData);
                    }
                }).subscribe(new RequestCallback<ElectronicMedicalPrescriptionDrugInfo>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showDetailError();
                    }

                    @Override
                    public void onSuccess(ElectronicMedicalPrescriptionDrugInfo info) {
                        view.showDrugInfo(info);
                    }
                }));
    }

    @Override
    public void saveDrugInfo(String recordId, String prescriptionId) {
        // Same two-step chain as loadDetails, but the details are looked up by prescriptionId
        // through getElectronicMedicalDetails and shown with showDetails, while the drug list
        // still uses recordId.
        subscriptions.add(ApiFactory.getMedicalRecordApi()
                .getElectronicMedicalDetails(prescriptionId).map(ResponseMapper::extractData).compose(RxProgress.bindNonCancelable())
                .flatMap(new Func1<ElectronicMedicalDetails, Observable<ElectronicMedicalPrescriptionDrugInfo>>() {
                    @Override
                    public Observable<ElectronicMedicalPrescriptionDrugInfo> call(ElectronicMedicalDetails details) {
                        view.showDetails(details);
                        return ApiFactory.getPrescriptionApi().getMedicalDrugList(recordId)
                                .map(ResponseMapper::extractData);
                    }
                }).subscribe(new RequestCallback<ElectronicMedicalPrescriptionDrugInfo>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showDetailError();
                    }

                    @Override
                    public void onSuccess(ElectronicMedicalPrescriptionDrugInfo info) {
                        view.showDrugInfo(info);
                    }
                }));
    }

    @Override
    public void detach() {
        subscriptions.unsubscribe();
    }
}
