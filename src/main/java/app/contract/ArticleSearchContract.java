/*
 * The presenter searches articles by order, page, page size and page number, and the view shows
 * either a result object or an empty state.
 */
package app.contract;

import cn.ralvonia.hospital.model.ArticleSearchResult;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface ArticleSearchContract {

    interface ArticleSearchView extends BaseView {

        void showSearchEmpty();

        void showSearchResult(ArticleSearchResult result);
    }

    interface ArticleSearchPresenter extends BasePresenter {
        void searchArticles(String orderBy, String page, int pageSize, int pageNo);
    }
}
