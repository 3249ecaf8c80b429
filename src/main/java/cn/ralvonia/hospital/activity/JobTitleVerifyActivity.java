/*
 * Collects front and back photos of a doctor's job title certificate and either submits them for
 * review or hands them back to the caller. onViewReady reads the intent, and when the audit is
 * pending or rejected it fetches the stored photos from the server instead. A tap on an empty slot
 * opens an example dialog and then the image picker. onActivityResult compresses files over 200 KB
 * and uploads them through DoctorApi. The shared currentPicType field tells the upload callbacks
 * which side the current response belongs to, so only one upload should be in flight at a time.
 * The hasFrontImage and hasBackImage flags gate submitting, and they also decide whether leaving
 * asks for confirmation.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CertificatePhotos;
import cn.ralvonia.hospital.model.UpLoadImage;
import cn.ralvonia.hospital.model.UploadPicInfoBean;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.DoubleButtonDialog;
import cn.ralvonia.hospital.widget.OuthExampleDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.ui.widget.CircularImageView;
import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.FileUtils;
import app.hospital.common.LoadingText;

import lib.common.image.ImageLoader;
import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JobTitleVerifyActivity extends BaseActivity implements RequestListener {

    /**
     * finishWithResult puts frontImageUrl into the result intent under this key.
     */
    public static final String WORK_CARD_RESULT_URL_KEY = "WORK_CARD_RESULT_URL";

    /**
     * 正面图片
     */
    private final static int FRONT_PIC_TYPE = 19;

    /**
     * 背面图片
     */
    private final static int BACK_PIC_TYPE = 24;

    /**
     * 审核中状态
     */
    private final static int AUDIT_STATUS_PENDING = 0;

    /**
     * 审核失败状态
     */
    private final static int AUDIT_STATUS_REJECTED = 1;

    /**
     * Shows the back photo; tapping it opens the picker when the slot is empty and a preview
     * otherwise.
     */
    @BindView(R.id.iv_back)
    public CircularImageView ivBack;

    @BindView(R.id.iv_foront)
    public CircularImageView ivFront;

    @BindView(R.id.authen_title)
    public RelativeLayout authenTitle;

    @BindView(R.id.iv_watermark_back)
    public ImageView ivAuditBack;

    @BindView(R.id.iv_watermark_front)
    public ImageView ivAuditFront;

    @BindView(R.id.photo_page_back_tv)
    public TextView photoPageBackTv;

    @BindView(R.id.photo_page_front_tv)
    public TextView photoPageFrontTv;

    @BindView(R.id.photo_front_delete_icon)
    public ImageView photoFrontDeleteIcon;

    @BindView(R.id.photo_back_delete_icon)
    public ImageView photoBackDeleteIcon;

    @BindView(R.id.auditState)
    public LinearLayout auditState;

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.iv_back_camera)
    public ImageView ivBackCamera;

    @BindView(R.id.iv_front_camera)
    public ImageView ivFrontCamera;

    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;

    @BindView(com.ralvonia.live.R.id.nextRL)
    public RelativeLayout nextRL;

    @BindView(com.ralvonia.live.R.id.backRL)
    public RelativeLayout backRL;

    @BindView(R.id.backIV)
    public ImageView backIV;

    //当前上传的图片类型
    private int currentPicType = FRONT_PIC_TYPE;

    /**
     * 文件选择界面资质编号
     */
    public static final int FRONT_PICK_REQUEST_CODE = 123;
    /**
     * onActivityResult uses which of these two request codes came back to decide which side the
     * picked image fills.
     */
    public static final int BACK_PICK_REQUEST_CODE = 124;

    /**
     * 当前职称证结果图片Url
     */
    private String frontImageUrl;

    /**
     * Holds the local picked path while an upload runs, the server show path after a successful
     * upload, and null after a clear; empty means the back slot is free for picking.
     */
    private String backImageUrl;

    /**
     * Set by a successful front upload or by a front entry in the update-mode intent list, and
     * cleared by the front delete icon; submitting needs both flags to be true.
     */
    private boolean hasFrontImage = false;

    private boolean hasBackImage = false;

    /**
     * The back URL at entry, taken from the intent or from the server; confirmExit compares the
     * current URL against it to detect changes.
     */
    private String originalBackUrl;

    private String originalFrontUrl;

    /**
     * 是否从修改处进入
     */
    private boolean isFromUpdate;

    /**
     * Starts at -1, a value that matches neither audit constant, so the screen behaves as a fresh
     * upload unless checkStatus maps to pending or rejected.
     */
    private int auditStatus = -1;

    @BindView(R.id.ivDelete)
    public ImageView ivDelete;

    @BindView(R.id.tvTips)
    public TextView tvTips;

    /**
     * 压缩后文件路径
     */
    private String filePath;


    //审核状态
    private int checkStatus;

    //拒绝理由
    private String rejectReason;

    /**
     * Only resets the view and URL; callers that need to also clear hasBackImage do so themselves.
     */
    private void clearBackImage() {
        showBackImage(null);
    }

    private void clearFrontImage() {
        showFrontImage(null);
    }

    /**
     * 展示背面图片
     */
    private void showBackImage(String url) {
        // The URL is stored before the views change, so a later tap or buildUploadImageList sees
        // the same value the slot shows.
        backImageUrl = url;

        // An empty URL restores the camera hint and hides the watermark and delete icon; a
        // non-empty URL does the reverse.
        if (TextUtils.isEmpty(url)) {
            ivBackCamera.setVisibility(View.VISIBLE);
            photoPageBackTv.setVisibility(View.VISIBLE);

            ivAuditBack.setVisibility(View.GONE);

            photoBackDeleteIcon.setVisibility(View.GONE);
        } else {
            ivBackCamera.setVisibility(View.GONE);
            photoPageBackTv.setVisibility(View.GONE);

            ivAuditBack.setVisibility(View.VISIBLE);
            photoBackDeleteIcon.setVisibility(View.VISIBLE);
        }
        // The load runs in both branches, so the view is refreshed whether a URL is present or
        // not.
        ImageLoader.with(JobTitleVerifyActivity.this)
                .load(url)
                .placeholder(R.mipmap.certification_bg)
                .error(R.mipmap.certification_bg)
                .into(ivBack);

    }

    /**
     * Mirrors showBackImage for the front slot, with a different placeholder drawable.
     */
    private void showFrontImage(String url) {
        frontImageUrl = url;

        if (TextUtils.isEmpty(url)) {
            ivFrontCamera.setVisibility(View.VISIBLE);
            photoPageFrontTv.setVisibility(View.VISIBLE);

            ivAuditFront.setVisibility(View.GONE);
            photoFrontDeleteIcon.setVisibility(View.GONE);

        } else {
            ivFrontCamera.setVisibility(View.GONE);
            photoPageFrontTv.setVisibility(View.GONE);

            ivAuditFront.setVisibility(View.VISIBLE);

            photoFrontDeleteIcon.setVisibility(View.VISIBLE);
        }

        ImageLoader.with(JobTitleVerifyActivity.this)
                .load(url)
                .placeholder(R.mipmap.img_certificationnew_doctor_title)
                .error(R.mipmap.img_certificationnew_doctor_title)
                .into(ivFront);

    }

    /**
     * Sets both the current and the original URLs, so confirmExit sees no change right after
     * loading. The has flags are left untouched, so server photos alone do not enable submitting.
     */
    private void showExistingImages(String frontImage, String backImage) {

        frontImageUrl = frontImage;

        originalFrontUrl = frontImage;
        originalBackUrl = backImage;

        backImageUrl = backImage;

        // While the audit is pending the delete icons stay hidden, which keeps the stored photos
        // from being removed; in any other state they can be deleted.
        if (auditStatus == AUDIT_STATUS_PENDING) //审核中
        {
            photoFrontDeleteIcon.setVisibility(View.GONE);
            ivAuditFront.setVisibility(View.VISIBLE);

            ivAuditBack.setVisibility(View.VISIBLE);
            photoBackDeleteIcon.setVisibility(View.GONE);
        } else {
            photoFrontDeleteIcon.setVisibility(View.VISIBLE);
            ivAuditFront.setVisibility(View.GONE);

            ivAuditBack.setVisibility(View.GONE);
            photoBackDeleteIcon.setVisibility(View.VISIBLE);
        }

        // The camera hints are hidden for both sides even when one URL is null.
        ivFrontCamera.setVisibility(View.GONE);
        photoPageFrontTv.setVisibility(View.GONE);
        ivBackCamera.setVisibility(View.GONE);
        photoPageBackTv.setVisibility(View.GONE);

        ImageLoader.with(JobTitleVerifyActivity.this)
                .load(frontImage)
                .placeholder(R.mipmap.img_certificationnew_doctor_title)
                .error(R.mipmap.img_certificationnew_doctor_title)
                .into(ivFront);

        ImageLoader.with(JobTitleVerifyActivity.this)
                .load(backImage)
                .placeholder(R.mipmap.certification_bg)
                .error(R.mipmap.certification_bg)
                .into(ivBack);

    }


    @Override
    public int getLayoutResId() {
        loadingFlag = true;
        return R.layout.activity_job_title_verify;
    }

    @Override
    public void onViewReady() {
        // Defaults to 1, which maps to neither audit constant, so auditStatus stays -1.
        checkStatus = getIntent().getIntExtra("check_status", 1);
        rejectReason = getIntent().getStringExtra("extra_rejectr_eason");

        isFromUpdate = getIntent().getBooleanExtra("EXTRA_DATA_IS_FROM_UPDATE", false);

        if (isFromUpdate) //如果是从修改处进入，则加载原来的图片
        {
            // Entries of type 19 fill the front slot and type 24 the back slot, along with their
            // originals and flags, so the caller's earlier photos count as uploaded. If a type
            // repeats, the last entry wins, and entries of other types are ignored.
            List<UpLoadImage> upLoadImageList = getIntent().getParcelableArrayListExtra("extra_data");
            if (upLoadImageList != null && !upLoadImageList.isEmpty()) {
                for (UpLoadImage upLoadImage : upLoadImageList) {
                    if (upLoadImage.getType() == FRONT_PIC_TYPE) {
                        frontImageUrl = upLoadImage.getUrl();
                        originalFrontUrl = upLoadImage.getUrl();
                        hasFrontImage = true;
                    } else if (upLoadImage.getType() == BACK_PIC_TYPE) {
                        backImageUrl = upLoadImage.getUrl();
                        originalBackUrl = upLoadImage.getUrl();
                        hasBackImage = true;
                    }
                }
            }
        }

        // Maps checkStatus 2 to pending and 3 to rejected; any other value leaves auditStatus at
        // -1.
        if (checkStatus == 2) {
            auditStatus = AUDIT_STATUS_PENDING;
        } else if (checkStatus == 3) {
            auditStatus = AUDIT_STATUS_REJECTED;
        }
        // In either audit state the server photos replace whatever the intent supplied, and the
        // retry listener lets the progress view run the same fetch again after a failure.
        if (auditStatus == AUDIT_STATUS_PENDING || auditStatus == AUDIT_STATUS_REJECTED)
        {
            progressBarEnabled = true;
            progressBarView.setRepeatLoadDataListener(() -> loadCertificatePhotos());

            loadCertificatePhotos();

        } else {
            // When no update list was given, both URLs are null here and the slots show their
            // empty state.
            showFrontImage(frontImageUrl);
            showBackImage(backImageUrl);
        }
    }

    // 加载已经审核的图片
    private void loadCertificatePhotos() {
        // The progress view reports success before the result is parsed, so a result that is not a
        // List leaves both slots untouched.
        progressBarView.startLoading();
        DoctorApi.getCardPhoto("8", new RequestListener() {
            @Override
            public void onError(ApiException apiException, Object o, ApiEndpoint apiEndpoint) {
                progressBarView.loadFail();
            }

            @Override
            public void onSuccess(Object o, Object o1, ApiEndpoint apiEndpoint) {
                progressBarView.loadSuccess();

                if (o instanceof List) {
                    String frontImage = null;
                    String backImage = null;

                    List<CertificatePhotos> certificatePhotosList = (List<CertificatePhotos>) o;

                    // Null entries are skipped, and a later entry of the same type overwrites an
                    // earlier one; a side with no entry reaches showExistingImages as null.
                    for (CertificatePhotos certificatePhoto : certificatePhotosList) {
                        if (certificatePhoto != null) {
                            if (certificatePhoto.getImageType() == FRONT_PIC_TYPE) {
                                frontImage = certificatePhoto.getUrl();
                            }

                            if (certificatePhoto.getImageType() == BACK_PIC_TYPE) {
                                backImage = certificatePhoto.getUrl();
                            }
                        }
                    }

                    showExistingImages(frontImage, backImage);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        backRL.setBackgroundResource(R.drawable.selector_press_title_blue);
        nextRL.setBackgroundResource(R.drawable.selector_press_title_blue);

        backIV.setImageResource(R.mipmap.nav_back_white);
        titleTV.setTextColor(Color.WHITE);

        // Submitting starts disabled, and only an upload success in which both flags are true
        // enables it again.
        setNextButtonEnabled(false);

        authenTitle.setBackgroundColor(getResources().getColor(R.color.font_blue02));
        titleTV.setText(R.string.doctor_title_qualification);
        // In update mode the button saves and returns to the caller; otherwise it asks for
        // confirmation and then submits for review.
        nextTV.setText(isFromUpdate ? R.string.save : R.string.outh_examine);

        // This reads auditStatus and isFromUpdate, which onViewReady sets, so the right state
        // shows only if onViewReady has already run.
        showAuditState(auditStatus);
    }

    @OnClick({com.ralvonia.live.R.id.backRL, com.ralvonia.live.R.id.nextRL, R.id.iv_foront, R.id.iv_back, R.id.ivDelete, R.id.photo_front_delete_icon, R.id.photo_back_delete_icon})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ralvonia.live.R.id.backRL:
                confirmExit();
                break;

            //正面
            case R.id.iv_foront:
                // An empty slot leads to picking, except while the audit is pending (auditStatus
                // 0), where the tap does nothing. A filled slot opens a one-image preview at index
                // 0.
                if (TextUtils.isEmpty(frontImageUrl)) {
                    if (auditStatus == 0) {
                        return;
                    }
                    new OuthExampleDialog(this).showTitleFront(() -> openFrontPicker());
                } else {
                    ArrayList<String> arrayList = new ArrayList<>(1);
                    arrayList.add(frontImageUrl);

                    ARouter.getInstance().build("/ImagePicker/Preview")
                            .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(arrayList, 0, null, 0))
                            .navigation(this);
                }
                break;

            // The original URL is kept, so after a delete confirmExit sees a change and asks
            // before leaving.
            case R.id.photo_front_delete_icon: {
                clearFrontImage();
                setNextButtonEnabled(false);
                hasFrontImage = false;
                break;
            }

            case R.id.photo_back_delete_icon: {
                clearBackImage();
                setNextButtonEnabled(false);
                hasBackImage = false;
                break;
            }

            //背面
            case R.id.iv_back:
                if (TextUtils.isEmpty(backImageUrl)) {
                    if (auditStatus == 0) {
                        return;
                    }
                    new OuthExampleDialog(this).showTitleBack(() -> openBackPicker());
                } else {
                    ArrayList<String> arrayList = new ArrayList<>(1);
                    arrayList.add(backImageUrl);

                    ARouter.getInstance().build("/ImagePicker/Preview")
                            .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(arrayList, 0, null, 0))
                            .navigation(this);
                }
                break;
            case com.ralvonia.live.R.id.nextRL:
                submitCertificate();
                break;
            // Only hides the audit banner; the audit state itself is unchanged.
            case R.id.ivDelete:
                auditState.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //提交资质认证,
    private void submitCertificate() {

        // nextTV is hidden only by showAuditState for the pending state, so this blocks submitting
        // while under review.
        if (nextTV.getVisibility() == View.GONE) //认证成功
            return;

        // Both sides must be flagged as uploaded. Update mode saves straight away, while a fresh
        // submission first shows the confirm dialog with toSubmit set to true.
        if (hasFrontImage && hasBackImage) {

            if (isFromUpdate) {
                saveResultAndFinish();
            } else {
                showDoubleButtonDialog(true, "确认提交审核吗？", "取消", "确认提审");
            }

        } else {
            ToastUtils.show(this, "请上传技术资格证/职称证书信息");
        }
    }

    /**
     * The request code tags the result as the front side when it returns to onActivityResult.
     */
    private void openFrontPicker() {
        ARouter.getInstance().build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.DisplayMode.SHOW_WINDOW))
                .navigation(this, FRONT_PICK_REQUEST_CODE);
    }

    private void openBackPicker() {
        ARouter.getInstance().build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.DisplayMode.SHOW_WINDOW))
                .navigation(this, BACK_PICK_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and unrelated request codes fall straight through to the super call.
        if (resultCode == RESULT_OK &&
                (requestCode == FRONT_PICK_REQUEST_CODE || requestCode == BACK_PICK_REQUEST_CODE)) {
            ImagePickerInfo imagePickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
            if (imagePickerInfo == null || imagePickerInfo.getImagePaths() == null || imagePickerInfo.getImagePaths().isEmpty()) {
                return;
            }
            // Only the first picked path is used.
            String path = imagePickerInfo.getImagePaths().get(0);
            if (requestCode == FRONT_PICK_REQUEST_CODE) {
                currentPicType = FRONT_PIC_TYPE;
                // The slot takes the local path before the upload starts. On success it is
                // replaced by the uploaded path; on failure resetCurrentImage clears it.
                frontImageUrl = path;
            } else {
                currentPicType = BACK_PIC_TYPE;

                backImageUrl = path;
            }

            // currentPicType must already be set at this point, because the upload callbacks read
            // it to decide which slot the response fills.
            File file = new File(path);

            // 大于200KB的图片先压缩再上传
            if (file.length() / 1024 > 200) {
                List<File> files = new ArrayList<>();
                files.add(file);
                ShowProgressDialog.show(activity, "图片压缩中", LoadingText.getEmptyString(), false, 20000);
                FileUtils.compressFiles(files, compressedFiles -> onImageCompressed(compressedFiles));

            } else {
                uploadImage(path);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the compression dialog that onActivityResult opened before uploading the first
     * compressed file.
     */
    private void onImageCompressed(List files) {
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        // An empty or null compression result uploads nothing, and the slot of the picked side
        // is cleared.
        if (files != null && files.size() >= 1) {
            // The compressed file's path, not the picked one, is what gets uploaded; the slot URL
            // still holds the picked path until the upload succeeds.
            String path = ((File) files.get(0)).getAbsolutePath();
            filePath = path;
            uploadImage(path);
        } else {
            resetCurrentImage();
            ToastUtils.show(activity, "所选文件过大,请重新选择");
        }
    }

    /**
     * Finishes only when neither side is flagged; otherwise the discard dialog decides whether the
     * screen closes.
     */
    private void back() {
        if (confirmDiscardIfIncomplete()) {
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the back action through confirmExit, which also checks the URLs against their
        // originals and not just the flags.
        confirmExit();
    }

    /**
     * Returns true when it has shown the dialog, and callers then must not finish themselves. The
     * OK button (continue editing) only dismisses, while the cancel button (give up) dismisses and
     * closes the screen.
     */
    private boolean confirmDiscardIfIncomplete() {
        if (hasFrontImage || hasBackImage) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, "职称信息未完善，建议继续完善。", "默默放弃", "继续完善") {
                @Override
                public void onOk(Dialog dialog) {
                    dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dismiss();
                    JobTitleVerifyActivity.this.finish();
                }
            };
            confirmDialog.show();
            return true;
        } else {
            return false;
        }
    }

    private void confirmExit() {
        // TextUtils.equals treats two nulls as equal. A rejected-state entry whose server photos
        // are untouched therefore closes at once, but deleting the front photo leaves null against
        // the original URL and brings up the dialog.
        if (!hasFrontImage && !hasBackImage && TextUtils.equals(originalFrontUrl, frontImageUrl) && TextUtils.equals(originalBackUrl, backImageUrl)) {
            finish();
        } else {
            showDoubleButtonDialog(false, "职称信息未完善，建议继续完善", "默默放弃", "继续完善");
        }
    }

    /**
     * toSubmit picks the role. As a submit dialog, cancel does nothing and OK saves or submits; as
     * an exit dialog, cancel closes the screen and OK only dismisses it.
     */
    private void showDoubleButtonDialog(final boolean toSubmit, String title, String btn1Title, String btn2Title) {

        DoubleButtonDialog disputeExitDialog = new DoubleButtonDialog(this, title, btn1Title, btn2Title) {
            @Override
            public void onCancelClick(Dialog dialog) {

                if (!toSubmit) {
                    JobTitleVerifyActivity.this.finish();
                }

            }

            @Override
            public void onOkClick(Dialog dialog) {

                if (toSubmit) {
                    if (isFromUpdate) {
                        saveResultAndFinish();
                    } else {
                        // Passes this activity as the listener, so the reply arrives in onSuccess
                        // or onError under SUBMIT_DOCTOR_CERTIFICATE_USER.
                        DoctorApi.submitDoctorCertificate(8, JobTitleVerifyActivity.this);
                    }
                }
                dialog.dismiss();
            }
        };
        disputeExitDialog.show();
    }

    private void saveResultAndFinish() {
        ToastUtils.showSuccess(this, "保存成功");

        Intent resultIntent = new Intent();
        // Uses the same "extra_data" key that onViewReady reads in update mode, so the caller can
        // pass the list back on the next edit.
        resultIntent.putExtra("extra_data", buildUploadImageList());
        setResult(RESULT_OK, resultIntent);

        finish();
    }

    /**
     * Lists the front photo first and then the back, skipping any side whose URL is empty.
     */
    public ArrayList<UpLoadImage> buildUploadImageList() {
        ArrayList<UpLoadImage> upLoadImageList = new ArrayList<>();
        if (!TextUtils.isEmpty(frontImageUrl)) {
            upLoadImageList.add(new UpLoadImage(FRONT_PIC_TYPE, frontImageUrl));
        }

        if (!TextUtils.isEmpty(backImageUrl)) {
            upLoadImageList.add(new UpLoadImage(BACK_PIC_TYPE, backImageUrl));
        }
        return upLoadImageList;
    }

    private void setNextButtonEnabled(boolean enabled) {
        // The button's enabled state lives on nextRL, while nextTV only changes colour to match.
        nextTV.setTextColor(getResources().getColor(enabled ? R.color.white : R.color.color_bddbff));
        nextRL.setEnabled(enabled);
    }

    /**
     * 上传图片
     */
    private void uploadImage(String path) {
        ShowProgressDialog.show(activity, "正在上传", LoadingText.getEmptyString(), false, 30000);
        // currentPicType is sent as the picture type, and onSuccess checks it against the type
        // echoed in the response.
        DoctorApi.uploadImage(appContext.getUserId(), currentPicType + "", appContext.getToken(), path, this);
    }

    /**
     * Redraws the slot from the stored URL, which is the uploaded path right after a successful
     * upload.
     */
    private void resetBackImage() {
        showBackImage(backImageUrl);
    }

    private void resetFrontImage() {
        showFrontImage(frontImageUrl);
    }

    /**
     * Clears whichever side the last pick targeted; its has flag is left as it was.
     */
    private void resetCurrentImage() {
        if (currentPicType == FRONT_PIC_TYPE) {
            clearFrontImage();
        } else if (currentPicType == BACK_PIC_TYPE) {
            clearBackImage();
        }
    }

    /**
     * 设置上传标志位为true
     */
    private void markCurrentImageUploaded() {
        // Only the side named by currentPicType is flagged, so a response handled after a
        // different side has been picked would mark that other side.
        if (currentPicType == FRONT_PIC_TYPE) {
            hasFrontImage = true;
        } else if (currentPicType == BACK_PIC_TYPE) {
            hasBackImage = true;
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // Only the front URL is returned; the back URL is not part of this result.
        intent.putExtra(WORK_CARD_RESULT_URL_KEY, frontImageUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError(ApiException e, Object requestCode, ApiEndpoint apiEndpoint) {
        // The progress dialog is closed before any branch runs, whatever the endpoint.
        ShowProgressDialog.dismiss();

        switch (apiEndpoint) {
            case UPLOAD_IMAGE_USER:

                // For this error code the screen closes with a result instead of clearing the
                // slot; any other upload error clears the picked side and shows the server
                // message.
                if (e.getCode() == 10010) {
                    finishWithResult();
                } else {
                    resetCurrentImage();

                    ToastUtils.show(activity, e.getMessage());
                }
                break;
            case SUBMIT_DOCTOR_CERTIFICATE_USER:
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                ToastUtils.show(activity, e.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object o, Object o1, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case UPLOAD_IMAGE_USER:
                if (o != null && o instanceof UploadPicInfoBean) {

                    UploadPicInfoBean upLoadEntity = (UploadPicInfoBean) o;

                    upLoadEntity.getShowPath();

                    // A response for the other side is rejected. The slot keeps the local path it
                    // got in onActivityResult, and its flag stays unchanged.
                    if (upLoadEntity.getPicType() != currentPicType) {
                        if (ShowProgressDialog.isShowing()) {
                            ShowProgressDialog.dismiss();
                        }
                        ToastUtils.show(activity, "上传失败，请重新上传");
                        return;
                    }

                    if (ShowProgressDialog.isShowing()) {
                        ShowProgressDialog.dismiss();
                    }
                    ToastUtils.show(this, "上传成功", 0);

                    markCurrentImageUploaded();

                    // Example: if the front succeeds first, this is false and the button stays
                    // disabled; when the back then succeeds, it becomes true.
                    boolean isReady = hasFrontImage && hasBackImage ;

                    setNextButtonEnabled(isReady);

                    // Swapping the local path for the server show path before redrawing means that
                    // later previews, saves and submits use the uploaded copy.
                    if (currentPicType == FRONT_PIC_TYPE) {
                        frontImageUrl = upLoadEntity.getShowPath();
                        resetFrontImage();
                    } else if (currentPicType == BACK_PIC_TYPE) {
                        backImageUrl = upLoadEntity.getShowPath();
                        resetBackImage();
                    }
                }
                break;
            case SUBMIT_DOCTOR_CERTIFICATE_USER:
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                ToastUtils.showSuccess(this, "提交成功");
                // After a successful submission the caller receives the front URL under
                // WORK_CARD_RESULT_URL_KEY.
                finishWithResult();
                break;
            default:
                break;
        }
    }

    /**
     * In the pending state nextTV is hidden, which is the check submitCertificate relies on. In
     * the rejected state the banner gets a close icon, which the pending banner does not show.
     */
    private void showAuditState(int auditStatus) {
        switch (auditStatus) {
            case AUDIT_STATUS_PENDING://审核中
                tvTips.setText("审核中，通过后会更新到个人信息中");
                nextTV.setVisibility(View.GONE);
                auditState.setVisibility(View.VISIBLE);
                break;
            case AUDIT_STATUS_REJECTED://拒绝
                tvTips.setText("认证资料未通过审核，请重新提交");
                auditState.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
                break;
            default:
                auditState.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed only when the discard dialog was shown; otherwise the key goes
        // on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && confirmDiscardIfIncomplete()) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
