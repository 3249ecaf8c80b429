/*
 * The presenter refreshes or loads more replies with no arguments, so paging state must be kept by
 * the presenter or read from the view. The view shows first and later pages and loading.
 */
package app.contract;

import cn.ralvonia.hospital.model.ReplyListBean;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

/**
 * 文件描述：评论分页的契约接口
 */
public interface ReplyPagingContract {

    /**
     * 评论分页的View接口
     */
    interface ReplyPagingView extends BaseView {

        void showReplies(List<ReplyListBean> datas);

        /**
         * The only method here that returns a value, letting the presenter ask how many replies
         * the view holds.
         */
        int getReplyCount();

        void showReplyLoading();

        void setReplyLoading(boolean enabled);

        void showMoreReplies(List<ReplyListBean> datas);
    }

    /**
     * 评论分页的presenter接口
     */
    interface ReplyPagingPresenter extends BasePresenter {

        void refreshReplies();

        void loadMoreReplies();
    }
}
