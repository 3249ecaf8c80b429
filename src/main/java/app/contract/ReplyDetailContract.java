/*
 * The presenter loads, updates, shows or hides, and deletes a comment thread, replies to comments,
 * and submits replies. The view, which is not a BaseView, receives the detail, updates, deletions,
 * status codes with messages, text, toasts, errors and an empty state.
 */
package app.contract;

import cn.ralvonia.hospital.model.ReplyDetail;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 文件描述：评论详情的契约接口
 */
public interface ReplyDetailContract {

    /**
     * These constants are implicitly public static final ints, and the limit is exactly 1000 above
     * the base.
     */
    int REPLY_ERROR_CODE_BASE = 20482000;
    int REPLY_ERROR_CODE_LIMIT = 20483000;

    /**
     * 评论详情的View接口
     */
    interface ReplyDetailView {

        void showReplyDetail(ReplyDetail data);

        void showReplyError(Throwable error);

        void showReplyText(String text);

        void onReplyUpdated(ReplyDetail data);

        void showReplyEmpty();

        void showReplyStatus(int status,String msg);

        void showReplyToast(String s);

        void onReplyDeleted(ReplyDetail data);

    }

    /**
     * 评论详情的presenter接口
     */
    interface ReplyDetailPresenter extends BasePresenter {

        void loadReply(String threadId);

        void updateReply(String threadId, String threadTagMain, String topThreadId, String followThreadId);

        void setReplyVisibility(boolean visible, String threadId);

        void deleteReply(String threadId, String userIdentity);

        void replyToComment(String commentId, String threadId, String replyContent);

        void submitReply(String baseThreadId, String replyContent);
    }
}
