/*
 * Contract for a paged forum list. The presenter initialises or loads more, and the view receives
 * the lists, an init error and a load-more toggle.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.ReplyListBean;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface BbsHomeListContract {

    interface IPresenter extends BasePresenter {
        void init();

        void loadMore();
    }

    interface IView extends IBaseView {

        /**
         * The view supplies its own status value, which the presenter can read.
         */
        int getStatus();

        void initSuccess(List<ReplyListBean> replyListBeanList);

        void loadMoreSuccess(List<ReplyListBean> replyListBeanList);

        void initError();

        void enableLoadMore(boolean enable);
    }
}
