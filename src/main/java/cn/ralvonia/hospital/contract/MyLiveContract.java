/*
 * Runs a live list. The presenter pages LiveModel items, reads and signs a live protocol, loads
 * one live's detail by channel id and requests a token for a LiveModel. The view receives the
 * token together with that LiveModel, and getLiveDetailDone is a separate signal from the detail
 * success callback.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.iview.IProgressBarView;
import cn.ralvonia.hospital.model.ProtocolStatusModel;

import com.ralvonia.live.model.LiveModel;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface MyLiveContract {
    interface Presenter extends BasePresenter {
        void pRefresh(int currentPage, int pageSize);
        void getLiveProtocolStatus();
        void signLiveProtocol();
        void getLiveDetail(String channelId);
        void getToken(LiveModel liveDetailModel);
    }

    interface IView extends IProgressBarView, IBaseView {
        void refreshListSuccess(List<LiveModel> doctorLiveModels);
        void refreshListFailure();
        void getTokenSuccess(String token, LiveModel liveModel);
        void getLiveDetailSuccess(LiveModel liveDetailModel);
        void getLiveDetailDone();
        void getProtocolSuccess(ProtocolStatusModel statusModel);
        void signProtocolSuccess();
    }
}
