/*
 * Pages through invite records. The presenter loads a page with a refresh flag. The view gets
 * records flagged as first page or not, an empty toggle, loading text and an invite result.
 */
package app.contract;

import cn.ralvonia.hospital.model.InviteDoctorRecordBean;

import java.util.List;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface InviteDoctorContract {
    interface Presenter extends BasePresenter {
        void loadInviteRecords(String str, int page, boolean refresh);
    }

    interface View extends BaseView {
        void showEmptyView(boolean isEmpty);

        void showInviteRecords(boolean isFirstPage, List<InviteDoctorRecordBean> records);

        void onInviteResult(boolean isError, String msg);

        void showLoading(String message);

        void dismissLoading();

    }

}
