/*
 * Declares saving a payout bank card and saving a patient medical record, and each returns an id
 * to its view.
 */
package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface MedicalRecordContract {
    /**
     * The payout-account screen: told the new account's id once it is saved.
     */
    interface AccountView {
        void onAccountAdded(String id);
    }

    interface Presenter extends BasePresenter {
        /**
         * All twelve arguments are positional and most are strings, so callers must keep this
         * exact order. The int flags are passed on as given.
         */
        void saveBankCard(String bankCode, String bankLogo, String bankName,
                          String cardNo, int cardType, String holderName, int isDefault,
                          String openingBank, String smsCode, int isSelf,
                          String idCard, String openingBankCode);
    }

    interface MedicalRecordView {
        void onSaveSuccess(String patientID);
    }
    interface MedicalRecordPresenter extends BasePresenter {
        /**
         * Also twelve positional arguments. Callers must keep the order, above all between the
         * many adjacent strings.
         */
        void saveMedicalRecord(String patientID, String realName, String birth, String tel, int cardType,
                               String cardNo, int marrigeStatus, String allergenDrugs, String profession, int nation,
                               String address, String contactName);

    }
}
