/*
 * Describes an article detail screen. The presenter loads the article, submits comments, publishes
 * and toggles notifications. The view receives the title, read count, content, errors, empty and
 * retry states, and comment and submit results.
 */
package app.contract;

import cn.ralvonia.hospital.model.ArticleDetail;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface ArticleDetailWithoutWebViewContract {

    interface ArticleView extends BaseView {
        void showArticleTitle(String title);

        void showArticleLoading();

        void showReadCount(int count,String articleId);

        void showRetry();

        void showArticle(ArticleDetail data);

        void showArticleError(String msg);

        void showArticleEmpty();

        void showComments();

        void showSubmitSuccess();
    }

    interface ArticlePresenter extends BasePresenter {


        /**
         * Six of the seven arguments are strings, so the compiler cannot catch swapped positions;
         * keep the declared order.
         */
        void publishArticle(String userHead,String userNickname,String articleId,String articleHead,int articleType,String articleTitle,String articleContent);

        void submitComment(String articleId, String content);

        void toggleNotify(boolean notify);

        void loadArticle(String isInfo);
    }
}
