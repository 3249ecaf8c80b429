/*
 * Sends each uploaded picture's URL to one of two view slots: type 41 fills the photo page, and
 * any other type fills the info page. The parent is given a null view, so results go to the view
 * held here.
 */
package cn.ralvonia.hospital.presenter;

import android.content.Context;

import cn.ralvonia.hospital.contract.OldDoctorLicenceContract;

public class OldDoctorLicencePresenter extends DoctorCertificatePresenter implements OldDoctorLicenceContract.IPresenter {
    protected OldDoctorLicenceContract.IView view;

    public OldDoctorLicencePresenter(OldDoctorLicenceContract.IView view, Context context) {
        super(null, context);
        this.view = view;
        this.context = context;
    }

    @Override
    public void onUploadSuccess(String url, int picType) {
        if (picType == 41) {
            view.setPhotoPage(url);
        } else {
            view.setInfoPage(url);
        }
    }

    @Override
    public void onUnSubscribe() {

    }
}
