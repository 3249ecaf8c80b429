package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface PatientListContract {
    interface View extends BaseView {
        void onDoctorInfoFailed();

        /**
         * The loaded doctor info arrives as Object, so the view has to cast it.
         */
        void onDoctorInfoLoaded(Object result);

        void showMessage(String msg);

        void onLoadStarted();
    }

    interface Presenter extends BasePresenter {
        void loadData();
    }
}
