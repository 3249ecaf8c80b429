/*
 * The presenter requests one page of articles by title, order property, page number and page size.
 * The view gets the articles or an error, plus title and loading hooks from its two parents.
 */
package app.contract;

import app.callback.LoadingView;
import app.callback.TitleCallback;

import com.ralvonia.imshell.net.entity.JKIMArticle;

import java.util.List;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface SubDepartmentArticleListContract {
    interface Presenter extends BasePresenter {
        void requestArticleList(String articleTitle, String orderProperty, int currentPage, int pageSize);
    }

    interface View extends TitleCallback, LoadingView {
        void showArticles(List<JKIMArticle> articleList);

        void showArticleError(String msg);

    }

}
