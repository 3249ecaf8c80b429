/*
 * Lets the doctor view and submit license photos, showing one of two form fragments in the same
 * container. The new form is used when any incoming image has type 4, and the old form otherwise.
 * Intent extras supply the check status, reject reason, auth mode and image list, and each
 * fragment receives them as arguments when it is first created. Submitting checks the visible form
 * and then either returns its images at once (auth mode) or asks the presenter to load after a
 * confirm dialog. The back button and the hardware back key both prompt before unsaved changes are
 * discarded.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.fragment.NewDoctorLicenceFragment;
import cn.ralvonia.hospital.fragment.OldDoctorLicenceFragment;
import cn.ralvonia.hospital.model.UpLoadImage;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import app.core.common.util.ToastUtils;
import app.hospital.common.StatusBarUtils;
import app.contract.AvatarContract;
import app.hospital.presenter.UploadPresenter;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class DoctorLicenseActivity extends BaseMVPActivity<AvatarContract.ContentPresenter>
        implements AvatarContract.View {
    /**
     * checkStatus defaults to -1 when the extra is missing. A value of 2 hides the submit button
     * and skips the unsaved prompt; any other value shows the button.
     */
    public static final String KEY_CHECK_STATUS = "check_status";
    public static final String KEY_REJECT_REASON = "EXTRA_REJECT_REASON";
    public static final String KEY_IS_OUTH = "is_outh";
    private int checkStatus;
    private String rejectReason;
    private boolean isAuth;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.backIV)
    public ImageView backIV;
    @BindView(R.id.titlebarRL)
    public RelativeLayout titlebarRL;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.backRL)
    public RelativeLayout backRL;
    @BindView(R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    public NewDoctorLicenceFragment newLicenceFragment;
    public OldDoctorLicenceFragment oldLicenceFragment;
    private ArrayList<UpLoadImage> uploadImages;
    /**
     * imagesPending is true when the old form is chosen, and it decides which fragment receives
     * uploadImages, so only one of them does. isOld tracks the visible form and is saved across
     * recreation.
     */
    public boolean imagesPending;
    public boolean isOld;

    @Override
    public int getLayoutId2() {
        return R.layout.activity_doctor_listence;
    }

    @Override
    public AvatarContract.ContentPresenter createPresenter() {
        return new UploadPresenter(this, this);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        checkStatus = intent.getIntExtra(KEY_CHECK_STATUS, -1);
        rejectReason = intent.getStringExtra("extra_rejectr_eason");
        isAuth = intent.getBooleanExtra(KEY_IS_OUTH, false);
        // May be null; containsAuthImage and both fragment builders check for that.
        uploadImages = getIntent().getParcelableArrayListExtra("extra_data");
    }

    @Override
    public void initData() {
        //设置沉浸式
        StatusBarUtils.setStatusBarColor(this, R.color.font_blue02);
        titlebarRL.setBackgroundColor(getResources().getColor(R.color.font_blue02));
        backRL.setBackgroundResource(R.drawable.selector_press_title_blue);
        backIV.setImageResource(R.mipmap.nav_back_white);
        titleTV.setText(R.string.doctor_certification_license);
        titleTV.setTextColor(Color.WHITE);
        updateViewState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // isOld is restored before super.onCreate runs.
        if (savedInstanceState != null) {
            isOld = savedInstanceState.getBoolean("isOld");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Non-back keys go straight to super. The back key is consumed only when the
        // unsaved-changes dialog was shown.
        return (keyCode == KeyEvent.KEYCODE_BACK && checkUnsavedChanges())
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isOld", isOld);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The forms open the picker from this activity, so its result is handed on to the form that shows.
        (isOld ? oldLicenceFragment : newLicenceFragment).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.backRL})
    public void back() {
        // When the dialog is shown, finishing is left to its confirm button.
        if (checkUnsavedChanges())
            return;
        finish();
    }

    @OnClick({R.id.nextRL})
    public void submit() {
        // Nothing happens while the visible form is invalid; updateNextButton also disables the
        // button in that case.
        if (isCurrentFragmentValid()) {
            // Auth mode skips both the confirmation and the presenter and returns the images
            // directly.
            if (isAuth) {
                onSubmitSuccess();
            } else {
                new ConfirmDialog(this, "确认提交审核吗？", "取消", "确认提审") {
                    @Override
                    public void onOk(Dialog dialog) {
                        dismiss();
                        onConfirmSubmit();
                    }
                }.show();
            }
        }
    }

    public void onConfirmSubmit() {
        // The old form passes 5 and the new form passes 3; only the visible form decides which.
        presenter.loadPage(isOld ? 5 : 3);
    }

    private void updateViewState() {
        // Status 0 and every other status except 2 set up the button the same way; only 2 hides
        // it.
        switch (checkStatus) {
            case 0:
                nextRL.setBackgroundResource(R.drawable.selector_press_title_blue);
                nextTV.setTextColor(Color.WHITE);
                nextTV.setText(isAuth ? getString(R.string.save) : "提交审核");
                break;
            case 2:
                nextRL.setVisibility(View.GONE);
                break;
            default:
                nextRL.setBackgroundResource(R.drawable.selector_press_title_blue);
                nextTV.setTextColor(Color.WHITE);
                nextTV.setText(isAuth ? getString(R.string.save) : "提交审核");
                break;
        }
        // Any image of type 4 selects the new form; a null or empty list, or one with no type-4
        // image, selects the old form.
        if (containsAuthImage(uploadImages)) {
            // 4类图，新的类目
            imagesPending = false;
            showNewFragment();
        } else {
            // 老资质，待补上
            imagesPending = true;
            showOldFragment();
        }
    }

    public NewDoctorLicenceFragment createNewFragment() {
        return new NewDoctorLicenceFragment();
    }

    public OldDoctorLicenceFragment createOldFragment() {
        return new OldDoctorLicenceFragment();
    }

    public boolean isCurrentFragmentValid() {
        if (isOld) {
            // A fragment not created yet counts as invalid. The old form needs both a photo and
            // its info, while the new form needs only a photo path.
            return oldLicenceFragment != null && oldLicenceFragment.hasPhotoAndInfo();
        } else {
            return newLicenceFragment != null && newLicenceFragment.hasPhotoPath();
        }
    }

    public boolean containsAuthImage(ArrayList<UpLoadImage> uploadImages) {
        if (uploadImages != null && !uploadImages.isEmpty()) {
            for (UpLoadImage each : uploadImages) {
                if (each.getType() == 4) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onSubmitSuccess() {
        Intent intent = new Intent();
        // The images come from whichever form isOld points to; the toast appears only outside auth
        // mode.
        intent.putParcelableArrayListExtra("extra_data",
                isOld ? oldLicenceFragment.buildUploadImages()
                        : newLicenceFragment.buildUploadImages());
        if(!isAuth)
            ToastUtils.show(this, "提交成功");
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showNewFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created and added only once. Later calls just show it and hide the other
        // form.
        if (newLicenceFragment == null) {
            newLicenceFragment = createNewFragment();
            // 有需要调用方法，在创建时传进去
            Bundle bundle = new Bundle();
            // The new form receives uploadImages only when it was chosen, that is, when
            // imagesPending is false.
            if (!imagesPending && uploadImages != null) {
                bundle.putParcelableArrayList("extra_data", uploadImages);
            }
            if (!TextUtils.isEmpty(rejectReason)) {
                bundle.putString("EXTRA_REJECT_REASON", rejectReason);
            }
            bundle.putInt(KEY_CHECK_STATUS, checkStatus);
            newLicenceFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.fragment_container, newLicenceFragment);
        }
        if (oldLicenceFragment != null)
            fragmentTransaction.hide(oldLicenceFragment);

        // isOld is set before updateNextButton, so the validity check targets this form.
        isOld = false;
        fragmentTransaction.show(newLicenceFragment);
        fragmentTransaction.commit();
        updateNextButton();
    }

    public void showOldFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (oldLicenceFragment == null) {
            oldLicenceFragment = createOldFragment();
            // 有需要调用方法，在创建时传进去
            Bundle bundle = new Bundle();
            // The old form receives uploadImages only when it was chosen, that is, when
            // imagesPending is true.
            if (imagesPending && uploadImages != null) {
                bundle.putParcelableArrayList("extra_data", uploadImages);
            }
            if (!TextUtils.isEmpty(rejectReason)) {
                bundle.putString("EXTRA_REJECT_REASON", rejectReason);
            }
            bundle.putInt(KEY_CHECK_STATUS, checkStatus);
            oldLicenceFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.fragment_container, oldLicenceFragment);
        }
        if (newLicenceFragment != null)
            fragmentTransaction.hide(newLicenceFragment);

        isOld = true;
        fragmentTransaction.show(oldLicenceFragment);
        fragmentTransaction.commit();
        updateNextButton();
    }

    public void updateNextButton() {
        nextTV.setTextColor(isCurrentFragmentValid() ? Color.WHITE : getResources().getColor(R.color.color_bddbff));
        // An invalid form leaves the button greyed and disabled.
        nextRL.setEnabled(isCurrentFragmentValid());
    }

    private boolean checkUnsavedChanges() {
        // Status 2 never prompts and lets back finish directly.
        if (checkStatus == 2) {
            return false;
        }
        // The old form compares all of its changes, while the new form compares only its photo.
        boolean unsaved = isOld ? oldLicenceFragment.hasChanges()
                : newLicenceFragment.isPhotoChanged();

        if (unsaved) {
            new ConfirmDialog(this, "内容尚未保存, 确定放弃?",
                    "取消", "确定") {
                @Override
                public void onOk(Dialog dialog) {
                    dismiss();
                    DoctorLicenseActivity.this.finish();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dismiss();
                }
            }.show();
        }
        // Returns true while the dialog is up, so callers do not finish; confirm finishes the
        // activity, and cancel only closes the dialog.
        return unsaved;
    }

    public int getFragmentType() {
        return 3;
    }
}
