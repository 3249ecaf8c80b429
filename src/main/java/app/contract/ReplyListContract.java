/*
 * The presenter loads a page of replies by reply id, page number and size, with an isMore flag.
 * The view shows replies, an empty state and error text, and hides loading.
 */
package app.contract;

import cn.ralvonia.hospital.model.ReplyListBean;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * 文件描述：评论列表的契约接口
 */
public interface ReplyListContract {

    /**
     * 评论列表的presenter接口
     */
    interface ReplyListPresenter extends BasePresenter {

        void loadReplies(String replyId, int pageNum, int pageSize, boolean isMore);
    }

    /**
     * 评论列表的View接口
     */
    interface ReplyListView {

        void showReplies(List<ReplyListBean> data);

        void showEmpty();

        void showErrorText(String data);

        void hideLoading();
    }
}
