/*
 * The presenter loads article pages and shares an article into a chat. Results come back through a
 * callback interface with list, empty, success and error cases, which does not extend BaseView.
 */
package app.contract;

import com.ralvonia.imshell.net.entity.JKIMArticle;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface ArticleShareContract {

    interface ArticleShareCallback {

        void showArticles(List<JKIMArticle> articleList);

        void showEmptyArticles();

        void showShareSuccess();

        void showShareError();
    }

    interface ArticleSharePresenter extends BasePresenter {

        void loadArticlesPage(int pageNo, int pageSize);

        void shareArticle(String chatId, int pageNo, String sdkType);

    }
}
