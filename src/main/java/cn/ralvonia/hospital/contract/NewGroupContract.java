/*
 * Sends group messages. The presenter caches picture paths into a directory; sends with start and
 * end dates, a timing flag, recipients, an article and pictures; reads a sending count; and loads
 * one send by id. Each call except caching has view callbacks, and only a sending failure carries
 * a message.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.SendPatientInfo;
import cn.ralvonia.hospital.model.SendingHistory;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;
import com.jk.imlib.net.entity.Article;

import java.io.File;
import java.util.List;

public interface NewGroupContract {

    interface IPresenter extends BasePresenter {
        void cachePictures(File dir, List<String> picturesPath);

        void groupSending(String startDate, String sendEnd, boolean isTiming, List<SendPatientInfo> sendPatientList, Article mSelectArticle, List<String> pictureDatas);

        void getSendingCount();

        void getGroupSendDetail(String clqId);
    }

    interface IView extends IBaseView {
        void viewGroupSendingSuccess();
        void viewGroupSendingFailure(String errMsg);

        void viewGetSendingCountSuccess(String sendCount);
        void viewGetSendingCountFailure();

        void viewGetGroupSendDetailSuccess(SendingHistory sendingHistory);
        void viewGetGroupSendDetailFailure();
    }
}
