/*
 * Licence upload contract: the presenter uploads a picture and submits a step, and the view gets a
 * success callback.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.io.File;

public interface DoctorLicenceContract {
    interface IView extends IBaseView {
        void success();
    }

    interface IPresenter extends BasePresenter {
        /**
         * Takes a step number, so submission can proceed in stages.
         */
        void submit(int step);

        void uploadPic(File file, String bizType);
    }
}
