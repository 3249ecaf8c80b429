/*
 * Manages the licence-upload page with two image slots: the photo page, with type photoType (4 by
 * default), and the update page, with type 43. Each slot pairs a URL read from the arguments with
 * a current path that changes as the user picks or deletes images. readArguments fills both URLs
 * from the passed UpLoadImage list, and initViews shows them and sets the review banner from
 * check_status. Picked images go to the presenter's uploadImage. showHintText and showHintDialog
 * act as setters for the photo and update slots: each refreshes icons and image and makes the
 * hosting DoctorLicenseActivity update its next button. buildUploadImages and isPhotoChanged
 * report the result back.
 */
package cn.ralvonia.hospital.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.DoctorLicenseActivity;
import cn.ralvonia.hospital.model.UpLoadImage;
import cn.ralvonia.hospital.widget.OuthExampleDialog;

import app.clinic.UserSession;
import app.contract.HintContract;
import app.fragment.BasePresenterFragment;
import app.hospital.presenter.ItemActionPresenter;

import com.ralvonia.ui.widget.CircularImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import lib.common.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class NewDoctorLicenceFragment extends BasePresenterFragment<HintContract.HintPresenter> implements HintContract.HintView {

    @BindView(R.id.photo_page_iv)
    public ImageView photoPageIv;
    @BindView(R.id.photo_page_camera_icon)
    public ImageView photoPageCameraIcon;
    @BindView(R.id.photo_page_watermark)
    public ImageView photoPageWatermark;
    @BindView(R.id.photo_page_take_tv)
    public TextView photoPageTakeTv;
    @BindView(R.id.title_1_tv)
    public TextView title1Tv;
    /**
     * Bound to to_old_doctor_licence_tv; onToOldDoctorLicence makes it a link that switches the
     * activity to its old-style fragment.
     */
    @BindView(R.id.to_old_doctor_licence_tv)
    public TextView toNewDoctorLicence;
    @BindView(R.id.update_licence_tv)
    public TextView updateLicenceTv;
    @BindView(R.id.photo_page_delete_icon)
    public ImageView photoPageDeleteIcon;
    @BindView(R.id.photo_container)
    public RelativeLayout photoContainer;

    /**
     * Views of the update-page slot, which showHintDialog shows or hides together.
     */
    @BindView(R.id.update_page_iv)
    public CircularImageView updateIv;
    @BindView(R.id.update_container)
    public View update_container;
    @BindView(R.id.update_page_delete_icon)
    public ImageView updateDelete;
    @BindView(R.id.update_page_watermark)
    public ImageView updateWatermark;
    @BindView(R.id.update_page_camera_icon)
    public View updateCameraIcon;
    @BindView(R.id.update_page_take_des_tv)
    public TextView updateDescTv;
    @BindView(R.id.update_page_take_tv)
    public TextView updateTitleTv;


    /**
     * Review banner, shown by initViews for checkStatus 2 or 3 and hidden by deleteTips.
     */
    @BindView(R.id.review_fl)
    public View stateTip;
    @BindView(R.id.switch_tip)
    public View switchTip;
    @BindView(R.id.tvTips)
    public TextView tvTips;
    @BindView(R.id.ivDelete)
    public ImageView ivDelete;

    /**
     * photoUrl is the value from the arguments and photoPath the current one. isPhotoChanged
     * compares them, and a delete sets photoPath to null.
     */
    public String photoUrl;
    public String photoPath;
    /** The upload type of the photo page, as buildUploadImages hands it on and applyUploadImages reads it. */
    public int photoType = 4;
    /**
     * Same pairing for the update slot, whose type is always 43.
     */
    private String updateUrl;
    private String updatePath;

    /**
     * Picker request codes; onActivityResult uses them to tell which slot a picked image belongs
     * to.
     */
    public static final int REQUEST_CODE_PHOTO = 123;
    public static final int REQUEST_CODE_UPDATE_PHOTO = 125;

    /**
     * Read from check_status and 0 when the argument is absent. Value 2 hides delete icons and
     * shows watermarks and the pending banner; value 3 shows the reject banner.
     */
    private int checkStatus;
    private String rejectReason;

    /**
     * Reached only through the example dialog in onPhotoPageIvClicked. REQUEST_CODE_PHOTO lets
     * onActivityResult route the pick to the photo slot.
     */
    private void openPhotoPicker() {
        ARouter.getInstance().build("/ImagePicker/Picker")
                .setTag(this)
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.ShowMode.SHOW_WINDOW))
                .navigation(activity, REQUEST_CODE_PHOTO);
    }

    @Override
    public void showHintText(String text) {
        // Null or empty text clears the slot: the camera icon and prompt return, and the watermark
        // and delete icon hide. Otherwise the watermark shows when the certify status is 1 or
        // checkStatus is 2, and the delete icon hides while checkStatus is 2.
        photoPath = text;
        if (TextUtils.isEmpty(photoPath)) {
            photoPageCameraIcon.setVisibility(View.VISIBLE);
            photoPageTakeTv.setVisibility(View.VISIBLE);
            photoPageWatermark.setVisibility(View.GONE);
            photoPageDeleteIcon.setVisibility(View.GONE);
        } else {
            photoPageWatermark.setVisibility(UserSession.getInstance().getCertifyStatus() == 1 || checkStatus == 2 ? View.VISIBLE : View.GONE);
            photoPageDeleteIcon.setVisibility(checkStatus == 2 ? View.GONE : View.VISIBLE);
            photoPageCameraIcon.setVisibility(View.GONE);
            photoPageTakeTv.setVisibility(View.GONE);
        }
        // The image loader is still called for an empty value; placeholder and error are the same
        // drawable, so a cleared slot shows the default page image.
        ImageLoader.with(activity)
                .load(text)
                .placeholder(R.mipmap.certification_img_new_photo1)
                .error(R.mipmap.certification_img_new_photo1)
                .into(photoPageIv);

        ((DoctorLicenseActivity) activity).updateNextButton();
    }

    @Override
    public void readArguments() {
        // Without arguments, checkStatus stays 0 and both URLs stay null.
        if (getArguments() == null) {
            return;
        }
        checkStatus = getArguments().getInt("check_status");
        rejectReason = getArguments().getString("EXTRA_REJECT_REASON");
        // Only a non-empty list is applied; otherwise both slots start empty.
        ArrayList<UpLoadImage> images = getArguments().getParcelableArrayList("extra_data");
        if (images != null && !images.isEmpty()) {
            applyUploadImages(images);
        }
    }

    @Override
    public void initViews() {
        // Both slots are reset from their argument URLs here, so any path set before initViews is
        // replaced.
        showUpdatePage();

        toNewDoctorLicence.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        toNewDoctorLicence.getPaint().setAntiAlias(true);
        showHintText(photoUrl);
        title1Tv.setText(Html.fromHtml(getString(R.string.upload_new_doctor_licence_card)));

        // Example: checkStatus 2 hides the title and old-form link and shows the banner without
        // its close button or switch tip. Status 3 shows everything, including the close button.
        // Any other value hides the banner.
        if (checkStatus == 2) {
            title1Tv.setVisibility(View.GONE);
            toNewDoctorLicence.setVisibility(View.GONE);

            stateTip.setVisibility(View.VISIBLE);

            ivDelete.setVisibility(View.GONE);
            switchTip.setVisibility(View.GONE);
            tvTips.setText("审核中，通过后会更新到个人信息中");
        } else if (checkStatus == 3) {
            title1Tv.setVisibility(View.VISIBLE);
            toNewDoctorLicence.setVisibility(View.VISIBLE);

            stateTip.setVisibility(View.VISIBLE);

            ivDelete.setVisibility(View.VISIBLE);
            // A reject reason from the arguments replaces the default reject text when it is not
            // empty.
            tvTips.setText(TextUtils.isEmpty(rejectReason) ? "认证资料未通过审核，请重新提交" : rejectReason);
        } else {
            title1Tv.setVisibility(View.VISIBLE);
            toNewDoctorLicence.setVisibility(View.VISIBLE);
            stateTip.setVisibility(View.GONE);
        }
    }

    public void applyUploadImages(ArrayList<UpLoadImage> images) {
        for (UpLoadImage image : images) {
            // Entries are matched against photoType, so changing that field changes which entry
            // fills the photo slot. A later entry of the same type overwrites an earlier one, and
            // types other than photoType and 43 are ignored. Setting path and URL together keeps
            // isPhotoChanged false right after loading.
            if (image.getType() == photoType) {
                photoPath = photoUrl = image.getUrl();
            } else if (image.getType() == 43) {
                updatePath = updateUrl = image.getUrl();
            }
        }
    }

    public boolean hasPhotoPath() {
        return !TextUtils.isEmpty(photoPath);
    }

    public String getPhotoPath() {
        return photoPath;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_doctor_listence;
    }

    @OnClick(R.id.update_page_delete_icon)
    public void deleteUpdatePage() {
        // Passing null clears the update slot through the same setter that shows a new path.
        showHintDialog(null);
    }

    @OnClick(R.id.photo_page_delete_icon)
    public void deletePhotoPage() {
        showHintText(null);
    }

    @OnClick(R.id.ivDelete)
    public void deleteTips() {
        stateTip.setVisibility(View.GONE);
    }

    @Override
    public HintContract.HintPresenter createPresenter() {
        return new ItemActionPresenter(this, getActivity());
    }

    /**
     * Only filled slots are added, so the list holds 0, 1 or 2 entries, with the photo entry first
     * when both are present.
     */
    public ArrayList<UpLoadImage> buildUploadImages() {
        ArrayList<UpLoadImage> images = new ArrayList<>();

        if (!TextUtils.isEmpty(photoPath)) {
            images.add(new UpLoadImage(photoType, photoPath));
        }

        if (!TextUtils.isEmpty(updatePath)) {
            images.add(new UpLoadImage(43, updatePath));
        }

        return images;
    }

    public boolean isPhotoChanged() {
        // Example: photoUrl "a" and photoPath null after a delete give true. TextUtils.equals
        // treats two nulls as equal, so two empty slots count as unchanged.
        return !TextUtils.equals(photoUrl, photoPath) || !TextUtils.equals(updateUrl, updatePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick is ignored and the slots keep their paths.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PHOTO: {
                ImagePickerInfo info = data.getParcelableExtra("IMAGE_PICKER_INFO");
                if (info == null || info.getImagePaths() == null || info.getImagePaths().isEmpty()) {
                    return;
                }
                // Only the first picked path is uploaded, with the literal type 4 as a string.
                // Neither slot changes here; photoPath changes only when showHintText is next
                // called.
                String url = info.getImagePaths().get(0);
                presenter.uploadImage(new File(url), String.valueOf(4));
            }
            break;
            case REQUEST_CODE_UPDATE_PHOTO: {
                ImagePickerInfo info = data.getParcelableExtra("IMAGE_PICKER_INFO");
                if (info == null || info.getImagePaths() == null || info.getImagePaths().isEmpty()) {
                    return;
                }
                String url = info.getImagePaths().get(0);
                // This case has no break and falls into default, which only breaks.
                presenter.uploadImage(new File(url), String.valueOf(43));
            }
            default:
                break;
        }
    }

    @OnClick(R.id.photo_page_iv)
    public void onPhotoPageIvClicked() {
        // An empty slot shows the example dialog and then opens the picker. A filled slot opens a
        // preview of the current path at index 0.
        if (TextUtils.isEmpty(photoPath)) {
            new OuthExampleDialog(activity).showPracticeCertificateNew(this::openPhotoPicker);
        } else {
            ArrayList<String> urls = new ArrayList<>(1);
            urls.add(photoPath);
            ARouter.getInstance().build("/ImagePicker/Preview")
                    .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(urls, 0, null, 0))
                    .navigation(activity);
        }
    }

    @OnClick(R.id.to_old_doctor_licence_tv)
    public void onToOldDoctorLicence() {
        ((DoctorLicenseActivity) activity).showOldFragment();
    }

    @OnClick(R.id.update_page_iv)
    public void onUpdatePageIvClicked() {
        // Unlike the photo slot, the update slot opens the picker directly, without the example
        // dialog.
        if (TextUtils.isEmpty(updatePath)) {
            ARouter.getInstance().build("/ImagePicker/Picker")
                    .setTag(this)
                    .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.ShowMode.SHOW_WINDOW))
                    .navigation(activity, REQUEST_CODE_UPDATE_PHOTO);
        } else {
            ArrayList<String> urls = new ArrayList<>(1);
            urls.add(updatePath);
            ARouter.getInstance().build("/ImagePicker/Preview")
                    .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(urls, 0, null, 0))
                    .navigation(activity);
        }
    }

    @Override
    public void showHintDialog(String path) {
        // Mirrors showHintText for the update slot, using the same certify-status and checkStatus
        // rules for the watermark and delete icon.
        updatePath = path;
        if (TextUtils.isEmpty(path)) {
            updateWatermark.setVisibility(View.GONE);
            updateCameraIcon.setVisibility(View.VISIBLE);
            updateDelete.setVisibility(View.GONE);
            updateTitleTv.setVisibility(View.VISIBLE);
            updateDescTv.setVisibility(View.VISIBLE);
        } else {
            updateWatermark.setVisibility(UserSession.getInstance().getCertifyStatus() == 1 || checkStatus == 2 ? View.VISIBLE : View.GONE);
            updateDelete.setVisibility(checkStatus == 2 ? View.GONE : View.VISIBLE);
            updateCameraIcon.setVisibility(View.GONE);
            updateTitleTv.setVisibility(View.GONE);
            updateDescTv.setVisibility(View.GONE);
        }
        ImageLoader.with(activity)
                .load(updatePath)
                .placeholder(R.mipmap.update_license_new_bg)
                .error(R.mipmap.update_license_new_bg)
                .into(updateIv);

        ((DoctorLicenseActivity) activity).updateNextButton();
    }

    public void showUpdatePage() {
        // Reloads the update slot from its argument URL, so a newer updatePath is discarded, and
        // makes the slot's label and container visible.
        showHintDialog(updateUrl);
        updateLicenceTv.setVisibility(View.VISIBLE);
        update_container.setVisibility(View.VISIBLE);
    }
}
