/*
 * Implements the cross-process account service. It keeps a list of remote IObserver callbacks and
 * broadcasts login, logout and update events to each of them. It also passes startLogin on to one
 * registered main-process callback. Every client process registers an observer, so an event sent
 * by one process reaches all of them, the sender included. Observers whose delivery throws are
 * dropped from the list. User info is passed through to observers; this class does not keep it.
 */
package com.ralvonia.core.account.service;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import cn.ralvonia.api.utils.SharedPreferencesUtils;

import com.ralvonia.core.account.entity.UserInfo;

import java.util.ArrayList;

public class AccountServiceBinderImpl extends IAccountService.Stub {

    /**
     * Observers are matched by their underlying binder rather than by the wrapper object.
     */
    private final ArrayList<IObserver> observers = new ArrayList<>();
    private static final String userInfoPrefKey = "SHARED_PREFERENCE_USER_INFO";
    private SharedPreferencesUtils prefs;
    private IMainProcess mainProcess;

    private boolean notifying = false;

    public AccountServiceBinderImpl(Context context) {
        prefs = new SharedPreferencesUtils(context, context.getPackageName() + "ACCOUNT_SERVICE");
    }

    @Override
    public void login(UserInfo info) throws RemoteException {
        // Observers receive an update with the same info first, then the login event.
        updateUserInfo(info);
        IObserver[] arrLocal;
        synchronized (this) {
            beginNotifying();
            if (!isNotifying()) {
                return;
            }
            // The snapshot is taken under the lock and the remote calls are made outside it, so a
            // slow observer does not block registration, and removals during delivery do not
            // disturb the loop.
            arrLocal = observers.toArray(new IObserver[observers.size()]);
            endNotifying();
        }

        for (int i = arrLocal.length - 1; i >= 0; i--) {
            // deliver the notification
            try {
                arrLocal[i].login(info);
            } catch (Exception e) {
                // A delivery that throws, as a call into a process that has died does, removes
                // that observer; the rest are still notified.
                removeObserver(arrLocal[i]);
            }
        }
    }

    @Override
    public void logout(UserInfo info, int cause) throws RemoteException {
        IObserver[] arrLocal;
        synchronized (this) {
            beginNotifying();
            if (!isNotifying()) {
                return;
            }
            arrLocal = observers.toArray(new IObserver[observers.size()]);
            endNotifying();
        }

        for (int i = arrLocal.length - 1; i >= 0; i--) {
            // deliver the notification
            try {
                arrLocal[i].logout(info, cause);
            } catch (Exception e) {
                removeObserver(arrLocal[i]);
            }
        }
    }

    @Override
    public void startLogin() throws RemoteException {
        // Goes to whichever main-process callback registered last; it throws if none has
        // registered.
        mainProcess.startLogin();
    }

    @Override
    public void updateUserInfo(UserInfo info) throws RemoteException {
        IObserver[] arrLocal;
        synchronized (this) {
            beginNotifying();
            if (!isNotifying()) {
                return;
            }
            arrLocal = observers.toArray(new IObserver[observers.size()]);
            endNotifying();
        }

        for (int i = arrLocal.length - 1; i >= 0; i--) {
            // deliver the notification
            try {
                arrLocal[i].update(info);
            } catch (Exception e) {
                removeObserver(arrLocal[i]);
            }
        }
    }

    @Override
    public synchronized void addObserver(IObserver o) throws RemoteException {
        // Null observers are rejected, and an observer whose binder is already listed is not added
        // twice.
        if (o == null) {
            throw new NullPointerException();
        }
        if (indexOfObserver(o) < 0) {
            observers.add(o);
        }
    }

    private int indexOfObserver(IObserver o) {
        if (o == null) {
            return -1;
        }
        // Each incoming call wraps the binder in a new proxy object, so identity is compared on
        // asBinder instead of on the observer itself.
        IBinder binder = o.asBinder();
        for (int i = 0; i < observers.size(); i++) {
            if (observers.get(i).asBinder() == binder) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public synchronized void removeObserver(IObserver o) throws RemoteException {
        int index = indexOfObserver(o);
        if (index >= 0) {
            observers.remove(index);
        }
    }

    @Override
    public void registerMainProcess(IMainProcess mainProcess) throws RemoteException {
        // Only one main-process callback is kept, and a later registration replaces the earlier
        // one.
        this.mainProcess = mainProcess;
    }

    private synchronized void beginNotifying() {
        this.notifying = true;
    }

    private synchronized void endNotifying() {
        this.notifying = false;
    }

    private synchronized boolean isNotifying() {
        return this.notifying;
    }
}
