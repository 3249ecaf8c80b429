/*
 * Loads the detail of one visit-report record by id from the archives API and passes it, or a
 * failure signal, to the view.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.MedicalReportRecordContract;
import cn.ralvonia.hospital.model.MedicalReportDetail;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import rx.subscriptions.CompositeSubscription;

/**
 * description：就诊报告记录Presenter层
 */
public class MedicalReportRecordPresenter implements MedicalReportRecordContract.Presenter {

    /**
     * Created at field initialisation, so it exists before the constructor runs and onUnSubscribe
     * needs no null check.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MedicalReportRecordContract.IView view;

    public MedicalReportRecordPresenter(MedicalReportRecordContract.IView view) {
        this.view = view;
    }

    @Override
    public void getMedicalReportDetail(int recordId) {
        subscriptions.add(ExtraApiClient.getArchivesApi()
                .getMedicalReportDetail(recordId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<MedicalReportDetail>() {
                    @Override
                    public void onNext(MedicalReportDetail medicalReportDetail) {
                        view.viewGetMedicalReportDetailSuccess(medicalReportDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base CallBack handling runs first; the view's failure callback
                        // follows.
                        super.onError(e);
                        view.viewGetMedicalReportDetailFailure();
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        // unsubscribe leaves the composite closed. In RxJava 1, any later getMedicalReportDetail
        // subscription is cancelled as soon as it is added.
        subscriptions.unsubscribe();
    }

}
