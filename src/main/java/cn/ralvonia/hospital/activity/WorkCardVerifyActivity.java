/*
 * Runs a screen where the user picks one work-card photo, has it compressed when it is over 200
 * KB, and uploads it. The uploaded URL is then either returned to the caller or submitted for
 * review. onViewReady reads the launch extras; for check status 2 or 3 it fetches the stored photo
 * from the server, otherwise it shows the empty camera placeholder. A picked image flows through
 * onActivityResult, compressAndUpload, the optional compression callback and uploadImage, and the
 * reply arrives in this class's own onSuccess or onError. The shared fields frontImageUrl,
 * resultUrl and hasUploaded carry state between these steps and decide what the next and back
 * buttons do.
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
import cn.ralvonia.hospital.model.UploadPicInfoBean;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.DoubleButtonDialog;
import cn.ralvonia.hospital.widget.OuthExampleDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.ui.widget.CircularImageView;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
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

/**
 * 工作证认证Act
 */
public class WorkCardVerifyActivity extends BaseActivity implements RequestListener {
    //工作证认证中
    private static final int STATUS_AUDITING = 0;
    //工作证认证驳回
    private static final int STATUS_REJECTED = 1;
    /**
     * Request codes accepted by onActivityResult; openImagePicker launches with
     * REQUEST_PICK_IMAGE.
     */
    public static final int REQUEST_PICK_IMAGE = 123;
    public static final int REQUEST_PICK_IMAGE_ALT = 124;
    /**
     * The same key is read in onViewReady as the starting resultUrl and written by returnResult
     * with the current frontImageUrl.
     */
    public static final String EXTRA_WORK_CARD_RESULT_URL = "WORK_CARD_RESULT_URL";//拍摄工牌最终路径
    /**
     * WorkCardVerifyActivity_ViewBinding assigns these fields; several ids come from other
     * modules' R classes, so the inflated layout must contain views with exactly those ids and
     * types.
     */
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.auditState)
    public LinearLayout auditState;
    @BindView(R.id.tvTips)
    public TextView tvTips;
    @BindView(R.id.ivDelete)
    public ImageView ivDelete;
    @BindView(R.id.iv_foront)
    public CircularImageView ivFront;
    @BindView(R.id.iv_watermark_front)
    public ImageView ivAuditFront;
    @BindView(R.id.iv_front_camera)
    public ImageView ivFrontCamera;
    @BindView(R.id.photo_page_front_tv)
    public TextView photoPageFrontTv;
    @BindView(R.id.photo_front_delete_icon)
    public ImageView photoFrontDeleteIcon;
    @BindView(com.ralvonia.live.R.id.backRL)
    public RelativeLayout backRL;
    @BindView(com.ralvonia.live.R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(R.id.backIV)
    public ImageView backIV;
    @BindView(R.id.authen_title)
    public RelativeLayout authenTitle;
    /**
     * Read from the "check_status" extra with default 1; only the values 2 and 3 change behaviour
     * in onViewReady.
     */
    private int checkStatus;
    private String rejectReason;
    /**
     * Set from checkStatus in onViewReady and left at -1 for any other status, which makes
     * updateAuditState hide the banner.
     */
    private int auditStatus = -1; //认证状态：0，认证中；1，认证驳回；其他不显示审核状态

    /**
     * Sent as a string with each upload and compared with the server's returned picType in
     * onSuccess; a mismatch is treated as a failed upload.
     */
    private int picType = 12; //上传图片类型
    /**
     * Holds the local picker path right after selection, then the server show path after an upload
     * or fetch, and null after a reset. An empty value makes a tap on the image open the example
     * dialog instead of the preview.
     */
    private String frontImageUrl;
    /**
     * The URL the screen started with or last fetched; confirmLeave compares it with frontImageUrl
     * to decide whether there are unsaved changes.
     */
    private String resultUrl;
    /**
     * Set true only by an upload reply whose picType matches, and reset by the delete icon; it
     * gates the next button and the exit dialog.
     */
    private boolean hasUploaded = false;
    /**
     * Chooses between the submit-confirmation dialog and returning the result directly when next
     * is pressed.
     */
    private boolean needAudit = true; //完成认证是否需要审核，默认为需要
    private String localImagePath;

    @Override
    public int getLayoutResId() {
        loadingFlag = true;
        return R.layout.activity_work_card_verify;
    }

    @Override
    public void onViewReady() {
        resultUrl = getIntent().getStringExtra(EXTRA_WORK_CARD_RESULT_URL);
        checkStatus = getIntent().getIntExtra("check_status", 1);
        rejectReason = getIntent().getStringExtra("extra_rejectr_eason");
        // Status 2 maps to auditing and status 3 to rejected. Both fetch the stored photo and
        // register the same loader as the progress view's retry action, so a failed load can be
        // repeated.
        if (checkStatus == 2) {
            auditStatus = STATUS_AUDITING;
            progressBarEnabled = true;
            progressBarView.setRepeatLoadDataListener(() -> loadCertificatePhotos());
            loadCertificatePhotos();
        } else if (checkStatus == 3) {
            auditStatus = STATUS_REJECTED;
            progressBarEnabled = true;
            progressBarView.setRepeatLoadDataListener(() -> loadCertificatePhotos());
            loadCertificatePhotos();
        } else {
            // frontImageUrl has not been set by any step yet, so this shows the empty camera
            // placeholder.
            showFrontImage(frontImageUrl);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        backRL.setBackgroundResource(R.drawable.selector_press_title_blue);
        nextRL.setBackgroundResource(R.drawable.selector_press_title_blue);
        backIV.setImageResource(R.mipmap.nav_back_white);
        titleTV.setTextColor(Color.WHITE);
        // Next stays disabled until an upload reply succeeds in onSuccess.
        setNextEnabled(false);
        authenTitle.setBackgroundColor(getResources().getColor(R.color.font_blue02));
        titleTV.setText(R.string.doctor_certification_work_card);
        // Verify status 1 relabels the button and returns the result without review. Otherwise, if
        // review is required, the button reads as submit. If neither holds, the label is unchanged
        // and needAudit keeps its default of true.
        if (UserSession.getInstance().getVerifyStatus() == 1) {
            nextTV.setText(R.string.save);
            needAudit = false;
        } else if (UserSession.getInstance().isAuditRequired()) {
            nextTV.setText(R.string.outh_examine);
            needAudit = true;
        }
        // Reads auditStatus, which onViewReady derives from the launch extras.
        updateAuditState(auditStatus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for either request code are handled. The first picked path
        // becomes frontImageUrl before compression, so tapping the image previews the local file
        // while the upload runs.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_PICK_IMAGE_ALT) {
                ImagePickerInfo pickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
                // A missing or empty path list returns early, leaves all state unchanged and also
                // skips the super call below.
                if (pickerInfo == null || pickerInfo.getImagePaths() == null || pickerInfo.getImagePaths().isEmpty()) {
                    return;
                }
                List<String> localImageUris = pickerInfo.getImagePaths();
                frontImageUrl = localImageUris.get(0);
                compressAndUpload(frontImageUrl);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void compressAndUpload(String path) {
        File imageFile = new File(path);
        // The division is done on long values before widening. A 204,900-byte file gives 200 and
        // is uploaded as is, while 205,824 bytes gives 201 and is compressed; File.length returns
        // 0 for a missing file, which goes straight to upload.
        double sizeInkb = imageFile.length() / 1024;
        if (sizeInkb > 200) {//图片大于200k进行压缩
            List<File> list = new ArrayList<>();
            list.add(imageFile);
            // This progress dialog is dismissed by onCompressedFiles when the compressor calls
            // back.
            ShowProgressDialog.show(activity, "\u56fe\u7247\u538b\u7f29\u4e2d", LoadingText.getEmptyString(), false,
                    20000);
            FileUtils.compressFiles(list, (files) -> onCompressedFiles(files));
        } else {
            uploadImage(path);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are routed to confirmExit, which finishes at once unless a photo was
        // uploaded during this visit.
        confirmExit();
    }

    /**
     * Handles clicks from the five bound ids. The tracking call at the end runs for every id,
     * including the default branch.
     */
    @OnClick({com.ralvonia.live.R.id.backRL, com.ralvonia.live.R.id.nextRL, R.id.iv_foront, R.id.photo_front_delete_icon, R.id.ivDelete})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                back();
                break;

            case R.id.photo_front_delete_icon:
                // Clears the upload flag and disables next. showFrontImage(null) also nulls
                // frontImageUrl, so the next tap on the image opens the picker flow again.
                hasUploaded = false;
                setNextEnabled(false);
                showFrontImage(null);
                break;

            case com.ralvonia.live.R.id.nextRL:
                handleNextClick();
                break;

            case R.id.iv_foront:
                // With no image set, the example dialog runs openImagePicker as its callback;
                // otherwise the single current URL is previewed starting at index 0.
                if (TextUtils.isEmpty(frontImageUrl)) {
                    new OuthExampleDialog(this).showWorkPermit(this::openImagePicker);
                } else {
                    ArrayList<String> imageList = new ArrayList<>(1);
                    imageList.add(frontImageUrl);
                    ARouter.getInstance().build("/ImagePicker/Preview")
                            .withParcelable("IMAGE_PREVIEW_INFO",
                                    new ImagePreviewInfo(imageList, 0, null, 0))
                            .navigation(this);
                }
                break;

            case R.id.ivDelete:
                // Only hides the audit banner; the audit state itself is not changed.
                auditState.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //加载认证照片
    private void loadCertificatePhotos() {
        // Uses its own anonymous listener, so these replies never reach the endpoint switch in
        // this class's onSuccess. Only the first photo is used; an empty or non-list reply leaves
        // the placeholder and resultUrl unchanged.
        progressBarView.startLoading();
        DoctorApi.getCardPhoto("4", new RequestListener() {
            @Override
            public void onSuccess(Object data, Object extra, ApiEndpoint endpoint) {
                progressBarView.loadSuccess();
                if (data instanceof List && !((List<?>) data).isEmpty()) {
                    List<CertificatePhotos> photos = (List<CertificatePhotos>) data;
                    // resultUrl and, through showFrontImageByStatus, frontImageUrl receive the
                    // same URL, so confirmLeave sees no change until the user replaces or deletes
                    // the photo.
                    resultUrl = photos.get(0).getUrl();
                    showFrontImageByStatus(photos.get(0).getUrl());
                }
            }

            @Override
            public void onError(ApiException e, Object extra, ApiEndpoint endpoint) {
                progressBarView.loadFail();
            }
        });
    }

    //根据认证状态展示正面照片
    private void showFrontImageByStatus(String url) {
        // While auditing (0), the watermark shows and the delete icon is hidden so the photo
        // cannot be removed. Any other status shows the delete icon and hides the watermark,
        // unlike showFrontImage, which shows both.
        frontImageUrl = url;
        if (auditStatus == 0) {
            ivAuditFront.setVisibility(View.VISIBLE);
            photoFrontDeleteIcon.setVisibility(View.GONE);
        } else {
            ivAuditFront.setVisibility(View.GONE);
            photoFrontDeleteIcon.setVisibility(View.VISIBLE);
        }
        ivFrontCamera.setVisibility(View.GONE);
        photoPageFrontTv.setVisibility(View.GONE);
        ImageLoader.with(this)
                .load(url)
                .placeholder(R.mipmap.me_img_badge)
                .error(R.mipmap.me_img_badge)
                .into(ivFront);
    }

    private void handleNextClick() {
        // The GONE check covers the auditing state, where updateAuditState hides the button.
        // Otherwise an upload is required before either the submit dialog or a direct return.
        if (nextTV.getVisibility() == View.GONE) return;
        if (hasUploaded) {
            if (needAudit) {
                showDoubleButtonDialog(true, "\u786e\u8ba4\u63d0\u4ea4\u5ba1\u6838\u5417\uff1f",
                        "\u53d6\u6d88",
                        "\u786e\u8ba4\u63d0\u5ba1");
            } else {
                returnResult();
            }
        } else {
            ToastUtils.show(this, "\u8bf7\u4e0a\u4f20\u5de5\u4f5c\u8bc1/\u5de5\u724c\u4fe1\u606f");
        }
    }


    /**
     * When a photo was uploaded, shows a non-submit dialog whose cancel button finishes the screen
     * and whose ok button only dismisses it; otherwise finishes at once.
     */
    private void confirmExit() {
        if (hasUploaded) {
            showDoubleButtonDialog(false, "\u5de5\u4f5c\u8bc1\u4fe1\u606f\u672a\u5b8c\u5584\uff0c\u5efa\u8bae\u7ee7\u7eed\u5b8c\u5584",
                    "\u9ed8\u9ed8\u653e\u5f03", "\u7ee7\u7eed\u5b8c\u5584");
        } else {
            finish();
        }
    }

    /**
     * Returns true when it shows a dialog, so callers stop there. For example, resultUrl null with
     * frontImageUrl holding a new show path, or a fetched photo deleted so frontImageUrl is null,
     * both differ and trigger it; its cancel button finishes the screen and its ok button stays.
     */
    private boolean confirmLeave() {
        if (auditStatus != 3) {
            if (!TextUtils.equals(resultUrl, frontImageUrl)) {
                new ConfirmDialog(this, "\u5de5\u4f5c\u8bc1\u4fe1\u606f\u672a\u5b8c\u5584\uff0c\u5efa\u8bae\u7ee7\u7eed\u5b8c\u5584\u3002",
                        "\u9ed8\u9ed8\u653e\u5f03", "\u7ee7\u7eed\u5b8c\u5584") {
                    @Override
                    public void onOk(Dialog dialog) {
                        dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dismiss();
                        WorkCardVerifyActivity.this.finish();
                    }
                }.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Called after a direct save, after a successful submit, and after upload error code 10010.
     */
    private void returnResult() {
        Intent intent = new Intent();
        // After a successful upload, frontImageUrl holds the server's show path.
        intent.putExtra(EXTRA_WORK_CARD_RESULT_URL, frontImageUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void back() {
        // The title-bar back button checks confirmLeave, while system back goes through
        // confirmExit.
        if (confirmLeave()) return;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key when confirmLeave has shown its dialog; otherwise the default
        // handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && confirmLeave()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(Object data, Object extra, ApiEndpoint endpoint) {
        // Only the upload and submit endpoints are handled; replies for any other endpoint are
        // ignored.
        switch (endpoint) {
            case UPLOAD_IMAGE_USER:
                if (data != null && data instanceof UploadPicInfoBean) {
                    UploadPicInfoBean uploadImageRst = (UploadPicInfoBean) data;
                    String url = uploadImageRst.getShowPath();
                    int type = uploadImageRst.getPicType();
                    // A picType other than the one sent dismisses the progress dialog and shows a
                    // toast without touching hasUploaded or the image.
                    if (type != picType) {
                        if (ShowProgressDialog.isShowing()) {
                            ShowProgressDialog.dismiss();
                        }
                        ToastUtils.show(activity, "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
                        return;
                    }
                    if (ShowProgressDialog.isShowing()) {
                        ShowProgressDialog.dismiss();
                    }
                    ToastUtils.show(this, "\u4e0a\u4f20\u6210\u529f", 0);
                    hasUploaded = true;
                    setNextEnabled(true);
                    // Displays the server show path and switches to the watermark and delete icon.
                    showFrontImage(url);
                }
                break;

            // A successful submit returns the current frontImageUrl to the caller and closes the
            // screen.
            case SUBMIT_DOCTOR_CERTIFICATE_USER:
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                ToastUtils.showText(this, "\u63d0\u4ea4\u6210\u529f");
                returnResult();
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(ApiException e, Object extra, ApiEndpoint endpoint) {
        // The progress dialog is always dismissed before the endpoint is examined.
        ShowProgressDialog.dismiss();
        switch (endpoint) {
            case UPLOAD_IMAGE_USER:
                // Code 10010 closes the screen with a result. Any other upload error resets the
                // image and nulls frontImageUrl but leaves hasUploaded as it was.
                if (e.getCode() == 10010) {
                    returnResult();
                } else {
                    showFrontImage(null);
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

    /**
     * Receives the compressor's output. A null or empty list shows a toast and uploads nothing;
     * otherwise only the first file is uploaded.
     */
    private void onCompressedFiles(List<File> files) {
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        if (files == null || files.size() < 1) {
            ToastUtils.show(activity, "\u6240\u9009\u6587\u4ef6\u8fc7\u5927,\u8bf7\u91cd\u65b0\u9009\u62e9");
        } else {
            File imageFile = files.get(0);
            localImagePath = imageFile.getAbsolutePath();
            uploadImage(localImagePath);
        }
    }

    /**
     * picType is sent as text, for example "12", with this activity as the listener, so the reply
     * is handled in onSuccess or onError.
     */
    private void uploadImage(String path) {
        ShowProgressDialog.show(activity, "\u6b63\u5728\u4e0a\u4f20", LoadingText.getEmptyString(), false,
                30000);
        DoctorApi.uploadImage(
                appContext.getUserId(),
                "" + picType,
                appContext.getToken(),
                path,
                this);
    }

    /**
     * Auditing hides the next button and shows the banner. Rejected shows the banner with its
     * close icon and keeps next visible. Any other value hides the banner.
     */
    private void updateAuditState(int status) {
        switch (status) {
            case STATUS_AUDITING:
                tvTips.setText("\u5ba1\u6838\u4e2d\uff0c\u901a\u8fc7\u540e\u4f1a\u66f4\u65b0\u5230\u4e2a\u4eba\u4fe1\u606f\u4e2d");
                nextTV.setVisibility(View.GONE);
                auditState.setVisibility(View.VISIBLE);
                break;

            case STATUS_REJECTED:
                tvTips.setText("\u8ba4\u8bc1\u8d44\u6599\u672a\u901a\u8fc7\u5ba1\u6838\uff0c\u8bf7\u91cd\u65b0\u63d0\u4ea4");
                auditState.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
                break;

            default:
                auditState.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Also writes frontImageUrl, so every reset or successful upload changes what confirmLeave and
     * a tap on the image see.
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
        ImageLoader.with(this)
                .load(url)
                .placeholder(R.mipmap.me_img_badge)
                .error(R.mipmap.me_img_badge)
                .into(ivFront);
    }

    /**
     * A disabled nextRL does not deliver clicks, so onClick's next branch cannot run until this is
     * called with true.
     */
    private void setNextEnabled(boolean enabled) {
        int color = getResources().getColor(enabled ? R.color.white : R.color.color_bddbff);
        nextTV.setTextColor(color);
        nextRL.setEnabled(enabled);
    }

    /**
     * The picked image comes back through onActivityResult under REQUEST_PICK_IMAGE.
     */
    private void openImagePicker() {
        ARouter.getInstance().build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO",
                        new ImagePickerInfo(1, null, ImagePickerInfo.DisplayMode.SHOW_WINDOW))
                .navigation(this, REQUEST_PICK_IMAGE);
    }

    /**
     * With isSubmit true, ok submits certificate type 4 with this activity as listener and cancel
     * does nothing here. With isSubmit false, cancel finishes the screen and ok only dismisses the
     * dialog.
     */
    private void showDoubleButtonDialog(final boolean isSubmit, String title, String cancel, String ok) {
        new DoubleButtonDialog(this, title, cancel, ok) {
            @Override
            public void onCancelClick(Dialog dialog) {
                if (!isSubmit) {
                    WorkCardVerifyActivity.this.finish();
                }
            }

            @Override
            public void onOkClick(Dialog dialog) {
                if (isSubmit) {
                    DoctorApi.submitDoctorCertificate(4, WorkCardVerifyActivity.this);
                }
                dialog.dismiss();
            }
        }.show();
    }
}
