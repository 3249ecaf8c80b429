/*
 * Load-more trigger: each scroll compares the item count with the last recorded count and asks the
 * listener for the next page when the last visible row is within five of the end. The loading flag
 * allows one request at a time until the count grows.
 */
package com.norletia.imkit.messages;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚到最后一行附近时通知加载更多 (历史消息)
 */
public class ABCScrollMoreListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private final OnLoadMoreListener loadMoreListener;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so no page is requested until a non-empty count has been recorded.
     */
    private boolean loading = true;

    public ABCScrollMoreListener(LinearLayoutManager layoutManager, OnLoadMoreListener loadMoreListener) {
        this.layoutManager = layoutManager;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // A smaller count means the data was reset. Paging restarts, and an emptied list stays
        // loading, so nothing fires until rows return.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example: with 30 items, last visible position 26 gives 31 > 30 and fires; position 25
        // gives 30 and does not.
        if (!loading && lastVisibleItemPosition + 5 > totalItemCount) {
            currentPage++;
            // The first request carries page 1, because currentPage is raised before the call.
            loadMoreListener.onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalCount);
    }
}
