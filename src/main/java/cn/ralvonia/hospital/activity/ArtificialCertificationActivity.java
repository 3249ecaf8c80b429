/*
 * Collects a name, an ID number and photos of both sides of an ID card for manual real-name
 * review. Each photo goes through the image picker, is shown at once, and is uploaded through the
 * presenter; files over 200 KB are compressed first. The shared field picType records which side
 * is being uploaded (2 front, 3 back), and the upload callbacks use it to decide which side to
 * keep or clear. Submitting checks the form, asks for confirmation, and sends a ManualReview.
 * showReviewLoading then returns RESULT_OK with extraAuthResult set to true to the activity that
 * called launch.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ManualReview;
import cn.ralvonia.hospital.model.UploadPicInfoBean;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.OuthExampleDialog;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.api.doctor.ApiException;
import app.clinic.UserSession;
import app.contract.ManualReviewContract;
import app.hospital.common.ConfigHelper;
import app.hospital.common.FileUtils;
import app.hospital.common.LoadingText;
import app.hospital.presenter.ManualReviewPresenterImpl;

import app.core.common.util.ToastUtils;
import app.base.common.util.ToastHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import lib.common.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArtificialCertificationActivity extends BaseMVPActivity<ManualReviewContract.ManualReviewPresenter> implements ManualReviewContract.ManualReviewView {
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nameET)
    public EditText nameET;
    @BindView(R.id.idcardET)
    public EditText idcardET;
    @BindView(R.id.phoneTV)
    public TextView phoneTV;
    @BindView(R.id.addfrontIV)
    public ImageView addfrontIV;
    @BindView(R.id.frontIdcardIV)
    public ImageView frontIdcardIV;
    @BindView(R.id.deleteFrontIV)
    public ImageView deleteFrontIV;
    @BindView(R.id.addBackIV)
    public ImageView addBackIV;
    @BindView(R.id.backIdcardIV)
    public ImageView backIdcardIV;
    @BindView(R.id.deleteBackIV)
    public ImageView deleteBackIV;
    @BindView(R.id.tipsTV)
    public TextView tipsTV;
    @BindView(R.id.autoRecognitionTV)
    public TextView autoRecognitionTV;

    /**
     * Side of the card whose upload is in progress: onActivityResult sets 2 for a front pick and 3
     * for a back pick. It is sent as a string to saveReview and compared with the picType in the
     * upload result. It starts at 2.
     */
    private int picType = 2;
    /**
     * Absolute path of the first file returned by compression; it is what gets uploaded when the
     * original was too large.
     */
    private String compressedImagePath;

    /**
     * Tell onActivityResult which side of the card a picker result belongs to.
     */
    private static final int REQUEST_CODE_FRONT = 1011, REQUEST_CODE_BACK = 1013;

    /**
     * Kept equal to whether the matching path is non-empty, and set only by setFrontImage and
     * setBackImage; confirmSubmit reads them to require both photos.
     */
    private boolean frontImageSelected = false, backImageSelected = false;
    private String frontImagePath, backImagePath;

    /**
     * Public so the launching activity can read the boolean result that showReviewLoading puts
     * under this key.
     */
    public static final String extraAuthResult = "extra_artificial_auth_result";
    /**
     * Keys written by launch and read back in initData to preload images from an earlier screen.
     */
    private static final String extraFrontImg = "extra_front_img";
    private static final String extraBackImg = "extra_back_img";

    @Override
    public int getLayoutId2() {
        return R.layout.activity_artificial_certification;
    }

    @Override
    public void initData() {
        titleTV.setText("人工实名认证");
        // The tip resource is formatted with the customer service value and then rendered as HTML.
        tipsTV.setText(Html.fromHtml(String.format(getResources().getString(R.string.identity_check_tip), ConfigHelper.getCustomerService())));
        autoRecognitionTV.setText(getResources().getString(R.string.immediate_certification));

        Intent intent = getIntent();
        String tempFrontImg = intent.getStringExtra(extraFrontImg);
        String tempBackImg = intent.getStringExtra(extraBackImg);
        // A missing extra gives null, which setFrontImage treats like an empty path, so the add
        // button shows instead of a preview.
        setFrontImage(tempFrontImg);
        setBackImage(tempBackImg);
    }

    /**
     * Starts the screen for a result; the caller gets RESULT_OK and extraAuthResult under
     * requestCode once a submission succeeds.
     */
    public static void launch(Activity activity, String tempFrontImg, String tempBackImg, int requestCode) {
        Intent intent = new Intent(activity, ArtificialCertificationActivity.class);
        intent.putExtra(extraFrontImg, tempFrontImg);
        intent.putExtra(extraBackImg, tempBackImg);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * click event.
     */
    @OnClick({
            R.id.autoRecognitionTV,
            R.id.backRL,
            R.id.addfrontIV,
            R.id.deleteFrontIV,
            R.id.addBackIV,
            R.id.frontIdcardIV,
            R.id.deleteBackIV,
            R.id.tipsTV,
            R.id.backIdcardIV,
            R.id.phoneLL,
    })
    public void onClick(View view) {
        // Every bound view forwards here, and the case is chosen by view id; the add button and
        // the preview of a side share one case.
        switch (view.getId()) {
            case R.id.backRL:
                confirmExit();
                break;
            case R.id.autoRecognitionTV:
                confirmSubmit();
                break;
            case R.id.backIdcardIV:
            case R.id.addBackIV:
                // 如果照片已选择，应查看图片
                if (!TextUtils.isEmpty(backImagePath)) {
                    // The preview route gets a one-element list, opened at index 0.
                    ArrayList<String> arrayList = new ArrayList<>(1);
                    arrayList.add(backImagePath);

                    ARouter.getInstance().build("/ImagePicker/Preview")
                            .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(arrayList, 0, null, 0))
                            .navigation(this);
                } else { // 选择图片，自动进入选择图页面
                    // With no photo yet, an example dialog is shown first, and its callback opens
                    // the picker for the back side.
                    new OuthExampleDialog(this).showIdentityCardBack(() -> pickBackImage());
                }
                break;
            case R.id.frontIdcardIV:
            case R.id.addfrontIV:
                // 如果照片已选择，应查看图片
                if (!TextUtils.isEmpty(frontImagePath)) {
                    ArrayList<String> arrayList = new ArrayList<>(1);
                    arrayList.add(frontImagePath);

                    ARouter.getInstance().build("/ImagePicker/Preview")
                            .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(arrayList, 0, null, 0))
                            .navigation(this);

                } else { // 选择图片，自动进入选择图页面
                    new OuthExampleDialog(this).showIdentityCardFront(() -> pickFrontImage());
                }
                break;
            // Deleting only resets local state and views; nothing is sent to the server here.
            case R.id.deleteBackIV:
                setBackImage("");
                break;
            case R.id.deleteFrontIV:
                setFrontImage("");
                break;
            // onResume re-reads the phone number from the session, so a change made on this screen
            // shows on return.
            case R.id.phoneLL:
                ChangePhoneActivity.start(this, true);
                break;
            case R.id.tipsTV:
                ContractServiceDialogUtils.callServicePhone(this);
                break;
        }
    }

    /**
     * confirm submit.
     */
    private void confirmSubmit() {
        // Checks run in a fixed order and stop at the first failure with a toast: empty name,
        // empty ID, wrong ID length, no front photo, no back photo.
        String name = nameET.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "姓名不能为空");
            return;
        }
        String IDNo = idcardET.getText().toString();
        if (TextUtils.isEmpty(IDNo)) {
            ToastUtils.show(this, "身份证号码不能为空");
            return;
        }
        // Only the length is checked: a 16-character entry is rejected here, while 15 or 18
        // characters go on to the photo checks.
        if (IDNo.length() != 15 && IDNo.length() != 18) {
            ToastUtils.show(this, "您输入的号码无效，请输入正确的身份证号");
            return;
        }
        if (!frontImageSelected) {
            ToastUtils.show(this, "请上传身份证头像面");
            return;
        }
        if (!backImageSelected) {
            ToastUtils.show(this, "请上传身份证国徽面");
            return;
        }

        // The review is built only after confirmation and holds just text fields, since the photos
        // were already sent through saveReview. The phone comes from the session, not from the
        // masked text in phoneTV.
        new ConfirmDialog(this, "确认提交认证吗？", "取消", "确认提交") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                ManualReview manualReview = new ManualReview();
                manualReview.setUserName(name);
                manualReview.setIdCard(IDNo);
                manualReview.setUserPhone(UserSession.getInstance().getPhone());
                presenter.submitReview(manualReview);
            }
        }.show();
    }

    @Override
    public void showReviewLoading() {
        // Ends the screen with RESULT_OK and extraAuthResult true, the result launch's caller
        // waits for.
        Intent intent = new Intent();
        intent.putExtra(extraAuthResult, true);
        ToastUtils.show(this, "提交成功");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Select identity at the positive.
     */
    private void pickFrontImage() {
        // The picker's result comes back to onActivityResult under REQUEST_CODE_FRONT.
        ARouter.getInstance().build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.Mode.SHOW_WINDOW))
                .navigation(this, REQUEST_CODE_FRONT);
    }

    /**
     * select id at the back.
     */
    private void pickBackImage() {
        // Same picker as the front side; only the request code differs, and that code selects the
        // back side in onActivityResult.
        ARouter.getInstance().build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.Mode.SHOW_WINDOW))
                .navigation(this, REQUEST_CODE_BACK);
    }

    /**
     * on images compressed.
     */
    private void onImagesCompressed(List<File> list) {
        // Callback from FileUtils.compressFiles; it first dismisses the "compressing" dialog shown
        // in compressAndUpload.
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        // A null or empty list shows the "file too large" toast and clears the picked photo, so
        // it must be picked again.
        if (list == null || list.size() < 1) {
            clearCurrentImage();
            ToastHelper.show(this, "所选文件过大,请重新选择");
            return;
        }
        // Only the first file is used, matching the one-file list that compressAndUpload builds.
        compressedImagePath = list.get(0).getAbsolutePath();
        uploadImage(compressedImagePath);
    }

    /**
     * confirm exiting.
     */
    private void confirmExit() {
        // Leaves at once only when both text fields and both photo paths are empty; any input
        // triggers the confirmation dialog.
        String name = nameET.getText().toString();
        String IDNo = idcardET.getText().toString();
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(IDNo) &&
                TextUtils.isEmpty(frontImagePath) && TextUtils.isEmpty(backImagePath)) {
            finish();
        } else {
            new ConfirmDialog(this, getResources().getString(R.string.idcard_no_perfect),
                    getResources().getString(R.string.idcard_cancel),
                    getResources().getString(R.string.idcard_continue)) {
                // The confirm button only closes the dialog so the user can keep editing; the
                // cancel button is what finishes the activity.
                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    super.onCancel(dialog);
                    ArtificialCertificationActivity.this.finish();
                }
            }.show();
        }
    }

    /**
     * upload image.
     */
    private void uploadImage(String path) {
        //显示正在上传文字
        ShowProgressDialog.show(this, "正在上传", LoadingText.get(), false, 30 * 1000);
        // Sends user id, picType as text, token and file path; the reply arrives in showResult on
        // success or in showArticleItem on error.
        presenter.saveReview(UserSession.getInstance().getUserId(), picType + "", UserSession.getInstance().getToken(), path);
    }

    /**
     * setting the back image.
     */
    private void setBackImage(String path) {
        // This method is the single place that keeps backImagePath, backImageSelected and the
        // three back-side views in step. A null or empty path shows the add button; any other path
        // shows the preview and the delete button and loads the image.
        backImagePath = path;
        if (TextUtils.isEmpty(path)) {
            backImageSelected = false;
            addBackIV.setVisibility(View.VISIBLE);
            backIdcardIV.setVisibility(View.GONE);
            deleteBackIV.setVisibility(View.GONE);
        } else {
            backImageSelected = true;
            addBackIV.setVisibility(View.GONE);
            backIdcardIV.setVisibility(View.VISIBLE);
            deleteBackIV.setVisibility(View.VISIBLE);
            ImageLoader.with(this)
                    .load(path)
                    .placeholder(R.mipmap.me_img_id_1)
                    .error(R.mipmap.me_img_id_1)
                    .into(backIdcardIV);
        }
    }

    /**
     * set up a positive image of your id.
     */
    private void setFrontImage(String path) {
        // Front-side twin of setBackImage, with its own placeholder.
        frontImagePath = path;
        if (TextUtils.isEmpty(frontImagePath)) {
            frontImageSelected = false;
            addfrontIV.setVisibility(View.VISIBLE);
            frontIdcardIV.setVisibility(View.GONE);
            deleteFrontIV.setVisibility(View.GONE);
        } else {
            frontImageSelected = true;
            addfrontIV.setVisibility(View.GONE);
            frontIdcardIV.setVisibility(View.VISIBLE);
            deleteFrontIV.setVisibility(View.VISIBLE);
            ImageLoader.with(this)
                    .load(path)
                    .placeholder(R.mipmap.me_img_id_0)
                    .error(R.mipmap.me_img_id_0)
                    .into(frontIdcardIV);
        }
    }

    @Override
    public ManualReviewContract.ManualReviewPresenter createPresenter() {
        return new ManualReviewPresenterImpl(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here and leaves the current photos and picType unchanged.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_CODE_BACK:
            case REQUEST_CODE_FRONT:
                ImagePickerInfo imagePickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
                // A missing or empty selection is ignored, so nothing is shown or uploaded.
                if (imagePickerInfo != null && imagePickerInfo.getSelectedImages() != null && !imagePickerInfo.getSelectedImages().isEmpty()) {
                    String imagePath = imagePickerInfo.getSelectedImages().get(0);
                    // picType is set before the upload starts, so showResult, showArticleItem and
                    // clearCurrentImage act on the side just picked.
                    if (requestCode == REQUEST_CODE_FRONT) {
                        picType = 2;
                        frontImagePath = imagePath;
                        setFrontImage(imagePath);
                    } else {
                        picType = 3;
                        backImagePath = imagePath;
                        setBackImage(imagePath);
                    }
                    // The photo is already shown locally at this point; a failed upload or
                    // compression later clears it again through clearCurrentImage.
                    compressAndUpload(imagePath);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same exit check as the on-screen back button.
        confirmExit();
    }

    /**
     * set the default image.
     */
    private void clearCurrentImage() {
        // Clears only the side named by picType; any other value leaves both sides as they are.
        if (picType == 2) {
            setFrontImage("");
        } else if (picType == 3) {
            setBackImage("");
        }
    }

    /**
     * compress and upload.
     */
    private void compressAndUpload(String filePath) {
        File file = new File(filePath);
        // Integer division happens before widening to double: 205,823 bytes gives 200 and uploads
        // directly, while 205,824 bytes gives 201 and is compressed. A missing file has length 0
        // and is uploaded directly.
        double fileSize = file.length() / 1024;
        if (fileSize > 200) {
            List<File> originList = new ArrayList<>();
            originList.add(file);
            ShowProgressDialog.show(this, "图片压缩中", LoadingText.get(), false, 20000);
            FileUtils.compressFiles(originList, compressedFileList -> onImagesCompressed(compressedFileList));
        } else {
            uploadImage(filePath);
        }
    }

    @Override//上传图片的返回
    public void showResult(Object obj) {
        // A null result, or any object that is not an UploadPicInfoBean, is ignored here.
        if (obj != null && obj instanceof UploadPicInfoBean) {
            UploadPicInfoBean uploadPicInfoBean = (UploadPicInfoBean) obj;
            String picPath = uploadPicInfoBean.getShowPath();
            int resPicType = uploadPicInfoBean.getPicType();
            // A result for a different side than the current picType is treated as a failed
            // upload. The photo shown stays, and the user is asked to upload again.
            if (resPicType != picType) {
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                ToastHelper.show(this, "上传失败，请重新上传");
                return;
            }
            if (ShowProgressDialog.isShowing()) {
                ShowProgressDialog.dismiss();
            }
            // On a match, the locally stored path for that side is applied again.
            if (picType == 2) {
                setFrontImage(frontImagePath);
            } else if (picType == 3) {
                setBackImage(backImagePath);
            }
        }
    }

    @Override
    public void showArticleItem(ApiException e) {
        // Error path for uploads: closes the progress dialog, clears the side named by picType and
        // shows the error message.
        ShowProgressDialog.dismiss();
        clearCurrentImage();
        ToastHelper.show(this, e.getMessage());
    }

    @Override
    public void onResume() {
        super.onResume();
        String phone = UserSession.getInstance().getPhone();
        // Only an 11-character number is masked, keeping the first three and last four characters,
        // for example 12345678901 becomes 123****8901. Any other value, including empty, is shown
        // as is.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            StringBuffer sb = new StringBuffer();
            sb.append(phone.substring(0, 3));
            sb.append("****");
            sb.append(phone.substring(7, phone.length()));
            phone = sb.toString();
            phoneTV.setText(phone);
        } else {
            phoneTV.setText(phone);
        }
    }

    @Override
    public void onReviewDone() {
    }
}
