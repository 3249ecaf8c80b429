/*
 * Contract between the paged live list screen and its presenter: the presenter loads the next page
 * or refreshes from the first, and the view gets each page, the empty state and whether more can
 * load.
 */
package com.ralvonia.live.contract;

import com.ralvonia.live.model.LiveModel;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.progressbar.interfaces.IProgressView;

import java.util.List;

public interface LiveListContract {

    interface Presenter extends BasePresenter {
        void loadData(boolean isRefresh);
    }

    interface IView extends IProgressView {
        void vLoadDataSuccess(List<LiveModel> liveModels, boolean isRefresh);

        void vLoadEmpty(boolean empty);

        void vEnableLoadMore(boolean enabled);
    }
}
