/*
 * Loads invite doctor records for a patient page by page. The isLoadMore flag given to the
 * presenter is passed back in both result callbacks, letting the view tell which kind of load
 * finished, and vSetLoadMoreEnable lets the presenter switch further paging off.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.InviteDoctorRecordBean;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface InviteDoctorListContract {
    interface Presenter extends BasePresenter {
        void getInviteDoctorRecord(String patientId, int currentPage, boolean isLoadMore);
    }

    interface IView extends IBaseView {
        void vGetInviteDoctorRecordError(boolean isLoadMore, String errMess);

        void vGetInviteDoctorRecordSuccess(boolean isLoadMore,
                                           List<InviteDoctorRecordBean> mInviteDoctorRecords);

        void vSetLoadMoreEnable(boolean enable);
    }
}
