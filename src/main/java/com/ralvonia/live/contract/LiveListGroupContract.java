/*
 * Contract for fetching the order of live list labels: the presenter asks for it and the view gets
 * the integer list or a failure callback.
 */
package com.ralvonia.live.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface LiveListGroupContract {

    interface IPresenter extends BasePresenter {
        void getLiveLabelOrder();
    }

    interface IView {
        void vGetLabelOrderSuccess(List<Integer> orderArr);
        void vGetLabelOrderFailed();
    }
}
