/*
 * Declares reading and submitting a doctor's introduction, and its view extends no base interface.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface PersonalIntroduceContract {
    interface IView {
        void viewGetIntroduceSuccess(String time, String introduce);

        void viewGetIntroduceError();

        void viewCommitIntroduceError(String error);

        void viewCommitIntroduceSuccess();
    }

    interface IPresenter extends BasePresenter {
        void getDoctorIntroduction();

        /**
         * Three text fields are submitted, while the read callback returns only a time and one
         * introduction string.
         */
        void submitDoctorIntroduction(String hotDiagnosis, String goodAt, String adept);
    }
}
