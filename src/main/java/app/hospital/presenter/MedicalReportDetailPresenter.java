package app.hospital.presenter;

import cn.ralvonia.hospital.model.MedicalReportDetail;

import app.clinic.request.api.ApiFactory;
import app.contract.MedicalReportDetailContract;

import lib.base.net.core.rx.RequestCallback;
import lib.base.net.core.rx.ResponseMapper;

import s.o_2;
import s.a0.b_2;

public class MedicalReportDetailPresenter implements MedicalReportDetailContract.Presenter {
    private b_2 subscriptions;
    private MedicalReportDetailContract.View view;

    public MedicalReportDetailPresenter(MedicalReportDetailContract.View v) {
        this.subscriptions = new b_2();
        this.view = v;
    }

    @Override
    public void onDestroy() {
        // Calls l() on the container, as the other group presenters do, where PatientPresenter
        // calls c().
        subscriptions.l();
    }

    @Override
    public void loadMedicalReport(int reportId) {
        // On failure the base callback runs first and then showLoadError, which gets no message
        // text. On success the unwrapped report is passed as is.
        o_2 subscription = ApiFactory.getMedicalRecordApi()
                .getMedicalReportDetail(reportId)
                .i3(ResponseMapper::unwrap)
                .w5(new RequestCallback<MedicalReportDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showLoadError();
                    }

                    @Override
                    public void onSuccess(MedicalReportDetail report) {
                        view.showMedicalReport(report);
                    }
                });

        subscriptions.a(subscription);
    }
}
