/*
 * Qualification-certificate variant of DoctorLicenseActivity: it sets its own title, supplies the
 * new and old certificate fragments, and decides whether the uploaded images include an
 * authorization image by its type code. On confirmation it asks the presenter for a page chosen by
 * isOld.
 */
package cn.ralvonia.hospital.activity;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.fragment.NewDoctorLicenceFragment;
import cn.ralvonia.hospital.fragment.OldDoctorLicenceFragment;
import cn.ralvonia.hospital.fragment.OldMedicalQualificationCertificateFragment;
import cn.ralvonia.hospital.model.UpLoadImage;

import cn.ralvonia.hospital.fragment.NewMedicalQualificationCertificateFragment;

import java.util.ArrayList;

public class MedicalQualificationCertificateActivity extends DoctorLicenseActivity {

    @Override
    public void initData() {
        super.initData();
        titleTV.setText(R.string.doctor_certification_qualification);
    }

    @Override
    public NewDoctorLicenceFragment createNewFragment() {
        return new NewMedicalQualificationCertificateFragment();
    }

    @Override
    public OldDoctorLicenceFragment createOldFragment() {
        return new OldMedicalQualificationCertificateFragment();
    }

    @Override
    public boolean containsAuthImage(ArrayList<UpLoadImage> images) {
        // A null or empty image list counts as having no authorization image.
        if (images == null || images.isEmpty()) {
            return false;
        }
        for (UpLoadImage upLoadImage : images) {
            // The first image of type 26 ends the scan; for example, images of types 5 and 26
            // return true, while types 5 and 7 return false.
            if (upLoadImage.getType() == 26) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfirmSubmit() {
        // Loads page 10 for the old flow and page 9 otherwise.
        presenter.loadPage(isOld ? 10 : 9);
    }

    @Override
    public int getFragmentType() {
        // Fixed fragment type 9 for this screen.
        return 9;
    }

}
