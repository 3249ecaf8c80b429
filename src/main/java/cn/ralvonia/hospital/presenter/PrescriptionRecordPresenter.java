/*
 * Fetches one prescription's record history through the Api layer with paging and hands the view
 * either the result or the error message. Both outcomes call ShowProgressDialog.showProgressOff
 * before notifying the view.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.PrescriptionRecordContract;
import cn.ralvonia.hospital.model.PrescriptionHistoryInfo;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import com.ralvonia.ui.window.ShowProgressDialog;

/**
 * 处方详情
 *
 */
public class PrescriptionRecordPresenter implements PrescriptionRecordContract.IPresenter {

    private PrescriptionRecordContract.IView view;

    public PrescriptionRecordPresenter(PrescriptionRecordContract.IView iView) {

        view = iView;
    }

    @Override
    public void getPrescriptionRecord(String id, int pageNum, int pageSize) {


        // pageNum and pageSize are passed after the listener, in that argument order.
        Api.getPrescriptionRecord(id, new ResponseListener() {
            @Override
            public void onError(ResponseException error, Object requestData, Action action) {
                ShowProgressDialog.showProgressOff();
                view.viewgetPrescriptionRecordFailure(error.getMessage());
            }

            @Override
            public void onSuccess(Object serverData, Object requestData, Action action) {
                ShowProgressDialog.showProgressOff();
                // The reply is cast directly to PrescriptionHistoryInfo with no null or type
                // check.
                PrescriptionHistoryInfo info = (PrescriptionHistoryInfo) serverData;
                view.viewgetPrescriptionRecordSuccess(info);
            }
        }, pageNum, pageSize);

    }

    /**
     * Nothing to release: the request is not tracked, so teardown does not cancel it and a late
     * reply still reaches the view.
     */
    @Override
    public void onUnSubscribe() {

    }
}
