/*
 * Search-results contract: the presenter queries articles by keyword, sort type, page and type,
 * and the view gets either the result object or a bare failure.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.ArticleSearchResult;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface ArticleSearchResultContract {
    interface IView extends IBaseView {
        void viewGetArticleSearchFailure();

        void viewGetArticleSearchSuccess(ArticleSearchResult data);
    }

    interface IPresenter extends BasePresenter {
        void getArticleSearch(String keyword, String sortType, int page, int type);
    }
}
