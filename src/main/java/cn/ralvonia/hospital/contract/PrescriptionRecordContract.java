/*
 * Declares one request taking a user id, a status code and a page size, whose result reaches the
 * view as a PrescriptionHistoryInfo or an error message. No page number is passed.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.PrescriptionHistoryInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface PrescriptionRecordContract {
    interface IPresenter extends BasePresenter {
        void getPrescriptionRecord(String userId, int status, int pageSize);//获取电子处方历史记录

    }

    interface IView extends IBaseView {
        void viewgetPrescriptionRecordSuccess(PrescriptionHistoryInfo info);//获取电子处方列表成功回调

        void viewgetPrescriptionRecordFailure(String msg);//获取电子处方列表失败回调

    }
}
