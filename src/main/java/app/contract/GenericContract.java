/*
 * Declares mode constants 1 and 2, a presenter that saves a value under a code, reloads and sets
 * an int range, and a view for notice, detail and range.
 */
package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface GenericContract {

    int FIRST_MODE = 1;
    int SECOND_MODE = 2;

    interface Presenter extends BasePresenter {
        void saveEntry(String value, String code);

        void reload();

        void setRange(int min, int max);

    }

    interface View extends BaseView {
        void showNotice(String text);

        void showDetail(String detail);

        void showRange(int min, int max);

        void hideNotice();

    }

}
