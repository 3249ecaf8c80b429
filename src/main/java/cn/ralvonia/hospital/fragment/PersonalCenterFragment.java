/*
 * Builds the doctor's personal center page: the profile header, the certification entry, the
 * insurance icon, the settings badge and a grid of entries that open other screens. loadData runs
 * on resume and when the fragment is shown again. It redraws the certification entry from
 * UserSession, binds the cached DoctorInfo or requests it, and requests DoctorStatus. DoctorApi
 * answers through onSuccess and onError, picked apart by ApiEndpoint. A DoctorInfoRefreshEvent
 * from EventBus rebinds the header between loads. Most view decisions read the auth status and
 * insurance status kept in UserSession, so the page only mirrors what the session holds when each
 * method runs.
 */
package cn.ralvonia.hospital.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.AccountSecurityActivity;
import cn.ralvonia.hospital.activity.CertificationRejectedActivity;
import cn.ralvonia.hospital.activity.CertifiedStatusNoticeActivity;
import cn.ralvonia.hospital.activity.ContinueSettingActivity;
import cn.ralvonia.hospital.activity.DoctorCertificationActivity;
import cn.ralvonia.hospital.activity.DrugRecordActivity;
import cn.ralvonia.hospital.activity.EvaluationDetailsActivity;
import cn.ralvonia.hospital.activity.HelpAndFeedbackActivity;
import cn.ralvonia.hospital.activity.InviteActivity;
import cn.ralvonia.hospital.activity.MyContributionActivity;
import cn.ralvonia.hospital.activity.MyLiveActivity;
import cn.ralvonia.hospital.activity.PersonalHomePageActivity;
import cn.ralvonia.hospital.activity.PersonalInfoActivity;
import cn.ralvonia.hospital.activity.ReceivePatientsSettingActivity;
import cn.ralvonia.hospital.activity.RegisterOuthActivity;
import cn.ralvonia.hospital.activity.SettingActivity;
import cn.ralvonia.hospital.activity.WebviewActivity;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.DoctorStatus;
import cn.ralvonia.hospital.model.event.DoctorInfoRefreshEvent;
import cn.ralvonia.hospital.widget.MaskGuideDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvonia.shortvideo.ui.activity.SVVideoListActivity;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.base.common.util.ViewState;
import app.clinic.UserSession;
import app.fragment.BaseFragment;
import app.web.jsbridge.BridgeComponentImpl;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.EventTracker;
import app.hospital.common.NoticeManager;

import com.jaeger.library.StatusBarUtil;
import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;

import q.rorbin.badgeview.QBadgeView;

/**
 * desc:个人中心fragment
 */
