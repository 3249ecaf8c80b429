/*
 * Hosts the doctor's home screen: a bottom tab bar whose selection swaps five lazily created tab
 * fragments in one container, hiding all the others and then showing or adding the chosen one.
 * initData treats its Bundle as saved state, restores the last tab, starts the startup network
 * loads and signs the doctor into IM. It keeps its Rx requests in one CompositeSubscription that
 * onDestroy cancels. A static BehaviorSubject carries the out-patient red-point count from the
 * switch request and from push clicks to the tab bar. Local broadcasts and EventBus events feed
 * install permission, tab selection, push clicks, deep links and prescription audits back into the
 * activity.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.fragment.MyPatientDBFragment;
import cn.ralvonia.hospital.fragment.MyServiceFragment;
import cn.ralvonia.hospital.fragment.PersonalCenterFragment;
import cn.ralvonia.hospital.fragment.PrescribingClinicFragment;
import cn.ralvonia.hospital.manager.UpdateManager;
import cn.ralvonia.hospital.model.BannerBean;
import cn.ralvonia.hospital.model.BannerOuter;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.DrugTreatmentClinicRedPoint;
import cn.ralvonia.hospital.model.ShareBizStatus;
import cn.ralvonia.hospital.model.UserPhone;
import cn.ralvonia.hospital.model.Version;
import cn.ralvonia.hospital.model.event.DeepLinkEvent;
import cn.ralvonia.hospital.model.event.NoticePushInfo;
import cn.ralvonia.hospital.model.event.PrescriptionExamineEvent;
import cn.ralvonia.hospital.push.PushRouter;
import cn.ralvonia.hospital.utils.UserCertificationStatusUtils;
import cn.ralvonia.hospital.widget.GuideDialog;
import cn.ralvonia.hospital.widget.JKBottomTabView;
import cn.ralvonia.hospital.widget.SignContractDialog;
import cn.ralvonia.hospital.widget.SingleButtonDialog;
import cn.ralvonia.hospital.widget.StopServerNoticeDialog;

import com.bugtags.library.Bugtags;
import com.igexin.sdk.PushManager;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imshell.bean.JKIMUIConversation;
import com.ralvonia.imshell.bean.JKIMUserMo;
import com.ralvonia.imshell.bean.ext.JKIMUserInfoExt;
import com.ralvonia.imshell.extmsg.model.JKIMAddPrescriptionMessage;
import com.ralvonia.imshell.extmsg.model.JKIMReBuyMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScanMessage;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.shared.base.util.ActivityStack;
import app.core.common.util.ToastUtils;
import app.download.ProgressCallback;
import app.clinic.UserSession;
import app.doctor.recommend.TabColumnFragment;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.ErrorAction;
import app.clinic.request.api.RetryWithDelay;
import app.hospital.presenter.PatientListPresenter;
import app.push.notification.PushNotifier;
import app.clinic.message.MessageRepository;
import app.hospital.common.ConfigRateLoader;
import app.hospital.common.DoctorInfoLoader;
import app.hospital.common.EventTracker;
import app.hospital.common.HomeTabHelper;
import app.hospital.common.PermissionHelper;
import app.hospital.common.RootDetector;
import app.hospital.common.UrlJumper;

import com.jaeger.library.StatusBarUtil;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import com.ralvonia.core.account.AccountService;
import lib.base.core.context.AppContextHolder;
import com.app.lib.client.IMUserSession;
import app.im.sdk.client.listener.IMCallback;
import app.im.IMManager;
import com.jk.imlib.bean.UserMo;
import com.jk.imlib.bean.UserRoleType;
import lib.common.image.ImageLoader;

import java.util.Date;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Listens to its own tab bar. Each tab fragment field stays null until its tab is first chosen,
 * and that one instance is reused for the life of the activity.
 */
public class MainActivity extends BaseActivity implements JKBottomTabView.OnTabSelectedListener
{
    /**
     * restoreCurrentTab reads the saved tab name only when this flag is true in the Bundle;
     * onSaveInstanceState always writes it as true.
     */
    public static final  String                      IS_MAIN_ACTIVITY_DESTROY           = "isMainActivityDestroy";
    /**
     * Key for the selected tab's name in the saved state. restoreCurrentTab reads it back and
     * initData passes it to the tab bar.
     */
    public static final  String                      TAG_CURRENT_ITEM                   = "TAG_CURRENTITEM";
    /**
     * When this boolean extra is true on a new intent, onNewIntent recreates the whole activity.
     */
    public static        String                      IS_RESTART                         = "isRestart";
    /**
     * When true on a new intent, onNewIntent selects the out-patient tab. It also enables the
     * solved-prescription check below.
     */
    public static        String                      EXTRA_SHOW_PRESCRIBING_CLINIC      = "EXTRA_IS_SHOW_PRESCRIBING_CLINIC";
    /**
     * Read only when EXTRA_SHOW_PRESCRIBING_CLINIC is also true. It is copied under the same key
     * into the arguments of a newly created clinic fragment; if the fragment already exists,
     * showAgreedTab is called on it instead.
     */
    public static        String                      EXTRA_SHOW_SOLVED_PRESCRIPTION_CLINIC = "EXTRA_IS_SHOW_SOLVED_PRESCRIBTION_CLINIC";
    /**
     * Shared out-patient badge count. A BehaviorSubject replays its latest value to each new
     * subscriber, so the subscription made when switch 8 is on gets the current count at once.
     * initData's red-point request feeds it, and a push click on a prescription-detail URL sends
     * 0. Being static, it outlives any single activity instance.
     */
    public static        rx.subjects.BehaviorSubject<Integer>            redPointCountSubject               = rx.subjects.BehaviorSubject.create();
    /**
     * Set by launch. onNewIntent retries the IM login when this extra is true.
     */
    public static        String                      EXTRA_FROM_REGISTER_AUTH           = "isFromRegisterOuth";
    /**
     * Ties the unknown-sources settings screen opened by InstallPermissionReceiver to its handling
     * in onActivityResult.
     */
    private static final int                         REQUEST_CODE_INSTALL_PERMISSION   = 103;

    @BindView(R.id.tabItems)
    public               JKBottomTabView             tabItems;
    @BindView(R.id.containerFL)
    public               View                        containerFL;

