/*
 * Groups the interfaces a live room screen is split into, as nested types of one holder class. The
 * detail contract receives the loaded LiveModel, status updates and load or register errors, and
 * is linked to a LiveChatView through bindChatView. The chat view is in turn linked to a
 * LiveListView through bindChatPresenter, and the player view hands out its container and takes a
 * VHLivePlayer through bindPlayer.
 */
package live.contract;

import android.view.ViewGroup;

import cn.ralvonia.hospital.live.chat.LiveMessage;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.model.LiveStatus;
import com.vhall.lss.play.VHLivePlayer;

import com.ralvonia.mvp.presenter.BasePresenter;
import app.progress.api.StateCallback;

import java.util.Map;

public class LiveRoomContract {
    public interface LiveDetailView extends BasePresenter {

        void showLiveDetail(LiveModel liveModel);

        void showLiveInfo(int liveStatus, LiveModel liveModel);

        void showLiveStatus(LiveModel liveModel);

        void onLoadError(int errorCode, String errorMsg);

        void onRegisterError(int errorCode, String errorMsg);

        boolean isFullScreen();

        void bindChatView(LiveChatView chatView);
    }

    public interface LivePlayerView extends StateCallback {
        ViewGroup getPlayerContainer();

        void showStatus(LiveStatus liveStatus);

        boolean isPlayerReady();

        void bindPlayer(VHLivePlayer player);
    }

    public interface LiveChatView {
        void setMuted(boolean mute);

        void setOnlineCount(int onlineCount);

        void setLikeCount(int likeCount);

        void setChatEnabled(boolean isEnable);

        void appendMessage(LiveMessage msg);

        void updateChatPermissions(Map<String, Boolean> permissionMap);

        void bindChatPresenter(LiveListView chatPresenter);

        void setChatVisible(boolean isVisible);

        void setLoading(boolean isLoading);
    }

    public interface LiveListView {

        void refresh();

        void showLoading();

        void showPage(int pageNum);

        void showListError(String errorMessage);
    }

    /**
     * Declares no methods.
     */
    public interface LiveMarkerView {

    }
}
