package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface ConsultContract {
    interface ConsultView {
        void showConsult(String arg0, String arg1);

        void onLoadSuccess();

        void onLoadEmpty();

        void showError(String s);
    }
    interface ConsultPresenter extends BasePresenter {
        void loadConsults();

        /**
         * Name, gender and age are all passed as strings, not numbers.
         */
        void submitConsult(String name, String gender, String age);

    }
}
