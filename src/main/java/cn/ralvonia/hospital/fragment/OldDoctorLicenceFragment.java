/*
 * Manages a screen with three image slots (photo, info and update), each holding a current URL and
 * an original URL read from the fragment arguments. readArguments loads the originals from the
 * "extra_data" list by type code 41, 42 or 43. initViews then renders each slot through
 * showTipText, showTipLink and showTipDialog; these TipView callbacks also act as the delete
 * handlers when called with null. Tapping an empty slot opens the image picker under a
 * slot-specific request code, and onActivityResult maps that code back to a type and passes the
 * file to the presenter for upload. The host activity must be a DoctorLicenseActivity, because
 * every render casts to it.
 */
package cn.ralvonia.hospital.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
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

import com.ralvonia.ui.widget.CircularImageView;

import app.clinic.UserSession;
import app.contract.TipContract;
import app.fragment.BasePresenterFragment;
import app.hospital.presenter.TipPresenterImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import lib.common.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OldDoctorLicenceFragment extends BasePresenterFragment<TipContract.TipPresenter> implements TipContract.TipView {

    /**
     * Each request code tells onActivityResult which slot a picker result belongs to: 123 maps to
     * type 41, 124 to 42, and 125 to 43.
     */
    public static final int REQUEST_CODE_PHOTO = 123;
    public static final int REQUEST_CODE_INFO = 124;
    public static final int REQUEST_CODE_UPDATE = 125;

    @BindView(R.id.title_1_tv)
    public TextView title1Tv;
    @BindView(R.id.photo_page_iv)
    public ImageView photoPageIv;
    @BindView(R.id.photo_page_camera_icon)
    public ImageView photoPageCameraIcon;
    @BindView(R.id.photo_page_take_tv)
    public TextView photoPageTakeTv;
    @BindView(R.id.photo_page_watermark)
    public ImageView photoPageWatermark;
    @BindView(R.id.photo_page_delete_icon)
    public ImageView photoPageDeleteIcon;

    @BindView(R.id.to_new_doctor_licence_tv)
    public TextView toNewDoctorLicence;
    @BindView(R.id.info_page_iv)
    public ImageView infoPageIv;
    @BindView(R.id.info_page_camera_icon)
    public ImageView infoPageCameraIcon;
    @BindView(R.id.info_page_take_tv)
    public TextView infoPageTakeTv;
    @BindView(R.id.info_page_watermark)
    public ImageView infoPageWatermark;
    @BindView(R.id.info_page_delete_icon)
    public ImageView infoPageDeleteIcon;
    @BindView(R.id.review_fl)
    public View stateTip;
    @BindView(R.id.tvTips)
    public TextView tvTips;
    @BindView(R.id.ivDelete)
    public ImageView ivDelete;
    @BindView(R.id.update_licence_tv)
    public TextView updateLicenceTv;
    @BindView(R.id.update_container)
    public View update_container;
    @BindView(R.id.update_page_iv)
    public CircularImageView updateIv;
    @BindView(R.id.update_page_camera_icon)
    public View updateCameraIcon;
    @BindView(R.id.update_page_take_tv)
    public TextView updateTitleTv;
    @BindView(R.id.update_page_take_des_tv)
    public TextView updateDescTv;
    @BindView(R.id.update_page_watermark)
    public ImageView updateWatermark;
    @BindView(R.id.update_page_delete_icon)
    public ImageView updateDelete;
    @BindView(R.id.photo_container)
    public RelativeLayout photoContainer;
    /**
     * A null or empty current URL means the slot is empty. Picking, uploading or deleting changes
     * only the current URL. The original URLs are set only in setImagesFromList, and hasChanges
     * compares each pair.
     */
    public String updateUrl,infoUrl,photoUrl,originalPhotoUrl,originalInfoUrl,originalUpdateUrl;
    /**
     * Stays -1 only when there are no arguments, since getInt returns 0 for a missing key. Both -1
     * and 0 fall into the default branch of initViews.
     */
    private int checkStatus = -1;
    private String rejectReason;

    /**
     * Starts the picker for a result under REQUEST_CODE_PHOTO; pickInfoPage differs only in its
     * request code.
     */
    private void pickPhotoPage() {
        ARouter.getInstance().build("/ImagePicker/Picker")
                .setTag(this)
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1,
                        null,
                        ImagePickerInfo.ShowMode.SHOW_WINDOW))
                .navigation(activity, REQUEST_CODE_PHOTO);
    }

    private void pickInfoPage(){
        ARouter.getInstance().build("/ImagePicker/Picker")
                .setTag(this)
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1,
                        null,
                        ImagePickerInfo.ShowMode.SHOW_WINDOW))
                .navigation(activity, REQUEST_CODE_INFO);
    }

    /**
     * Renders the photo slot and stores tipText as photoUrl. An empty value shows the camera
     * prompt and hides the watermark and the delete icon. The same drawable serves as both
     * placeholder and error image. The cast to DoctorLicenseActivity throws ClassCastException
     * under any other host.
     */
    @Override
    public void showTipText(String tipText) {
        photoUrl = tipText;
        boolean hasUrl = !TextUtils.isEmpty(tipText);
        if (!hasUrl) {
            photoPageCameraIcon.setVisibility(View.VISIBLE);
            photoPageTakeTv.setVisibility(View.VISIBLE);
            photoPageWatermark.setVisibility(View.GONE);
            photoPageDeleteIcon.setVisibility(View.GONE);
        } else {
            // For example, userType 1 with checkStatus 3 shows both the watermark and the delete
            // icon. checkStatus 2 shows the watermark and hides delete for any user type.
            photoPageWatermark.setVisibility(UserSession.getInstance().getUserType() == 1 || checkStatus == 2 ? View.VISIBLE : View.GONE);
            photoPageDeleteIcon.setVisibility(checkStatus == 2 ? View.GONE : View.VISIBLE);
            photoPageCameraIcon.setVisibility(View.GONE);
            photoPageTakeTv.setVisibility(View.GONE);
        }
        ImageLoader.with(activity)
                .load(tipText)
                .placeholder(R.mipmap.certification_img_new_photo)
                .error(R.mipmap.certification_img_new_photo)
                .into(photoPageIv);
        ((DoctorLicenseActivity) activity).updateNextButton();
    }

    /**
     * Applies the same visibility rules as showTipText to the info slot and stores infoUrl.
     */
    @Override
    public void showTipLink(String tipLink) {
        infoUrl = tipLink;
        boolean hasUrl = !TextUtils.isEmpty(tipLink);
        if (!hasUrl) {
            infoPageCameraIcon.setVisibility(View.VISIBLE);
            infoPageTakeTv.setVisibility(View.VISIBLE);
            infoPageWatermark.setVisibility(View.GONE);
            infoPageDeleteIcon.setVisibility(View.GONE);
        } else {
            infoPageWatermark.setVisibility(UserSession.getInstance().getUserType() == 1 || checkStatus == 2 ? View.VISIBLE : View.GONE);
            infoPageDeleteIcon.setVisibility(checkStatus == 2 ? View.GONE : View.VISIBLE);
            infoPageCameraIcon.setVisibility(View.GONE);
            infoPageTakeTv.setVisibility(View.GONE);
        }
        ImageLoader.with(activity)
                .load(tipLink)
                .placeholder(R.mipmap.certification_img_new_msg)
                .error(R.mipmap.certification_img_new_msg)
                .into(infoPageIv);
        ((DoctorLicenseActivity) activity).updateNextButton();
    }

    @Override
    public void readArguments() {
        // Without arguments, checkStatus stays -1 and every URL stays null, so all three slots
        // render empty.
        if(getArguments() == null){
            return;
        }
        checkStatus = getArguments().getInt("check_status");
        rejectReason = getArguments().getString("EXTRA_REJECT_REASON");
        ArrayList<UpLoadImage> images = getArguments().getParcelableArrayList("extra_data");
        // Must run before initViews, which renders the original URLs loaded here.
        if (images != null && !images.isEmpty()) {
            setImagesFromList(images);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_old_doctor_listence;
    }

    @Override
    public void initViews() {
        // Resets the update slot to its original URL and makes the update section visible.
        restoreUpdatePage();
        toNewDoctorLicence.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        toNewDoctorLicence.getPaint().setAntiAlias(true);// 抗锯齿
        // Rendering from the originals also resets photoUrl and infoUrl to them, discarding any
        // earlier current values.
        showTipText(originalPhotoUrl);
        showTipLink(originalInfoUrl);
        title1Tv.setText(Html.fromHtml(getString(R.string.upload_old_doctor_licence_card)));

        // checkStatus 2 hides the title, the switch link and the close icon, shows a fixed tip and
        // forces both watermarks on. checkStatus 3 shows rejectReason, or a default message when
        // it is empty, together with the close icon. Any other value hides the tip.
        switch (checkStatus) {
            case 2:
                title1Tv.setVisibility(View.GONE);
                toNewDoctorLicence.setVisibility(View.GONE);
                stateTip.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
                infoPageWatermark.setVisibility(View.VISIBLE);
                photoPageWatermark.setVisibility(View.VISIBLE);
                tvTips.setText("审核中，通过后会更新到个人信息中");
                break;
            case 3:
                title1Tv.setVisibility(View.VISIBLE);
                toNewDoctorLicence.setVisibility(View.VISIBLE);
                stateTip.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
                tvTips.setText(TextUtils.isEmpty(rejectReason)?"认证资料未通过审核，请重新提交":rejectReason);
                break;
            default:
                title1Tv.setVisibility(View.VISIBLE);
                toNewDoctorLicence.setVisibility(View.VISIBLE);
                stateTip.setVisibility(View.GONE);
                break;
        }
    }

    public void setImagesFromList(ArrayList<UpLoadImage> imageList) {
        for (UpLoadImage image : imageList) {
            // A later entry with the same type overwrites an earlier one, and unknown types are
            // ignored. Current and original values are set together, so hasChanges is false right
            // after loading.
            if (image.getType() == 41) {
                photoUrl = image.getUrl();
                originalPhotoUrl = image.getUrl();
            } else if (image.getType() == 42) {
                infoUrl = image.getUrl();
                originalInfoUrl = image.getUrl();
            } else if (image.getType() == 43) {
                updateUrl = image.getUrl();
                originalUpdateUrl = image.getUrl();
            }
        }
    }

    /**
     * The update slot is not required here.
     */
    public boolean hasPhotoAndInfo() {
        return !TextUtils.isEmpty(photoUrl) && !TextUtils.isEmpty(infoUrl);
    }

    /**
     * Returns zero to two URLs, photo before info; the update URL is never included.
     */
    public List<String> getUploadedUrls() {
        List<String> uploadedUrls = new ArrayList<>(2);

        if (!TextUtils.isEmpty(photoUrl)) {
            uploadedUrls.add(photoUrl);
        }

        if (!TextUtils.isEmpty(infoUrl)) {

            uploadedUrls.add(infoUrl);
        }

        return uploadedUrls;
    }

    @OnClick(R.id.info_page_delete_icon)
    public void deleteInfoPage() {
        // Passing null clears only the current URL, so hasChanges becomes true when the original
        // was non-empty.
        showTipLink(null);
    }

    @OnClick(R.id.photo_page_delete_icon)
    public void deletePhotoPage() {
        showTipText(null);
    }

    @OnClick(R.id.ivDelete)
    public void deleteTips(){
        // Only hides the tip banner; checkStatus is not changed.
        stateTip.setVisibility(View.GONE);
    }

    @OnClick(R.id.update_page_delete_icon)
    public void deleteUpdatePage() {
        // Clears the update slot through showTipDialog, with the same effect on hasChanges as the
        // other delete handlers.
        showTipDialog(null);
    }

    @Override
    public TipContract.TipPresenter createPresenter() {
        return new TipPresenterImpl(this,getActivity());
    }

    public ArrayList<UpLoadImage> buildUploadImages() {
        // Uses the same type codes as setImagesFromList, in the order 41, 42, 43, and skips empty
        // slots.
        ArrayList<UpLoadImage> images = new ArrayList<>();
        if (!TextUtils.isEmpty(photoUrl)) {
            images.add(new UpLoadImage(41, photoUrl));
        }
        if (!TextUtils.isEmpty(infoUrl)) {
            images.add(new UpLoadImage(42, infoUrl));
        }
        if (!TextUtils.isEmpty(updateUrl)) {
            images.add(new UpLoadImage(43, updateUrl));
        }

        return images;
    }

    public boolean hasChanges() {
        // TextUtils.equals treats two nulls as equal but counts null and an empty string as
        // different.
        return !TextUtils.equals(originalPhotoUrl, photoUrl) ||
                !TextUtils.equals(originalInfoUrl, infoUrl) ||
                !TextUtils.equals(originalUpdateUrl, updateUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the slot unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_UPDATE:
            case REQUEST_CODE_PHOTO:
            case REQUEST_CODE_INFO:
                ImagePickerInfo pickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
                if (pickerInfo != null && pickerInfo.getImagePaths() != null && !pickerInfo.getImagePaths().isEmpty()) {
                    // Only the first picked path is used.
                    String path = pickerInfo.getImagePaths().get(0);
                    // request code decides the upload image type
                    int type = requestCode == REQUEST_CODE_PHOTO ? 41
                            : requestCode == REQUEST_CODE_INFO ? 42 : 43;
                    // The slot is not updated here; its current URL stays as it was until one of
                    // the show methods sets it.
                    presenter.uploadImage(new File(path), String.valueOf(type));
                }
                break;
            default:
        }
    }

    @OnClick(R.id.info_page_iv)
    public void onInfoPageIvClicked() {
        // An empty slot shows the example dialog and then the picker. A filled slot opens a
        // preview of its single URL.
        if (TextUtils.isEmpty(infoUrl)) {
            OuthExampleDialog dialog = new OuthExampleDialog(activity);
            dialog.showPracticeCertificateOldBack(() ->  pickInfoPage());
        } else {
            ArrayList<String> previewList = new ArrayList<>(1);
            previewList.add(infoUrl);
            ARouter.getInstance().build("/ImagePicker/Preview")
                    .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(previewList, 0, null, 0))
                    .navigation(activity);
        }
    }

    @OnClick(R.id.photo_page_iv)
    public void onPhotoPageIvClicked() {
        if (TextUtils.isEmpty(photoUrl)) {
            OuthExampleDialog dialog = new OuthExampleDialog(activity);
            dialog.showPracticeCertificateOldFront(() ->  pickPhotoPage());
        } else {
            ArrayList<String> previewList = new ArrayList<>(1);
            previewList.add(photoUrl);
            ARouter.getInstance().build("/ImagePicker/Preview")
                    .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(previewList, 0, null, 0))
                    .navigation(activity);
        }
    }

    @OnClick(R.id.to_new_doctor_licence_tv)
    public void onToNewDoctorLicence() {
        ((DoctorLicenseActivity) activity).showNewFragment();
    }

    @OnClick(R.id.update_page_iv)
    public void onUpdatePageIvClicked(){
        // Unlike the other two slots, an empty update slot goes straight to the picker without the
        // example dialog.
        if (TextUtils.isEmpty(updateUrl)){
            ARouter.getInstance().build("/ImagePicker/Picker")
                    .setTag(this)
                    .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1,
                            null,
                            ImagePickerInfo.ShowMode.SHOW_WINDOW))
                    .navigation(activity, REQUEST_CODE_UPDATE);
        }else {
            ArrayList<String> previewList = new ArrayList<>(1);
            previewList.add(updateUrl);
            ARouter.getInstance().build("/ImagePicker/Preview")
                    .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(previewList, 0, null, 0))
                    .navigation(activity);
        }
    }

    /**
     * Renders the update slot with the same visibility rules as the other two slots and stores
     * tipLink as updateUrl.
     */
    @Override
    public void showTipDialog(String tipLink) {
        updateUrl = tipLink;

        boolean hasUpdatePage = !TextUtils.isEmpty(tipLink);
        if (!hasUpdatePage) {
            updateWatermark.setVisibility(View.GONE);
            updateCameraIcon.setVisibility(View.VISIBLE);
            updateDelete.setVisibility(View.GONE);
            updateTitleTv.setVisibility(View.VISIBLE);
            updateDescTv.setVisibility(View.VISIBLE);
        } else {
            updateWatermark.setVisibility(UserSession.getInstance().getUserType() == 1 || checkStatus == 2 ? View.VISIBLE : View.GONE);
            updateDelete.setVisibility(checkStatus == 2 ? View.GONE : View.VISIBLE);
            updateCameraIcon.setVisibility(View.GONE);
            updateTitleTv.setVisibility(View.GONE);
            updateDescTv.setVisibility(View.GONE);
        }

        ImageLoader.with(activity)
                .load(updateUrl)
                .placeholder(R.mipmap.update_license_new_bg)
                .error(R.mipmap.update_license_new_bg)
                .into(updateIv);
        ((DoctorLicenseActivity) activity).updateNextButton();
    }

    /**
     * Called from initViews; it replaces any current update URL with the original one.
     */
    public void restoreUpdatePage(){
        showTipDialog(originalUpdateUrl);
        updateLicenceTv.setVisibility(View.VISIBLE);
        update_container.setVisibility(View.VISIBLE);
    }
}
