/*
 * Drives the doctor's settings screen. At start it fills static rows from configuration, restores
 * two preference checkboxes and one row's visibility from a JSON switch list cached in the user
 * session, and then refreshes that list from the server. When the user toggles a checkbox by hand,
 * the new value is posted to the server: on success the cached list is patched so the next screen
 * start shows it, and on failure the box is flipped back. Other rows open system settings, web
 * pages, an update check, cache clearing and logout; the logout result comes back through this
 * activity's own RequestListener callbacks. A local broadcast receiver, registered in initData and
 * removed in onDestroy, turns an install-permission broadcast into the system unknown-sources
 * page, and the outcome is reported back with another broadcast.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.manager.UpdateManager;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.Version;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.download.ProgressCallback;
import app.shared.base.util.ActivityStack;
import cn.ralvonia.api.utils.PackageInfoUtils;
import app.base.common.utils.TextFormatUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.ConfigHelper;
import app.hospital.common.ImageDiskCache;
import app.hospital.common.LoadingText;
import app.hospital.common.PatientRepository;
import com.ralvonia.core.account.AccountService;
import lib.base.core.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements RequestListener {

    /**
     * Request code that links the unknown-sources settings page launched by UnknownSourceReceiver
     * to its handling in onActivityResult.
     */
    private static final int INSTALL_PERMISSION_REQUEST_CODE = 103;

    @BindView(R.id.phoneTV)
    public TextView phoneTV;
    @BindView(R.id.contactTimeTV)
    public TextView contactTimeTV;
    @BindView(R.id.receiveHeartTV)
    public TextView receiveHeartTV;
    @BindView(R.id.receiveSmsTV)
    public TextView receiveSmsTV;
    @BindView(R.id.wechatNumberTV)
    public TextView wechatNumberTV;
    @BindView(R.id.cacheTV)
    public TextView cacheTV;
    @BindView(R.id.versionTV)
    public TextView versionTV;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.clearCacheRL)
    public RelativeLayout clearCacheRL;
    @BindView(R.id.aboutUsRL)
    public RelativeLayout aboutUsRL;
    /**
     * Row holding the mind checkbox; applySwitches shows or hides it according to switch type 26.
     */
    @BindView(R.id.receiveHeartRL)
    public View receiveHeartRL;
    @BindView(R.id.receiveMsgCB)
    public CheckBox receiveMsgCB;
    @BindView(R.id.receiveMindCB)
    public CheckBox receiveMindCB;
    @BindView(R.id.tv_disturbed_setting_tips)
    public TextView tvDisturbedSettingTips;
    @BindView(R.id.notificationTV)
    public TextView notificationTV;
    @BindView(R.id.notificationRL)
    public View notificationRL;
    /**
     * Created lazily on the first update check that finds a newer version, then reused for later
     * checks, and released in onDestroy.
     */
    private UpdateManager updateManager;
    /**
     * Registered with the local broadcast manager in initData and unregistered in onDestroy.
     */
    private UnknownSourceReceiver unknownSourceReceiver;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText("设置");
        phoneTV.setText(ConfigHelper.getServicePhone());
        contactTimeTV.setText(ConfigHelper.getBracketedRemark());
        wechatNumberTV.setText(TextFormatUtils.format(ConfigHelper.getCustomerWeChat()));
        versionTV.setText("v" + PackageInfoUtils.getVersionsName(activity));
        // Measuring the disk cache may throw; in that case the row falls back to "0.0M" so it
        // still shows a value.
        try {
            cacheTV.setText(ImageDiskCache.getDiskCacheSize());
        } catch (Exception e) {
            cacheTV.setText("0.0M");
            LogUtils.e(e);
        }

        // Applying the cached switches first shows the last known state at once while the server
        // request is still running; the result is null when nothing has been cached yet.
        List<DoctorSwitch> cachedSwitches = getCachedSwitches();
        if (cachedSwitches != null) {
            applySwitches(cachedSwitches);
        }

        // The action string must match exactly what senders broadcast, or onReceive never runs.
        IntentFilter filter = new IntentFilter("BROADCAST_UPDATE_VERSION_AUTH_INSTALL_APK");
        unknownSourceReceiver = new UnknownSourceReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(unknownSourceReceiver, filter);

        // Server values overwrite the cached ones once they arrive, and they are written back to
        // the session cache.
        loadSwitches();
    }

    /**
     * Inner, non-static class so it can call the activity's startActivityForResult; the API 26
     * requirement exists because the unknown-app-sources settings action was introduced in that
     * release.
     */
    public class UnknownSourceReceiver extends BroadcastReceiver {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void onReceive(Context context, Intent intent) {
            // The "package:" URI scopes the settings page to this app's own install permission.
            Intent selfPermissionsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
            startActivityForResult(selfPermissionsIntent, INSTALL_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Runs both for user taps and for programmatic setChecked calls, such as those from
     * applySwitches or the error rollback below. The tip text is updated in every case, but only
     * changes the user makes by hand reach the server.
     */
    @OnCheckedChanged({R.id.receiveMsgCB, R.id.receiveMindCB})
    public void obCbCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.receiveMsgCB) {
            if (isChecked) {
                receiveSmsTV.setText("关闭后，问诊和续方不再发送短信提醒");
            } else {
                receiveSmsTV.setText("开启后，问诊和续方会发短信提醒您");
            }
        } else if (buttonView.getId() == R.id.receiveMindCB) {
            if (isChecked) {
                receiveHeartTV.setText("关闭后，患者不能送心意");
            } else {
                receiveHeartTV.setText("开启后，患者能送心意给您");
            }
        } else if (buttonView.getId() == R.id.cb_disturbed_setting) {
            if (isChecked) {
                tvDisturbedSettingTips.setText("关闭后，您将收到用户发生的消息提醒");
            } else {
                tvDisturbedSettingTips.setText("开启后，在设置时间内，用户发消息您将不会收到提醒");
            }
        }
        // setChecked does not press the view, so this check returns early for state restored from
        // the cache or rolled back after an error. Without it those changes would be posted to the
        // server again.
        if (!buttonView.isPressed()) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.receiveMindCB:
                // The mind switch goes in the first argument and the message switch in the second,
                // as "1" for on and "0" for off; the argument slots not being changed are passed
                // null.
                DoctorApi.updateDoctorExtInfo(!isChecked ? "0" : "1", null, null, new RequestListener() {
                    @Override
                    public void onSuccess(Object result, Object paramObj, ApiEndpoint apiEndpoint) {
                        ShowProgressDialog.dismiss();
                        // Keeps the session cache in step with the server so the next screen start
                        // shows the new state before loadSwitches answers.
                        updateMindSwitch(isChecked);
                    }

                    @Override
                    public void onError(ApiException e, Object paramObj, ApiEndpoint apiEndpoint) {
                        ToastUtils.show(SettingActivity.this, e.getMessage());
                        ShowProgressDialog.dismiss();
                        // Restores the previous state. Because this is not a press, the handler
                        // runs again only to reset the tip text.
                        buttonView.setChecked(!isChecked);
                    }
                });
                break;
            case R.id.receiveMsgCB:
                // Same flow as above, but the value travels in the second argument and the cache
                // entry patched is switch type 3.
                DoctorApi.updateDoctorExtInfo(null, !isChecked ? "0" : "1", null, new RequestListener() {
                    @Override
                    public void onSuccess(Object result, Object paramObj, ApiEndpoint apiEndpoint) {
                        ShowProgressDialog.dismiss();
                        updateMsgSwitch(isChecked);
                    }

                    @Override
                    public void onError(ApiException e, Object paramObj, ApiEndpoint apiEndpoint) {
                        ToastUtils.show(SettingActivity.this, e.getMessage());
                        ShowProgressDialog.dismiss();
                        buttonView.setChecked(!isChecked);
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK a success broadcast goes out so listeners of that action can go on with
        // installing; any other result only shows a failure toast.
        if (requestCode == INSTALL_PERMISSION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BROADCAST_UPDATE_VERSION_AUTH_INSTALL_APK_SUCCESS"));
            } else {
                // Uses the application context rather than the activity for the toast.
                ToastUtils.show(AppContextHolder.getContext(), "授权失败");
            }
        }
    }

    /**
     * One handler serves every clickable row; the analytics call after the switch runs for every
     * click, including the back button.
     */
    @OnClick({R.id.backRL, R.id.contactLL, R.id.checkUpdateRL, R.id.wechatNumberTV, R.id.clearCacheRL,
            R.id.exitTV, R.id.notificationRL, R.id.secretRL, R.id.serviceRL, R.id.aboutUsRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.contactLL:
                ContractServiceDialogUtils.callServicePhone(this);
                break;
            case R.id.secretRL:
                openSecretManager();
                break;
            case R.id.notificationRL:
                openNotificationSettings();
                break;
            case R.id.checkUpdateRL:
                checkUpdate();
                break;
            case R.id.exitTV:
                showExitDialog();
                break;
            case R.id.wechatNumberTV:
                // The contact ID is copied first so the dialog only has to tell the user where to
                // paste it.
                copyToClipboard("label", ConfigHelper.getCustomerWeChat());
                showWechatDialog("已帮您复制微信号，请打开微信->右上角加号->添加朋友->粘贴->搜索");
                break;
            case R.id.clearCacheRL:
                // Clearing runs synchronously between showing and dismissing the progress dialog,
                // and the label is set to "0.0M" directly instead of being measured again.
                ShowProgressDialog.show(activity, LoadingText.getLoadingTitle(), "");
                ImageDiskCache.clearDiskCache();
                ShowProgressDialog.dismiss();
                cacheTV.setText("0.0M");
                ToastUtils.show(activity, "缓存清除成功");
                break;
            case R.id.serviceRL:
                openServiceWeb();
                break;
            case R.id.aboutUsRL:
                WebviewActivity.start(this, WebviewActivity.URL_SETTING_ABOUT_US, "关于我们");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity is destroyed before initData has
        // created the receiver.
        if (unknownSourceReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(unknownSourceReceiver);
        }
        // updateManager exists only after an update check has found a newer version.
        if (null != updateManager) {
            updateManager.release(this);
        }
    }

    /**
     * Maps switch types to views: 1 sets the mind checkbox, 3 the message checkbox, and 26 shows
     * or hides the mind row. Other types are ignored, and if a type appears twice the later entry
     * wins. These setChecked calls are not presses, so they change only the tip texts.
     */
    private void applySwitches(List<DoctorSwitch> doctorSwitches) {
        if (doctorSwitches.size() > 0) {
            for (DoctorSwitch doctorSwitch : doctorSwitches) {
                if (doctorSwitch.getSwitchType() == 1) {//接受心意
                    receiveMindCB.setChecked(doctorSwitch.isSwitchStatus());
                } else if (doctorSwitch.getSwitchType() == 3) {//接受消息
                    receiveMsgCB.setChecked(doctorSwitch.isSwitchStatus());
                } else if (doctorSwitch.getSwitchType() == 26) {
                    receiveHeartRL.setVisibility(doctorSwitch.isSwitchStatus() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    private void showWechatDialog(String content) {
        new ConfirmDialog(activity, content, "不了", "打开微信") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent();
                // Targets the external chat app's launcher activity directly by its package and
                // class name.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);

                PackageManager packageManager = SettingActivity.this.getPackageManager();
                // Resolving the intent first means a missing app produces a toast instead of an
                // exception; the catch still covers a launch that fails after a successful
                // resolve.
                ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null) {
                    try {
                        SettingActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(SettingActivity.this, "您没有安装微信");
                }
            }
        }.show();
    }

    private void openServiceWeb() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebviewActivity.class);
        // WebviewActivity receives the page address through the "extra_url" extra.
        intent.putExtra("extra_url", WebviewActivity.URL_REGISTER_RULES);
        activity.startActivity(intent);
    }

    private void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Pins the intent to the stock settings app's app-details screen. On a device without
            // that component, startActivity throws, the exception is only logged, and the tap has
            // no visible effect.
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.applications.InstalledAppDetails");
            intent.setComponent(comp);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void openSecretManager() {
        startActivity(new Intent(this, SecretManagerActivity.class));
    }

    /**
     * Fetches version info from the server. It shows an "up to date" toast when neither the forced
     * flag nor the prompt flag is set, and otherwise shows the update dialog through
     * updateManager.
     */
    private void checkUpdate() {
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onSuccess(Object result, Object paramObj, ApiEndpoint apiEndpoint) {
                if (result == null) {
                    return;
                }
                Version version = (Version) result;
                if (version == null) {
                    return;
                }

                // Captured as final so the download callback below can tell forced updates from
                // optional ones.
                final boolean forceUpdate = version.isFourceUpGradeFlag();
                boolean promptUpdate = version.isPromtUpGradeFlag();
                if (!forceUpdate && !promptUpdate) {
                    ToastUtils.show(activity, "已经是最新版本了");
                    return;
                }

                if (updateManager == null) {
                    updateManager = new UpdateManager();
                }
                // A fresh callback is set on each check and replaces the previous one. After a
                // download warning or error, a forced update shows its dialog again while an
                // optional update simply ends; the progress events are ignored.
                updateManager.setCallback(new ProgressCallback() {
                    @Override
                    public void onWarning(String o) {
                        if (forceUpdate) {
                            updateManager.showUpdateDialog(SettingActivity.this, version);
                        }
                    }

                    @Override
                    public void onError(String o) {
                        if (forceUpdate) {
                            updateManager.showUpdateDialog(SettingActivity.this, version);
                        }
                    }

                    @Override
                    public void onStart(long l) {

                    }

                    @Override
                    public void onProgress(long l, float v, float v1) {

                    }

                    @Override
                    public void onComplete(long cur) {

                    }
                });
                // The dialog is shown only after the callback is in place, so download events are
                // never reported to the callback from an earlier check.
                updateManager.showUpdateDialog(SettingActivity.this, version);
            }

            @Override
            public void onError(ApiException e, Object paramObj, ApiEndpoint apiEndpoint) {
                ToastUtils.show(SettingActivity.this, e.getMessage());
            }
        };
        // The result of this call is cast to Version in onSuccess above.
        DoctorApi.getInfoCore(requestListener);
    }

    private void showExitDialog() {
        new ConfirmDialog(activity, "确定退出登录？", "取消", "退出登录") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                ShowProgressDialog.show(context, "正在退出登录", LoadingText.getEmptyString());
                // This activity is passed as the listener, so the logout outcome arrives in
                // onSuccess and onError below tagged EXIT_USER.
                DoctorApi.exitUser(SettingActivity.this.appContext.getToken(), SettingActivity.this);
            }
        }.show();
    }

    @Override
    public void onSuccess(Object result, Object paramObj, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case EXIT_USER:
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                // A null result counts as a successful logout. A non-null result only dismisses
                // the progress dialog and leaves the user on this screen.
                if (result == null) {//null 退出成功
                    PatientRepository.clearCache();
                    // Clears the patient cache, sets the account status to -1, starts the login
                    // screen, then finishes every activity in the stack and this one as well.
                    AccountService.getInstance().setStatus(-1);
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    ActivityStack.getInstance().finishAll();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onError(ApiException e, Object paramObj, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case EXIT_USER:
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                break;
        }
        // Shows the error message for any endpoint, after EXIT_USER has had its progress dialog
        // dismissed.
        ToastUtils.show(activity, e.getMessage());
    }

    private void copyToClipboard(String label, String content) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, content);
        // getSystemService may return null, so the clip is set only when a clipboard service
        // exists.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    private void loadSwitches() {
        ShowProgressDialog.show(this, "", "");
        // Requests switch types 3, 1 and 26 as a comma-separated list, the same types
        // applySwitches handles.
        DoctorApi.getDoctorSwitch("3,1,26", new RequestListener() {
            @Override
            public void onSuccess(Object result, Object paramObj, ApiEndpoint apiEndpoint) {
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                // Only an ArrayList result is accepted; it is serialized to JSON into the session
                // before being applied, so getCachedSwitches returns it on the next start.
                if (result != null && result instanceof ArrayList) {
                    List<DoctorSwitch> doctorSwitches = (ArrayList<DoctorSwitch>) result;
                    UserSession.getInstance().setDoctorSwitches(JSON.toJSONString(doctorSwitches));
                    applySwitches(doctorSwitches);
                }
            }

            @Override
            public void onError(ApiException e, Object paramObj, ApiEndpoint apiEndpoint) {
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                ToastUtils.show(SettingActivity.this, e.getMessage());
            }
        });
    }

    /**
     * Sets the cached type-1 entry to the new state and writes the list back. With no cache
     * nothing is saved, and the change appears only when loadSwitches next stores the server list;
     * with no type-1 entry the list is rewritten unchanged.
     */
    private void updateMindSwitch(boolean checked) {
        List<DoctorSwitch> doctorSwitches = getCachedSwitches();
        if (doctorSwitches == null) {
            return;
        }
        for (DoctorSwitch doctorSwitch : doctorSwitches) {
            if (doctorSwitch.getSwitchType() == 1) {
                doctorSwitch.setSwitchStatus(checked);
                break;
            }
        }
        UserSession.getInstance().setDoctorSwitches(JSON.toJSONString(doctorSwitches));
    }

    /**
     * Same as updateMindSwitch, but for the type-3 message switch.
     */
    private void updateMsgSwitch(boolean checked) {
        List<DoctorSwitch> doctorSwitches = getCachedSwitches();
        if (doctorSwitches == null) {
            return;
        }
        for (DoctorSwitch doctorSwitch : doctorSwitches) {
            if (doctorSwitch.getSwitchType() == 3) {
                doctorSwitch.setSwitchStatus(checked);
                break;
            }
        }
        UserSession.getInstance().setDoctorSwitches(JSON.toJSONString(doctorSwitches));
    }

    /**
     * Returns null for a null or empty cached string; otherwise the JSON array is parsed into a
     * fresh list, so callers may change it before writing it back.
     */
    @Nullable
    private List<DoctorSwitch> getCachedSwitches() {
        UserSession pref = UserSession.getInstance();
        String switches = pref.getDoctorSwitches();
        if (TextUtils.isEmpty(switches)) {
            return null;
        }
        return JSON.parseArray(switches, DoctorSwitch.class);
    }

    /**
     * Checked on every resume, so coming back from the app settings page opened by notificationRL
     * updates the on/off label.
     */
    @Override
    public void onResume() {
        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        boolean isOpened = notification.areNotificationsEnabled();
        if (isOpened) {
            notificationTV.setText("已开启");
        } else {
            notificationTV.setText("已关闭");
        }
        super.onResume();
    }
}
