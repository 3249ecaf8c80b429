/*
 * Lets a user supply both sides of an ID card, the portrait side and the emblem side, and then
 * verify them by automatic recognition or switch to manual certification. Each side is chosen
 * through a routed image picker and shown at once from its local path. It is compressed when
 * larger than UPLOAD_MAX_SIZE and then uploaded; the server's show path is kept in frontImageUrl
 * or backImageUrl, together with the frontUploaded or backUploaded flag. Upload replies arrive
 * through the ResponseListener methods, while stored card details and the recognition request go
 * through the presenter and return through the IView callbacks. The check_status extra picks one
 * of three starts: reload an earlier submission (4), show a rejected audit (3), or show an empty
 * form.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.contract.IdAuthenticationContract;
import cn.ralvonia.hospital.model.DoctorIdcardDetail;
import cn.ralvonia.hospital.model.IdCardIdentifyResult;
import cn.ralvonia.hospital.model.UploadPicInfoBean;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;
import cn.ralvonia.hospital.presenter.IdAuthenticationPresenter;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import app.hospital.common.FileUtils;
import cn.ralvonia.hospital.utils.LoadingUtils;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.OuthExampleDialog;
import cn.ralvonia.hospital.widget.VerifiedDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.ralvonia.core.context.ContextManager;
import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.ui.widget.CircularImageView;
import com.ralvonia.ui.window.ShowProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 身份验证
 */
public class IdAuthenticationActivity extends BaseActivity implements IdAuthenticationContract.IView, ResponseListener {
    /**身份证照片角色：默认*/
    private static final int TYPE_DEFAULT = 1;
    /**身份证照片角色：头像面*/
    private static final int TYPE_FRONT = 2;
    /**身份证照片角色：国徽面*/
    private static final int TYPE_BACK = 3;

