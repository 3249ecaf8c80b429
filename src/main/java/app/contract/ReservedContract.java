/*
 * Both interfaces are empty, so the presenter has only what BasePresenter declares.
 */
package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface ReservedContract {

    interface ReservedView {

    }

    interface ReservedPresenter extends BasePresenter {

    }
}
