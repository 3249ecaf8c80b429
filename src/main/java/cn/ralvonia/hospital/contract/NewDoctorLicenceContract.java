/*
 * A licence contract whose presenter adds nothing to DoctorLicenceContract.IPresenter and whose
 * view only takes photo page info.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface NewDoctorLicenceContract {

    interface IView extends IBaseView {

        void setPhotoPage(String info);

    }

    interface IPresenter extends DoctorLicenceContract.IPresenter, BasePresenter {

    }


}
