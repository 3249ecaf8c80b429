/*
 * Connects the add-bank-card screen to its presenter. The presenter checks the card against the
 * holder's name and fetches identity details. It also uploads images and runs ID-card OCR. The
 * view has distinct callbacks for each result, including the card belonging to someone else, too
 * many checks and an age limit being exceeded.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.CommonOcrIdCardInfo;
import cn.ralvonia.hospital.model.RealNameDetail;
import cn.ralvonia.hospital.network.ResponseException;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface AddBankCardContract {
    interface Presenter extends BasePresenter {
        /**
         * Passes isCheckIdentity so a single call can verify either the card alone or the card
         * together with identity.
         */
        void checkNameCard(AccountInfo requ, boolean isCheckIdentity);

        void getIdentityDetail();

        void uploadImage(String bizType, String filePart, String imgOssUrl, String partName);

        void commonOcrIdCard(int type, String url);
    }

    interface IView {
        void checkCardIsNotSelf(String type);

        void checkNameCardOutCount();

        void checkNameCardSuccess(AccountInfo requ);

        /**
         * Receives the age limit as a String, exactly as handed over.
         */
        void checkOutOfAge(String ageLimit);

        void viewCommonOcrIdCardFail();

        void viewCommonOcrIdCardSuccess(CommonOcrIdCardInfo info);

        void viewGetAuthFail();

        void viewGetIdentityDetailSuccess(RealNameDetail detail);

        void viewUploadImageFailure(ResponseException e);

        /**
         * Upload success carries an untyped Object, so the view must cast it to whatever shape it
         * expects.
         */
        void viewUploadImageSuccess(Object data);
    }
}