public class PersonalCenterFragment extends BaseFragment implements RequestListener {
    private static final int guideRequestCode = 0x786;
    @BindView(R.id.infoTV)
    public TextView infoTV;
    @BindView(R.id.insuranceIV)
    public ImageView insuranceIV;
    @BindView(R.id.reBuySettingFL)
    public View reBuySettingFL;
    @BindView(R.id.imageView)
    public ImageView image;
    @BindView(R.id.iconTopLL)
    public LinearLayout iconTopLL;
    @BindView(R.id.iconBottomLL)
    public LinearLayout iconBottomLL;
    @BindView(R.id.nameLL)
    public LinearLayout nameLL;
    @BindView(R.id.nameTV)
    public TextView nameTV;
    @BindView(R.id.hospitalTV)
    public TextView hospitalTV;
    @BindView(R.id.askFeeSettingFL)
    public View askFeeSettingFL;
    @BindView(R.id.continueTV)
    public TextView continueTV;
    @BindView(R.id.goPrefectIV)
    public View goPrefectIV;
    @BindView(R.id.iv_auth)
    public TextView ivAuth;
    @BindView(R.id.isAuthenticatedIV)
    public ImageView isAuthenticatedIV;
    @BindView(R.id.accountSecurityRL)
    public RelativeLayout accountSecurityRL;
    @BindView(R.id.myVideosRL)
    public RelativeLayout myVideosRL;
    @BindView(R.id.myLiveRL)
    public RelativeLayout myLiveRL;
    @BindView(R.id.hospitalSymbolIV)
    public ImageView hospitalSymbolIV;
    @BindView(R.id.isAuthenticatedTopIV)
    public ImageView isAuthenticatedTopIV;
    @BindView(R.id.myContributionRL)
    public RelativeLayout myContributionRL;
    @BindView(R.id.authRL)
    public RelativeLayout authRL;
    @BindView(R.id.rl_help)
    public RelativeLayout rlHelp;
    @BindView(R.id.scrollViewNSV)
    public NestedScrollView scrollView;
    @BindView(R.id.settingRl)
    public View settingRl;
    @BindView(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.toolbar_title)
    public RelativeLayout toolbar_title;
    private ViewState viewState = new ViewState();
    private PopupWindow popupWindow;
    /**
     * Unread-dot badge on continueTV, created on the first updateBadge(false) and reused
     * afterwards; null until then.
     */
    private Badge badgeView;
    //认证req
    private final int authRequestCode = 0x32;
    /**
     * Latest status response. It is assigned in onSuccess and read only there, to set goPrefectIV
     * and hospitalSymbolIV.
     */
    private DoctorStatus doctorStatus;
    private MaskGuideDialog maskGuideDialog;
    /**
     * Last icon position passed to applyAuthIcon (0 top row, 1 bottom row). It starts at -1 so the
     * first layout callback always draws an icon; a repeated position returns early.
     */
    private int lastAuthLevel = -1;
    /**
     * Set only by a doctor-info network response. The avatar preview in onClick reads it, so a
     * header bound from the session cache alone leaves it null.
     */
    private DoctorInfo doctorInfo;
    /**
     * Kept so the next bindDoctorInfo can remove this callback before adding a new one; otherwise
     * callbacks would pile up and each would run on every layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener nameLayoutListener;
    private int scrollOffset;
    private final int scrollHideThreshold = 1928;
    /**
     * Runs the delayed guide-dialog attempts; onDestroy clears every pending callback on it.
     */
    private Handler uiHandler = new Handler();
    private Runnable scrollResetTask = new Runnable() {
        @Override
        public void run() {
            scrollOffset = 0;
        }

    };

