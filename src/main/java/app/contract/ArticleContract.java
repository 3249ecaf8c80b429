package app.contract;

import com.ralvonia.imshell.net.entity.JKIMArticle;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface ArticleContract {
    interface ArticlePresenter extends BasePresenter {
        /**
         * type is a string, while category and number are ints.
         */
        void loadArticles(String searchValue, String type, int category, int number);
    }

    interface ArticleView {
        void showArticles(List<JKIMArticle> result);

        void showEmpty();

    }
}
