package app.contract;

import android.content.Context;

import app.api.doctor.ApiException;

import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.CommonOcrIdCardInfo;
import cn.ralvonia.hospital.model.RealNameDetail;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface AccountContract {
    /**
     * DoctorSwitchView extends no base view and declares its own error paths: onError takes a
     * message and onApiError takes an ApiException.
     */
    interface DoctorSwitchView {
        void showAccountInfo(AccountInfo accountInfo);

        void showRealNameDetail(RealNameDetail data);

        void onSwitchResult(boolean state);

        void onSwitchSuccess();

        void onSwitchFailed();

        /**
         * Receives a plain Object, so the implementation has to cast it.
         */
        void onResult(Object texts);

        void onError(String message);

        void showTip(String message);

        void onLogout();

        void showIdCardInfo(CommonOcrIdCardInfo accountInfo);

        void onFinish();

        void onApiError(ApiException e);
    }

    interface DoctorSwitchPresenter extends BasePresenter {
        void switchDoctor(String no, String phone, String pwd, String v);

        void refreshAccount();

        void saveAccount(AccountInfo accountInfo, boolean state);

        /**
         * The caller supplies the Context along with a boolean flag.
         */
        void checkRealName(Context context, boolean flag);

        void sendCode(int aliasLoginType, String phone);
    }
}
