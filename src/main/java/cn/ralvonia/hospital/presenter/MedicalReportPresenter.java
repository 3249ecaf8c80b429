/*
 * Fetches one page of visit reports from the archives API and hands the list, or a failure signal,
 * to the view. The subscription lives in a composite that onUnSubscribe tears down.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.MedicalReportContract;
import cn.ralvonia.hospital.model.MedicalReport;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * description：就诊报告列表Presenter层
 */
public class MedicalReportPresenter implements MedicalReportContract.Presenter {

    private MedicalReportContract.IView view;
    private CompositeSubscription subscriptions;

    public MedicalReportPresenter(MedicalReportContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getMedicalReport(String pageIndex, String pageSize, String source) {
        // The page index, page size and source arrive as strings and are passed on unchanged.
        subscriptions.add(ExtraApiClient.getArchivesApi()
                .getMedicalReportList(pageIndex, pageSize, source)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<MedicalReport>>() {
                    @Override
                    public void onNext(List<MedicalReport> list) {
                        view.viewGetMedicalReportSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super runs CallBack's own error handling before the view is told of the
                        // failure.
                        super.onError(e);
                        view.viewGetMedicalReportFailure();
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        // With RxJava 1, an unsubscribed CompositeSubscription immediately unsubscribes anything
        // added later. After this call, getMedicalReport on the same presenter no longer delivers
        // results.
        subscriptions.unsubscribe();
    }
}
