/*
 * Declares a free question detail screen. The presenter loads a reply detail, sends and saves
 * replies, turns an ask into a record, invites appraisal and posts a first answer, and the view
 * gets a matching success callback for each. Only the detail load and the first answer have
 * failure callbacks.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.ReplyDetail;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface FreeQuestionDetailContract {
    int ECODE_USED = 20483000;
    int ECODE_HAS_NOREPLY = 20482000;

    interface Presenter extends BasePresenter {

        /*问诊评论回复详情*/
        void askReplyDetail(boolean act, String askId);

        /*回复*/
        void askReply(String askId, String replyId, String content);

        /*保存回复*/
        void askSaveReply(String replyId, String askId, String content, String attachment);

        /*转成病历*/
        void askTurnOut(String askId);

        /*邀请下次评价*/
        void inviteAppraise(String askId, String replyId);

        void askFirstAnswer(String askId, String msg);
    }

    /**
     * Unlike most views in these contracts, this one does not extend IBaseView.
     */
    interface IView {

        /*免费问答详情*/
        void viewAskReplyDetailSuccess(ReplyDetail replyDetail);

        void viewAskReplyDetailFailure(Throwable throwable);

        /*问诊评论回复*/
        void viewAskReplySuccess(ReplyDetail replyDetail);

        /*保存回复*/
        void viewAskSaveReplySuccess();

        /*转成病历*/
        void viewAskTurnOutSuccess(String askId);

        /*邀请下次评价*/
        void viewInviteAppraiseSuccess(ReplyDetail replyDetail);

        void viewAskFirstAnswerSuccess(String msg);

        /**
         * The only failure callback here with a numeric code, which can be compared against
         * ECODE_USED and ECODE_HAS_NOREPLY declared on this contract.
         */
        void viewAskFirstAnswerFailure(int errCode, String errMsg);
    }
}
