/*
 * Collects the second registration step's certification images (an authentication photo, an
 * optional personal avatar, a work-card photo and two image lists for licence and qualification)
 * and submits them with the basic-info map from the first step. All of it lives in one shared
 * RegisterInfo object, certificationData, which the UploadContract view callbacks write into and
 * which validateInput and the presenter read. Pickers and previews open through ARouter, and their
 * results return to onActivityResult keyed by request code. Single images go to
 * presenter.uploadFile, image lists are stored directly, and the personal avatar first passes
 * through a crop step that writes to tempPath.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.UpLoadImage;
import cn.ralvonia.hospital.utils.UserCertificationStatusUtils;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.OuthExampleDialog;
import cn.ralvonia.hospital.widget.PersonalAvatarDialog;

import androidx.annotation.Nullable;

import app.core.common.util.AppProcessUtils;
import app.base.util.CacheUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.hospital.common.ConfigHelper;
import app.hospital.common.CropHelper;
import app.contract.UploadContract;
import app.hospital.presenter.UploadPicHandler;

import com.alibaba.android.arouter.launcher.ARouter;
import lib.base.core.context.AppContextHolder;
import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import lib.common.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Its UploadContract.View callbacks double as field setters: showUploadError stores the
 * authentication photo URL, onUploadSuccess the personal avatar, showImage the work card, and
 * hideProgress opens CertificationActivity.
 */
