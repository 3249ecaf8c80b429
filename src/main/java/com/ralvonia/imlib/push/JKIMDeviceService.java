/*
 * Started service that uses the IM client's HTTP control to bind the device's stored vendor push
 * token on the server or to unbind it. Callers start it with startDeviceService and an action
 * string. The login action marks this instance as logged in and binds at once; later bind and
 * unbind actions take effect only after that flag is set. getBindDeviceToken chooses a Huawei or
 * Xiaomi token from the JKIMPushClient flags and from the ROM that getSystem detects. Unbinding
 * sends both stored tokens with no key or secret.
 */
package com.ralvonia.imlib.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralvonia.imlib.control.IJKIMHttpApiControl;
import com.ralvonia.imlib.core.JKIMClient;
import com.ralvonia.imlib.model.JKIMPostDeviceToken;
import com.ralvonia.imlib.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class JKIMDeviceService extends Service {
    /**
     * Fetched once in onCreate; while it is null, every command returns without doing anything.
     */
    private IJKIMHttpApiControl http;
    /**
     * Per-instance flag set only by the login action, so bind and unbind requests that arrive
     * earlier are dropped; a recreated service starts again at false.
     */
    private boolean login = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through startService intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        http = JKIMClient.getInstance().getHttpClient();
    }

    public static void startDeviceService(Context context, String action) {
        Intent intent = new Intent(context, JKIMDeviceService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (http == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Login binds whether or not earlier actions came in, and it is the only action that opens
        // the gate for the others.
        if (intent.getAction().equals(DeviceAction.LOGIN_ACTION)) {
            //登录之后必须初始化token
            login = true;
            //绑定token
            JKIMPostDeviceToken token = getBindDeviceToken();
            // A null token means no registered vendor has a usable token, so nothing is sent.
            if (token != null)
                http.bindPushToken(token);
        } else {//登录之后才能执行这儿的操作
            if (login) {
                //绑定token
                if (intent.getAction().equals(DeviceAction.BIND_ACTION)) {
                    JKIMPostDeviceToken token = getBindDeviceToken();
                    if (token != null) {
                        http.bindPushToken(token);
                    }
                } else if (intent.getAction().equals(DeviceAction.UN_BIND_ACTION)) {//解绑
                    JKIMPostDeviceToken unToken = getUnBindDeviceToken();
                    if (unToken != null)
                        http.unBindPushToken(unToken);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Fills both token fields from preferences whichever vendor was registered, and leaves pushKey
     * and pushSecret unset.
     */
    public JKIMPostDeviceToken getUnBindDeviceToken() {
        String xiaoMi = SharedPreferencesUtils.getInstance().getMiPushToken();
        String huawei = SharedPreferencesUtils.getInstance().getHuaweiPushToken();
        JKIMPostDeviceToken token = new JKIMPostDeviceToken();
        token.xmDeviceToken = xiaoMi;
        token.hwDeviceToken = huawei;
        return token;
    }

    /**
     * Branch order sets the priority. Huawei wins if it is registered, its token is non-empty and
     * the ROM is EMUI. Next comes Xiaomi on MIUI, which needs a token that is non-empty and not
     * the text "null". Last is Xiaomi on any other ROM with a non-empty token. For example, with
     * only Xiaomi registered, a null ROM and token "abc", the third branch binds; on MIUI with
     * token "null", the method returns null before it reaches the third branch.
     */
    public JKIMPostDeviceToken getBindDeviceToken() {
        String xiaoMi = SharedPreferencesUtils.getInstance().getMiPushToken();
        String huawei = SharedPreferencesUtils.getInstance().getHuaweiPushToken();
        JKIMPostDeviceToken tokenBean = new JKIMPostDeviceToken();
        String system = getSystem();

        if (JKIMPushClient.hasHuawei && !TextUtils.isEmpty(huawei) && system.equals(DeviceAction.SYS_EMUI)) {
            if (!TextUtils.isEmpty(huawei)) {
                //绑定token
                tokenBean.pushKey = SharedPreferencesUtils.getInstance().getHuaweiPushAppKey();
                tokenBean.pushSecret = SharedPreferencesUtils.getInstance().getHuaweiPushAppSecret();
                tokenBean.hwDeviceToken = huawei;
                return tokenBean;
            }
            return null;
        } else if (JKIMPushClient.hasXiaoMi && !TextUtils.isEmpty(system) && system.equals(DeviceAction.SYS_MIUI)) {

            if (!TextUtils.isEmpty(xiaoMi) && !xiaoMi.equals("null")) {
                tokenBean.pushKey = SharedPreferencesUtils.getInstance().getMiPushAppKey();
                tokenBean.pushSecret = SharedPreferencesUtils.getInstance().getMiPushAppKey();
                tokenBean.xmDeviceToken = xiaoMi;
                return tokenBean;
            }
            return null;
        } else if (JKIMPushClient.hasXiaoMi && !TextUtils.isEmpty(xiaoMi)) {
            tokenBean.pushKey = SharedPreferencesUtils.getInstance().getMiPushAppKey();
            tokenBean.pushSecret = SharedPreferencesUtils.getInstance().getMiPushAppKey();
            tokenBean.xmDeviceToken = xiaoMi;
            return tokenBean;
        }

        return null;
    }

    // Reads /system/build.prop to tell MIUI from EMUI; null when neither is found
    public static String getSystem() {
        // Stays null and is returned when the file loads but matches neither ROM's keys.
        String SYS = null;
        FileInputStream is = null;
        try {
            Properties prop = new Properties();
            File file = new File(Environment.getRootDirectory(), "build.prop");
            is = new FileInputStream(file);
            prop.load(is);
            // MIUI keys are checked before EMUI keys, so a file that holds both is reported as
            // MIUI.
            if (prop.getProperty(DeviceAction.KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(DeviceAction.KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(DeviceAction.KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                return DeviceAction.SYS_MIUI;
            } else if (prop.getProperty(DeviceAction.KEY_EMUI_API_LEVEL, null) != null
                    || prop.getProperty(DeviceAction.KEY_EMUI_VERSION, null) != null
                    || prop.getProperty(DeviceAction.KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                return DeviceAction.SYS_EMUI;
            }
        } catch (final IOException e) {
            e.printStackTrace();
            return DeviceAction.SYS_EMUI;
        } finally {
            // The stream is closed on every path, including the early returns inside try; an error
            // while closing is ignored.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
        }

        return SYS;
    }

    /**
     * Annotation type used only as a holder for string constants: intent actions, the ROM labels
     * returned by getSystem, and build.prop property keys.
     */
    public @interface DeviceAction {
        String PUSH_ACTION = "PUSH_ACTION";
        String LOGIN_ACTION = "JKIM_LOGIN_ACTION";
        String BIND_ACTION = "JKIM_BIND_DEVICE_TOKEN";
        String UN_BIND_ACTION = "JKIM_UN_BIND_ACTION";

        String PUSH_DATA = "PUSH_DATA";
        String UN_BIND_NOTIFY = "UN_BIND_NOTIFY";
        String SYS_EMUI = "sys_emui";
        String SYS_MIUI = "sys_miui";
        String SYS_FLYME = "sys_flyme";
        String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
        String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
        String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
        String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
        String KEY_EMUI_VERSION = "ro.build.version.emui";
        String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    }
}
