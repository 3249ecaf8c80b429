/*
 * The view shows a serial number and ask info pair, and the presenter selects by ints.
 */
package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface SelectionContract {

    interface SelectionView extends BaseView {

        void showSelection(int serialNum, int askInfo);
    }

    interface SelectionPresenter extends BasePresenter {

        /**
         * Varargs: it accepts zero or more ints or an int array, and zero arguments give an empty
         * array.
         */
        void selectItems(int... askInfo);
    }
}