public class RegisterOuthStepTwoActivity extends BaseActivity
    implements UploadContract.View {
    /**
     * Key for the serializable HashMap passed by start; onViewReady reads it back and finishes the
     * activity when it is absent or empty.
     */
    public static final String BASIC_INFO_EXTRA = "EXTRA_BASIC_INFO";

    @BindView(R.id.backIV)//左上图标
    public ImageView backIV;
    @BindView(R.id.doctorProtocolTV)//协议
    public TextView doctorProtocolTV;
    @BindView(R.id.btn_next)
    public Button submitBtn;
    @BindView(R.id.tip1TV)
    public TextView tip1TV;
    @BindView(R.id.avatarIV)
    public ImageView avatarIV;//头像
    @BindView(R.id.avatarRL)
    public View avatarRL;
    @BindView(R.id.remove_avatar)//头像移除
    public ImageView removeAvatar;
    @BindView(R.id.personal_avatar_IV)//个人头像
    public ImageView personalAvatarIV;
    @BindView(R.id.remove_personal_avatar)//个人头像移除
    public ImageView removePersonalAvatar;
    @BindView(R.id.working_card_IV)//胸卡图片
    public ImageView workingCardIV;
    @BindView(R.id.workCardDescTV)//胸卡上传提示
    public TextView workCardDescTV;
    @BindView(R.id.remove_working_card)//胸卡图片移除
    public View removeWorkingCardIv;
    @BindView(R.id.doctor_qualification_uploaded_tv)//医生资质上传
    public TextView doctorQualificationUploaded;
    @BindView(R.id.doctor_licence_uploaded_tv)//医生执业证上传
    public TextView doctorLicenceUploaded;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextRL) //下一步按钮
    public RelativeLayout nextRL;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.backRL)
    public RelativeLayout backRL;
    @BindView(R.id.titlebarRL)
    public RelativeLayout titlebarRL;
    /**
     * Request codes for startActivityForResult and ARouter navigation; onActivityResult matches
     * 100, 120, 130 and 140 by literal numbers, so changing a value here must also change the
     * matching case there.
     */
    private static final int REQUEST_OUTH_AVATAR = 100;
    private static final int REQUEST_CROP = 150;
    private static final int REQUEST_LICENCE = 120;
    private static final int REQUEST_QUALIFICATION = 160;
    private static final int REQUEST_WORKING_CARD = 130;
    private static final int REQUEST_PERSONAL_AVATAR = 140;
    
    /**
     * Target file of the crop step: it is created just before CropHelper.startCrop and read when
     * REQUEST_CROP returns, so it is saved in instance state in case the activity is recreated
     * while the crop screen is in front.
     */
    private String tempPath;
    /**
     * Local path of the last picked authentication photo, offered again as the crop source in
     * startPersonalAvatar; showUploadError clears it when that photo is removed.
     */
    private String outhAvatarPath;
    /**
     * First-step data, sent unchanged through presenter.uploadParams once the user confirms
     * submission.
     */
    private HashMap basicInfo;
    private RegisterOuthActivity.RegisterInfo certificationData;
    private UploadContract.Presenter presenter;
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity Context such as
     * the application context.
     */
    public static void start(Context context, HashMap<String, Object> hashMap) {
        Intent intent = new Intent(context, RegisterOuthStepTwoActivity.class);
        intent.putExtra(BASIC_INFO_EXTRA, hashMap);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * Returns a path like cachePath/<millis>temp.jpg; only the directory is created here, and the
     * crop step writes the file itself.
     */
    private String createTempPath()
    {
        String sStr = CacheUtils.cachePath + File.separator;
        String sStr2 = sStr + System.currentTimeMillis() + "temp.jpg";
        File file = new File(sStr);
        if (!file.exists()) {
          file.mkdirs();
        }
        return sStr2;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_register_outh_two;
    }
    
    /**
     * The inherited customTheme flag and the two restored paths are set before super.onCreate, so
     * they already hold their values while the base class sets up the screen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        customTheme = true;
        if (savedInstanceState != null) {
          this.tempPath = savedInstanceState.getString("tempPath");
          this.outhAvatarPath = savedInstanceState.getString("outhAvatarPath");
        }
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter receives certificationData as it stands at this call; showImage(null) then
        // clears the work-card URL and shows the add badge.
        this.presenter = new UploadPicHandler(this, this, this.certificationData);
        showImage(null);
        this.backRL.setBackgroundResource(R.drawable.selector_press_title_blue);
        this.nextRL.setBackgroundResource(R.drawable.selector_press_title_blue);
        this.backIV.setImageResource(R.mipmap.nav_back_white);
        this.titleTV.setText(R.string.register_outhen);
        // -1 is the ARGB int 0xFFFFFFFF, i.e. white title text.
        this.titleTV.setTextColor(-1);
        this.tip1TV.setText(Html.fromHtml(getString(R.string.at_least_fill_one)));
        this.titlebarRL.setBackgroundColor(getResources().getColor(R.color.font_blue02));
        this.doctorProtocolTV.setText(Html.fromHtml(getString(R.string.outh_accept_doctor_protocol)));
        TextView textView = this.workCardDescTV;
        // Default hint for the work-card photo, replaced by the configured tip whenever
        // ConfigHelper provides one.
        String str ="需头像、姓名、医院名称等信息清晰可见";
        
        if(ConfigHelper.getSubmitUserInfoTip() != null) {
            str= ConfigHelper.getSubmitUserInfoTip().getWorkCardCommitTipMsg();
        }
        textView.setText(str);
    }
    
    /**
     * The submit button is enabled only while the agreement checkbox is ticked.
     */
    @OnCheckedChanged({R.id.acceptCB})
    public void acceptCheckChanged(CompoundButton buttonView, boolean isChecked) {
        this.submitBtn.setEnabled(isChecked);
    }
    
    /**
     * With no authentication photo yet this opens a one-image picker under request 100; once one
     * exists, tapping only previews it, and replacing it requires removing it first through
     * remove_avatar.
     */
    @OnClick({R.id.avatarRL})
    public void chooseAvatar() {
        if(TextUtils.isEmpty(this.certificationData.getImageUrl())) {
            ARouter.getInstance().build("/ImagePicker/Picker").withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.DisplayMode.SHOW_WINDOW)).navigation(this, 100);
        } else {
            ArrayList<String> list = new ArrayList<>(1);
            list.add(this.certificationData.getImageUrl());
            ARouter.getInstance().build("/ImagePicker/Preview").withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(list, 0, null, 0)).navigation(this);
        }
    }
    
    /**
     * Checks run in order and only the first failure is shown as a toast. For example, an
     * authentication photo with no work card but two licence images passes, because hasImages()
     * satisfies the second check.
     */
    private boolean validateInput() {
        String tips = null;
        if (TextUtils.isEmpty(this.certificationData.getImageUrl())) {
            tips = "请上传认证照片";
        }
        else if(TextUtils.isEmpty(this.certificationData.getIdCardNumber()) && !this.certificationData.hasImages()) {
            tips = "请上传工作证/工牌或医师执业证";
        }

        if (TextUtils.isEmpty(tips)) {
            return true;
        }
        ToastUtils.showToast(this, tips);

        return false;
    }
    
    /**
     * Clears the shared RegisterInfo after teardown; the null check covers an activity that
     * finished in onViewReady before certificationData was assigned.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.certificationData != null) {
            this.certificationData.clear();
        }
    }
    
    /**
     * Returning true consumes the key, so the activity only closes through the dialog's give-up
     * button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always asks for confirmation instead of closing immediately.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Passes the current licence list so the next screen can show it; a returned empty list is
     * ignored in case 120, leaving the previous list in place.
     */
    @OnClick({R.id.licence_RL})
    public void onLicenceRLClicked() {
        Intent intent = new Intent(this, DoctorLicenseActivity.class);
        ArrayList<UpLoadImage> list = this.certificationData.getImages();
        if (list != null) {
            intent.putParcelableArrayListExtra("extra_data", list);
        }
        intent.putExtra("is_outh", true);
        startActivityForResult(intent, REQUEST_LICENCE);
    }
    
    /**
     * Same pattern as the licence screen, but using the second image list and
     * REQUEST_QUALIFICATION.
     */
    @OnClick({R.id.qualification_certificate_RL})
    public void onQualificationCertificateRLClicked() {
        Intent intent = new Intent(this, MedicalQualificationCertificateActivity.class);
        ArrayList<UpLoadImage> list = this.certificationData.getSecondImages();
        if (list != null) {
            intent.putParcelableArrayListExtra("extra_data", list);
        }
        intent.putExtra("is_outh", true);
        startActivityForResult(intent, REQUEST_QUALIFICATION);
    }
    
    /**
     * Stores the crop target and authentication photo path under the same keys that onCreate reads
     * back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempPath", this.tempPath);
        outState.putString("outhAvatarPath", this.outhAvatarPath);
    }
    
    /**
     * Shows the work-permit example dialog, then calls AppProcessUtils.resetAppState with this
     * activity.
     */
    @OnClick({R.id.working_card_desc})
    public void onWorkingCartIVClicked() {
       new OuthExampleDialog(this).showWorkPermit(null);
       AppProcessUtils.resetAppState(this);
    }
    
    /**
     * A cached RegisterInfo is reused only when its user id matches the logged-in user; otherwise
     * a fresh one is created for that user. When it is reused, cached values are pushed through
     * the same setters that uploads use, so both the views and certificationData reflect them.
     */
    @Override
    public void onViewReady() {//获取上一步注册的数据
        this.basicInfo = (HashMap)getIntent().getSerializableExtra(BASIC_INFO_EXTRA);
        if (this.basicInfo == null || this.basicInfo.isEmpty()) {
            finish();
        }else{
            this.certificationData = SearchHistoryCache.getRegisterInfo();
            if(this.certificationData == null || !TextUtils.equals(this.certificationData.getUserId(), UserSession.getInstance().getUserId()))
            {
                this.certificationData = new RegisterOuthActivity.RegisterInfo();
                this.certificationData.setUserId(UserSession.getInstance().getUserId());
            }else{
                // Hides the authentication photo row when the cache reports the avatar as hidden;
                // onUploadSuccess checks the same flag.
                avatarRL.setVisibility(SearchHistoryCache.isAvatarHidden() ? View.GONE : View.VISIBLE);
                showUploadError(this.certificationData.getImageUrl());
                showImage(this.certificationData.getIdCardNumber());
                onUploadSuccess(this.certificationData.getImagePath());
                refreshLicenceCount();
                UserCertificationStatusUtils.refreshCertificationStatus(this);
            }
        }
    }
    
    /**
     * Any result other than RESULT_OK returns early, so data is only read after a successful pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers change nothing.
        if (resultCode != RESULT_OK)
        {
            return;
        }

        ArrayList<UpLoadImage> arrayList;
        switch (requestCode) {
            // Authentication photo: only the first picked path is used; it is remembered in
            // outhAvatarPath for later reuse as the personal avatar, and the file is uploaded with
            // type code 15.
            case 100:
                ImagePickerInfo parcelableExtra = (ImagePickerInfo) data.getParcelableExtra("IMAGE_PICKER_INFO");
                if (parcelableExtra != null && parcelableExtra.getImagePaths() != null && !parcelableExtra.getImagePaths().isEmpty()) {
                    this.outhAvatarPath = parcelableExtra.getImagePaths().get(0);
                    this.presenter.uploadFile(new File(this.outhAvatarPath), 15);
                    return;
                }
                return;
            // Licence images come back as a list and are stored directly without an upload here,
            // then the count label is refreshed.
            case 120:
                arrayList = data.getParcelableArrayListExtra("extra_data");
                if (arrayList != null && !arrayList.isEmpty()) {
                    this.certificationData.setImages(arrayList);
                    refreshLicenceCount();
                    return;
                }
                return;
            // Work-card photo is uploaded with type code 12; its local path is not kept.
            case 130:
                ImagePickerInfo parcelableExtraWorkCard = (ImagePickerInfo) data.getParcelableExtra("IMAGE_PICKER_INFO");
                if (parcelableExtraWorkCard != null && parcelableExtraWorkCard.getImagePaths() != null && !parcelableExtraWorkCard.getImagePaths().isEmpty()) {
                    String workCardPath = parcelableExtraWorkCard.getImagePaths().get(0);
                    this.presenter.uploadFile(new File(workCardPath), 12);
                    return;
                }
                return;
            // Personal avatar is not uploaded directly; it goes to the crop screen with a fresh
            // tempPath, and the upload happens when REQUEST_CROP returns.
            case 140:
                ImagePickerInfo parcelableExtraAvatar = (ImagePickerInfo) data.getParcelableExtra("IMAGE_PICKER_INFO");
                if (parcelableExtraAvatar != null && parcelableExtraAvatar.getImagePaths() != null && !parcelableExtraAvatar.getImagePaths().isEmpty()) {
                    String avatarPath = parcelableExtraAvatar.getImagePaths().get(0);
                    this.tempPath = createTempPath();
                    Uri fromFile = Uri.fromFile(new File(avatarPath));
                    Uri toFile = Uri.fromFile(new File(this.tempPath));
                    CropHelper.startCrop(this.activity, fromFile, toFile, REQUEST_CROP);
                }
                return;
            // Reads the crop output from tempPath; if the crop wrote no file, a toast reports that
            // the image upload failed and nothing is uploaded.
            case REQUEST_CROP /*150*/:
                File file = new File(this.tempPath);
                if (file.exists()) {
                    this.presenter.uploadFile(file, 1);
                } else {
                    ToastUtils.showToast(this.activity, "图片上传失败");
                }
                return;
            // Qualification images are stored as the second list, again only when the returned
            // list is non-empty.
            case REQUEST_QUALIFICATION /*160*/:
                arrayList = data.getParcelableArrayListExtra("extra_data");
                if (arrayList != null && !arrayList.isEmpty()) {
                    this.certificationData.setSecondImages(arrayList);
                    refreshQualificationCount();
                    return;
                }
                return;
            default:
                return;
        }
    }
    
    /**
     * Each remove button calls the matching setter with null, which clears the stored value, hides
     * the remove icon and reloads the add badge.
     */
    @OnClick({R.id.remove_avatar})
    public void removeAvatar() {
        showUploadError(null);
    }
    
    @OnClick({R.id.remove_personal_avatar})
    public void removePersonalAvatar() {
        onUploadSuccess(null);
    }
    
    @OnClick({R.id.remove_working_card})
    public void removeWorkingCard() {
        showImage(null);
    }
    
    /**
     * Both the title back button and the hardware back key land here. The ConfirmDialog cancel
     * action ("放弃认证", give up) finishes the activity, while the ok action ("继续认证", continue) only
     * dismisses the dialog.
     */
    @OnClick({R.id.backRL})
    public void showDialog() {
        new ConfirmDialog(this, "差一点点就可以完成医生认证提交了,真的要放弃吗?", "放弃认证", "继续认证") {
            @Override
            public void onCancel(Dialog dialog) {
                RegisterOuthStepTwoActivity.this.finish();
            }

            @Override
            public void onOk(Dialog dialog) {
                dismiss();
            }
        }.show();
    }
    
    @OnClick({R.id.doctorProtocolTV})//协议
    public void startDoctorProtocol() {
        // Opens the service agreement page, built from the H5 base path of ApiEndpoint.
        WebviewActivity.start(this, ApiEndpoint.URL_H5.getPath() + "hospital/medicalAgreement.html", "在线执医服务开通协议");
    }
    
    /**
     * Three outcomes: an existing personal avatar is only previewed; otherwise, if the
     * authentication photo file still exists, a dialog offers to crop it as the avatar; otherwise
     * a one-image picker opens under REQUEST_PERSONAL_AVATAR.
     */
    @OnClick({R.id.personal_avatar_rl})//个人头像
    public void startPersonalAvatar() {
        if (TextUtils.isEmpty(this.certificationData.getImagePath()))
        {
            if (this.outhAvatarPath != null && !TextUtils.isEmpty(this.outhAvatarPath)) {
                File file = new File(this.outhAvatarPath);
                if (file.exists()) {
                    new PersonalAvatarDialog(this, REQUEST_PERSONAL_AVATAR)
                    {
                        @Override
                        public void onUseOuthPhotoClicked()
                        {
                            dismiss();
                            // A new tempPath is created for each crop so that the REQUEST_CROP
                            // handler reads this crop's output.
                            RegisterOuthStepTwoActivity.this.tempPath = RegisterOuthStepTwoActivity.this.createTempPath();
                            Uri fromFile = Uri.fromFile(new File(RegisterOuthStepTwoActivity.this.outhAvatarPath));
                            Uri toFile = Uri.fromFile(new File(RegisterOuthStepTwoActivity.this.tempPath));
                            CropHelper.startCrop(RegisterOuthStepTwoActivity.this, fromFile, toFile, REQUEST_CROP);
                        }
                    }.show();
                    return;
                }
            }
            ARouter.getInstance().build("/ImagePicker/Picker").withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.DisplayMode.SHOW_WINDOW)).navigation(this, REQUEST_PERSONAL_AVATAR);
            return;
        }
        ArrayList<String> list = new ArrayList<>(1);
        list.add(this.certificationData.getImagePath());
        ARouter.getInstance().build("/ImagePicker/Preview").withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(list, 0, null, 0)).navigation(this);
    }
    
    /**
     * The work-card image URL is held in the idCardNumber field; when it is empty a picker opens,
     * otherwise the existing image is previewed.
     */
    @OnClick({R.id.working_card_IV})//胸卡照片
    public void startWorkingCard()
    {
        if (TextUtils.isEmpty(this.certificationData.getIdCardNumber()))
        {
            ARouter.getInstance().build("/ImagePicker/Picker").withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.DisplayMode.SHOW_WINDOW)).navigation(this, REQUEST_WORKING_CARD);
            return;
        }
        ArrayList<String> list = new ArrayList<>(1);
        list.add(this.certificationData.getIdCardNumber());
        ARouter.getInstance().build("/ImagePicker/Preview").withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(list, 0, null, 0)).navigation(this);
    }
    
    /**
     * Submission needs validateInput to pass and a second confirmation, after which the presenter
     * uploads the basic-info map.
     */
    @OnClick({R.id.btn_next})//下一步
    public void submit()
    {
        if (!validateInput())
        {
            return;
        }
        //弹出确认将资质上传审核之类对话框
        new ConfirmDialog(this, "确认将医生资料提交认证审核吗？", "取消","确认") {
            @Override
            public void onOk(Dialog dialog) {
                dismiss();
                presenter.uploadParams(basicInfo);
            }
        }.show();
    }

    @OnClick({R.id.nextRL})//跳过
    public void skip()
    {

    }
    
    @Override
    public void onUploadFailed(String errMsg) {
    
    }
    
    @Override
    public void onSubmitFinished() {
    
    }
    
    /**
     * Marks the session with auth status 2 and opens CertificationActivity; this activity stays on
     * the back stack.
     */
    @Override
    public void hideProgress() {
        UserSession.getInstance().setAuthStatus(2);
        Intent intent = new Intent(this.activity, CertificationActivity.class);
        startActivity(intent);
    }
    
    /**
     * Stores the personal avatar URL unless the avatar row is hidden. An empty URL still goes to
     * the loader, so the add badge comes from its placeholder and error images.
     */
    @Override
    public void onUploadSuccess(String url) {
        if (SearchHistoryCache.isAvatarHidden()) {
            return;
        }
        this.certificationData.setImagePath(url);
        if (TextUtils.isEmpty(url)) {
            this.removePersonalAvatar.setVisibility(View.GONE);
        } else {
            this.removePersonalAvatar.setVisibility(View.VISIBLE);
        }
        ImageLoader.with(this).load(this.certificationData.getImagePath()).placeholder(R.mipmap.certification_btn_badge_add).error(R.mipmap.certification_btn_badge_add).into(this.personalAvatarIV);
    }
    
    /**
     * Stores the work-card URL in idCardNumber; an empty URL loads the add badge resource directly
     * instead of going through a URL load.
     */
    @Override
    public void showImage(String url) {
        this.certificationData.setIdCardNumber(url);
        if (TextUtils.isEmpty(url)) {
            ImageLoader.with(this).loadRes(R.mipmap.certification_btn_badge_add).into(this.workingCardIV);
            this.removeWorkingCardIv.setVisibility(View.GONE);
            return;
        }
        ImageLoader.with(this).load(this.certificationData.getIdCardNumber()).error(R.mipmap.certification_img_default).placeholder(R.mipmap.certification_img_default).into(this.workingCardIV);
        this.removeWorkingCardIv.setVisibility(View.VISIBLE);
    }
    
    /**
     * Only the licence count label is refreshed here.
     */
    @Override
    public void showProgress() {
        refreshLicenceCount();
    }
    
    /**
     * Stores the authentication photo URL; clearing it also drops outhAvatarPath, so a removed
     * photo cannot be offered again as the personal avatar.
     */
    @Override
    public void showUploadError(String url) {
        this.certificationData.setImageUrl(url);
        if (TextUtils.isEmpty(url)) {
            this.removeAvatar.setVisibility(View.GONE);
            this.outhAvatarPath = null;
        } else {
            this.removeAvatar.setVisibility(View.VISIBLE);
        }
        ImageLoader.with(this).load(this.certificationData.getImageUrl()).placeholder(R.mipmap.certification_btn_badge_add).error(R.mipmap.certification_btn_badge_add).into(this.avatarIV);
    }
    
    /**
     * For example, a count of 3 shows "3张" in grey, and a count of 0 shows "未完善" (incomplete) in
     * blue.
     */
    private void refreshLicenceCount() {
        int count = this.certificationData.getImageCount();
        if (count > 0) {
            this.doctorLicenceUploaded.setText(count + "张");
            this.doctorLicenceUploaded.setTextColor(AppContextHolder.get().getResources().getColor(R.color.color_99));
        } else {
            this.doctorLicenceUploaded.setText("未完善");
            this.doctorLicenceUploaded.setTextColor(AppContextHolder.get().getResources().getColor(R.color.color_5aa5ff));
        }
    }
    
    /**
     * Same labelling as refreshLicenceCount, but driven by the second image list's count.
     */
    private void refreshQualificationCount() {
        int count = this.certificationData.getSecondImageCount();
        if (count > 0) {
            this.doctorQualificationUploaded.setText(count + "张");
            this.doctorQualificationUploaded.setTextColor(AppContextHolder.get().getResources().getColor(R.color.color_99));
        } else {
            this.doctorQualificationUploaded.setText("未完善");
            this.doctorQualificationUploaded.setTextColor(AppContextHolder.get().getResources().getColor(R.color.color_5aa5ff));
        }
    }
    
}
