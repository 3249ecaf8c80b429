/*
 * A licence contract like NewDoctorLicenceContract, except that its view also takes info page
 * text; its presenter adds nothing to DoctorLicenceContract.IPresenter.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface OldDoctorLicenceContract {

    interface IView extends IBaseView {

        void setPhotoPage(String info);

        void setInfoPage(String info);

    }

    interface IPresenter extends DoctorLicenceContract.IPresenter, BasePresenter {

    }


}
