/*
 * Keeps the current user for this process in a singleton and tells local AccountSubscribers about
 * update, login and logout events. The user is cached in memory and loaded on demand from the
 * ISaveUserInfo storage. Only the main process writes or clears that storage. The constructor
 * binds to AccountServiceImpl; once it is connected, public calls are sent to that service, which
 * broadcasts them back to every process's IObserverImpl. That callback then runs the matching
 * *Impl method here. While the service is not connected, the *Impl methods run directly. init must
 * be called before getInstance.
 */
package com.ralvonia.core.account;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.Utils;
import cn.ralvonia.api.utils.observer.JkObservable;

import com.alibaba.android.arouter.launcher.ARouter;
import app.clinic.UserSession;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.account.service.AccountServiceImpl;
import com.ralvonia.core.account.service.IAccountService;
import com.ralvonia.core.account.service.IMainProcess;
import com.ralvonia.core.account.service.IObserver;
import com.ralvonia.core.context.ContextManager;

public class AccountService extends JkObservable<AccountSubscriber> {

    private ISaveUserInfo saveUserInfo;
    private IAccountService accountService;
    /**
     * Null means nobody is logged in or the stored user has not been read yet; volatile so other
     * threads see each write.
     */
    private volatile UserInfo userInfo;

    private static volatile AccountService sInstance;

