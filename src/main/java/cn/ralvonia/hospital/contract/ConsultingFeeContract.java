/*
 * Consulting fee contract: the presenter saves an image and a price, and the view gets success or
 * a failure message.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface ConsultingFeeContract {
    interface IView extends IBaseView {
        void viewSaveAskFeeSuccess();

        void viewSaveAskFeeFailure(String message);
    }

    interface IPresenter extends BasePresenter {
        void saveAskFee(String image, String price);
    }
}
