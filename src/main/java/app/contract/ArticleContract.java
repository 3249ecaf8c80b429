/*
 * Declares article search. The presenter searches by department, query, page and page size, and
 * the view gets the article list or a search error.
 */
package app.contract;

import com.ralvonia.imshell.net.entity.JKIMArticle;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface ArticleContract {
    interface ArticlePresenter extends BasePresenter {
        void searchArticles(String departmentId, String query, int page, int pageSize);
    }

    interface ArticleView {
        void showArticles(List<JKIMArticle> result);

        void showSearchError();

    }

    /**
     * The choose-materials page: a failed search shows its load-failed state.
     */
    interface View extends ArticleView {
        void reload();

        void showLoadFail();

        /**
         * Implementers of View get this method as it stands; an override would no longer reach
         * showLoadFail.
         */
        @Override
        default void showSearchError() {
            showLoadFail();
        }
    }
}
