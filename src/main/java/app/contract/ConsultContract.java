/*
 * Declares loading and saving a doctor's introduction and speciality. onIntroduceLoaded returns
 * the same two strings that saveIntroduce sends after the user id.
 */
package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface ConsultContract {
    interface ConsultView {
        void onIntroduceLoaded(String intro, String beGoodAt);

        void onSubmitSuccess();

        void onLoadFailed();

        void onError(String error);
    }
    interface ConsultPresenter extends BasePresenter {
        void loadIntroduce();

        /**
         * User id, introduction and speciality are all passed as strings.
         */
        void saveIntroduce(String userId, String introduce, String beGoodAt);

    }
}