    /**
     * Created in initData before anything is added to it. Each Rx request here adds its
     * Subscription so that onDestroy can cancel them together, so any method that adds to it must
     * run after initData.
     */
    private              CompositeSubscription       subscriptions;
    private              InstallPermissionReceiver   installPermissionReceiver;
    private              TabSelectReceiver           tabSelectReceiver;
    private              int                         lastTabIndex;
    /**
     * Time of the BACK press that last showed the exit toast. It starts at 0, so the first press
     * always shows the toast, because now minus 0 is far above 2000.
     */
    private              long                        lastBackPressTime;
    /**
     * Created only when the server asks for an update; kept for reuse on later checks and released
     * in onDestroy.
     */
    private              UpdateManager               updateManager;
    /**
     * Set as soon as a login call starts, whatever its outcome. logoutImIfNeeded reconnects only
     * after that point.
     */
    private              boolean                     imLoggedIn                         = false;
    /**
     * True only during the first onResume. It is passed to the certification refresh and then
     * cleared.
     */
    private              boolean                     firstResume                        = true;

    /**
     * Each tab's fragment, null until its tab is first selected. hideAllFragments hides whichever
     * are non-null, and showOrCreateFragment's result must be stored back here.
     */
    private MyServiceFragment      serviceFragment;
    private MyPatientDBFragment    patientFragment;
    private PrescribingClinicFragment prescribingClinicFragment;
    private PersonalCenterFragment personalCenterFragment;
    private TabColumnFragment      healthLineFragment;

    /**
     * Starts this screen with EXTRA_FROM_REGISTER_AUTH set. If an existing instance receives the
     * intent through onNewIntent, that flag makes it retry the IM login.
     */
    public static void launch(Activity activity)
    {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(EXTRA_FROM_REGISTER_AUTH, true);
        activity.startActivity(intent);
    }

    public MyServiceFragment getServiceFragment()
    {
        return serviceFragment;
    }

    /**
     * Shows the contract dialog only when the doctor's protocol alert state is exactly the string
     * "1". A null doctor or any other state shows nothing. Each button dismisses the dialog first:
     * cancel then sends the refusal and confirm sends the signature.
     */
    public void showSignContractDialog(DoctorInfo doctorInfo)
    {
        if (doctorInfo != null && "1".equals(doctorInfo.getProtocolAlertState()))
        {
            new SignContractDialog(activity, SignContractDialog.CONTRACT_URL, "以后再说", "我同意", false) {
                @Override
                public void onCancelClicked(Dialog dialog)
                {
                    dialog.dismiss();
                    declineContract();
                }

                @Override
                public void onConfirmClicked(Dialog dialog)
                {
                    dialog.dismiss();
                    submitContractSign();
                }
            }.show();
        }
    }

    /**
     * Handles only the install-permission request. On RESULT_OK it broadcasts the local success
     * action so a listener can go on with the install; any other result, such as the user backing
     * out, shows a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_INSTALL_PERMISSION)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MainActivity.this);
                Intent intent = new Intent("BROADCAST_UPDATE_VERSION_AUTH_INSTALL_APK_SUCCESS");
                lbm.sendBroadcast(intent);
            } else
            {
                ToastUtils.show(AppContextHolder.getContext(), "授权失败");
            }
        }
    }

    /**
     * Both receivers are registered here and unregistered in onDestroy, so they stay active while
     * the activity exists, even when it is in the background.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter("BROADCAST_UPDATE_VERSION_AUTH_INSTALL_APK");
        installPermissionReceiver = new InstallPermissionReceiver();
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(installPermissionReceiver, filter);
        tabSelectReceiver = new TabSelectReceiver();
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(tabSelectReceiver, new IntentFilter("BROADCAST_SELECT_TAB"));

        MessageRepository.initDefaultGroups();
        // Registering with EventBus delivers, right away, any sticky push-click or deep-link event
        // posted before this activity existed.
        EventBus.getDefault().register(this);
        // Reads the splash jump URL from the launch intent after a short delay; see
        // handleSplashJump.
        handleSplashJump(getIntent());
    }

    /**
     * setIntent comes first so later getIntent calls see this intent. The flags are checked
     * independently, so one intent may log in, recreate and pick the out-patient tab. The splash
     * jump is checked for every new intent.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null)
        {
            if (intent.getBooleanExtra(EXTRA_FROM_REGISTER_AUTH, false))
            {
                loginImIfReady();
            }
            if (intent.getBooleanExtra(IS_RESTART, false))
            {
                recreateActivity();
            }
            if (intent.getBooleanExtra(EXTRA_SHOW_PRESCRIBING_CLINIC, false))
            {
                if (intent.getBooleanExtra(EXTRA_SHOW_SOLVED_PRESCRIPTION_CLINIC, false))
                {
                    // A missing clinic fragment is added directly under the out-patient tag with
                    // the solved flag in its arguments. Because the field is then set,
                    // onTabSelected shows this instance instead of creating a second one.
                    if (prescribingClinicFragment == null)
                    {
                        prescribingClinicFragment = PrescribingClinicFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(EXTRA_SHOW_SOLVED_PRESCRIPTION_CLINIC, true);
                        prescribingClinicFragment.setArguments(bundle);
                        // commitAllowingStateLoss lets this run even after state was saved, but
                        // the add is then not kept in the saved state.
                        getSupportFragmentManager().beginTransaction().add(R.id.containerFL, prescribingClinicFragment, HomeTabHelper.TabType.TB_OUT_PATIENT.getName()).commitAllowingStateLoss();
                    } else
                    {
                        prescribingClinicFragment.showAgreedTab();
                    }
                }
                tabItems.setTabSelected(HomeTabHelper.TabType.TB_OUT_PATIENT.getName());
            }
        }
        handleSplashJump(intent);
    }

    /**
     * Releases what onCreate and initData set up, before super.onDestroy. subscriptions can still
     * be null if initData never ran.
     */
    @Override
    public void onDestroy()
    {
        if (subscriptions != null)
            subscriptions.unsubscribe();    // 取消获取持有的所有Subscription
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(installPermissionReceiver);
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(tabSelectReceiver);
        ShowProgressDialog.dismissAll();

        EventBus.getDefault().unregister(this);

        if (updateManager != null)
        {
            updateManager.release(this);
        }

        super.onDestroy();
    }

