/*
 * Declares a paged prescription-record list: the presenter refreshes or loads more for an integer
 * type, and the view receives each page's items.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.iview.IProgressBarView;
import cn.ralvonia.hospital.model.PrescriptionFlowItem;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * @describe:处方记录的P V接口
 */
public interface PrescribingRecordContract {
    interface IPresenter extends BasePresenter {
        void pRefresh(int type, boolean isFirstLoad);

        void pLoadMore(int type);
    }

    interface IView extends IProgressBarView {
        //刷新请求成功
        void vRefreshSuccess(List<PrescriptionFlowItem> vData);
        //加载更多请求成功
        void vLoadMoreSuccess(List<PrescriptionFlowItem> vData);

        /**
         * Reports whether a load-more attempt succeeded, and no refresh counterpart is declared.
         */
        void vLoadMoreComplete(boolean isLoadSuccess);
    }

}
