/*
 * Runs the launch screen: it holds start-up until the user accepts the privacy dialog, then starts
 * IM login, a location lookup and a timed jump to the next screen. Before agreement nothing is
 * initialised. On agreement the protocol versions are fetched, the application's SDKs are set up
 * and startInitTasks runs. With earlier agreement the server is asked whether the stored versions
 * are current, and init starts without waiting for the answer. A click on the start image can jump
 * early, and isSkip then stops the timed jump.
 */
package cn.ralvonia.hospital.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AdvertInfo;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.ProtocolVersion;
import cn.ralvonia.hospital.widget.SplashSecretConfirmDialog;
import cn.ralvonia.hospital.widget.SplashSecretDialog;

import com.igexin.sdk.PushManager;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imshell.bean.JKIMUserMo;
import com.ralvonia.imshell.bean.ext.JKIMUserInfoExt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.LocationManager;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.push.notification.PushNotifier;
import cn.ralvonia.hospital.utils.AdvertUtils;
import app.hospital.common.PermissionHelper;
import app.hospital.common.PrescriptionNavigator;

import app.im.IMManager;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import app.im.sdk.client.listener.IMCallback;
import lib.base.core.context.AppContextHolder;
import lib.kit.permission.PermissionChecker;
import lib.common.image.ImageLoader;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Default splash wait in milliseconds, and the starting value of delayMillis.
     */
    public static final long SPLASH_DURATION = 3000;
    /**
     * Request code for which onActivityResult reschedules the jump with no delay.
     */
    public static final int REQUEST_CODE_AGREE = 100;

    @BindView(R.id.iv_content)
    public ImageView contentView;

    /**
     * Recomputed by scheduleJump from the session's splash start time before each post.
     */
    public long delayMillis = SPLASH_DURATION;
    /**
     * Set when a click on the start image has already opened MainActivity, so the pending timed
     * jump returns without navigating.
     */
    public boolean isSkip = false;
    private SplashSecretDialog secretDialog;
    /**
     * Kept so onDestroy can remove the pending jump from the decor view.
     */
    private Runnable jumpRunnable;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    /**
     * 判断是否有合法的登录状态
     * @return true=有合法登录 false=无合法登录
     */
    private boolean hasValidLogin() {
        // Login counts as valid when an access token exists and, for a certified account, doctor
        // info is also loaded. An uncertified account with a token passes without doctor info.
        DoctorInfo docInfo = appContext.getDoctorInfo();
        return !TextUtils.isEmpty(appContext.getAccessToken())
                && (!appContext.isCertified() || (appContext.isCertified() && docInfo != null));
    }

    /** 隐私同意后启动初始化任务 */
    private void startInitTasks() {
        // Runs on both start paths: right after agreement, or straight from initData when
        // agreement was given earlier.
        registerImUser();
        checkLocationPermission();
        scheduleJump();
    }

    private void requestLocation() {
        LogUtils.d("获取定位");
        LocationManager.getInstance(activity).requestLocation(location -> {
            LogUtils.d(location.toStr());
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            // A fix with either coordinate exactly 0 is not stored. Otherwise the address and
            // coordinates are saved, with the numbers converted to strings, so 116.4 becomes
            // "116.4".
            if (longitude != 0 && latitude != 0) {
                UserSession.getInstance().setLocationAddress(location.getAddress());
                UserSession.getInstance().setLongitude(longitude + "");
                UserSession.getInstance().setLatitude(latitude + "");
            }
        });
    }

    private void loadStartImage() {
        String url = UserSession.getInstance().getStartImageUrl();
        // Without a stored URL the image is not loaded and no click listener is set, so onClick
        // can fire only when a start image exists.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(this).load(url).setType(4).into(contentView);
            contentView.setOnClickListener(this);
        }
    }

    private void registerImUser() {
        UserSession session = UserSession.getInstance();
        // Login is tried only when the session has doctor info and an IM user id. The IM profile
        // is built from the doctor's name, avatar, department, title and hospital.
        if (session != null && session.getDoctorInfo() != null && !TextUtils.isEmpty(session.getImUserId())) {
            JKIMUserMo imUserMo = new JKIMUserMo(session.getImUserId(),
                    session.getDoctorInfo().getRealName(),
                    session.getDoctorInfo().getHeadImg(), IMManager.AppType.Doctor.code);
            JKIMUserInfoExt ext = new JKIMUserInfoExt();
            ext.setDepartmentName(session.getDoctorInfo().getDepartmentName());
            ext.setDoctorTitle(session.getDoctorInfo().getDoctorTitle());
            ext.setHospitalName(session.getDoctorInfo().getHospitalName());
            imUserMo.setExt(ext);
            IMManager.getInstance().login(session.getImUserId(), imUserMo, new IMCallback<Long>() {
                @Override
                public void onSuccess(Long value) {
                    // The push client id is registered only after IM login succeeds.
                    registerPushClient();
                }

                @Override
                public void onError(JKIMErrorCode errorCode) {

                }
            });
        }
    }

    private void checkLocationPermission() {
        if (PermissionChecker.hasPermissions(this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocation();
        }
    }

    private void registerPushClient() {
        String clientId = PushManager.getInstance().getClientid(getApplicationContext());
        // An empty client id skips both storing it in the session and registering it with the
        // notifier.
        if (!TextUtils.isEmpty(clientId)) {
            UserSession.getInstance().setPushClientId(clientId);
            PushNotifier.getInstance(AppContextHolder.getContext()).registerDeviceToken(clientId);
        }
    }

    private void showSecretDialog() {
        // A dialog already on screen is dismissed first, so re-showing does not stack a second
        // privacy dialog on the first.
        if(null != secretDialog && secretDialog.isShowing()) {
            secretDialog.dismiss();
            secretDialog = null;
        }

        secretDialog = new SplashSecretDialog(this, new SplashSecretDialog.OnSecretActionListener() {
            @Override
            public void onAgree() {
                // 同意后才获取版本并初始化SDK
                fetchProtocolVersion();
                ((JKApplication) getApplication()).initSdks();
                // Called after initSdks, so the IM login, push and location work it starts all
                // come after SDK setup.
                startInitTasks();
            }

            @Override
            public void onRefuse(SplashSecretDialog dialog) {
                dialog.dismiss();
                // Refusal opens a confirmation dialog whose callback calls this method again, so
                // the two dialogs alternate on each refusal.
                new SplashSecretConfirmDialog(SplashActivity.this, () -> showSecretDialog()).show();
            }
        });
        secretDialog.show();
    }

    private void scheduleJump() {
        // The wait becomes delayMillis minus the stored splash start time, floored at 0. With a
        // start time of 1000 and delayMillis of 3000, diff is -2000 and the jump waits 2000 ms;
        // with a start time of 3000 or more it runs at once.
        long diff = UserSession.getInstance().getSplashStartTime() - delayMillis;
        if (diff >= 0) {
            delayMillis = 0;
        } else {
            delayMillis = Math.abs(diff);
        }

        getWindow().getDecorView().postDelayed(jumpRunnable = new Runnable() {
            @Override
            public void run() {
                if (isSkip) {
                    return; // 点击跳过已跳转MainActivity，不再执行默认跳转
                }
                UserSession.getInstance().setSplashActive(false);
                Intent jumpIntent;
                // Destinations are tried in this order: the guide when it is required or after a
                // login kick (which also clears the guide flag), then the advert or main screen
                // for a valid login, then the login screen if an account name is remembered, and
                // otherwise UserIsDoctorActivity.
                if (appContext.isGuideRequired() || UserSession.getInstance().isLoginKicked()) {
                    UserSession.getInstance().setGuideRequired(false);
                    UserSession.getInstance().setSplashActive(false);
                    jumpIntent = new Intent(activity, GuideActivity.class);
                } else if (hasValidLogin()) {
                    AdvertInfo advertInfo = AdvertUtils.Companion.getAdvertInfoByType("startPage");
                    boolean imgIsReady = AdvertUtils.Companion.isHaveAdvertByType("startPage");
                    // The advert screen is used only when a start-page advert is ready. Its image
                    // URL, jump URL, jump flag and cached file path travel as extras.
                    if(imgIsReady) {
                        jumpIntent = new Intent(activity, AdvertActivity.class);
                        jumpIntent.putExtra("img_url", advertInfo.getImageUrl());
                        jumpIntent.putExtra("jump_url", advertInfo.getJumpUrl());
                        jumpIntent.putExtra("jump_state", advertInfo.isJump());
                        jumpIntent.putExtra("img_path", advertInfo.getImgFileCachePath());
                    } else {
                        jumpIntent = new Intent(activity, MainActivity.class);
                    }
                } else if (!TextUtils.isEmpty(appContext.getLoginAccount())) {
                    jumpIntent = new Intent(activity, LoginActivity.class);
                } else {
                    jumpIntent = new Intent(activity, UserIsDoctorActivity.class);
                }
                // Applied to whichever destination was chosen, as onClick also does, so both exit
                // paths pass through PrescriptionNavigator.addAppLinkExtra.
                PrescriptionNavigator.addAppLinkExtra(jumpIntent, SplashActivity.this);
                startActivity(jumpIntent);
                finish();
            }
        }, delayMillis);
    }

    private void fetchProtocolVersion() {
        // Stores the server's privacy and service versions on success. A failure is only logged
        // and leaves the stored versions unchanged.
        ApiFactory.getHostApi()
                .getVersions()
                .map(ResponseMapper::handle)
                .subscribe(new RequestCallback<ProtocolVersion.VersionsBean>() {
                    @Override
                    public void onFailure(Throwable err) {
                        LogUtils.e(err);
                    }

                    @Override
                    public void onResult(ProtocolVersion.VersionsBean versionsBean) {
                        if (versionsBean != null) {
                            UserSession.getInstance().setPrivacyVersion(versionsBean.getPrivacyVersion());
                            UserSession.getInstance().setServiceVersion(versionsBean.getServiceVersion());
                        }
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LogUtils.e("-----------splash启动———————————");
        UserSession.getInstance().setSplashShown(true);

        // When the intent was delivered by bringing an existing task to the front, the splash
        // closes at once and none of the steps below run.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        if (!UserSession.getInstance().isPrivacyAgreed()) {
            // Created only if none exists yet. Agreeing starts the same sequence as the dialog
            // built in showSecretDialog.
            if (secretDialog == null) {
                secretDialog = new SplashSecretDialog(this, new SplashSecretDialog.OnSecretActionListener() {
                    @Override
                    public void onAgree() {
                        fetchProtocolVersion();
                        ((JKApplication) getApplication()).initSdks();
                        startInitTasks();
                    }

                    @Override
                    public void onRefuse(SplashSecretDialog dialog) {
                        new SplashSecretConfirmDialog(SplashActivity.this, () -> showSecretDialog()).show();
                    }
                });
            }
            secretDialog.show();
        } else {
            // A stored version of 0 or less is sent as null, so with nothing cached the query goes
            // out without versions.
            Integer privacyVersion = UserSession.getInstance().getPrivacyVersion() > 0 ? UserSession.getInstance().getPrivacyVersion() : null;
            Integer serviceVersion = UserSession.getInstance().getServiceVersion() > 0 ? UserSession.getInstance().getServiceVersion() : null;
            // Captured before the request, so the callback branches on the cache state at send
            // time. Both versions must be positive to count as cached.
            boolean hasCachedVersion = UserSession.getInstance().getPrivacyVersion() > 0 && UserSession.getInstance().getServiceVersion() > 0;

            ApiFactory.getHostApi()
                    .queryProtocolVersion(privacyVersion, serviceVersion)
                    .map(ResponseMapper::handle)
                    .subscribe(new RequestCallback<ProtocolVersion>() {
                        @Override
                        public void onFailure(Throwable err) {
                            LogUtils.e(err);
                        }

                        @Override
                        public void onResult(ProtocolVersion version) {
                            if (!hasCachedVersion) {
                                // 空缓存：只记录版本
                                if (version != null && version.getVersions() != null) {
                                    UserSession.getInstance().setPrivacyVersion(version.getVersions().getPrivacyVersion());
                                    UserSession.getInstance().setServiceVersion(version.getVersions().getServiceVersion());
                                }
                            } else {
                                if (version != null && version.getVersions() != null) {
                                    // With a cache present the stored versions are not updated
                                    // here. The popup flag is set false only when visibleType is
                                    // non-zero and either server version is newer: cached 3/2
                                    // against server 4/2 with visibleType 1 gives false, while
                                    // visibleType 0 gives true.
                                    if (version.getVisibleType() != 0) {
                                        if (version.getVersions().getPrivacyVersion() > UserSession.getInstance().getPrivacyVersion()
                                                || version.getVersions().getServiceVersion() > UserSession.getInstance().getServiceVersion()) {
                                            UserSession.getInstance().setPrivacyPopupVisible(false);
                                        } else {
                                            UserSession.getInstance().setPrivacyPopupVisible(true);
                                        }
                                    } else {
                                        UserSession.getInstance().setPrivacyPopupVisible(true);
                                    }
                                }
                            }
                        }
                    });

            // Runs without waiting for the version query, so the timed jump is already counting
            // while the request is in flight.
            startInitTasks();
        }

        // Runs in both branches, so the start image loads even while the privacy dialog is
        // showing.
        loadStartImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AGREE) {
            // 重置标志并立即跳转
            isSkip = false;
            delayMillis = 0;
            // With delayMillis at 0, scheduleJump's diff equals the stored start time, so the jump
            // posts with no wait whenever that time is not negative.
            scheduleJump();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Each early return still reports the click to analytics, so the tracker call is repeated
        // before every return.
        if (appContext.isGuideRequired()
                || UserSession.getInstance().isLoginKicked()) {
            // 引导页和被踢登录页点击不做跳转
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (!hasValidLogin()) {
            // 未登录，不处理
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        String jumpUrl = UserSession.getInstance().getSplashJumpUrl();
        if (TextUtils.isEmpty(jumpUrl)) {
            // 没有客户端跳转地址，点击无效 不执行跳转
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Set before navigating, so the timed runnable, if it fires before onDestroy removes it,
        // returns without a second jump.
        isSkip = true;
        Intent intent = new Intent(activity, MainActivity.class);
        // The jump URL is not opened here; it reaches MainActivity under the splashJumpUrl extra.
        intent.putExtra("splashJumpUrl", jumpUrl);
        PrescriptionNavigator.addAppLinkExtra(intent, this);
        startActivity(intent);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timed jump so it cannot start another screen after the splash is
        // destroyed.
        getWindow().getDecorView().removeCallbacks(jumpRunnable);
        PermissionHelper.clearCallback();
    }
}
