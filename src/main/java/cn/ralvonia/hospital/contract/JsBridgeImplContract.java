/*
 * An empty presenter and view pair, so implementations get only the members of BasePresenter and
 * IBaseView.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface JsBridgeImplContract {

    interface IView extends IBaseView {}

    interface IPresenter extends BasePresenter {}
}
