/*
 * The presenter loads a template, saves chosen configs together with two tip strings, and resets.
 * The view, which does not extend BaseView, shows config changes, tips, errors and loading.
 */
package app.contract;

import cn.ralvonia.hospital.model.DoctorAskConfig;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface DoctorAskConfigContract {

    interface DoctorAskConfigView {

        void showConfigChange(DoctorAskConfig doctorAskConfigs, DoctorAskConfig askConfigOptions);

        void showTip(String tips);

        void showLoading();

        void showConfigError(String error);

        /**
         * Overloads the no-argument showLoading, so implementers must provide both.
         */
        void showLoading(String msg);

        void hideLoadingDialog();
    }

    interface DoctorAskConfigPresenter extends BasePresenter {

        void loadTemplate(String data);

        void saveAskConfig(List<String> doctorAskConfigs, String tipText, String dialogTips);

        void resetConfig();
    }
}