    /**
     * Each resume refreshes the certification state and reconnects IM if it dropped after a login.
     * It also reloads the patient badge and reapplies the status bar colours for the current tab,
     * so the bar matches the tab after returning from another screen.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        UserCertificationStatusUtils.refreshDoctorInfo(this, firstResume);
        logoutImIfNeeded();
        fetchPatientUnreadCount();
        firstResume = false;
        if (tabItems != null)
        {
            applyTabStatusBar(tabItems.getSelectedTabName());
        }
    }

    /**
     * 处理按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While visible, the patient fragment gets first chance at every key. If it consumes the
        // key, the exit logic below is skipped.
        if (patientFragment != null && !patientFragment.isHidden())
        {
            if (patientFragment.onKeyBack(keyCode, event))
            {
                return true;
            }
        }
        // Every BACK press is consumed; other keys reach the default handling. Only a
        // first BACK press (repeat count 0) arms or fires the exit. A second press within 2000 ms
        // of the armed press exits. For example, a press at t shows the toast, and a press at
        // t+1500 exits. A press at t+2500 shows the toast again and re-arms.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000)
            {
                ToastUtils.show(MainActivity.this, getString(R.string.confirm_exit_app));
                lastBackPressTime = System.currentTimeMillis();
            } else
            {
                cleanupAndExit();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the flag and the current tab name so that, after recreation, restoreCurrentTab can
     * remove the old fragments and initData can reselect that tab.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (null != outState)
        {
            outState.putBoolean(MainActivity.IS_MAIN_ACTIVITY_DESTROY, true);
            outState.putString(MainActivity.TAG_CURRENT_ITEM, tabItems.getSelectedTabName());
        }
    }

    /**
     * Preloads the tab images each time the layout ID is requested, before returning the main
     * layout.
     */
    @Override
    public int getLayoutResId()
    {
        HomeTabHelper.preloadTabImages(this);
        return R.layout.activity_main;
    }

    public void recreateActivity()
    {
        recreate();
    }

    /**
     * Order matters here. restoreCurrentTab removes stale fragments before any tab is selected,
     * subscriptions exists before anything adds to it, and the listener is set before the first
     * tab selection so that selection can reach onTabSelected.
     */
    @Override
    public void initData(Bundle bundle)
    {
        String currentTab = restoreCurrentTab(bundle);

        subscriptions = new CompositeSubscription();
        DoctorInfoLoader.loadDoctorInfo();
        subscribeConversationUpdates();

        tabItems.setOnTabSelectedListener(this);
        loginImIfReady();

        // With no saved tab the first tab (index 0) opens. With a saved name, the bar selects that
        // tab and falls back to index 0.
        if (TextUtils.isEmpty(currentTab))
        {
            tabItems.setTabSelected(0);
        } else
        {
            tabItems.setTabSelectedWithDefaultIndex(currentTab, 0);
        }

        // 检测更新
        checkAppUpdate();

        // 显示停诊公告
        showStopServerNotice();

        ConfigRateLoader.refreshConfigRate(true);
        loadUserPhone();
        //查询开放分享的状态
        loadShareStatus();
        // Analytics login and the last-open time are recorded only when a user ID exists.
        if (appContext != null && !TextUtils.isEmpty(appContext.getUserId()))
        {
            //神策埋点用户登录操作
            SensorsDataAPI.sharedInstance().login(appContext.getUserId());
            SensorsDataAPI.sharedInstance().profileSet("lastTime", new Date());
        }

        // Fetches the listed switch types, retrying through RetryWithDelay(3, 5000), and applies
        // them on the main thread. The red-point count is then fetched only if the first switch in
        // the returned list is on; the type of that switch is not checked. Otherwise an empty
        // DrugTreatmentClinicRedPoint is emitted, so the chain still reaches onNext.
        Subscription switchSubscription = ApiFactory.getApi().getDoctorSwitches("8,13,15,16,19,22,23,26,27")
                .retryWhen(new RetryWithDelay(3, 5 * 1000))
                .map(ResponseMapper::unwrap)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(doctorSwitches -> applyDoctorSwitches(doctorSwitches))
                .flatMap(doctorSwitches ->
                {
                    // 只有开关打开时才拉取红点数
                    if (doctorSwitches == null || doctorSwitches.size() <= 0 || !doctorSwitches.get(0).isSwitchStatus())
                        return Observable.just(new DrugTreatmentClinicRedPoint());

                    // The red-point request has its own retry policy, so a failure here doesn't
                    // repeat the switch request.
                    return ApiFactory.getApi().getDrugTreatmentClinicRedPoint()
                            .retryWhen(new RetryWithDelay(3, 5 * 1000))
                            .map(ResponseMapper::unwrap);
                })
                .subscribe(new RequestCallback<DrugTreatmentClinicRedPoint>() {
                    @Override
                    public void onError(Throwable e)
                    {
                        LogUtils.e(LogUtils.LogType.NETWORK_LOG, e);
                    }

                    @Override
                    public void onNext(DrugTreatmentClinicRedPoint drugTreatmentClinicRedPoint)
                    {
                        // A null result publishes 0, otherwise its count. An error in either
                        // request only goes to the log, so the subject keeps whatever value it
                        // last held.
                        redPointCountSubject.onNext(drugTreatmentClinicRedPoint == null
                                ? 0
                                : drugTreatmentClinicRedPoint.getCount());
                    }
                });

        subscriptions.add(switchSubscription);

        // 检查 root
        if (RootDetector.isRooted())
        {
            // Not cancelable, so back or an outside touch won't close it; only its button does.
            SingleButtonDialog dialog = new SingleButtonDialog(activity, "当前手机已经获取超级权限，请注意保护账号安全", "确定", "提示");
            dialog.setCancelable(false);
            dialog.show();
        }

        //加载启动页的广告
        loadBannerAd();
        registerPushClient();

        // Crash-report user data is set only when there is a user ID. The ID is wrapped in a U on
        // each side, so ID 42 becomes "U42U".
        if (appContext != null && !TextUtils.isEmpty(appContext.getUserId()))
        {
            Bugtags.setUserData("u", "U" + appContext.getUserId() + "U");
        }
    }

    /**
     * 新手引导
     */
    @Deprecated
    private void showNoviceGuide()
    {
        // Shown only for business status 3 and anchored at the last child of the tab bar. The five
        // images are nested callbacks: each tap swaps in the next image, and the tap on the fifth
        // dismisses the dialog.
        DoctorInfo doctorInfo = appContext.getDoctorInfo();
        if (doctorInfo != null && doctorInfo.getUserBusinessStatus() == 3)
        {
            GuideDialog guideDialog = new GuideDialog(activity, "chat_guide", tabItems.getChildAt(tabItems.getChildCount() - 1));
            guideDialog.show();
            guideDialog.setImage(R.mipmap.novice_guide_img_1, v1 -> {
                guideDialog.setImage(R.mipmap.novice_guide_img_2, v2 -> {
                    guideDialog.setImage(R.mipmap.novice_guide_img_3, v3 -> {
                        guideDialog.setImage(R.mipmap.novice_guide_img_4, v4 -> {
                            guideDialog.setImage(R.mipmap.novice_guide_img_5, v5 -> {
                                guideDialog.dismiss();
                            });
                        });
                    });
                });
            });
        }
    }

