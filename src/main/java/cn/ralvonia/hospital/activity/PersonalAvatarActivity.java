/*
 * Lets the user pick, crop, upload and submit a personal avatar photo, with the tip and submit
 * views set from the check_status intent extra. The flow runs through activity results: the image
 * picker returns a path, CropHelper crops it into a fresh temp file, and the cropped file is
 * handed to the upload presenter. avatar holds the image currently shown and uploadedUrl the one
 * loaded by loadCertificate. Submitting is enabled only while avatar is set and differs from
 * uploadedUrl. Back navigation asks before discarding an avatar that differs from the uploaded
 * one.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CertificatePhotos;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.ralvonia.ui.widget.CircleImageView;

import androidx.annotation.Nullable;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.contract.FileUploadContract;
import app.hospital.common.CropHelper;
import app.hospital.presenter.ImageUploadPresenter;

import app.base.util.CacheUtils;
import app.core.common.util.ToastUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import lib.common.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalAvatarActivity extends BaseMVPActivity<FileUploadContract.FilePresenter> implements
        FileUploadContract.FileView {

    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.avatarIV)
    public CircleImageView avatarIV;
    @BindView(R.id.remove_avatar)
    public ImageView removeAvatar;

    @BindView(R.id.tipCheckingTV)
    public TextView tipCheckingTV;
    @BindView(R.id.tipCheckNoPassTV)
    public TextView tipCheckNoPassTV;
    @BindView(R.id.closeTipBtn)
    public View closeTipBtn;

    /**
     * Destination of the crop step; it is saved across recreation so the crop result can still
     * find the file.
     */
    private String tempPath;
    private String uploadedUrl; // 上一次上传成功的图片地址

    /**
     * Read from the check_status extra, -1 when absent; values 1 to 4 select a tip layout in
     * updateStatusViews, and any other value leaves the views as the layout declares them.
     */
    private int checkStatus;
    private String avatar;

    public final static int REQUEST_PICK_IMAGE = 100;
    public final static int REQUEST_CROP_IMAGE = 110;

    @Override
    public int getLayoutId2() {
        progressBarEnabled = true;
        return R.layout.activity_personal_avatar;
    }

    @Override
    public void initViews() {
    }

    private void updateStatusViews() {
        // Only the second status hides the submit bar; the third shows the not-passed tip with its
        // close button.
        switch (checkStatus) {
            case 1:
                tipCheckingTV.setVisibility(View.GONE);
                tipCheckNoPassTV.setVisibility(View.GONE);
                closeTipBtn.setVisibility(View.GONE);
                nextRL.setVisibility(View.VISIBLE);
                break;
            case 2:
                tipCheckingTV.setVisibility(View.VISIBLE);
                tipCheckNoPassTV.setVisibility(View.GONE);
                closeTipBtn.setVisibility(View.GONE);
                nextRL.setVisibility(View.GONE);
                break;
            case 3:
                tipCheckingTV.setVisibility(View.GONE);
                tipCheckNoPassTV.setVisibility(View.VISIBLE);
                closeTipBtn.setVisibility(View.VISIBLE);
                nextRL.setVisibility(View.VISIBLE);
                break;
            case 4:
                tipCheckingTV.setVisibility(View.GONE);
                tipCheckNoPassTV.setVisibility(View.GONE);
                closeTipBtn.setVisibility(View.GONE);
                nextRL.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Example: with uploadedUrl "a", choosing a new image "b" enables submit, while re-showing "a"
     * or clearing the avatar disables it.
     */
    private boolean isSubmitEnabled() {
        return !TextUtils.isEmpty(avatar) && !TextUtils.equals(uploadedUrl, avatar);
    }

    /**
     * Returns true when it has shown a dialog and the caller must not close the screen; false
     * means the caller may finish at once. A null avatar and a null uploadedUrl count as equal, so
     * an untouched screen closes without asking.
     */
    private boolean confirmDiscard() {
        // nothing can be edited while the avatar is under review
        if (checkStatus == 2) {
            return false;
        }
        boolean discardable = !TextUtils.equals(uploadedUrl, avatar);
        if (discardable) {
            new ConfirmDialog(this, "内容尚未保存, 确定放弃?", "取消", "确定") {
                @Override
                public void onOk(Dialog dialog) {
                    dismiss();
                    finish();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dismiss();
                }
            }.show();
        }
        return discardable;
    }

    /**
     * Builds a unique name from the current time under the cache directory, creating the directory
     * if needed; a time of 12345 gives 12345temp.jpg.
     */
    private String createTempFilePath() {
        String tempPath = CacheUtils.CACHE_DIR + File.separator;
        String path = tempPath + System.currentTimeMillis() + "temp.jpg";
        File dir = new File(tempPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    @Override
    public void initData() {
        titleTV.setText(R.string.personal_avatar);
        nextTV.setText(R.string.commit);
        checkStatus = getIntent().getIntExtra("check_status", -1);
        updateStatusViews();

        // Starts with no avatar so the submit button state is set; the uploaded photo, if any, is
        // loaded afterwards except when status is 1.
        progressBarView.setRepeatLoadDataListener(() -> loadCertificate());
        setAvatar(null);
        if (checkStatus != 1) {
            loadCertificate();
        }
    }

    private void loadCertificate() {
        progressBarView.startLoading();
        // Only the first returned photo is used; it becomes both the uploaded reference and the
        // shown avatar, so submit stays disabled until the user picks another image.
        DoctorApi.getCardPhoto("6", new RequestListener() {
            @Override
            public void onError(ApiException e, Object o, ApiEndpoint apiEndpoint) {
                progressBarView.loadFail();
            }

            @Override
            public void onSuccess(Object result, Object o2, ApiEndpoint apiEndpoint) {
                progressBarView.loadSuccess();
                if (result instanceof List) {
                    List<CertificatePhotos> list = (List<CertificatePhotos>) result;
                    if (!list.isEmpty()) {
                        uploadedUrl = list.get(0).getUrl();
                        setAvatar(getUploadedUrl(PersonalAvatarActivity.this));
                    }
                }
            }
        });
    }

    @Override
    public FileUploadContract.FilePresenter createPresenter() {
        return new ImageUploadPresenter(this, this);
    }

    private void updateNextButton() {
        // Text colour and clickability follow the same check, so the button never looks enabled
        // while ignoring taps.
        nextTV.setTextColor(isSubmitEnabled() ? Color.WHITE : getResources().getColor(R.color.color_bddbff));
        nextRL.setEnabled(isSubmitEnabled());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or crops leave the state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                ImagePickerInfo info = data.getParcelableExtra("IMAGE_PICKER_INFO");
                // The picker is opened for one image, so only the first path is used; a result
                // with no paths is ignored.
                if (info == null || info.getImagePaths() == null || info.getImagePaths().isEmpty()) {
                    break;
                }
                String inputPath = info.getImagePaths().get(0);
                // Each pick gets a new temp path, which the crop result branch reads back.
                tempPath = createTempFilePath();
                CropHelper.startCrop(this, Uri.fromFile(new File(inputPath)), Uri.fromFile(new File(tempPath)), REQUEST_CROP_IMAGE);
                break;
            case REQUEST_CROP_IMAGE:
                LogUtils.v("cut resulted");
                File file = new File(tempPath);
                // A missing output file shows an upload failure toast instead of uploading.
                if (file.exists()) {
                    presenter.uploadFile(file, "1");
                } else {
                    ToastUtils.show(this, "图片上传失败");
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("tempPath", tempPath);
        savedInstanceState.putString("avatar", avatar);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restored before super.onCreate, so the fields hold their saved values before the base
        // class setup runs.
        if (savedInstanceState != null) {
            tempPath = savedInstanceState.getString("tempPath");
            avatar = savedInstanceState.getString("avatar");
        }
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.backRL, R.id.nextRL, R.id.closeTipBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeTipBtn:
                tipCheckNoPassTV.setVisibility(View.GONE);
                closeTipBtn.setVisibility(View.GONE);
                break;
            case R.id.backRL:
                // Falls back to finishing directly only when no discard dialog was shown.
                if (!confirmDiscard()) {
                    finish();
                }
                break;
            case R.id.nextRL:
                // Submitting is guarded by the same test that styles the button.
                if (isSubmitEnabled()) {
                    presenter.submit();
                }
                break;
        }
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.show(this, "提交成功");
        // RESULT_OK lets the calling screen know that a submission went through.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Static accessors used by the request callback to reach this activity's field; setUploadedUrl
     * returns the value it stored.
     */
    public static String getUploadedUrl(PersonalAvatarActivity activity) {
        return activity.uploadedUrl;
    }

    public static String setUploadedUrl(PersonalAvatarActivity activity, String url) {
        activity.uploadedUrl = url;
        return url;
    }

    @OnClick(R.id.avatarIV)
    public void onAvatarIVClicked() {
        // With no avatar the tap opens the picker for a single image in window mode; otherwise it
        // previews the current avatar.
        if (TextUtils.isEmpty(avatar)) {
            ARouter.getInstance().build("/ImagePicker/Picker").withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1,
                    null, ImagePickerInfo.DisplayMode.SHOW_WINDOW)).navigation(this, REQUEST_PICK_IMAGE);
        } else {
            ArrayList<String> list = new ArrayList<>(1);
            list.add(avatar);
            ARouter.getInstance().build("/ImagePicker/Preview").withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(list,
                    0, null, 0)).navigation(this);
        }
    }

    @Override
    public void setAvatar(String url) {
        avatar = url;
        if (TextUtils.isEmpty(avatar)) {
            avatarIV.setContent(getString(R.string.upload_avatar));
            removeAvatar.setVisibility(View.GONE);
        } else {
            avatarIV.setContent(null);
            removeAvatar.setVisibility(checkStatus == 2 ? View.GONE : View.VISIBLE);
        }
        ImageLoader.with(this).load(avatar).placeholder(R.mipmap.avator)
                .error(R.mipmap.avator).into(avatarIV);
        updateNextButton();
    }

    @OnClick(R.id.remove_avatar)
    public void onRemoveAvatarClicked() {
        setAvatar(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key when a dialog is shown keeps the screen open until the user
        // chooses.
        if (keyCode == KeyEvent.KEYCODE_BACK && confirmDiscard()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
