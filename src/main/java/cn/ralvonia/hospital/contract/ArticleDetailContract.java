/*
 * Article detail contract. The presenter fetches the article, fetches a share prefix, toggles the
 * collect state and reports a read count. The view has separate callbacks for a deleted article,
 * load success or failure, prefix results and collect results. Prefix results come in two pairs,
 * depending on where the request started.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.ArticleDetail;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface ArticleDetailContract {
    interface IView extends IBaseView {
        void iViewArticleDeleted();

        void iViewGetArticleFailure();

        void iViewGetArticleDetailSuccess(ArticleDetail data);

        void iViewGetPrefixSuccess(String prefix);

        void iViewGetPrefixFailure();

        /**
         * Selected when getArticleSharePrefix is called with isFromIm true, so IM-originated
         * shares are handled apart from the ordinary prefix pair.
         */
        void iViewGetPrefixSuccessFromIm(String prefix);

        void iViewGetPrefixFailureFromIm();

        /**
         * Returns the new collect state as an int together with a message for display.
         */
        void editArticleCollectSuccess(int isCollect, String message);

        void editArticleCollectFailure();
    }

    interface IPresenter extends BasePresenter {
        void getArticleDetail(String articleId, String patientId);

        void getArticleSharePrefix(boolean isFromIm);

        void editArticleCollect(String collectId, String patientId, String articleTitle, String articleCover, int source, String articleId, String expertId);

        /**
         * Declares no matching view callback, so the caller gets nothing back from it.
         */
        void getReadNumCounter(String articleId);
    }
}
