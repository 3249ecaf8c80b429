/*
 * The view shows a tip link, short text, or long text in a dialog. The presenter adds nothing
 * beyond its two parents.
 */
package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface TipContract {

    interface TipView extends BaseView {
        void showTipLink(String url);

        void showTipText(String text);

        void showTipDialog(String longText);
    }

    interface TipPresenter extends BasePresenter, ContentContract.ContentPresenter {

    }
}