    /**
     * Guards against a null bar because it is called from network callbacks.
     */
    private void showPatientBadge(int count)
    {
        if (tabItems != null)
        {
            tabItems.setIndicateDisplay(HomeTabHelper.TabType.TB_MY_PATIENT.getName(), count);
        }
    }

    /**
     * Patient badge from the server. A request error shows 0.
     */
    private void fetchPatientUnreadCount()
    {
        DoctorApi.getNewPatients(appContext.getUserId(), new RequestListener() {
            @Override
            public void onError(ApiException e, Object raw, ApiEndpoint endpoint)
            {
                showPatientBadge(0);
            }

            @Override
            public void onSuccess(Object responseObj, Object extra, ApiEndpoint endpoint)
            {
                int count = 0;
                try
                {
                    // Any parse failure keeps 0. That includes a null response, whose toString
                    // throws inside the try, and text such as "3.0".
                    count = Integer.parseInt(responseObj.toString());
                } catch (Exception e)
                {
                }

                showPatientBadge(count);
            }
        });
    }

    /**
     * Each emission of the patient list only signals the service fragment; the list itself is not
     * used. Errors go to an empty showError, so they are silent.
     */
    private void subscribeConversationUpdates()
    {
        subscriptions.add(PatientListPresenter.fetchPatientList().subscribe(patients -> refreshServiceFragment(patients), new ErrorAction<Throwable>(){
            @Override public void showError(String errMsg){}
        }));
    }

    /**
     * Only a visible service fragment is told the page is ready. Hidden or not-yet-created
     * fragments are skipped.
     */
    private void refreshServiceFragment(List patients)
    {
        if (serviceFragment != null && serviceFragment.isVisible())
        {
            serviceFragment.onPageReady();
        }
    }

    /**
     * Maps the tab name to its type, shows that tab's fragment (creating it on first use) and
     * stores the result back in its field. After any tab, including one that matches no case, it
     * refreshes the certification status, reconnects IM if needed and sets the status bar colours.
     */
    @Override
    public boolean onTabSelected(int position, String tabName)
    {
        switch (HomeTabHelper.TabType.fromName(tabName))
        {
            case TB_SERVICE:
                EventTracker.trackHomepageClick("Myservice_a", "我的服务");
                serviceFragment = showOrCreateFragment(serviceFragment, tabName, this::createServiceFragment);
                break;
            case TB_MY_PATIENT:
                EventTracker.trackHomepageClick("Mypatient_a", "我的患者");
                patientFragment = showOrCreateFragment(patientFragment, tabName, this::createPatientFragment);
                break;
            case TB_OUT_PATIENT:
                prescribingClinicFragment = showOrCreateFragment(prescribingClinicFragment, tabName, PrescribingClinicFragment::newInstance);
                break;
            case TB_MINE:
                EventTracker.trackHomepageClick("PersonalCenter_a", "个人中心");
                ConfigRateLoader.refreshConfigRate(false);
                personalCenterFragment = showOrCreateFragment(personalCenterFragment, tabName, PersonalCenterFragment::new);
                break;
            case TB_HEALTH_LINE:
                // The health-line fragment is built with the tab name itself and two false flags.
                healthLineFragment = showOrCreateFragment(healthLineFragment, tabName, () -> TabColumnFragment.newInstance(tabName, false, false));
                break;
            default:
                break;
        }

        UserCertificationStatusUtils.refreshCertificationStatus(this);
        logoutImIfNeeded();
        applyTabStatusBar(tabName);

        return true;
    }

    @Override
    public void onTabUnselected(int position, String tabName)
    {
    }

    /**
     * In one transaction, hides every existing tab fragment and then either adds a fresh fragment
     * from creator, tagged with the tab name, or shows the given one. The tag is how
     * restoreCurrentTab and onNewIntent find tab fragments. Callers must keep the returned
     * instance, or the next call creates a duplicate.
     */
    private <T extends Fragment> T showOrCreateFragment(T fragment, String tag, Function0<T> creator)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        if (fragment == null)
        {
            fragment = creator.invoke();
            transaction.add(R.id.containerFL, fragment, tag);
        } else
        {
            transaction.show(fragment);
        }
        // Tab switches can happen after onSaveInstanceState without throwing. A change made then
        // may be missing on restore, and restoreCurrentTab rebuilds from the saved name anyway.
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Wires the fragment's unread callback, so its unread state drives both the service tab dot
     * and PushNotifier's badge count.
     */
    private MyServiceFragment createServiceFragment()
    {
        MyServiceFragment fragment = new MyServiceFragment();
        fragment.setUnreadListener((hasUnread, unreadCount) -> onServiceRedPointChanged(hasUnread, unreadCount));
        return fragment;
    }

    private void onServiceRedPointChanged(boolean hasUnread, int unreadCount)
    {
        setRedPoint(hasUnread);
        PushNotifier.getInstance(AppContextHolder.getContext()).showBadge(unreadCount);
    }

    /**
     * Wires the fragment's count callback to the patient tab indicator, the same indicator that
     * fetchPatientUnreadCount sets, so whichever reports last decides the number shown.
     */
    private MyPatientDBFragment createPatientFragment()
    {
        MyPatientDBFragment fragment = MyPatientDBFragment.newInstance();
        fragment.setCountListener(count -> setPatientIndicator(count));
        return fragment;
    }

    private void setPatientIndicator(int count)
    {
        tabItems.setIndicateDisplay(HomeTabHelper.TabType.TB_MY_PATIENT.getName(), count);
    }

    /**
     * Logs in only when doctor info is loaded and the IM manager reports it is disconnected.
     * Repeated calls from initData, onNewIntent and refreshDoctorInfo therefore don't start a
     * second login while connected.
     */
    public void loginImIfReady()
    {
        if (appContext != null && appContext.getDoctorInfo() != null)
        {
            LogUtils.d("imLoginWrapper");
            if (IMManager.getInstance().isDisconnected())
            {
                loginImUser();
            }
        }
    }

