/*
 * Answer-record contract: the presenter fetches a thread's replies page by page, and the view
 * handles the reply list and the answer count separately.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.ReplyListBean;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface AnswerRecordContract {
    interface IView {
        void getRecordSuccess(List<ReplyListBean> bbsReplyInfo);

        void getRecordFailure();

        void getAnswerNumSuccess(String answerCount);

        void getAnswerNumFailure();

    }

    interface Presenter extends BasePresenter {
        /**
         * Adds an isRefresh flag to the page and pageSize arguments so the caller can mark a
         * reload as distinct from fetching the next page.
         */
        void getAnswerRecord(String threadId, int page, int pageSize, boolean isRefresh);
    }
}
