/*
 * Runs paged product searches of a fixed type, 20 items per page. search restarts from page 1 and
 * loadMoreSearch continues from the current page. A separate handler fetches account data for the
 * current user and passes its status to the view as a recipe count.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.SearchResult;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.hospital.common.ResponseHandler;
import app.contract.ProductContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import lib.base.core.context.AppContextHolder;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class SearchPresenter implements ProductContract.Presenter
{
    private CompositeSubscription subscriptions;
    private ProductContract.View view;

    private int type;
    /**
     * Next page to request. It starts at 1 and increases only after a successful response, so a
     * failed request leaves it in place and a retry asks for the same page.
     */
    private int page;
    private static final int PAGE_SIZE = 20;
    public static final int FIRST_PAGE = 1;
    private UserSession userManager;
    /**
     * Forwards the handler's result status to the view as the recipe count.
     */
    private ResponseHandler pageListener = new ResponseHandler()
    {
        @Override
        public void onResult(int status)
        {
            view.setRecipeCount(status);
        }
    };

    public SearchPresenter(ProductContract.View view, int type)
    {
        subscriptions = new CompositeSubscription();
        page = 1;
        userManager = UserSession.getInstance();
        this.view = view;
        this.type = type;

    }

    @Override
    public void detach()
    {
        subscriptions.clear();

    }

    @Override
    public void loadUserInfo()
    {
        // Account id and token are read from the session at call time.
        pageListener
                .requestAndHandle(AppContextHolder.getContext(), userManager.getAccountId(),
                        userManager.getToken());
    }

    @Override
    public void loadMoreSearch(String key)
    {
        // Uses the current page. Example: after a successful search, page is 2, so the first
        // loadMore requests page 2 and moves page to 3 on success.
        Subscription subscription = ApiFactory.getHostApi()
                .searchProducts(type, key, PAGE_SIZE, page)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<SearchResult>()
                {
                    @Override
                    public void onSuccess(SearchResult result)
                    {
                        view.onLoadMoreResult(result.getList());
                        page++;
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void search(String key)
    {
        // Cancels any pending search or load-more, so an older response cannot advance page or
        // append stale results after a new search.
        subscriptions.clear();
        // Reset before the request, so the first result page is always 1.
        page = 1;
        Subscription subscription = ApiFactory.getHostApi()
                .searchProducts(type, key, PAGE_SIZE, page)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<SearchResult>()
                {
                    @Override
                    public void onSuccess(SearchResult result)
                    {
                        view.onSearchResult(result.getList());
                        page++;
                    }
                });
        subscriptions.add(subscription);
    }

}
