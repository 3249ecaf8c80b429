package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface MedicalRecordContract {
    interface MedicalRecordView {
        void onSaveSuccess(String patientID);
    }
    interface MedicalRecordPresenter extends BasePresenter {
        /**
         * cardType, marrigeStatus and nation are ints, and the rest are strings. The positional
         * order must match exactly.
         */
        void saveMedicalRecord(String patientID, String realName, String birth, String tel, int cardType,
                               String cardNo, int marrigeStatus, String allergenDrugs, String profession, int nation,
                               String address, String contactName);

    }
}
