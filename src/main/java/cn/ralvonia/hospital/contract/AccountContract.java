/*
 * Pairs a license-status enum with the account screen's view and presenter. Each server status
 * code maps to a constant. The presenter requests withdrawal qualification and tip state. The view
 * receives each result in its matching success callback. No failure callbacks are declared.
 */
package cn.ralvonia.hospital.contract;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.FindWithdrawQualificationInfo;
import cn.ralvonia.hospital.model.TipStateModel;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface AccountContract {
    enum LicenseStatus {
        /**
         * NULL carries code "0", so an explicit "0" and any unrecognised code both resolve to this
         * constant.
         */
        NULL("0"),
        UN_FILL("1"),
        VERIFY_WAIT("2"),
        VERIFY_REFUSE("3"),
        VERIFY_DONE("4");

        String status;

        LicenseStatus(String status) {
            this.status = status;
        }

        /**
         * Scans all five constants and compares their codes with TextUtils.equals. A null argument
         * matches none of them, and an unknown code such as "9" falls through to NULL instead of
         * throwing.
         */
        public static LicenseStatus createStatus(String status) {
            for (LicenseStatus licenseStatus : LicenseStatus.values()) {
                if (TextUtils.equals(licenseStatus.getStatus(), status)) {
                    return licenseStatus;
                }
            }
            return NULL;
        }

        public String getStatus() {
            return status;
        }
    }

    interface IView {

        void findWithdrawQualificationSuccess(FindWithdrawQualificationInfo info);

        void getTipStateSuccess(TipStateModel ifShowTips);
    }

    interface Presenter extends BasePresenter {
        void findWithdrawQualification(String drUid);

        void getTipState();
    }
}
