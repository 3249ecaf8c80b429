/*
 * Declares an article search by text, department id and two integer codes. The view extends no
 * base interface and gets articles or a bare failure.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.imlib.net.entity.Article;

import java.util.List;

public interface TeachMaterialContract {
    interface IView {

        void getArticleListSuccess(List<Article> articles);

        void getArticleListFailure();
    }

    interface IPresenter extends BasePresenter {
        void getArticleList(String searchContext, String departmentId, int articleTypeFlag, int mType);
    }
}
