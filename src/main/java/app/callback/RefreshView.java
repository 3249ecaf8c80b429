/*
 * Controls a refresh and load-more view: toggling each, finishing, marking no more data and
 * resetting.
 */
package app.callback;

/**
 * 刷新相关的View
 */

public interface RefreshView {

	void setRefreshEnabled(boolean refreshEnabled);

	void finishRefresh();

	void setLoadMoreEnabled(boolean loadMoreEnabled);

	void setNoMoreData(boolean noMoreData);

	void resetRefresh();
}
