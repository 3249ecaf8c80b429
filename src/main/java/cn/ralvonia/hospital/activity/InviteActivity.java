/*
 * Shows an invitation QR code for doctors or patients inside a fragment container. The user type
 * comes from an intent extra; when that extra is missing it comes from a usertype or userType
 * query parameter of the launching URI, and otherwise defaults to patient. Doctors get a
 * single-code fragment at once, with no request. For patients, DoctorApi.getInvestPatientQrCode is
 * called, and the RequestListener callbacks turn the result into either a single-code or a
 * double-code fragment. The isSingleQr flag, set by those fragment swaps, decides what the
 * top-right button does.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.fragment.DoubleQrFragment;
import cn.ralvonia.hospital.fragment.SingleQrFragment;
import cn.ralvonia.hospital.model.InvestPatientQrcode;

import androidx.fragment.app.FragmentTransaction;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.NoticeManager;

/**
 * 邀请页
 *
 * @brief 邀请医生或患者的二维码展示
 */

public class InviteActivity extends BaseActivity implements RequestListener {

    /**
     * Key used both for the launch intent extra and for the argument bundle handed to
     * SingleQrFragment.
     */
    public final static String EXTRA_USER_TYPE = "userType";
    /**
     * Key for the serialized InvestPatientQrcode passed as an argument to either QR fragment.
     */
    public final static String EXTRA_QR_CODE_INFO = "extra_qr_code_info";
    public final static int TYPE_DOCTOR = 5;
    public final static int TYPE_PATIENT = 6;

    @BindView(R.id.nextTV)
    public TextView nextTv;
    @BindView(R.id.nextRL)
    public View nextRL;
    @BindView(R.id.nextIV)
    public ImageView nextIV;
    @BindView(R.id.titlebarRL)
    public View titlebarRL;
    @BindView(R.id.titleTV)
    public TextView titleTV;

    //单二维码显示的fragment
    private SingleQrFragment singleQrFragment;
    //双二维码显示的fragment
    private DoubleQrFragment doubleQrFragment;