    /**请求码，拍身份证照片*/
    public static final int PHOTO_PAGE = 123;
    /**
     * Request code for the emblem-side picker. PHOTO_PAGE serves the portrait side, and
     * onActivityResult tells the two sides apart by this code.
     */
    public static final int INFO_PAGE = 124;
    private static final String RESULT_URL_KEY = "ID_CARD_RESULT_URL";
    /**请求码，人工验证页*/
    private static final int REQUEST_ARTIFICIAL_AUTH = 1310;
    /**请求码，结束页*/
    private static final int REQUEST_FINISH = 1330;
    /** 请求码，认证引导页*/
    private static final int REQUEST_AUTH_GUIDE = 1350;
    /**上传图片最大限制，单位KB*/
    public static final int UPLOAD_MAX_SIZE = 200;
    private static final int STATE_FAILED_ONE = 1;
    private static final int STATE_FAILED_TWO = 2;
    private static final int STATE_FAILED_THREE = 3;
    /**无状态*/
    private static final int STATE_NONE = 0;
    /**认证未通过*/
    private static final int STATE_REJECTED = 1;
    @BindView(R.id.backIV)
    ImageView backIV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    TextView titleTV;
    @BindView(R.id.nextIV)
    ImageView nextIV;
    @BindView(R.id.nextRL)
    RelativeLayout nextRL;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.rejectResonTV)
    TextView rejectResonTV;
    @BindView(R.id.auditState)
    LinearLayout auditState;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.iv_front_camera)
    ImageView ivFrontCamera;
    @BindView(R.id.iv_back_camera)
    ImageView ivBackCamera;
    @BindView(R.id.photo_page_front_tv)
    TextView photoPageFrontTv;
    @BindView(R.id.photo_page_back_tv)
    TextView photoPageBackTv;
    @BindView(R.id.photo_front_delete_icon)
    ImageView photoFrontDeleteIcon;
    @BindView(R.id.photo_back_delete_icon)
    ImageView photoBackDeleteIcon;
    @BindView(R.id.iv_watermark_front)
    ImageView ivAuditFront;
    @BindView(R.id.iv_watermark_back)
    ImageView ivAuditBack;
    /**
     * Tapping ivFront or ivBack opens the example dialog and picker when that side has no path,
     * and a full-screen preview when it has one.
     */
    @BindView(R.id.iv_foront)
    CircularImageView ivFront;
    @BindView(R.id.iv_back)
    CircularImageView ivBack;
    @BindView(R.id.auditFailureRL)
    RelativeLayout auditFailureRL;
    @BindView(R.id.failureTV)
    TextView failureTV;
    @BindView(R.id.reCommitBT)
    TextView reCommitBT;
    @BindView(R.id.authen_title)
    RelativeLayout authenTitle;
    @BindView(R.id.artificialVerifyTV)
    TextView artificialVerifyTV;
    @BindView(R.id.autoRecognitionTV)
    TextView autoRecognitionTV;
    @BindView(R.id.backRl)
    RelativeLayout backRL;
    /**
     * Kept so showVerifiedDialog can skip creating a second dialog while one is still showing.
     */
    private VerifiedDialogImpl verifiedDialog;
    /**当前上传的照片类型*/
    private int uploadType = TYPE_FRONT;
    /**身份证照片临时路径*/
    private String frontLocalPath;
    /**
     * Like frontLocalPath, holds a picked local file path, or the server URL after loadBackImage.
     * Empty means a tap opens the picker, and confirmExit may close without asking.
     */
    private String backLocalPath;
    /**压缩后待上传的文件路径*/
    private String uploadedPath;

    /**
     * Show path returned by the server, or the stored URL, for the portrait side. It is passed to
     * manual certification and reset to an empty string rather than null on delete or a failed
     * upload.
     */
    private String frontImageUrl = "";
    private String backImageUrl = "";
    /**
     * Only the exact value "0" suppresses the verified dialog in initData; when the extra is
     * absent this is null and the dialog still shows.
     */
    private String isHitShow;
    /**
     * Read with default 1, so a missing extra is neither 4 nor 3 and gives the empty form.
     */
    private int checkStatus;
    private String rejectReason;
    /**
     * Stays -1 unless onViewReady sees check_status 4 or 3. The value -1 falls into
     * updateAuditState's default branch, which looks the same as STATE_NONE.
     */
    private int auditStatus = -1;
    private boolean frontDeleted = false;
    private boolean backDeleted = false;
    /**
     * True once a side has a server copy, from a successful upload or loaded details. The
     * recognition button requires both flags.
     */
    private boolean frontUploaded = false;
    private boolean backUploaded = false;
    private IdAuthenticationPresenter presenter;

    /**
     * Only the Context launcher sets this; when true, the verified dialog is not shown on entry.
     */
    private boolean withDraw = false;
    /**
     * Set while the screen shows a stored audit state (check_status 4 or 3) rather than a blank
     * form.
     */
    private boolean hasAuditStatus = false;
    /**
     * Set from getLayoutId; this screen posts and receives no EventBus events itself.
     */
    private boolean enableEventBus = false;

    /**
     * Starts the screen without waiting for a result. Android requires FLAG_ACTIVITY_NEW_TASK when
     * starting an activity from a non-Activity context such as the application, hence the check.
     * The extra keys must match those read in onViewReady.
     */
    public static void startIdAuthenticationActivity(Context context, int checkStatus, String rejectReason, boolean withDraw) {
        Intent intent = new Intent(context, IdAuthenticationActivity.class);
        intent.putExtra("check_status", checkStatus);
        intent.putExtra("extra_rejectr_eason", rejectReason);
        intent.putExtra("extra_with_draw", withDraw);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a result and sets no extra_with_draw, so withDraw reads false. The
     * caller receives RESULT_OK after manual authentication succeeds or after a REQUEST_FINISH
     * reply.
     */
    public static void startIdAuthenticationActivity(Activity activity, int checkStatus, String rejectReason, int requestCode) {
        Intent intent = new Intent(activity, IdAuthenticationActivity.class);
        intent.putExtra("check_status", checkStatus);
        intent.putExtra("extra_rejectr_eason", rejectReason);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        enableEventBus = true;
        return R.layout.activity_id_authentication;
    }

    @Override
    public void onViewReady() {
        presenter = new IdAuthenticationPresenter(this);
        Intent intent = getIntent();
        checkStatus = intent.getIntExtra("check_status", 1);
        rejectReason = intent.getStringExtra("extra_rejectr_eason");
        withDraw = intent.getBooleanExtra("extra_with_draw", false);
        isHitShow = intent.getStringExtra("isHitShow");
        // A stored submission: the card images are fetched and arrive later in
        // viewGetDoctorIdCardDetailSuccess.
        if (checkStatus == 4) {
            auditStatus = STATE_NONE;
            hasAuditStatus = true;
            presenter.getDoctorIdCardDetail();
        } else if (checkStatus == 3) {
            auditStatus = STATE_REJECTED;
            hasAuditStatus = true;
        } else {
            // Both paths are still null on first creation, so this shows the camera icons, the
            // hint texts and the placeholder drawables.
            refreshFrontImage(frontLocalPath);
            refreshBackImage(backLocalPath);
        }
    }

    /**
     * 作用：加载头像面展示图
     */
    private void loadFrontImage(String url) {
        // Marks the side as uploaded because the URL already comes from the server. The URL is
        // also stored as frontLocalPath, so a tap previews it and leaving asks for confirmation.
        // Unlike refreshFrontImage, the watermark stays hidden while the delete icon shows.
        frontUploaded = true;
        frontLocalPath = url;
        photoFrontDeleteIcon.setVisibility(View.VISIBLE);
        ivAuditFront.setVisibility(View.GONE);
        ivFrontCamera.setVisibility(View.GONE);
        photoPageFrontTv.setVisibility(View.GONE);
        // Glide shows me_img_id_0 while loading and also if the URL fails to load.
        Glide.with(this).load(url).error(R.mipmap.me_img_id_0).placeholder(R.mipmap.me_img_id_0).into(ivFront);
    }

    /**
     * 作用：加载国徽面展示图
     */
    private void loadBackImage(String uRl) {
        // Emblem-side twin of loadFrontImage, with me_img_id_1 as the fallback image.
        backUploaded = true;
        backLocalPath = uRl;
        photoBackDeleteIcon.setVisibility(View.VISIBLE);
        ivAuditBack.setVisibility(View.GONE);
        ivBackCamera.setVisibility(View.GONE);
        photoPageBackTv.setVisibility(View.GONE);
        Glide.with(this).load(uRl).error(R.mipmap.me_img_id_1).placeholder(R.mipmap.me_img_id_1).into(ivBack);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        failureTV.setVisibility(View.VISIBLE);
        reCommitBT.setText("重新认证");
        backRL.setBackgroundResource(R.drawable.selector_press_title_blue);
        nextRL.setBackgroundResource(R.drawable.selector_press_title_blue);
        backIV.setImageResource(R.mipmap.nav_back_white);
        titleTV.setTextColor(Color.WHITE);
        authenTitle.setBackgroundColor(getResources().getColor(R.color.font_blue02));
        artificialVerifyTV.setText(Html.fromHtml(getResources().getString(R.string.goto_artificial_realname)));
        // Draws whichever audit state onViewReady chose from check_status.
        updateAuditState(auditStatus);
        // Example: withDraw false, checkStatus 4 and no isHitShow extra (null) shows the dialog;
        // checkStatus 3 or isHitShow "0" does not.
        if (!withDraw && checkStatus != 3 && !"0".equals(isHitShow)) {
            showVerifiedDialog();
        }
    }

    /**
     * 作用：轻量级身份证展示图更新
     * 参数：path 文件路径
     */
    private void refreshFrontImage(String path) {
        // Stores the path first, so later taps and confirmExit see the same value. A null or empty
        // path restores the empty slot (camera icon and hint shown, watermark and delete icon
        // hidden); a non-empty path shows the watermark over the photo.
        frontLocalPath = path;
        if (TextUtils.isEmpty(path)) {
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
        // Runs for empty paths too, so a cleared slot returns to the me_img_id_0 drawable.
        Glide.with(this).load(path).error(R.mipmap.me_img_id_0).placeholder(R.mipmap.me_img_id_0).into(ivFront);
    }

    /**
     * 作用：轻量级身份证展示图更新
     * 参数：path 文件路径
     */
    private void refreshBackImage(String path) {
        backLocalPath = path;
        if (TextUtils.isEmpty(path)) {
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
        Glide.with(this).load(path).error(R.mipmap.me_img_id_1).placeholder(R.mipmap.me_img_id_1).into(ivBack);
    }

    private void showVerifiedDialog() {
        // Prevents a second dialog from stacking when nextRL is tapped repeatedly.
        if (verifiedDialog != null && verifiedDialog.isShowing()) {
            return;
        }
        verifiedDialog = new VerifiedDialogImpl(this, true);
        verifiedDialog.show();
    }

    @OnClick({R.id.backRl, R.id.ivDelete, R.id.iv_foront, R.id.iv_back, R.id.nextRL, R.id.autoRecognitionTV, R.id.photo_front_delete_icon, R.id.photo_back_delete_icon, R.id.artificialVerifyTV, R.id.reCommitBT, R.id.tvPhone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRL:  //返回
                confirmExit();
                break;
            case R.id.ivDelete:  //删除
                auditState.setVisibility(View.GONE);
                break;
            case R.id.iv_foront:
                // With no picture yet, an example dialog explains the portrait side and then calls
                // openFrontPicker; otherwise the current picture is previewed.
                if (TextUtils.isEmpty(frontLocalPath)) {
                    new OuthExampleDialog(this).showIdentityCardFront(this::openFrontPicker);
                } else {
                    // Preview receives a one-item list and starts at index 0.
                    ArrayList<String> data = new ArrayList<>(1);
                    data.add(frontLocalPath);
                    ARouter.getInstance()
                            .build("/ImagePicker/Preview")
                            .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(data, 0, null, 0))
                            .navigation(this);
                }

                break;
            case R.id.iv_back:
                if (TextUtils.isEmpty(backLocalPath)) {
                    new OuthExampleDialog(this).showIdentityCardBack(this::openBackPicker);
                } else {
                    ArrayList<String> data = new ArrayList<>(1);
                    data.add(backLocalPath);
                    ARouter.getInstance()
                            .build("/ImagePicker/Preview")
                            .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(data, 0, null, 0))
                            .navigation(this);
                }
                break;
            case R.id.nextRL:
                // nextIV is hidden in the rejected state, so a tap there does nothing.
                if (nextIV.getVisibility() == View.VISIBLE) {
                    showVerifiedDialog();
                }
                break;
            case R.id.autoRecognitionTV:
                // The portrait side is checked first, so with neither side uploaded only the
                // portrait-side toast appears. The recognition outcome returns in
                // viewOcrIdCardIdentifySuccess or viewOcrIdCardIdentifyFailure.
                if (!frontUploaded) {
                    ToastUtil.showShort(this, "请上传身份证头像面");
                    return;
                }
                if (!backUploaded) {
                    ToastUtil.showShort(this, "请上传身份证国徽面");
                    return;
                }
                presenter.ocrIdCardIdentify();
                break;
            case R.id.photo_front_delete_icon:
                // Clears the server URL and flag. refreshFrontImage(null) also clears the local
                // path, so the next tap opens the picker again.
                frontImageUrl = "";
                frontUploaded = false;
                refreshFrontImage(null);
                frontDeleted = true;
                break;
            case R.id.photo_back_delete_icon:
                backImageUrl = "";
                backUploaded = false;
                refreshBackImage(null);
                backDeleted = true;
                break;
            case R.id.artificialVerifyTV:
                startArtificialCertification();
                break;
            case R.id.reCommitBT:
                // The guide's answer comes back under REQUEST_AUTH_GUIDE; this case continues into
                // default, which only breaks.
                AuthGuideActivity.launchForResult(this, REQUEST_AUTH_GUIDE);
            default:
                break;
        }
    }

    /**
     * 拍头像面
     */
    private void openFrontPicker() {
        // Asks for a single image under PHOTO_PAGE, so onActivityResult assigns it to the portrait
        // side.
        ARouter.getInstance()
                .build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.Channel.SHOW_WINDOW))
                .navigation(this, PHOTO_PAGE);
    }

    /**
     * 拍国徽面
     */
    private void openBackPicker() {
        ARouter.getInstance()
                .build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.Channel.SHOW_WINDOW))
                .navigation(this, INFO_PAGE);
    }

    /**
     * 跳转到人工认证页面
     */
    private void startArtificialCertification() {
        // Passes the server URLs, which are empty strings for any side that has not been uploaded.
        ArtificialCertificationActivity.launch(this, frontImageUrl, backImageUrl, REQUEST_ARTIFICIAL_AUTH);
    }

    private void confirmExit() {
        // Leaves at once when neither side has a picture. Loaded stored details also fill these
        // paths, so leaving then asks first.
        if (TextUtils.isEmpty(frontLocalPath) && TextUtils.isEmpty(backLocalPath)) {
            finish();
        } else {
            new ConfirmDialog(this,
                    getResources().getString(R.string.idcard_no_perfect),
                    getResources().getString(R.string.idcard_cancel),
                    getResources().getString(R.string.idcard_continue)) {
                // onOk only closes the dialog and keeps the screen; onCancel runs the base
                // handling and then closes the screen.
                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    super.onCancel(dialog);
                    IdAuthenticationActivity.this.finish();
                }
            }.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as backing out of the picker, skip every case and reach only super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PAGE:
                case INFO_PAGE:
                    // Only the first path is used, matching the single image asked for in the
                    // picker info.
                    ImagePickerInfo info = data.getParcelableExtra("IMAGE_PICKER_INFO");
                    if (info != null && info.getImagePaths() != null && !info.getImagePaths().isEmpty()) {
                        String path = info.getImagePaths().get(0);
                        if (requestCode == PHOTO_PAGE) {
                            // uploadType remembers which side is being uploaded, so resetImage
                            // clears that side if the upload fails.
                            uploadType = TYPE_FRONT;
                            frontLocalPath = path;
                            refreshFrontImage(frontLocalPath);
                        } else {
                            uploadType = TYPE_BACK;
                            backLocalPath = path;
                            refreshBackImage(backLocalPath);
                        }
                        // The break sits inside the if; when no path came back, the return skips
                        // super.onActivityResult.
                        compressAndUpload(path, UPLOAD_MAX_SIZE, uploadType);
                        break;
                    }
                    return;
                case REQUEST_ARTIFICIAL_AUTH:
                    // Only an explicit true closes this screen with RESULT_OK, passing the success
                    // on to the caller.
                    boolean result = data.getBooleanExtra("extra_artificial_auth_result", false);
                    if (result == true) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case REQUEST_FINISH:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case REQUEST_AUTH_GUIDE:
                    // The guide page reports whether this screen should close as well.
                    boolean isFinish = data.getBooleanExtra("extra_is_finish_result", false);
                    if(isFinish) {
                        finish();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 作用: 上传身份证照片
     * 参数：path 文件路径; maxSize 大小范围，单位KB; picType 图片类型
     */
    private void compressAndUpload(String path, int maxSize, int picType) {
        File file = new File(path);
        // file.length() / 1024 is integer division before widening to double. Example: 350,000
        // bytes gives 341, above 200, so the file is compressed; 204,900 bytes gives 200 and is
        // uploaded directly. A missing file has length 0 and is uploaded directly.
        double srcSize = file.length() / 1024;
        //当图片尺寸大于maxSize，启动压缩并上传
        if (srcSize > maxSize) {
            //压缩
            List<File> files = new ArrayList<>();
            files.add(file);
            // This progress dialog stays up until onCompressed turns it off.
            ShowProgressDialog.showProgressOn(activity, "图片压缩中", LoadingUtils.content(), false, 20000);
            // picType is captured in the lambda, so the compressed file is uploaded as the side it
            // was picked for.
            FileUtils.compressFiles(files, compressedFiles -> onCompressed(picType, compressedFiles));
        } else {
            //直接上传
            uploadImage(path, picType);
        }
    }

    private void onCompressed(int type, List<File> files) {
        // Closes the compression dialog before uploadImage opens the upload dialog.
        if (ShowProgressDialog.isDialogShowing()) {
            ShowProgressDialog.showProgressOff();
        }
        // Only the first compressed file is uploaded. A null or empty list leaves the picture on
        // screen with its uploaded flag unchanged, so recognition still asks for that side.
        if (files != null && files.size() >= 1) {
            //压缩成功
            File imageFile = files.get(0);
            uploadedPath = imageFile.getAbsolutePath();
            uploadImage(uploadedPath, type);
        } else {
            //压缩失败
            ShowMessage.showToast(activity, "所选文件过大,请重新选择");
        }
    }

    /**
     * 作用：执行网络请求，上传图片
     * 参数：path 文件路径; picType 图片类型，头像面 or 国徽面
     */
    private void uploadImage(String path, int picType) {
        // This dialog is closed again in onSuccess or onError.
        ShowProgressDialog.showProgressOn(activity, "正在上传", LoadingUtils.content(), false, 30000);
        // The side is sent as a string, e.g. TYPE_BACK becomes "3". The reply's getPicType is what
        // onSuccess uses to choose the side.
        Api.uploadImage(appContext.getUserId(), picType + "", appContext.getDeviceUuid(), path, this);
    }

    @Override
    public void onError(ResponseException exception, Object tag, Action action) {
        // The dialog is closed for every action before the action-specific handling.
        ShowProgressDialog.showProgressOff();
        switch (action) {
            case UPLOAD_IMAGE_USER:
                // Clears the side picked most recently, as recorded in uploadType.
                resetImage();
                ShowMessage.showToast(activity, exception.getMessage());
                break;
            case SUBMIT_DOCTOR_CERTIFICATE_USER:
                if (ShowProgressDialog.isDialogShowing()) {
                    ShowProgressDialog.showProgressOff();
                }
                ShowMessage.showToast(activity, exception.getMessage());
                break;
        }
    }

    /**
     * 作用: 上传失败，重置当前照片并刷新界面
     */
    private void resetImage() {
        // Any other uploadType value, such as TYPE_DEFAULT, leaves both sides untouched.
        if (uploadType == TYPE_FRONT) {
            frontUploaded = false;
            frontImageUrl = "";
            refreshFrontImage(null);
        } else if (uploadType == TYPE_BACK) {
            backUploaded = false;
            backImageUrl = "";
            refreshBackImage(null);
        }
    }

    @Override
    public void onSuccess(Object result, Object tag, Action action) {
        switch (action) {
            case UPLOAD_IMAGE_USER:
                // A result that is not an UploadPicInfoBean falls through without any change.
                if (result != null && result instanceof UploadPicInfoBean) {
                    UploadPicInfoBean info = (UploadPicInfoBean) result;
                    String url = info.getShowPath();
                    int type = info.getPicType();
                    // The side comes from the server reply rather than from uploadType; e.g. 2
                    // stores the URL for the portrait side.
                    if (type == TYPE_FRONT || type == TYPE_BACK) {
                        //保存上传后返回的图片地址
                        if (ShowProgressDialog.isDialogShowing()) {
                            ShowProgressDialog.showProgressOff();
                        }
                        // The local preview was already shown at pick time; this only records the
                        // URL and the uploaded flag.
                        setImagePath(type, url);
                    } else {
                        if (ShowProgressDialog.isDialogShowing()) {
                            ShowProgressDialog.showProgressOff();
                        }
                        ShowMessage.showToast(activity, "上传失败，请重新上传");
                    }
                }
                break;
            case SUBMIT_DOCTOR_CERTIFICATE_USER:
                if (ShowProgressDialog.isDialogShowing()) {
                    ShowProgressDialog.showProgressOff();
                }
                onSubmitSuccess();
                break;
        }
    }

    /**
     * 作用: 记录上传成功照片路径
     * 参数：type 照片类型; path 照片URL
     */
    private void setImagePath(int type, String path) {
        // Types other than 2 and 3 are ignored.
        switch (type) {
            case TYPE_FRONT:
                frontUploaded = true;
                frontImageUrl = path;
                break;
            case TYPE_BACK:
                backUploaded = true;
                backImageUrl = path;
                break;
        }
    }

    /**
     * STATE_NONE and the default branch produce the same plain form with the next button visible.
     */
    private void updateAuditState(int status) {
        switch (status) {
            case STATE_NONE:
                auditState.setVisibility(View.GONE);
                auditFailureRL.setVisibility(View.GONE);
                titleTV.setText(R.string.authentication);
                nextIV.setImageResource(R.mipmap.next_confirm);
                nextIV.setVisibility(View.VISIBLE);
                break;
            case STATE_REJECTED:
                tvTips.setText("认证资料未通过审核，请重新提交");
                auditState.setVisibility(View.VISIBLE);
                auditFailureRL.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(rejectReason)) {
                    rejectResonTV.setText("失败原因：");
                } else {
                    rejectResonTV.setText("失败原因：" + rejectReason);
                }
                // Posting defers the check until after layout, so getLineCount reflects the
                // wrapped text. If the reason wraps, it is moved onto its own line below the
                // label.
                rejectResonTV.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rejectResonTV.getLineCount() > 1) {
                            rejectResonTV.setText("失败原因：\n" + rejectReason);
                        }
                    }
                });
                //失败态，不显示身份证处删除图标和水印
                photoFrontDeleteIcon.setVisibility(View.GONE);
                photoBackDeleteIcon.setVisibility(View.GONE);
                ivAuditFront.setVisibility(View.GONE);
                ivAuditBack.setVisibility(View.GONE);
                // The rejected state also retitles the screen and hides the next button, which
                // disables nextRL's action.
                titleTV.setText("人工身份验证");
                nextIV.setVisibility(View.GONE);
                break;
            default:
                auditState.setVisibility(View.GONE);
                auditFailureRL.setVisibility(View.GONE);
                titleTV.setText(R.string.authentication);
                nextIV.setImageResource(R.mipmap.next_confirm);
                nextIV.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onSubmitSuccess() {
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void viewGetDoctorIdCardDetailSuccess(List<DoctorIdcardDetail> data) {
        // A null list leaves the form unchanged, and an empty list does too.
        if (null==data){
            return;
        }
        for (DoctorIdcardDetail detail : data) {
            String imageType = detail.getImageType();
            // "2" and "3" match the values of TYPE_FRONT and TYPE_BACK; other types are skipped.
            // If several entries share a type, the last one wins.
            if (TextUtils.equals(imageType, "2")) {
                frontImageUrl = detail.getUrl();
                loadFrontImage(detail.getUrl());
            } else if (TextUtils.equals(imageType, "3")) {
                backImageUrl = detail.getUrl();
                loadBackImage(detail.getUrl());
            }
        }
    }

    @Override
    public void viewGetDoctorIdCardDetailFailure() {

    }

    /**
     * Confirming the verified dialog only dismisses it and starts nothing further.
     */
    class VerifiedDialogImpl extends VerifiedDialog {

        protected VerifiedDialogImpl(@NonNull Context context, boolean sure) {
            super(context, sure);
        }

        @Override
        public void onConfirm(Dialog dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if onViewReady never ran, hence the check.
        if (presenter != null) {
            presenter.onUnSubscribe();
        }
    }

    @Override
    public void viewOcrIdCardIdentifySuccess(IdCardIdentifyResult data) {
        // A result arriving while the screen is closing is dropped and no dialog is shown.
        if (data == null || isFinishing()) {
            return;
        }
        // Success only opens the review dialog; this screen stays open.
        ContractServiceDialogUtils.showVerifyReviewDialog(this);
    }

    @Override
    public void viewOcrIdCardIdentifyFailure(Throwable throwable) {
        // Only this network module's ResponseException is handled, and any other throwable passes
        // without a message. It is a different class from the ResponseException received in
        // onError.
        if (throwable instanceof com.ralvonia.bj.network.exception.ResponseException) {
            com.ralvonia.bj.network.exception.ResponseException responseException = (com.ralvonia.bj.network.exception.ResponseException) throwable;
            // A missing status shows nothing.
            if (responseException.getStatus() != null) {
                switch (responseException.getStatus().getCode()) {
                    case 20010004:
                        showOcrNumberError();
                        break;
                    case 20010005:
                        showIdentifyFailure(R.string.identity_back_failure);
                        break;
                    case 20010006:
                        showIdentifyFailure(R.string.identity_front_failure);
                        break;
                    case 20010007:
                        showIdentifyFailure(R.string.identity_failure);
                        break;
                    default:
                        // Unknown codes show the server's info text, if any, using the context
                        // from ContextManager.
                        if (!TextUtils.isEmpty(responseException.getStatus().getInfo())) {
                            ToastUtil.showShort(ContextManager.getContext(), responseException.getStatus().getInfo());
                        }
                        break;
                }

            }
        }
    }


    /**
     * Both presenter loading hooks do nothing here; progress is shown through ShowProgressDialog
     * only for compression and uploads.
     */
    @Override
    public void showLoading(String message) {

    }

    @Override
    public void dismissLoading() {

    }


    private void showIdentifyFailure(@StringRes int tip) {
        // onOk opens manual certification; the other button, labelled identity_reupload, keeps
        // ConfirmDialog's own handling.
        new ConfirmDialog(this, getResString(tip),
                getResString(R.string.identity_reupload), getResString(R.string.manual_certification)) {

            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                startArtificialCertification();
            }
        }.show();

    }

    /**
     * Same dialog shape for code 20010004, with the ocr_num message and a manual_back button.
     */
    private void showOcrNumberError() {
        new ConfirmDialog(this, getResString(R.string.ocr_num),
                getResString(R.string.manual_back), getResString(R.string.manual_certification)) {

            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                startArtificialCertification();
            }
        }.show();
    }

    /**
     * Shorthand that resolves a string resource against this activity's resources.
     */
    private String getResString(@StringRes int resString) {
        return getResources().getString(resString);
    }
}
