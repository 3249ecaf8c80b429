/*
 * Declares fetching articles by search key, sedId and two integer codes. The view mixes in
 * IMainBaseView and IProgressBarView and receives the article list or a message.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.iview.IMainBaseView;
import cn.ralvonia.hospital.iview.IProgressBarView;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.imlib.net.entity.Article;

import java.util.List;

public interface SedDepArticleListContract {
    //P层接口
    interface IPresenter extends BasePresenter {

        void getArticleList(String searchKey, String sedId, int articleTypeFlag, int mType);//获取文章列表

    }

    interface IView extends IMainBaseView, IProgressBarView {

        //获取文章列表成功信息
        void getArticleListSuccess(List<Article> articles);

        //获取文章列表失败信息
        void getArticleListFailure(String msg);
    }

}
