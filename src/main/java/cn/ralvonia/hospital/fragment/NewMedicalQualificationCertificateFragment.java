/*
 * Upload page for the new-style medical qualification certificate, reusing
 * NewDoctorLicenceFragment's screen with photo type 26 and a SpecialConsultPresenter. Tapping the
 * photo area shows an example dialog when no photo is held, and that dialog's callback opens a
 * one-image picker; once a photo is held, the tap previews it instead. The picked image comes back
 * through onActivityResult and the presenter uploads it with type "26".
 */
package cn.ralvonia.hospital.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.widget.OuthExampleDialog;

import app.contract.HintContract;
import app.hospital.presenter.SpecialConsultPresenter;

import com.alibaba.android.arouter.launcher.ARouter;
import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;

import java.io.File;
import java.util.ArrayList;

public class NewMedicalQualificationCertificateFragment extends NewDoctorLicenceFragment {

    {
        // The qualification's photo is type 26, the type MedicalQualificationCertificateActivity looks for.
        photoType = 26;
    }

    @Override
    public HintContract.HintPresenter createPresenter() {
        return new SpecialConsultPresenter(this, getActivity());
    }

    @Override
    public void initViews() {
        super.initViews();
        toNewDoctorLicence.setText("只有旧版医师资格证？");
        title1Tv.setText(Html.fromHtml(getString(R.string.upload_new_medical_qualification_card)));
    }

    @Override
    public void onPhotoPageIvClicked() {
        if (TextUtils.isEmpty(photoPath)) {
            new OuthExampleDialog(activity).showCertificateNew(() -> openImagePicker());
        } else {
            // The preview gets a one-item list that starts at index 0.
            ArrayList<String> list = new ArrayList<>(1);
            list.add(photoPath);
            ARouter.getInstance().build("/ImagePicker/Preview")
                    .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(list, 0, null, 0))
                    .navigation(activity);
        }
    }

    /**
     * Request code 123 here and the check in onActivityResult must stay equal, or picked images
     * are never uploaded.
     */
    private void openImagePicker() {
        ARouter.getInstance().build("/ImagePicker/Picker")
                .setTag(this)
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.Channel.SHOW_WINDOW))
                .navigation(activity, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 123) {
            ImagePickerInfo imagePickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
            // No extra or no paths means there is nothing to upload; only the first path is used,
            // since the picker was opened for one image.
            if (imagePickerInfo == null || imagePickerInfo.getImagePaths() == null || imagePickerInfo.getImagePaths().isEmpty()) {
                return;
            }
            String path = imagePickerInfo.getImagePaths().get(0);
            // "26" mirrors the photoType set in the initializer, so both must change together.
            presenter.uploadImage(new File(path), "26");
        }
    }
}
