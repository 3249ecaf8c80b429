/*
 * Contracts for the live list screen: the page view receives LiveModel lists with a refresh flag,
 * load-more and refreshing state, and loading states through StateCallback; a separate contract
 * sets a liked flag.
 */
package live.contract;

import com.ralvonia.live.model.LiveModel;

import com.ralvonia.mvp.presenter.BasePresenter;
import app.progress.api.StateCallback;

import java.util.List;

public interface LiveListContract {

    interface LiveListPageView extends StateCallback {
        void showLiveList(List<LiveModel> list, boolean isRefresh);

        void setLoadMore(boolean isNoMore);

        void setRefreshing(boolean isRefreshing);
    }

    interface LikeToggleView extends BasePresenter {

        void setLiked(boolean isLiked);
    }
}
