/*
 * Fetches commonly used input tags and a patient's medical record from the archives API, and
 * forwards each result or failure to the IView. Both requests are tracked in one
 * CompositeSubscription, which onUnSubscribe cancels.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.EditMedicalRecordsContract;
import cn.ralvonia.hospital.contract.EditMedicalRecordsContract.IView;
import cn.ralvonia.hospital.model.CommonInputTags;
import cn.ralvonia.hospital.model.PatientMedicalRecord;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class EditMedicalRecordsPresenter implements EditMedicalRecordsContract.Presenter {

    private IView view;
    private CompositeSubscription subscriptions;

    public EditMedicalRecordsPresenter(IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    /**
     * 获取常用输入标签
     */
    @Override
    public void getCommonInputTags(String patientId) {
        Subscription subscription = ExtraApiClient.getArchivesApi()
                .getCommonInputTags(patientId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<CommonInputTags>>() {
                    @Override
                    public void onNext(List<CommonInputTags> tag) {
                        view.getCommonInputTagsSuccess(tag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The failure callback carries no detail. The Throwable itself goes only
                        // to CallBack's own onError.
                        view.getCommonInputTagsFailure();
                    }
                });
        subscriptions.add(subscription);

    }

    /**
     * 获取病历
     */
    @Override
    public void getPatientMedicalRecord(String patientId) {
        Subscription subscription = ExtraApiClient.getArchivesApi()
                .getPatientMedicalRecord(patientId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<PatientMedicalRecord>() {
                    @Override
                    public void onNext(PatientMedicalRecord record) {
                        view.getPatientMedicalRecordSuccess(record);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other handlers here, this one does not call super.onError.
                        // CallBack's base error handling is skipped, and only the view is told.
                        view.getPatientMedicalRecordFailure();
                    }
                });
        subscriptions.add(subscription);

    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
