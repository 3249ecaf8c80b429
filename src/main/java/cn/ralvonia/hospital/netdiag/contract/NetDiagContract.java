/*
 * Pairs a presenter that requests app details, network details and a diagnosis of one domain with
 * a view that receives each result as text and a final completion signal.
 */
package cn.ralvonia.hospital.netdiag.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface NetDiagContract {

    interface Presenter extends BasePresenter {

        void getAppInfo();

        void getNetInfo();

        void getNetDiag(String domain);
    }

    interface IView extends IBaseView {

        void viewGetAppInfoSuccess(String appInfo);

        void viewGetNetInfoSuccess(String netInfo);

        void viewGetNetDiagSuccess(String result);

        void viewComplete();

    }
}
