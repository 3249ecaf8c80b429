/*
 * The view shows hint text or a dialog. The presenter declares nothing itself and takes all its
 * methods from its two parent interfaces.
 */
package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface HintContract {

    interface HintView extends BaseView {

        void showHintText(String text);

        void showHintDialog(String msg);
    }

    interface HintPresenter extends BasePresenter, ContentContract.ContentPresenter {

    }
}