    private void loginImUser()
    {
        // Also needs a non-empty user ID. The IM user carries the real name, avatar and Doctor app
        // type code, plus department, title and hospital in its extension.
        if (appContext != null && appContext.getDoctorInfo() != null && !TextUtils.isEmpty(appContext.getUserId()))
        {
            JKIMUserMo imUserMo = new JKIMUserMo(
                    appContext.getUserId(),
                    appContext.getDoctorInfo().getRealName(),
                    appContext.getDoctorInfo().getHeadImg(),
                    IMManager.AppType.Doctor.code
            );
            JKIMUserInfoExt ext = new JKIMUserInfoExt();
            ext.setDepartmentName(appContext.getDoctorInfo().getDepartmentName());
            ext.setDoctorTitle(appContext.getDoctorInfo().getDoctorTitle());
            ext.setHospitalName(appContext.getDoctorInfo().getHospitalName());
            imUserMo.setExt(ext);
            // On success the push client ID is bound and the older IM client signs in. On failure
            // the service fragment, if it exists, shows its refresh-token view.
            IMManager.getInstance().login(appContext.getUserId(), imUserMo, new IMCallback<Long>() {
                @Override
                public void onError(JKIMErrorCode errorInfo)
                {
                    if (serviceFragment != null)
                    {
                        serviceFragment.showRefreshTokenView();
                    }
                }

                @Override
                public void onSuccess(Long imUserId)
                {
                    bindPushClient();
                    loginOlderIm();
                }
            });
            // Set right after the asynchronous call starts, before its result is known, so later
            // reconnect attempts begin even if this login fails.
            imLoggedIn = true;
        }
    }

    /**
     * The older IM client (com.jk.imlib: its chat input's whiteboard, calls and history) signs in
     * as the same user with the IM token the login above obtained.
     */
    private void loginOlderIm()
    {
        // Doctor info is read inside the token callback, when it fires, not when this method is
        // called.
        String userId = appContext.getUserId();
        IMManager.getInstance().loginWithUserId(userId, token -> com.jk.imlib.ImManager.getInstance().login(
                appContext.getDoctorInfo().getHospitalId(), token, new UserMo(userId, appContext.getDoctorInfo().getRealName(),
                        appContext.getDoctorInfo().getHeadImg(), UserRoleType.DOCTOR), null));
    }

    /**
     * Reconnects rather than logs out, and only after loginImUser has set imLoggedIn and the
     * manager reports it is disconnected.
     */
    private void logoutImIfNeeded()
    {
        if (imLoggedIn && IMManager.getInstance().isDisconnected())
        {
            IMManager.getInstance().reconnect();
        }
    }

    /**
     * Called from initData. A null or empty client ID skips registration, because
     * TextUtils.isEmpty treats both as empty.
     */
    private void registerPushClient()
    {
        String clientId = PushManager.getInstance().getClientid(getApplicationContext());
        if (!TextUtils.isEmpty(clientId))
        {
            PushNotifier.getInstance(AppContextHolder.getContext()).registerXiaomiToken(clientId);
        }
    }

    /**
     * Runs after an IM login succeeds. It stores the client ID in the session and registers it
     * with PushNotifier as the device token; an empty ID does neither.
     */
    private void bindPushClient()
    {
        String clientId = PushManager.getInstance().getClientid(getApplicationContext());
        if (!TextUtils.isEmpty(clientId))
        {
            UserSession.getInstance().setPushClientId(clientId);
            PushNotifier.getInstance(AppContextHolder.getContext()).registerDeviceToken(clientId);
        }
    }

    /**
     * After recreation the fragment manager brings back the old tab fragments, while this
     * instance's fields are null, so they would never be hidden. Removing each fragment tagged
     * with a tab name lets onTabSelected build fresh ones. Returns "" when the flag is absent; the
     * saved name itself may be null.
     */
    private String restoreCurrentTab(Bundle savedInstanceState)
    {
        String currentTab = "";
        if (savedInstanceState != null && savedInstanceState.getBoolean(MainActivity.IS_MAIN_ACTIVITY_DESTROY))
        {
            currentTab = savedInstanceState.getString(MainActivity.TAG_CURRENT_ITEM);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            for (HomeTabHelper.TabType tab : HomeTabHelper.TabType.values())
            {
                Fragment fragment = manager.findFragmentByTag(tab.getName());
                if (fragment != null)
                {
                    transaction.remove(fragment);
                }
            }
            // Plain commit is used here because this runs during initData, before any state is
            // saved.
            transaction.commit();
        }
        return currentTab;
    }

    /**
     * Light mode gives dark status bar icons, which stay readable on the white bar.
     */
    private void setStatusBarWhite()
    {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
    }