    /**
     * Fills the header from one DoctorInfo: avatar, name line, department/title line and hospital
     * line. It also installs a layout callback that picks which icon row shows the verification
     * badge once the name has been measured. It is called from loadData with cached info, from the
     * doctor-info response and from the refresh event.
     */
    private void bindDoctorInfo(DoctorInfo doctorInfo) {
        //更新头像显示
        ImageLoader.with(activity)
                .load(doctorInfo.getHeadImg())
                .options(new ImageOptions.ImageOptionsBuilder()
                        .setBorderWidth(2)
                        .setBorderColor(ContextCompat.getColor(activity, R.color.white))
                        .build())
                .placeholder(R.mipmap.logo_jkhospital2)
                .into(image);
        // Read once per bind and captured by the layout callback below, so the callback uses the
        // status from bind time; the previous bind's callback is removed, so only the last one acts.
        int authLevel = UserSession.getInstance().getAuthStatus();
        // At auth status 1 a welcome line replaces the real name, and the layout callback below
        // hides both icon rows.
        if (authLevel == 1) {
            nameTV.setText("感谢您加入示例平台！");
        } else {
            nameTV.setText(doctorInfo.getRealName());
        }
        // Removing by the stored reference drops the callback from the previous bind. The first
        // time, the reference is still null.
        nameTV.getViewTreeObserver().removeOnGlobalLayoutListener(nameLayoutListener);
        nameTV.getViewTreeObserver().addOnGlobalLayoutListener(nameLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The callback can fire after the fragment is gone, so it stops once the destroyed
                // flag is set, before it touches views or getActivity().
                if (destroyed) {
                    return;
                }
                int nameWidth = nameTV.getWidth();
                int nameLayoutWidth = nameLL.getWidth();
                if (authLevel == 1) {
                    iconTopLL.setVisibility(View.GONE);
                    iconBottomLL.setVisibility(View.GONE);
                } else {
                    // Icons go beside the name only if at least 80dp is left in nameLL. Example at
                    // density 3: 80dp is 240px, and nameLL 600px minus name 300px leaves 300px, so
                    // the top row shows; a 400px name leaves 200px and the bottom row is used.
                    if (nameLayoutWidth - nameWidth >= DensityUtils.dp2px(getActivity(), 80)) {
                        iconTopLL.setVisibility(View.VISIBLE);
                        iconBottomLL.setVisibility(View.GONE);
                        updateAuthIconPosition(PersonalCenterFragment.this, 0);
                    } else {
                        iconTopLL.setVisibility(View.GONE);
                        iconBottomLL.setVisibility(View.VISIBLE);
                        updateAuthIconPosition(PersonalCenterFragment.this, 1);
                    }
                }
            }
        });
        //更新科室、职称
        if (userSession.isNotCertified()) {
            // Uncertified doctors see a grey prompt instead of department and title, whatever the
            // DoctorInfo holds.
            infoTV.setText("点击下方按钮完成医生认证");
            infoTV.setTextColor(getResources().getColor(R.color.color_99));
        } else {
            infoTV.setTextColor(getResources().getColor(R.color.color_4d4d4d));
            // Line is hidden when both fields are empty; otherwise it shows whichever is present,
            // or both separated by two spaces. Example: department "Cardiology" with an empty
            // title shows just "Cardiology".
            if (TextUtils.isEmpty(doctorInfo.getDepartmentName()) && TextUtils.isEmpty(doctorInfo.getDoctorTitle())) {
                infoTV.setVisibility(View.GONE);
            } else {
                infoTV.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(doctorInfo.getDepartmentName())) {
                    if (TextUtils.isEmpty(doctorInfo.getDoctorTitle())) {
                        infoTV.setText("");
                    } else {
                        infoTV.setText(doctorInfo.getDoctorTitle());
                    }
                } else {
                    if (TextUtils.isEmpty(doctorInfo.getDoctorTitle())) {
                        infoTV.setText(doctorInfo.getDepartmentName());
                    } else {
                        infoTV.setText(doctorInfo.getDepartmentName() + "  " + doctorInfo.getDoctorTitle());
                    }
                }
            }
        }
        //更新医院名称显示
        if (TextUtils.isEmpty(doctorInfo.getHospitalName())) {
            // An empty hospital name hides the line rather than showing a blank gap.
            hospitalTV.setVisibility(View.GONE);
        } else {
            hospitalTV.setVisibility(View.VISIBLE);
            hospitalTV.setText(doctorInfo.getHospitalName());
        }

    }

    /**
     * The insurance icon appears only for certified doctors, and its image depends on the
     * insurance status string in UserSession.
     */
    private void refreshInsuranceIcon() {
        //设置 医疗险 图标
        boolean canSeeInsurance = UserSession.getInstance().isCertified();
        if (canSeeInsurance) {
            String insuranceStatus = UserSession.getInstance().getInsuranceStatus();
            // Only the strings "2", "3" and "4" show an icon, each a different image. Any other
            // value hides it, and onClick uses the same three values to choose a web page.
            switch (insuranceStatus) {
                case "2":
                    insuranceIV.setVisibility(View.VISIBLE);
                    insuranceIV.setImageResource(R.mipmap.btn_insurance_application);
                    break;
                case "3":
                    insuranceIV.setVisibility(View.VISIBLE);
                    insuranceIV.setImageResource(R.mipmap.btn_insurance_guarantee);
                    break;
                case "4":
                    insuranceIV.setVisibility(View.VISIBLE);
                    insuranceIV.setImageResource(R.mipmap.btn_insurance_request);
                    break;
                default:
                    insuranceIV.setVisibility(View.GONE);
                    break;
            }
        } else {
            insuranceIV.setVisibility(View.GONE);
        }
    }

    //续方设置和询价设置首次引导
    private void showGuideDialog() {
        // Session flag gates the two-step guide. The dismiss listener below clears it, so the
        // guide is shown until the user dismisses it once.
        if (!UserSession.getInstance().isShowSettingGuide()) {
            return;
        }
        if (askFeeSettingFL == null || reBuySettingFL == null) {
            return;
        }
        // Target view not yet measured: try again in 100 ms so the mask can be cut around real
        // bounds. initView schedules the first try the same way.
        if (askFeeSettingFL.getWidth() == 0
                || askFeeSettingFL.getHeight() == 0) {
            uiHandler.postDelayed(() -> showGuideDialog(), 100);
            return;
        }
        MaskGuideDialog.GuideStep askFeeStep = new MaskGuideDialog.GuideStep();
        askFeeStep.setTarget(askFeeSettingFL);
        askFeeStep.setImageResId(R.mipmap.img_ask_setting_guide);
        askFeeStep.setParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MaskGuideDialog.GuideStep rebuyStep = new MaskGuideDialog.GuideStep();
        rebuyStep.setTarget(reBuySettingFL);
        rebuyStep.setImageResId(R.mipmap.img_rebuy_setting_guide);
        rebuyStep.setParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A retry or a second caller could arrive while the guide is up; this returns instead of
        // stacking a second dialog.
        if (maskGuideDialog != null && maskGuideDialog.isShowing()) {
            return;
        }
        maskGuideDialog = new MaskGuideDialog(activity, new MaskGuideDialog.GuideStep[]{askFeeStep, rebuyStep});
        maskGuideDialog.startGuide();
        // Dismissing marks the guide as seen in the session, so later calls return at the first
        // check.
        maskGuideDialog.setOnDismissListener(dialogInterface -> UserSession.getInstance().setShowSettingGuide(false));
    }

    /**
     * Refresh order: the certification entry first from session state, then the header (from cache
     * if present, otherwise a network request), then the status request. The insurance icon is
     * last, also from session state.
     */
    private void loadData(boolean showLoading) {
        //依据认证状态显示
        updateAuthEntry();
        // With cached info, no info request is made here. The header is bound at once, and a later
        // DoctorInfoRefreshEvent is what updates it.
        if (userSession.getDoctorInfo() == null) {
            loadDoctorInfo(showLoading);
        } else {
            bindDoctorInfo(userSession.getDoctorInfo());
        }
        // Status is requested on every load, cached info or not, because goPrefectIV and the
        // hospital symbol come only from this response.
        loadDoctorStatus(showLoading);
        //设置 医疗险 图标
        refreshInsuranceIcon();
    }

    /**
     * 打开接诊设置页面
     */
    private void openReceivePatientsSetting() {
        Intent intent = new Intent(activity, ReceivePatientsSettingActivity.class);
        NoticeManager.getInstance().startActivity(activity, intent);
    }

    /**
     * Static bridge used by the app-bar listener; true gives the white status bar, false the blue
     * one.
     */
    public static void updateStatusBar(PersonalCenterFragment fragment, boolean flag) {
        fragment.setStatusBarStyle(flag);
    }

    /**
     * Stores the offset on the given fragment and returns the same value unchanged.
     */
    public static int setScrollOffset(PersonalCenterFragment fragment, int offset) {
        fragment.scrollOffset = offset;
        return offset;
    }

    /**
     * Static bridge from the layout callback to applyAuthIcon; 0 means the top icon row, 1 the
     * bottom one.
     */
    public static void updateAuthIconPosition(PersonalCenterFragment fragment, int position) {
        fragment.applyAuthIcon(position);
    }

    /**
     * True sets the status bar to light mode on white; false sets dark mode on the font_blue02
     * color. It is driven by whether the app bar is fully collapsed.
     */
    private void setStatusBarStyle(boolean darkMode) {
        if (darkMode) {
            StatusBarUtil.setLightMode(getActivity());
            StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.white), 0);
        } else {
            StatusBarUtil.setDarkMode(getActivity());
            StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.font_blue02), 0);
        }
    }

    /**
     * 加载医生状态
     */
    private void loadDoctorStatus(boolean showLoading) {
        // Offline, nothing is requested and no loader is shown, so the views keep whatever they
        // last showed.
        if (NetworkUtils.isConnected(activity)) {
            // Skips showing if a loader is already up. Since info and status requests may both be
            // in flight, whichever answers first dismisses the shared loader.
            if (showLoading && !ShowProgressDialog.isShowing()) {
                ShowProgressDialog.show(activity, "数据正在加载", "");
            }
            DoctorApi.getDoctorStatus(userSession.getDoctorId(), this);
        }
    }

    /**
     * 加载医生信息
     */
    private void loadDoctorInfo(boolean showLoading) {
        // Same network and loader rules as loadDoctorStatus; the answer arrives in onSuccess under
        // DORCTOR_INFO_USER.
        if (NetworkUtils.isConnected(activity)) {
            if (showLoading && !ShowProgressDialog.isShowing()) {
                ShowProgressDialog.show(activity, "数据正在加载", "");
            }
            DoctorApi.getDoctorInfo(userSession.getDoctorId(), this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_center;
    }


    /**
     * Sets the live entry from the session flag, hooks the app bar and starts an info request with
     * a loader. The guide is deferred 100 ms so the target views can be laid out first.
     */
    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        if (userSession.isLiveEnabled()) {
            myLiveRL.setVisibility(View.VISIBLE);
        } else {
            myLiveRL.setVisibility(View.GONE);
        }
        setupAppBarListener();
        loadDoctorInfo(true);
        uiHandler.postDelayed(() -> showGuideDialog(), 100);
    }

    private void setupAppBarListener() {
        // Listener toggles status bar style and the collapsed toolbar title as the header scrolls.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Float aFloat1 = Float.valueOf(Math.abs(verticalOffset));
                Float aFloat2 = Float.valueOf(appBarLayout.getTotalScrollRange());
                float ratio = aFloat1 / aFloat2;
                // Integer division equals 1 only when the offset magnitude reaches the full scroll
                // range. Example with range 300: offset -300 gives 1 (collapsed: blue bar, title
                // shown), while -299 gives 0 (white bar, title hidden).
                if (Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange() == 1) {
                    updateStatusBar(PersonalCenterFragment.this, false);
                    toolbar_title.setVisibility(View.VISIBLE);
                } else {
                    updateStatusBar(PersonalCenterFragment.this, true);
                    toolbar_title.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result from the certification upload started by openCertification redraws the
        // entry; other codes and cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // authRequestCode is final with a constant initializer, which lets it serve as a
                // case label here.
                case authRequestCode:
                    updateAuthEntry();
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.headerCenterLL, R.id.receiveSettingIV, R.id.hospitalSymbolIV, R.id.personalInfoFL,
            R.id.continueIV, R.id.askFeeSettingFL, R.id.reBuySettingFL, R.id.iv_auth,
            R.id.accountSecurityRL, R.id.inviteDoctorRl, R.id.settingRl, R.id.myVideosRL,
            R.id.myLiveRL, R.id.personalHomePageRl, R.id.myContributionRL, R.id.scaleRecordRL,
            R.id.rl_drug_record, R.id.rl_help, R.id.evaluateRL, R.id.insuranceIV,
            R.id.imageView, R.id.iconTopLL, R.id.iconBottomLL
    })
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Most entries record a tracking event before opening their screen. Every path ends in
        // SensorsDataAutoTrackHelper.trackViewOnClick, including the early return in the avatar
        // case.
        switch (v.getId()) {
            //编辑个人资料activity
            case R.id.headerCenterLL:
            // Tapping the header centre and the receive-setting icon both fall through to the
            // personal info screen.
            case R.id.receiveSettingIV:
                Intent mIntent = new Intent(activity, PersonalInfoActivity.class);
                NoticeManager.getInstance().startActivity(activity, mIntent);
                break;
            case R.id.hospitalSymbolIV:
                WebviewActivity.startWithWebTitle(activity, WebviewActivity.URL_INTERNET_HOSPITAL, "", true);
                break;
            //医师认证
            case R.id.personalInfoFL:
                EventTracker.trackPersonaCenterClick("Physiciancertification_a", "医师认证");
                mIntent = new Intent(activity, DoctorCertificationActivity.class);
                NoticeManager.getInstance().startActivity(getActivity(), mIntent);
                break;
            case R.id.askFeeSettingFL:
                EventTracker.trackPersonaCenterClick("AdmissionSettings_a", "接诊设置");
                openReceivePatientsSetting();
                break;
            //续方设置
            case R.id.reBuySettingFL:
                EventTracker.trackPersonaCenterClick("Continuesetting_a", "续方设置");
                mIntent = new Intent(activity, ContinueSettingActivity.class);
                NoticeManager.getInstance().startActivity(getActivity(), mIntent);
                break;
            case R.id.evaluateRL:
                startActivity(new Intent(activity, EvaluationDetailsActivity.class));
                break;

            //认证
            case R.id.iv_auth:
                // Passing this fragment lets an upload result come back to onActivityResult under
                // authRequestCode.
                openCertification(this, authRequestCode);
                break;
            case R.id.accountSecurityRL:
                AccountSecurityActivity.start(activity);
                break;
            case R.id.myVideosRL:
                EventTracker.trackPersonaCenterClick("myvideo_a", "我的视频");
                mIntent = new Intent(activity, SVVideoListActivity.class);
                NoticeManager.getInstance().startActivity(activity, mIntent);
                break;
            case R.id.myLiveRL:
                EventTracker.trackPersonaCenterClick("mylive_a", "我的直播");
                mIntent = new Intent(activity, MyLiveActivity.class);
                startActivity(mIntent);
                break;
            // 我的主页
            case R.id.personalHomePageRl:
                EventTracker.trackPersonaCenterClick("mypage_a", "我的主页");
                PersonalHomePageActivity.Companion
                        .start(activity, UserSession.getInstance().getDoctorId(), 2, false);
                break;
            // 我的贡献
            case R.id.myContributionRL:
                EventTracker.trackPersonaCenterClick("Mycontribution_a", "我的贡献");
                MyContributionActivity.start(activity);
                break;
            case R.id.scaleRecordRL:
                EventTracker.trackPersonaCenterClick("medicalindexrecord_a", "量表记录");
                // Page address is the base URL of server config entry 3 with a fixed path and
                // query appended, opened as a web page with a localized title.
                String url = common.network.core.api.ServerConfig.get(3).baseUrl + "scaleBlankNew?type=1";
                String title = getString(R.string.page_title_scale_record);
                NoticeManager.getInstance().openWeb(getActivity(), url, null, title);
                break;
            case R.id.rl_drug_record:
                EventTracker.trackPersonaCenterClick("MedicationAdministrationRecord_a", "用药记录");
                mIntent = new Intent(activity, DrugRecordActivity.class);
                NoticeManager.getInstance().startActivity(getActivity(), mIntent);
                break;

            //设置
            case R.id.settingRl:
                EventTracker.trackPersonaCenterClick("set_a", "设置");
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            //帮助与反馈
            case R.id.rl_help:

                HelpAndFeedbackActivity.start(getActivity());

                break;
            //邀请医生
            case R.id.inviteDoctorRl:
                EventTracker.trackPersonaCenterClick("InviteDoctors_a", "邀请医生");
                InviteActivity.startDoctor(getActivity());

                break;
            //医疗险
            case R.id.insuranceIV:
                // Status "3" opens the renew page; "2" and "4" open the main insurance page; any
                // other value does nothing.
                String insuranceStatus = UserSession.getInstance().getInsuranceStatus();
                switch (insuranceStatus) {
                    case "3":
                        WebviewActivity.startWithWebTitle(activity, WebviewActivity.URL_INSURANCE_RENEW_PAGE, "", true);
                        break;
                    case "4":
                    case "2":
                        WebviewActivity.startWithWebTitle(activity, WebviewActivity.URL_INSURANCE_PAGE, "", true);
                        break;
                    default:
                        break;
                }
                break;
            //跳转大图显示
            case R.id.imageView:
                // No preview without a network-loaded DoctorInfo and a head image URL. The click
                // is still tracked before returning, because this branch skips the shared tracking
                // line.
                if (doctorInfo == null || TextUtils.isEmpty(doctorInfo.getHeadImg())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                BridgeComponentImpl.showPreviewPopup(activity, image, doctorInfo.getHeadImg());
                break;
            case R.id.iconTopLL:
            case R.id.iconBottomLL:
                // Only certified doctors are taken to the certification screen; the case then
                // falls into default and breaks.
                if (userSession.isCertified()) {
                    mIntent = new Intent(activity, DoctorCertificationActivity.class);
                    startActivity(mIntent);
                }
            default:
                break;
        }
        // Shared tracking call for every branch that reaches the end of the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** 认证入口（服务Tab的去认证同此）：按医生的认证状态打开上传资料、审核中或认证失败页 */
    static void openCertification(Fragment fragment, int requestCode) {
        // Picks the screen by certification state: not certified opens the upload form for a
        // result, certifying shows the notice page, failed shows the rejection page. Any other
        // state does nothing, and only the first branch reports back through the caller's
        // onActivityResult.
        Activity activity = fragment.getActivity();
        //1.未认证，需要跳转至上传认证资料界面
        if (UserSession.getInstance().isNotCertified()) {
            fragment.startActivityForResult(new Intent(activity, RegisterOuthActivity.class), requestCode);
        } else if (UserSession.getInstance().isCertifying()) {//医师未认证待审核阶段
            CertifiedStatusNoticeActivity.startNotice(activity, PersonalCenterFragment.class.getName());
        } else if (UserSession.getInstance().isCertificationFailed()) {//认证失败
            CertificationRejectedActivity.startRejected(activity);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so events stop reaching views that are
        // being torn down; a recreated view registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending guide-dialog retries so none runs against a destroyed fragment.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoctorInfoRefresh(DoctorInfoRefreshEvent infoRefreshEvent) {
        // Ignores events without info. Otherwise it rebinds the header and insurance icon, but
        // does not touch the doctorInfo field or the session cache.
        if (infoRefreshEvent != null && infoRefreshEvent.getDoctorInfo() != null) {
            //更新当前界面
            bindDoctorInfo(infoRefreshEvent.getDoctorInfo());
            refreshInsuranceIcon();
        }
    }

    @Override
    public void onError(ApiException apiException, Object o, ApiEndpoint apiEndpoint) {
        // Closes the loader from either pending request and toasts the server message only when it
        // is non-empty.
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        if (!TextUtils.isEmpty(apiException.getMessage())) {
            ToastUtils.show(activity, apiException.getMessage());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reload only when the fragment becomes visible again, and without a loader, unlike
        // onResume.
        if (hidden) {
            return;
        }
        loadData(false);
    }

    @Override
    public void onResume() {
        //刷新医生信息与状态
        loadData(true);
        // Badge is hidden when the session says the continue settings were viewed; otherwise a dot
        // is ensured on continueTV.
        updateBadge(userSession.isContinueSettingViewed());
        super.onResume();
    }

    @Override
    public void onSuccess(Object data, Object o, ApiEndpoint apiEndpoint) {
        // Any response closes the shared loader, even if the other request is still pending.
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        // Responses are told apart by endpoint, and each branch also checks the payload type, so a
        // mismatched payload is ignored.
        switch (apiEndpoint) {
            case DOCTOR_STATUS_USER:
                if (data instanceof DoctorStatus) {
                    doctorStatus = (DoctorStatus) data;
                    int authLevel = userSession.getAuthStatus();
                    // For auth status 3, 4, 5 or 6, the "go perfect" marker shows when isPerfect
                    // is 0; any other status hides it.
                    if (authLevel == 3) {
                        goPrefectIV.setVisibility(doctorStatus.getIsPerfect() == 0 ? View.VISIBLE : View.GONE);
                    } else if (authLevel == 5) {
                        goPrefectIV.setVisibility(doctorStatus.getIsPerfect() == 0 ? View.VISIBLE : View.GONE);
                    } else if (authLevel == 4) {
                        goPrefectIV.setVisibility(doctorStatus.getIsPerfect() == 0 ? View.VISIBLE : View.GONE);
                    } else if (authLevel == 6) {
                        goPrefectIV.setVisibility(doctorStatus.getIsPerfect() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        goPrefectIV.setVisibility(View.GONE);
                    }

                    // Hospital symbol shows only when the flag is the string "1"; a null or other
                    // value hides it.
                    if (TextUtils.equals("1", doctorStatus.getIsInternethospital())) {
                        //开通互联网医院
                        hospitalSymbolIV.setVisibility(View.VISIBLE);
                    } else {
                        hospitalSymbolIV.setVisibility(View.GONE);
                    }
                }
                break;
            case DORCTOR_INFO_USER:
                if (data instanceof DoctorInfo) {
                    // Field is set first, for the avatar preview; the session then gets the new
                    // info and business status before the insurance icon, contribution entry and
                    // certification entry are redrawn.
                    doctorInfo = (DoctorInfo) data;
                    bindDoctorInfo(doctorInfo);
                    userSession.setDoctorInfo(doctorInfo);
                    userSession.setUserBusinessStatus(doctorInfo.getUserBusinessStatus());
                    refreshInsuranceIcon();
                    //根据个人信息可见
                    updateContributionVisibility(doctorInfo.getCommissionType());
                    // Called after the session was updated, so the certification entry reflects
                    // the same response.
                    updateAuthEntry();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once the view exists, so onDoctorInfoRefresh can bind views safely; it is
        // undone in onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * Verified states hide the certification button and show the given badge image in
     * isAuthenticatedIV.
     */
    private void showVerifiedIcon(int iconResId) {
        authRL.setVisibility(View.GONE);
        isAuthenticatedIV.setVisibility(View.VISIBLE);
        isAuthenticatedIV.setImageResource(iconResId);
    }

    /**
     * Statuses 3 to 6 make the view visible with one of four badge images. Any other status sets
     * the grey badge image and leaves visibility as it was.
     */
    private void setVipIcon(ImageView iv_vip, int authType) {
        switch (authType) {
            default:
                iv_vip.setImageResource(R.mipmap.me_icon_v_0);
                break;
            case 3:
                iv_vip.setVisibility(View.VISIBLE);
                iv_vip.setImageResource(R.mipmap.auth_icon_v0);
                break;
            case 4:
                iv_vip.setVisibility(View.VISIBLE);
                iv_vip.setImageResource(R.mipmap.auth_icon_v1);
                break;
            case 5:
                iv_vip.setVisibility(View.VISIBLE);
                iv_vip.setImageResource(R.mipmap.auth_icon_v2);
                break;
            case 6:
                iv_vip.setVisibility(View.VISIBLE);
                iv_vip.setImageResource(R.mipmap.auth_icon_v3);
                break;
        }

    }

    /**
     * Maps the session auth status to the certification entry. 1 and 7 show the "go to
     * certification" button with an arrow, 2 shows the plain in-progress label, 8 shows the failed
     * label with an arrow, and 3 to 6 hide the button and show a badge. Any other value leaves the
     * views unchanged.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateAuthEntry() {
        int authType = UserSession.getInstance().getAuthStatus();
        switch (authType) {
            case 1:
            case 7:
                authRL.setVisibility(View.VISIBLE);
                ivAuth.setText(R.string.goto_certification);
                ivAuth.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.btn_me_attestation_arrow), null);
                authRL.setBackground(getResources().getDrawable(R.drawable.bg_invite_authing));
                isAuthenticatedIV.setImageResource(R.mipmap.me_icon_v_0);
                break;
            case 2:
                authRL.setVisibility(View.VISIBLE);
                ivAuth.setText(R.string.certification);
                ivAuth.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                authRL.setBackground(getResources().getDrawable(R.drawable.alpha_bg_blue_corner_5));
                isAuthenticatedIV.setImageResource(R.mipmap.me_icon_v_0);
                break;
            case 8:
                authRL.setVisibility(View.VISIBLE);
                ivAuth.setText(getString(R.string.certification_failed));
                ivAuth.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.btn_me_attestation_arrow), null);
                authRL.setBackground(getResources().getDrawable(R.drawable.bg_invite_authing));
                isAuthenticatedIV.setImageResource(R.mipmap.me_icon_v_0);
                break;
            case 3:
                showVerifiedIcon(R.mipmap.auth_icon_v0);
                break;
            case 4:
                showVerifiedIcon(R.mipmap.auth_icon_v1);
                break;
            case 5:
                showVerifiedIcon(R.mipmap.auth_icon_v2);
                break;
            case 6:
                showVerifiedIcon(R.mipmap.auth_icon_v3);
                break;
        }
    }

    /**
     * Argument true hides an existing badge; false creates the badge once with empty text and
     * leaves an existing one as it is.
     */
    private void updateBadge(boolean hidden) {
        if (hidden) {
            if (badgeView != null) {
                badgeView.hide(false);
            }
        } else if (badgeView == null) {
            // Badge is bound to continueTV in red with white text at its top-end corner, offset
            // 6dp, without shadow and with 5dp padding; empty text makes it a plain dot.
            badgeView = new QBadgeView(getActivity()).bindTarget(continueTV);
            badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.color_e56767));    //这里也能设置徽章颜色
            badgeView.setBadgeTextColor(getResources().getColor(R.color.white));
            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);    //设置在TextView的右上角展示未读
            badgeView.setGravityOffset(6, 0, true)         //显示的位置偏移, true为dp偏移, false为像素偏移
                    .setShowShadow(false);                 //是否显示阴影区域
            badgeView.setBadgePadding(5, true);
            badgeView.setBadgeText("");
        }
    }

    /**
     * Draws the badge in the icon row chosen by the layout callback, using the auth status at call
     * time. Position 0 targets isAuthenticatedTopIV and 1 targets isAuthenticatedIV; other values
     * only update lastAuthLevel.
     */
    private void applyAuthIcon(int position) {
        if (lastAuthLevel == position) {
            return;
        }
        lastAuthLevel = position;
        int authType = UserSession.getInstance().getAuthStatus();
        //根据位置显示认证图标
        switch (position) {
            case 0:
                setVipIcon(isAuthenticatedTopIV, authType);
                break;
            case 1:
                setVipIcon(isAuthenticatedIV, authType);
                break;
            default:
                break;
        }
    }

    /**
     * 我的贡献带佣金类型，才可查看
     */
    public void updateContributionVisibility(String commissionType) {
        // Public method, so the bound view is checked first. The entry shows only for commission
        // type "5", and a null type hides it.
        if (myContributionRL != null) {
            myContributionRL.setVisibility("5".equals(commissionType) ? View.VISIBLE : View.GONE);
        }
    }
}
