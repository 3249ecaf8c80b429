/*
 * Declares the doctor account screen. The presenter uploads pictures, reads an ID card from a
 * picture, loads real-name details and the account switch state, and submits account info. The
 * view receives each outcome, dialogs for tips, reasons and contacting service, and completion.
 * Neither interface fixes an order of calls.
 */
package app.contract;

import android.content.Context;

import app.api.doctor.ApiException;

import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.CommonOcrIdCardInfo;
import cn.ralvonia.hospital.model.RealNameDetail;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface AccountContract {
    /**
     * DoctorSwitchView extends no base view and declares its own error path: onError takes an
     * ApiException.
     */
    interface DoctorSwitchView {
        void onAccountSubmitted(AccountInfo accountInfo);

        void showRealNameDetail(RealNameDetail data);

        void showAccountSwitch(boolean state);

        void showIdCardInputs();

        void onRealNameEmpty();

        /**
         * The result arrives as a plain Object, so the implementation decides which type to
         * expect.
         */
        void onSuccess(Object texts);

        void showAccountTipDialog(String message);

        void showReasonDialog(String message);

        void showContactServiceDialog();

        void onOcrIdCardSuccess(CommonOcrIdCardInfo accountInfo);

        void onComplete();

        void onError(ApiException e);
    }

    interface DoctorSwitchPresenter extends BasePresenter {
        void uploadPic(String userId, String picType, String token, String path);

        void loadRealName();

        void submitAccountInfo(AccountInfo accountInfo, boolean needIdCard);

        void loadDoctorSwitch(Context context, boolean isShowProgress);

        /**
         * picType is an int here but a String in uploadPic, and the picture is passed as the
         * string picBase64 rather than as a path.
         */
        void recognizeIdCard(int picType, String picBase64);
    }
}
