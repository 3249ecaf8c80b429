/*
 * The presenter updates a flow's status by integer id and selects a flow by an int flag. The view
 * shows recommended items, history items and a progress toggle, plus LoadingView hooks.
 */
package app.contract;

import app.callback.LoadingView;

import cn.ralvonia.hospital.model.PrescriptionFlowItem;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * 文件描述：处方流程的契约接口
 */
public interface PrescriptionFlowContract {

    /**
     * 处方流程的View接口
     */
    interface PrescriptionFlowView extends LoadingView {


        void showFlowItems(List<PrescriptionFlowItem> recommendList);

        void showHistory(List<PrescriptionFlowItem> historyList);

        void showProgress(boolean show);
    }

    /**
     * 处方流程的Presenter接口
     */
    interface PrescriptionFlowPresenter extends BasePresenter {
        void updateFlowStatus(int flowId, boolean isUpdate);

        void selectFlow(int isDefault);
    }
}
