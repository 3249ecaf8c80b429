/*
 * Uploads the locally saved push tokens to the im service on a new background thread. Nothing
 * happens if the im client is not initialized or has no HTTP client. The thread is named after the
 * action so it can be told apart, and it exits quietly when neither token is saved.
 */
package com.norletia.im.push.platform.huawei.push;

import android.content.Context;
import android.text.TextUtils;

import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.mo.ABCPostDeviceToken;
import com.norletia.im.util.ABCPreferencesUtil;

/**
 * 推送 token 上报: 登录或拿到新 token 时在后台线程把已存的 token 交给 im 服务
 */
public final class ABCDeviceService {

    private ABCDeviceService() {
    }

    public static void startDeviceService(Context context, final String action) {
        if (!ABCIMClient.isInit() || ABCIMClient.getInstance().getHttpClient() == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ABCPostDeviceToken token = new ABCPostDeviceToken();
                token.xmDeviceToken = ABCPreferencesUtil.getInstance().getXiaomiToken();
                token.hwDeviceToken = ABCPreferencesUtil.getInstance().getHuweiToken();
                // Both tokens are saved as empty strings until a channel delivers one, so with no
                // channel token yet there is nothing to send. One present token is enough to post.
                if (TextUtils.isEmpty(token.xmDeviceToken) && TextUtils.isEmpty(token.hwDeviceToken)) {
                    return;
                }
                ABCIMClient.getInstance().getHttpClient().postDeviceToken(token);
            }
        }, action).start();
    }
}
