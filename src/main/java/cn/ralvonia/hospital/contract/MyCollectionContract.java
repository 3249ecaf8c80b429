/*
 * Manages collected articles: the presenter cancels a collected article by type, id and content id
 * and pages the collected list by article type. The view gets a success callback and a no-argument
 * failure callback for each.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.imlib.net.entity.Article;

import java.util.List;

public interface MyCollectionContract {
    interface IView {
        /*文章收藏*/
        void editArticleCollectSuccess();

        void editArticleCollectFailure();

        /*文章收藏列表*/
        void getArticleListSuccess(List<Article> articles);

        void getArticleListFailure();

    }

    interface IPresenter extends BasePresenter {
        /*文章收藏*/
        void cancelCollectionArticle(String type, int id, String contentId);

        /*文章收藏列表*/
        void getCollectionArticleList(int articleType, int currentPageIndex);
    }
}
