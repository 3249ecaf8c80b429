package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface PatientListContract {
    interface PatientListView extends BaseView {
        void showEmpty();

        /**
         * Loaded patients arrive as Object, so the view has to cast them.
         */
        void onPatientsLoaded(Object result);
    }

    interface PatientListPresenter extends BasePresenter {
        void loadPatients();
    }
}
