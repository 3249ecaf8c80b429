/*
 * Keeps the parent's view wiring and changes only which picture type counts as the photo page:
 * type 27 goes to setPhotoPage, and every other type, including 41, goes to setInfoPage.
 */
package cn.ralvonia.hospital.presenter;

import android.content.Context;

import cn.ralvonia.hospital.contract.OldDoctorLicenceContract;

public class OldMedicalCertificatePresenter extends OldDoctorLicencePresenter implements OldDoctorLicenceContract.IPresenter {

    public OldMedicalCertificatePresenter(OldDoctorLicenceContract.IView view, Context context) {
        super(view, context);
    }

    @Override
    public void onUploadSuccess(String url, int picType) {
        if (picType == 27) {
            view.setPhotoPage(url);
        } else {
            view.setInfoPage(url);
        }
    }
}
