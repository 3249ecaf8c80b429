/*
 * Pairs a diagnostics view, which takes domain results, appended text, app info and a finish
 * signal, with a presenter that starts each kind of lookup.
 */
package app.diag.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface DiagContract {

    interface DiagView extends BaseView {

        void showDomainResult(String str);

        void appendText(String str);

        void onDiagnosisFinished();

        void showAppInfo(String str);
    }

    interface DiagPresenter extends BasePresenter {

        void loadNetInfo();

        void diagnoseDomain(String str);

        void loadAppInfo();
    }
}
