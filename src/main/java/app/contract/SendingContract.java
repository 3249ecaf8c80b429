/*
 * The presenter refreshes and deletes sending history, uploads a file with attachments, and sends
 * an article to patients over a date range with paging. The view shows loading, history, messages,
 * an empty state, errors and success.
 */
package app.contract;

import cn.ralvonia.hospital.model.SendPatientInfo;
import cn.ralvonia.hospital.model.SendingHistory;

import com.ralvonia.imshell.net.entity.JKIMArticle;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.io.File;
import java.util.List;

public interface SendingContract {


    interface SendingView extends BaseView {

        void hideSendingLoading();

        void showSendingLoading();

        void showSendingHistory(SendingHistory data);

        void showSendingMessage(String msg);

        void showSendingEmpty();

        void showSendError(String msg);

        void showSendSuccess();

    }

    interface SendingPresenter extends BasePresenter {

        void refreshSending();

        void deleteSending(String sendingHistorys);

        void uploadAttachments(File file, List<String> files);

        /**
         * Takes start and end dates as strings followed by several lists and objects by position,
         * so keep the declared argument order.
         */
        void sendToPatients(String sDate, String eDate, boolean enablePage, List<SendPatientInfo> sendPatientInfos, JKIMArticle jkimArticle, List<String> altDatas);
    }
}
