package cn.ralvonia.hospital.iview;

/**
 * A view with a pull-to-refresh / load-more layout that the presenter drives: it switches the two
 * gestures on or off and closes them when a load is done.
 */
public interface IRefreshLayout {

    void setRefreshEnabled(boolean enabled);

    void setLoadMoreEnabled(boolean enabled);

    /**
     * True when there is nothing more to load.
     */
    void setLoadMoreFinished(boolean finished);

    void finishRefresh();

    void finishLoadMore();

    default void enableRefresh(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    default void enableLoadMore(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    default void loadMoreComplete(boolean complete) {
        setLoadMoreFinished(complete);
    }
}
