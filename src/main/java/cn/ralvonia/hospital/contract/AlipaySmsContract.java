/*
 * Contract for binding an account card after SMS verification, with no failure callback declared.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface AlipaySmsContract {
    interface IView {
        void addAccountCardSuccess(String cardId);
    }

    interface Presenter extends BasePresenter {
        /**
         * Takes every card and verification field in one call, and on success the view receives
         * only the resulting card id.
         */
        void addAccountCard(String trueName, String cardNo, String phone, String userId, int accountType, String bankCode, int customType, String prop, String orderId, int prdType, String verifyCode, String cityCode);
    }
}
