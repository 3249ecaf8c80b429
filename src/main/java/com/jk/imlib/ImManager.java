/*
 * Abstract contract for an instant-messaging manager covering setup, login, logout, user info and
 * role, and cache clearing; it also receives conversation, notification, incoming-message and send
 * callbacks through the listener interfaces it implements. Callers reach the concrete
 * implementation through getInstance, which returns the ImManagerEx singleton.
 */
package com.jk.imlib;

import android.app.Application;
import android.content.Context;

import com.norletia.im.core.listener.ABCOnConversationListener;
import com.norletia.im.core.listener.ABCOnMessageNotifyListener;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCOnSendMessageListener;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.mo.ABCUserInfo;
import com.jk.imlib.bean.PushInfo;
import com.jk.imlib.bean.UserMo;
import com.jk.imlib.bean.UserRoleType;

public abstract class ImManager implements ABCOnConversationListener, ABCOnMessageNotifyListener,
        ABCOnReceiveMessageListener, ABCOnSendMessageListener {
    public static ImManagerEx getInstance() {
        return ImManagerEx.getInstance();
    }

    public abstract void init(Application application, boolean isDebug, boolean isOnline);

    public abstract void clearCacheData();

    public abstract void login(String hospitalId, String token, UserMo user,
                               PushInfo pushInfo);

    public abstract void setUserInfo(ABCUserInfo user);

    public abstract void setUserInfo(UserMo user);

    public abstract void loginOut(ABCResultCallback resultCallback);

    public abstract UserMo getUserInfo();

    public abstract UserRoleType getUserRole();

    public abstract Context getContext();
}