    /**
     * Dark mode gives light icons on the blue bar.
     */
    private void setStatusBarBlueText()
    {
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.font_blue02), 0);
    }

    /**
     * 设置服务tab红点
     */
    private void setRedPoint(final boolean visible)
    {
        // Posts to the UI thread so it can be called from any thread. The dot shows 1 or 0, not
        // the unread count, which goes to PushNotifier instead.
        LogUtils.i("setRedPoint:" + visible);

        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                tabItems.setIndicateDisplay(HomeTabHelper.TabType.TB_SERVICE.getName(), visible ? 1 : 0, false);
            }
        });
    }

    /**
     * Records in appContext that the tab is open before making it visible, so
     * updateOutPatientBadge keeps showing the tab for later counts, zero included.
     */
    private void showOutPatientTab()
    {
        appContext.setOutPatientOpen(true);
        if (tabItems != null)
        {
            tabItems.toggleTabVisibility(HomeTabHelper.TabType.TB_OUT_PATIENT.getName(), true);
        }
    }

    /**
     * A positive count shows the tab even when it was closed. A zero count does nothing unless the
     * tab is already open. While the tab is selected, its badge is forced to 0: a count of 3 shows
     * 3 on another tab, but 0 when the out-patient tab is selected.
     */
    private void updateOutPatientBadge(int badgeNumber)
    {
        if (appContext.isOutPatientOpen() || badgeNumber > 0)
        {
            showOutPatientTab();
            if (tabItems != null)
            {
                String currentTabName = tabItems.getSelectedTabName();
                HomeTabHelper.TabType outPatientTab = HomeTabHelper.TabType.TB_OUT_PATIENT;

                // 当前已经在电子处方tab页面
                if (TextUtils.equals(currentTabName, outPatientTab.getName()))
                {
                    badgeNumber = 0;
                }

                tabItems.setIndicateDisplay(outPatientTab.getName(), badgeNumber, false);
            }
        }
    }

    /**
     * Runs on the main thread from initData's chain. Each switch type sets its own flag in
     * appContext. A null list clears the out-patient flag and switches 13 and 23 and leaves the
     * other flags as they were. Afterwards the service fragment, if it exists, is refreshed from
     * appContext's service state.
     */
    private void applyDoctorSwitches(List<DoctorSwitch> doctorSwitches)
    {
        if (doctorSwitches != null)
        {
            for (DoctorSwitch doctorSwitch : doctorSwitches)
            {
                // When switch 8 is on, the tab is shown and the badge subscription starts. When it
                // is off, only the flag is cleared; the tab's visibility is not changed here.
                if (doctorSwitch.getSwitchType() == 8)
                {
                    if (doctorSwitch.isSwitchStatus())
                    {
                        showOutPatientTab();
                        // Because the subject replays, the latest count arrives as soon as this
                        // subscribes. Each time this branch runs another subscription is added,
                        // and all of them are cancelled with the rest in onDestroy.
                        subscriptions.add(redPointCountSubject.observeOn(AndroidSchedulers.mainThread())
                                .subscribe((count) -> updateOutPatientBadge(count),
                                        (error) -> LogUtils.e(LogUtils.LogType.CODE_LOG, error)));
                    } else
                    {
                        appContext.setOutPatientOpen(false);
                    }
                }

                if (doctorSwitch.getSwitchType() == 13)
                {
                    if (doctorSwitch.isSwitchStatus())
                    {
                        appContext.setSwitch13Open(true);
                    } else
                    {
                        appContext.setSwitch13Open(false);
                    }
                }

                if (doctorSwitch.getSwitchType() == 15)
                {
                    appContext.setSwitch15Open(doctorSwitch.isSwitchStatus());
                }
                if (doctorSwitch.getSwitchType() == 16)
                {
                    appContext.setSwitch16Open(doctorSwitch.isSwitchStatus());
                }
                if (doctorSwitch.getSwitchType() == 19)
                {
                    appContext.setSwitch19Open(doctorSwitch.isSwitchStatus());
                }
                if (doctorSwitch.getSwitchType() == 27)
                {
                    appContext.setSwitch27Open(doctorSwitch.isSwitchStatus());
                }
                if (doctorSwitch.getSwitchType() == 22)
                {
                    appContext.setSwitch22Open(doctorSwitch.isSwitchStatus());
                }
                if (doctorSwitch.getSwitchType() == 23)
                {
                    appContext.setSwitch23Open(doctorSwitch.isSwitchStatus());
                }
            }
        } else
        {
            // Only these three flags are reset for a null list; flags 15, 16, 19, 22 and 27 keep
            // their earlier values.
            appContext.setOutPatientOpen(false);
            appContext.setSwitch13Open(false);
            appContext.setSwitch23Open(false);
        }
        // 刷新fragment
        if (serviceFragment != null)
        {
            serviceFragment.updateServiceState(appContext.getServiceState(), appContext.getServiceExtraState());
        }
    }

    /**
     * Passes the phone to the personal centre only if that tab has already been created.
     */
    public void updatePersonalInfo(String phone)
    {
        if (personalCenterFragment != null)
        {
            personalCenterFragment.updateContributionVisibility(phone);
        }
    }

    /**
     * Service, mine and health-line tabs get the white bar; patient and out-patient tabs get the
     * blue one. A name that matches no case leaves the bar unchanged.
     */
    private void applyTabStatusBar(String tabName)
    {
        HomeTabHelper.TabType tabType = HomeTabHelper.TabType.fromName(tabName);
        switch (tabType)
        {
            case TB_SERVICE:
            case TB_MINE:
            case TB_HEALTH_LINE:
                setStatusBarWhite();
                break;
            case TB_MY_PATIENT:
            case TB_OUT_PATIENT:
                setStatusBarBlueText();
                break;
            default:
                break;
        }
    }

    /*****************************************************************
     *                             banner广告                        *
     *****************************************************************/
    private void loadBannerAd()
    {
        // Keeps only the first banner of the first group. Its image URL and link go to
        // UserSession, and the image is preloaded. Any error, non-list response or empty list
        // clears both stored values, so stale banner data isn't kept.
        DoctorApi.listStartPageBanners(new RequestListener() {
            @Override
            public void onError(ApiException e, Object raw, ApiEndpoint endpoint)
            {
                LogUtils.e(e);
                clearBannerUrls();
            }

            @Override
            public void onSuccess(Object responseObj, Object extra, ApiEndpoint endpoint)
            {
                if (responseObj == null || !(responseObj instanceof List))
                {
                    clearBannerUrls();
                    return;
                }
                List<BannerOuter> bannerOuterList = (List<BannerOuter>) responseObj;
                if (bannerOuterList == null || bannerOuterList.size() == 0)
                {
                    clearBannerUrls();
                    return;
                }
                // An empty outer list has already returned, so get(0) always has an element here.
                BannerOuter bannerOuter = bannerOuterList.get(0);
                List<BannerBean> bannerList = bannerOuter.getBannerList();
                if (bannerList == null || bannerList.size() == 0)
                {
                    clearBannerUrls();
                    return;
                }
                BannerBean bannerBean = bannerList.get(0);
                UserSession.getInstance().setBannerImageUrl(bannerBean.getImageUrl());
                UserSession.getInstance().setBannerUrl(bannerBean.getUrl());

                preloadBannerImage();
            }

            //清空缓存广告数据
            private void clearBannerUrls()
            {
                UserSession.getInstance().setBannerImageUrl("");
                UserSession.getInstance().setBannerUrl("");
            }

            //预加载banner图像
            private void preloadBannerImage()
            {
                // just(null) only moves the preload onto the IO scheduler. The URL is read back
                // from UserSession at that moment, and failures are logged instead of thrown.
                Observable.just(null).subscribeOn(rx.schedulers.Schedulers.io())
                        .subscribe((result) -> {
                            String strBannerUrl = "";
                            strBannerUrl = UserSession.getInstance().getBannerImageUrl();
                            try
                            {
                                ImageLoader.with(JKApplication.getInstance()).load(strBannerUrl).preload();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                LogUtils.e(e, true);
                            }
                        });
            }
        });
    }

    /**
     * Does nothing unless appContext says a notice is due. The server is asked only in that case,
     * which saves a request on most launches.
     */
    private void showStopServerNotice()
    {
        if (!appContext.isNoticeDue())
        {
            return;
        }
        DoctorApi.listNoticeBanners(new RequestListener() {
            @Override
            public void onError(ApiException e, Object raw, ApiEndpoint endpoint)
            {
            }

            @Override
            public void onSuccess(Object responseObj, Object extra, ApiEndpoint endpoint)
            {
                if (responseObj == null || !(responseObj instanceof List))
                {
                    return;
                }
                List<BannerOuter> bannerOuterList = (List<BannerOuter>) responseObj;
                if (bannerOuterList == null || bannerOuterList.size() <= 0)
                {
                    return;
                }
                BannerOuter bannerOuter = bannerOuterList.get(0);
                List<BannerBean> bannerBeanList = bannerOuter.getBannerList();
                String notice = "notice";
                // The first group must have the position code "notice" and at least one banner;
                // otherwise nothing is shown.
                if (!notice.equals(bannerOuter.getPositionCode()) || bannerBeanList == null || bannerBeanList.size() <= 0)
                {
                    return;
                }
                //最多展示一个
                BannerBean bannerBean = bannerBeanList.get(0);
                // Checked again when the response arrives, not only before the request.
                if (appContext.isNoticeDue())
                {
                    new StopServerNoticeDialog(activity, bannerBean.getTitle(), bannerBean.getUrl()) {
                        @Override
                        public void onCancel(Dialog dialog)
                        {
                            // Both buttons record the current time as the notice's shown time
                            // before dismissing, and isNoticeDue is the gate on this path.
                            appContext.setNoticeShownTime(System.currentTimeMillis());
                            dialog.dismiss();
                        }

                        @Override
                        public void onKnow(Dialog dialog)
                        {
                            appContext.setNoticeShownTime(System.currentTimeMillis());
                            dialog.dismiss();
                        }
                    }.show();
                }
            }
        });
    }

    /**
     * Hides every tab fragment that exists. A fragment is hidden here only if its field was
     * assigned, which is why showOrCreateFragment's result is stored.
     */
    private void hideAllFragments(FragmentTransaction ft)
    {
        if (serviceFragment != null)
        {
            ft.hide(serviceFragment);
        }
        if (patientFragment != null)
        {
            ft.hide(patientFragment);
        }
        if (prescribingClinicFragment != null)
        {
            ft.hide(prescribingClinicFragment);
        }
        if (personalCenterFragment != null)
        {
            ft.hide(personalCenterFragment);
        }
        if (healthLineFragment != null)
        {
            ft.hide(healthLineFragment);
        }
    }

    /**
     * Errors are ignored. A non-null Version with either flag set opens the update dialog. The
     * UpdateManager is reused across checks, and its callback is replaced on each one.
     */
    private void checkAppUpdate()
    {
        DoctorApi.getInfoCore(new RequestListener() {
            @Override
            public void onError(ApiException e, Object raw, ApiEndpoint endpoint)
            {
            }

            @Override
            public void onSuccess(Object responseObj, Object extra, ApiEndpoint endpoint)
            {
                if (null == responseObj)
                    return;

                Version version = (Version) responseObj;
                if (null == version)
                    return;

                boolean forceUpGrade = version.isFourceUpGradeFlag();
                boolean promptUpGrade = version.isPromtUpGradeFlag();

                if (forceUpGrade || promptUpGrade)
                {
                    if (null == updateManager)
                    {
                        updateManager = new UpdateManager();
                    }
                    updateManager.setCallback(new ProgressCallback() {
                        @Override
                        public void onWarning(String filePath)
                        {
                            // On a warning or error the dialog comes back only for a forced
                            // update. A prompted update stays dismissed.
                            if (forceUpGrade)
                            {
                                updateManager.showUpdateDialog(MainActivity.this, version);
                            }
                        }

                        @Override
                        public void onProgress(long bytesWritten, float progress, float speed)
                        {
                        }

                        @Override
                        public void onStart(long startPos)
                        {
                        }

                        @Override
                        public void onComplete(long bytesWritten)
                        {
                        }

                        @Override
                        public void onError(String errorMsg)
                        {
                            if (forceUpGrade)
                            {
                                updateManager.showUpdateDialog(MainActivity.this, version);
                            }
                        }
                    });
                    // Shown once here. The callback above brings the dialog back after a warning
                    // or error, but only for a forced update.
                    updateManager.showUpdateDialog(MainActivity.this, version);
                }
            }
        });
    }

    /**
     * Sends the signature through RxProgress.bindCancelable. Success shows a confirmation toast;
     * failure runs the base callback's handling and then toasts the error's message.
     */
    private void submitContractSign()
    {
        Subscription sub = ApiFactory.getApi().signProtocol()
                .map(ResponseMapper::unwrap)
                .compose(RxProgress.<Void>bindCancelable())
                .subscribe(new RequestCallback<Void>() {
                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        ToastUtils.show(activity, e.getMessage());
                    }

                    @Override
                    public void onNext(Void aVoid)
                    {
                        ToastUtils.show(activity, "协议签署成功");
                    }
                });
        subscriptions.add(sub);
    }

    /**
     * Sends the refusal the same way as the signature. Success shows nothing; failure toasts the
     * error's message.
     */
    private void declineContract()
    {
        Subscription sub = ApiFactory.getApi().refuseProtocol()
                .map(ResponseMapper::unwrap)
                .compose(RxProgress.<Void>bindCancelable())
                .subscribe(new RequestCallback<Void>() {
                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        ToastUtils.show(activity, e.getMessage());
                    }

                    @Override
                    public void onNext(Void aVoid)
                    {
                    }
                });
        subscriptions.add(sub);
    }

    /**
     * Stores a DoctorInfo response and copies its real name into the saved account nickname when
     * logged in. The IM login is retried only when the business status differs from the stored
     * one.
     */
    private synchronized void refreshDoctorInfo()
    {
        DoctorApi.getDoctorInfo(UserSession.getInstance().getUserId(), new RequestListener() {
            @Override
            public void onError(ApiException e, Object raw, ApiEndpoint endpoint)
            {
            }

            @Override
            public void onSuccess(Object responseObj, Object extra, ApiEndpoint endpoint)
            {
                if (null != responseObj && responseObj instanceof DoctorInfo)
                {
                    DoctorInfo doctorInfo = (DoctorInfo) responseObj;
                    appContext.setDoctorInfo(doctorInfo);

                    // The nickname is updated only for a logged-in account, and the account is
                    // saved right away.
                    if (AccountService.getInstance().isLoggedIn())
                    {
                        UserInfo userInfo = AccountService.getInstance().getUserInfo();
                        userInfo.setNickname(doctorInfo.getRealName());
                        AccountService.getInstance().saveUserInfo(userInfo);
                    }

                    int status = doctorInfo.getUserBusinessStatus();
                    // 若本地维护状态和服务端状态不一样，刷新自己的状态并刷新im状态
                    if (appContext.getUserBusinessStatus() != status)
                    {
                        appContext.setUserBusinessStatus(status);
                        loginImIfReady();
                    }
                }
            }
        });
    }

    /**
     * 加载用户手机号
     */
    private void loadUserPhone()
    {
        // Stores the phone only when the response is non-null and its number is non-empty, so an
        // empty reply never erases a stored number. Errors are ignored.
        DoctorApi.findUserPhone(new RequestListener() {
            @Override
            public void onError(ApiException e, Object raw, ApiEndpoint endpoint)
            {
            }

            @Override
            public void onSuccess(Object userPhoneObj, Object extra, ApiEndpoint endpoint)
            {
                if (null != userPhoneObj)
                {
                    UserPhone userPhone = (UserPhone) userPhoneObj;
                    if (!TextUtils.isEmpty(userPhone.getUserPhone()))
                    {
                        appContext.setUserPhone(userPhone.getUserPhone());
                    }
                }
            }
        });
    }

    /**
     * Sticky, so a push click posted before registration is still delivered. Removing it
     * afterwards keeps it from reaching later subscribers again. The message is routed before its
     * URL is checked.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPushClickEvent(NoticePushInfo pushInfo)
    {
        if (pushInfo != null && pushInfo.getMessage() != null)
        {
            routePushMessage(pushInfo.getMessage());

            // 处方详情点击后置为0
            String url = pushInfo.getMessage().getUrl();
            if (UrlJumper.isPrescriptionDetailUrl(url))
            {
                redPointCountSubject.onNext(0);
            }
        }
        EventBus.getDefault().removeStickyEvent(pushInfo);
    }

    /**
     * Only the one action compared here, ignoring case, is handled. The URL opens on the top
     * activity, or on this one when the top is missing, finishing or destroyed. The sticky event
     * is removed either way.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveDeepLinkEvent(DeepLinkEvent event)
    {
        if (event != null && "jiankehospital".equalsIgnoreCase(event.getAction()))
        {
            Activity top = ActivityStack.getInstance().getTopActivity();
            if (top == null || top.isFinishing() || top.isDestroyed())
            {
                top = this;
            }
            UrlJumper.openUrlOrFallback(top, event.getMessageUrl(), null);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Routing errors are logged so that one bad message can't end the event handler.
     */
    private void routePushMessage(Message message)
    {
        try
        {
            PushRouter.routeMessage(message, false);
        } catch (Exception e)
        {
            LogUtils.e(e);
        }
    }

    /**
     * Does nothing before the container view is bound. Otherwise it reads the splashJumpUrl extra
     * 100 ms later from a runnable posted on that view; a missing or empty extra opens nothing.
     */
    private void handleSplashJump(Intent intent)
    {
        if (containerFL == null)
        {
            return;
        }
        containerFL.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                String splashUrl = intent.getStringExtra("splashJumpUrl");
                if (!TextUtils.isEmpty(splashUrl))
                {
                    UrlJumper.openUrlOrFallback(activity, splashUrl, null);
                }
            }
        }, 100);
    }

    /**
     * Calls the logging library's f() before finishing every activity in ActivityStack, which ends
     * the app's screens.
     */
    private void cleanupAndExit()
    {
        com.dianping.logan.Logan.f();
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Handles the local install-auth broadcast. It opens the system unknown-sources screen for
     * this package, for example "package:" followed by the package name, and the result comes back
     * in onActivityResult. That settings action exists from API 26, which the annotation marks.
     */
    public class InstallPermissionReceiver extends BroadcastReceiver
    {
        @RequiresApi(api = 26)
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Uri packageURI = Uri.parse("package:" + MainActivity.this.getPackageName());
            Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            MainActivity.this.startActivityForResult(intent1, REQUEST_CODE_INSTALL_PERMISSION);
        }
    }

    /**
     * The base class handles the result first, then PermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults);
    }

    /**
     * Not sticky, so it is delivered only while this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrescriptionAuditStatus(PrescriptionExamineEvent event)
    {
        if (event != null)
        {
            markPrescriptionMessageRead(event.getCustomerId());
        }
    }

    /**
     * Looks up the patient conversation synchronously. It acts only when the conversation has at
     * least one unread message and its last displayed message is unread and is an
     * add-prescription, re-buy or scan message.
     */
    public void markPrescriptionMessageRead(String imUserId)
    {
        if (TextUtils.isEmpty(imUserId))
        {
            return;
        }
        JKIMUIConversation conversation = IMManager.getInstance().getUIConversationSync(ConversationType.PRIVATE,
                imUserId,
                IMManager.AppType.Patient.code,
                "");
        if (conversation == null || conversation.getUnreadCount() < 1)
        {
            return;
        }

        JKIMMessage message = conversation.getLastDisplayMsg();
        if (message != null && !message.getIsRead())
        {
            if (message.getMessageContent() instanceof JKIMAddPrescriptionMessage ||
                    message.getMessageContent() instanceof JKIMReBuyMessage ||
                    message.getMessageContent() instanceof JKIMScanMessage)
            {
                // Lowers the count by exactly one, for example from 3 to 2, so only this one
                // message is counted off. The message is then marked read and the conversation
                // refreshed.
                conversation.getConversation().setUnreadCount(conversation.getUnreadCount() - 1);

                IMUserSession.getInstance().markMessageRead(message, null);
                IMManager.getInstance().refreshConversation(conversation, null);
            }
        }
    }

    /**
     * False before the bar is bound.
     */
    public boolean isOutPatientTabSelected()
    {
        return tabItems != null && TextUtils.equals(tabItems.getSelectedTabName(), HomeTabHelper.TabType.TB_OUT_PATIENT.getName());
    }

    /**
     * Selects the tab named by the TAB_NAME extra whenever the local tab broadcast arrives.
     */
    public class TabSelectReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String tabName = intent.getStringExtra("TAB_NAME");
            tabItems.setTabSelected(tabName);
        }
    }

    /**
     * 获取用户分享开放状态接口
     */
    private void loadShareStatus()
    {
        // Share is open only when the show status is exactly "1". A null status leaves the flag
        // unchanged, and errors go to the base callback.
        Subscription shareSubscription = ApiFactory.getApi().getShareBizStatus().map(ResponseMapper::unwrap).subscribe(new RequestCallback<ShareBizStatus>()
        {
            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
            }

            @Override
            public void onNext(ShareBizStatus shareBizStatus)
            {
                if (shareBizStatus != null)
                {
                    appContext.setShareOpen(TextUtils.equals("1", shareBizStatus.getShowStatus()));
                }
            }
        });
        subscriptions.add(shareSubscription);
    }

}