    //患者或者医生类型
    private int userType = TYPE_PATIENT;
    //是否显示单二维码
    private boolean isSingleQr = true;
    //是否是Uri跳转
    private boolean fromUri = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        Intent intent = getIntent();
        // -1 marks the extra as absent, so the activity was opened without startDoctor or
        // startPatient and the type is read from the intent's data URI instead.
        userType = intent.getIntExtra(EXTRA_USER_TYPE, -1);
        if (userType == -1) {
            fromUri = true;
            try {
                // A null URI, a missing parameter or a non-numeric value all throw here, which
                // falls through to the camel-case spelling of the same parameter.
                userType = Integer.valueOf(intent.getData().getQueryParameter("usertype"));
            } catch (Exception ex1) {
                try {
                    userType = Integer.valueOf(intent.getData().getQueryParameter("userType"));
                } catch (Exception ex) {
                    // If both spellings fail, the first exception is logged and the screen falls
                    // back to patient mode, so userType never stays -1.
                    LogUtils.e(ex1);
                    userType = TYPE_PATIENT;
                }
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Doctors need no server data, so the single-code fragment gets only the user type and
        // null code info; patients load the code first.
        if (userType == TYPE_DOCTOR) {
            titleTV.setText("邀请医生");
            nextTv.setVisibility(View.VISIBLE);
            nextTv.setText("邀请记录");
            showSingleQr(null);
        } else {
            titleTV.setText("邀请患者");
            nextTv.setVisibility(View.GONE);
            requestQrCode();
        }
    }

    @Override
    public void onRepeatLoad() {
        requestQrCode();
    }

    @OnClick(R.id.backRL)
    public void exit() {
        finish();
    }

    public void setNextEnabled(boolean enabled) {
        nextRL.setEnabled(enabled);
    }

    public void setTitle(String title){
        titleTV.setText(title);
    }


    @OnClick(R.id.nextRL)
    public void onRightTopRlClick() {
        // While the double-code view is shown, the button with the more icon opens the QR help
        // page instead of the invitation records.
        if (!isSingleQr) {
            WebviewActivity.start(this, WebviewActivity.URL_QR_INSTRUCTION, "二维码功能说明");
            return;
        }
        // Only the doctor's single-code fragment handles the records click; in patient single mode
        // the button text is hidden and a click does nothing here.
        if (userType == TYPE_DOCTOR && singleQrFragment != null) {
            singleQrFragment.onRecordClick();
        }
    }

    public static void startDoctor(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra(EXTRA_USER_TYPE, TYPE_DOCTOR);
        // NEW_TASK lets callers pass a non-Activity Context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startDoctorWithLogin(Activity activity) {
        Intent intent = new Intent(activity, InviteActivity.class);
        intent.putExtra(EXTRA_USER_TYPE, TYPE_DOCTOR);
        // Unlike startDoctor, the launch is handed to NoticeManager, which gets the Activity and
        // the intent and decides how to start it.
        NoticeManager.getInstance().startActivityChecked(activity, intent);
    }

    public static void startPatient(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra(EXTRA_USER_TYPE, TYPE_PATIENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 展示多个二维码
     */
    private void showDoubleQr(InvestPatientQrcode inpvitiationinfo) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Setting double mode before the swap makes onRightTopRlClick open the help page.
        isSingleQr = false;
        nextIV.setImageResource(R.mipmap.common_icon_more);
        nextIV.setVisibility(View.VISIBLE);
        doubleQrFragment = new DoubleQrFragment();
        Bundle bundle = new Bundle();
        // With null info the bundle carries no EXTRA_QR_CODE_INFO entry at all.
        if (null != inpvitiationinfo) {
            bundle.putSerializable(EXTRA_QR_CODE_INFO, inpvitiationinfo);
        }

        doubleQrFragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container, doubleQrFragment);
        // Allowing state loss keeps the commit from throwing when a network callback arrives after
        // the activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 展示单个二维码
     */
    private void showSingleQr(InvestPatientQrcode invitiationinfo) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        isSingleQr = true;
        // INVISIBLE hides the icon but keeps its space in the title bar layout.
        nextIV.setVisibility(View.INVISIBLE);
        singleQrFragment = new SingleQrFragment();
        Bundle bundle = new Bundle();
        // The fragment also receives the user type, under the same key the launch intent uses.
        bundle.putInt(EXTRA_USER_TYPE, userType);
        if (null != invitiationinfo) {
            bundle.putSerializable(EXTRA_QR_CODE_INFO, invitiationinfo);
        }
        singleQrFragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container, singleQrFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取二维码
     */
    private void requestQrCode() {
        // Starts the loading view; onSuccess or onError ends it with loadSuccess or loadFail.
        progressBarView.startLoading();
        DoctorApi.getInvestPatientQrCode(this);
    }


    @Override
    public void onError(ApiException e, Object caller, ApiEndpoint apiEndpoint) {
        // Only the QR endpoint is handled; errors from any other endpoint are ignored.
        switch (apiEndpoint) {
            case GET_INVEST_PATIENT_QRCODE_USER:
                ToastUtils.show(this, getString(R.string.net_error));
                progressBarView.loadFail();
                break;
        }
    }

    @Override
    public void onSuccess(Object obj, Object caller, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case GET_INVEST_PATIENT_QRCODE_USER:
                // Any result that is not an InvestPatientQrcode, null included, is shown as a
                // network error.
                if (obj == null || !(obj instanceof InvestPatientQrcode)) {
                    ToastUtils.show(this, getString(R.string.net_error));
                    progressBarView.loadFail();
                    return;
                }
                progressBarView.loadSuccess();
                showQrCode((InvestPatientQrcode) obj);
                break;
        }
    }

    /**
     * 展现要显示的二维码样式,即根据返回的数据，判断属于单二维码还是多二维码
     */
    private void showQrCode(InvestPatientQrcode inpvitiationinfo) {
        boolean isShowPackageCode = inpvitiationinfo.isIsShowPackageCode();
        // Double mode needs both a non-doctor user and the server's package-code flag: a patient
        // with true gets two codes, while a patient with false or a doctor with true gets one.
        if (userType != TYPE_DOCTOR && isShowPackageCode)
            showDoubleQr(inpvitiationinfo);
        else {
            showSingleQr(inpvitiationinfo);
        }

    }
}
