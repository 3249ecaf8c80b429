/*
 * The presenter submits and verifies identity info and resends codes. The view receives the
 * detail, a check-number model, success, an empty state, the Throwable of a failure, and a call to
 * hide loading.
 */
package app.contract;

import cn.ralvonia.hospital.model.IdentityCheckNum;
import cn.ralvonia.hospital.model.IdentityDetail;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

/**
 * 文件描述：身份证信息识别的契约接口
 */
public interface IdentityContract {

    /**
     * 身份证信息识别的View接口
     */
    interface IdentityView extends BaseView {


        void showIdentityDetail(IdentityDetail data);

        void hideIdentityLoading();

        void showIdentityCheckNum(IdentityCheckNum data);

        void showIdentityError(Throwable error);

        void showIdentityEmpty();

        void showIdentitySuccess();

    }

    /**
     * 身份证信息识别的presenter接口
     */
    interface IdentityPresenter extends BasePresenter {

        void submitIdentity();

        void verifyIdentity();

        void resendIdentityCode();
    }
}