    private synchronized void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private AccountService(ISaveUserInfo saveUserInfo) {
        LogUtils.d("init AccountService");
        // sInstance is only assigned after this constructor returns, so this only trips when a
        // second instance is built outside init's locked check.
        if (sInstance != null) {
            throw new IllegalStateException("AccountService can not be init more than once!");
        }
        this.saveUserInfo = saveUserInfo;
        // Binding completes asynchronously, so accountService stays null for a while and the
        // public methods fall back to the local *Impl calls until onServiceConnected runs.
        ContextManager.getContext().bindService(new Intent(ContextManager.getContext(), AccountServiceImpl.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                LogUtils.d("AccountService connected.");
                accountService = IAccountService.Stub.asInterface(binder);
                try {
                    // Registers this process as a listener, so events sent to the service by any
                    // process, this one included, come back through IObserverImpl.
                    accountService.addObserver(new IObserverImpl());
                } catch (RemoteException e) {
                    LogUtils.e("create IObserver fail!", e, true);
                }
                // Only the main process registers a callback, so a startLogin request from another
                // process is carried out in the main process.
                if (Utils.isMainProcess(ContextManager.getContext())) {
                    try {
                        accountService.registerMainProcess(new MainProcessCallBack());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtils.d("AccountService disconnected.");
                // From here on, public calls run locally again until the service reconnects.
                accountService = null;
            }
        }, Service.BIND_AUTO_CREATE);
    }

    /**
     * Receives startLogin requests that the service forwards from other processes; it runs in the
     * main process, where navigation happens directly.
     */
    private class MainProcessCallBack extends IMainProcess.Stub {

        @Override
        public void startLogin() throws RemoteException {
            AccountService.this.startLogin();
        }
    }

    /**
     * Receives events broadcast by the service and sends each one to the local *Impl method, which
     * persists the change and notifies subscribers.
     */
    private class IObserverImpl extends IObserver.Stub {
        @Override
        public void update(UserInfo user) throws RemoteException {
            updateUserInfoImpl(user);
        }

        @Override
        public void login(UserInfo user) throws RemoteException {
            loginImpl(user);
        }

        @Override
        public void logout(UserInfo user, int cause) throws RemoteException {
            logoutImpl(user, cause);
        }
    }

    /**
     * Double-checked lazy creation: saveUserInfo is used only by the call that creates the
     * instance, and later arguments are ignored.
     */
    public static AccountService init(ISaveUserInfo saveUserInfo) {
        if (sInstance == null) {
            synchronized (AccountService.class) {
                if (sInstance == null) {
                    sInstance = new AccountService(saveUserInfo);
                }
            }
        }
        return sInstance;
    }

    /**
     * Only checks for and returns the instance; it throws if init has not run.
     */
    public static AccountService getInstance() {
        if (sInstance == null) {
            synchronized (AccountService.class) {
                if (sInstance == null) {
                    throw new IllegalStateException("Method init() must invoke before Method getInstance()!");
                }
            }
        }
        return sInstance;
    }

    public UserInfo getUserInfo() {
        // Loads from storage on first use; if storage returns null, every later call reads storage
        // again.
        if (userInfo == null) {
            setUserInfo(saveUserInfo.readFromStaticStorage());
        }
        return userInfo;
    }

    /**
     * Please use getUserInfo() instead
     *
     * @return userInfo
     */
    @Deprecated
    public UserInfo getUserInfoImmediately() {
        return getUserInfo();
    }

    /**
     * 检测用户登录状态
     *
     * @return true 已授权     false 用户未授权
     */
    public boolean isLogin() {
        // Checking the field first skips the storage read when a user is already cached.
        return userInfo != null || getUserInfo() != null;
    }

    /**
     * 启动授权页
     */
    public void startLogin() {
        // The main process opens the login route itself; any other process asks the service, which
        // calls the main process's registered callback. Failures there are only logged.
        if (Utils.isMainProcess(ContextManager.getContext())) {
            ARouter.getInstance()
                    .build("/user/login")
                    .navigation();
        } else {
            try {
                accountService.startLogin();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * user actively action
     */
    public void login(UserInfo curUserInfo) {
        try {
            // When the service is bound, loginImpl runs later through the IObserverImpl callback
            // instead of here, so the cached user changes only after the broadcast arrives.
            if (accountService == null) {
                loginImpl(curUserInfo);
            } else {
                accountService.login(curUserInfo);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void logout(int cause) {
        try {
            if (accountService == null) {
                // The user who is leaving is passed along, so subscribers receive the account that
                // is logging out; it may be null if none was cached.
                logoutImpl(userInfo, cause);
            } else {
                accountService.logout(userInfo, cause);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public UserInfo getUser() {
        return getUserInfo();
    }

    /**
     * 登录成功后保存账号
     */
    public void saveAccount(UserInfo curUserInfo) {
        login(curUserInfo);
    }

    /**
     * 登录状态为负数（主动退出、账号被禁用）时退出登录，状态即退出原因；医生的会话（令牌、医生信息）一并清除
     */
    public void setStatus(int status) {
        // Only negative statuses act, and the session is cleared before subscribers hear about the
        // logout.
        if (status < 0) {
            UserSession.getInstance().clear();
            logout(status);
        }
    }

    public void setLoginStatus(int status) {
        setStatus(status);
    }

    /**
     * 接口返回登录失效（10001、10002）时退出登录
     */
    public void handleErrorCode(int code) {
        // Only these two codes log the user out, and the code itself becomes the logout cause.
        if (code == 10001 || code == 10002) {
            logout(code);
        }
    }

    /**
     * auto refresh
     */
    public void updateUserInfo(UserInfo curUserInfo) {
        try {
            if (accountService == null) {
                updateUserInfoImpl(curUserInfo);
            } else {
                accountService.updateUserInfo(curUserInfo);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 保存当前用户信息（同 updateUserInfo）
     */
    public void saveUserInfo(UserInfo curUserInfo) {
        updateUserInfo(curUserInfo);
    }

    /**
     * isLogin and open authorize page
     * user actively action
     */
    public boolean detectLoginAutoStart() {
        // Returns the state from before any navigation, so callers get false while the login page
        // opens.
        boolean isLogin = isLogin();
        if (!isLogin) {
            startLogin();
        }
        return isLogin;
    }

    private void updateUserInfoImpl(UserInfo curUserInfo) {
        // Only the main process writes storage; other processes update their in-memory copy only.
        if (Utils.isMainProcess(ContextManager.getContext())) {
            saveUserInfo.writeToStaticStorage(curUserInfo);
        }
        setUserInfo(curUserInfo);
        AccountSubscriber[] arrLocal;
        synchronized (this) {
            // The observer list is copied under the lock and notified outside it, so a subscriber
            // that adds or removes itself during delivery does not change this round.
            setChanged();
            if (!hasChanged()) {
                return;
            }
            arrLocal = observers.toArray(new AccountSubscriber[observers.size()]);
            clearChanged();
        }

        // Delivery runs from the last element of the observer array to the first.
        for (int i = arrLocal.length - 1; i >= 0; i--) {
            // deliver the notification
            arrLocal[i].update(this, curUserInfo);
        }
    }

    private void loginImpl(UserInfo curUserInfo) {
        if (Utils.isMainProcess(ContextManager.getContext())) {
            saveUserInfo.writeToStaticStorage(curUserInfo);
        }
        AccountSubscriber[] arrLocal;
        synchronized (this) {
            setChanged();
            // Unlike the update path, the cached user is replaced inside the lock.
            setUserInfo(curUserInfo);
            if (!hasChanged()) {
                return;
            }
            arrLocal = observers.toArray(new AccountSubscriber[observers.size()]);
            clearChanged();
        }

        for (int i = arrLocal.length - 1; i >= 0; i--) {
            // deliver the notification
            arrLocal[i].login(curUserInfo);
        }
    }

    public void logoutImpl(UserInfo curUserInfo, int cause) {
        if (Utils.isMainProcess(ContextManager.getContext())) {
            // Storage is cleared and the cache set to null before notifying, so subscribers that
            // call isLogin see false.
            saveUserInfo.removeFromStaticStorage();
        }
        setUserInfo(null);
        AccountSubscriber[] arrLocal;
        synchronized (this) {
            setChanged();
            setUserInfo(null);
            if (!hasChanged()) {
                return;
            }
            arrLocal = observers.toArray(new AccountSubscriber[observers.size()]);
            clearChanged();
        }

        for (int i = arrLocal.length - 1; i >= 0; i--) {
            // deliver the notification
            arrLocal[i].logout(curUserInfo, cause);
        }
    }

    /**
     * The account the health feeds load for: the logged-in user, or null when nobody is logged in.
     */
    public UserInfo getPatient() {
        // Returns null when isLogin is false; otherwise it returns the cached or stored user.
        return isLogin() ? getUserInfo() : null;
    }
}
