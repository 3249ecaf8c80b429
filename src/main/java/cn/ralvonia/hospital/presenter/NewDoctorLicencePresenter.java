/*
 * Reuses DoctorCertificatePresenter's upload flow for a licence page, passing the parent a null
 * view and forwarding each uploaded image URL to setPhotoPage with the index ignored;
 * onUnSubscribe releases nothing.
 */
package cn.ralvonia.hospital.presenter;

import android.content.Context;

import cn.ralvonia.hospital.contract.NewDoctorLicenceContract;

public class NewDoctorLicencePresenter extends DoctorCertificatePresenter implements NewDoctorLicenceContract.IPresenter {

    private NewDoctorLicenceContract.IView view;

    public NewDoctorLicencePresenter(NewDoctorLicenceContract.IView view, Context context) {
        super(null, context);
        this.view = view;
        this.context = context;
    }

    @Override
    public void onUploadSuccess(String imageUrl, int index) {
        view.setPhotoPage(imageUrl);
    }

    @Override
    public void onUnSubscribe() {
    }
}
