/*
 * The presenter enters, starts and stops a live session, sends comments, and sets quality with a
 * start flag. The view gets loading states, the started session, the session list, protocol
 * status, errors, and messages tied to a LiveModel.
 */
package app.contract;

import app.callback.LoadingView;

import cn.ralvonia.hospital.model.ProtocolStatusModel;

import com.ralvonia.live.model.LiveModel;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.List;

public interface LiveContract {

    /**
     * Extends both BaseView and LoadingView, so implementers must satisfy both parents as well as
     * the live-specific methods.
     */
    interface LiveView extends BaseView, LoadingView {

        void showLiveLoading();

        void hideLiveLoading();

        void showLiveStarted(LiveModel liveModel);

        void showLiveList(List<LiveModel> livesList);

        void showProtocolStatus(ProtocolStatusModel protocolStatusModel);

        void showLiveError();

        void showLiveMessage(String message,LiveModel liveModel);

    }

    interface LivePresenter extends BasePresenter {

        void enterLive(LiveModel liveModel);

        void startLive();

        void stopLive();

        void sendLiveComment(String content);

        void setLiveQuality(int quality,int startFlag);

    }

}
