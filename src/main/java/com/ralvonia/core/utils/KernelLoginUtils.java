package com.ralvonia.core.utils;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.AccountSubscriber;
import com.ralvonia.core.account.entity.UserInfo;

import cn.ralvonia.api.utils.observer.JkObservable;

/**
 * Runs an action with the logged-in user: at once when a user is logged in, otherwise after the
 * login page has logged one in.
 */
public class KernelLoginUtils {

    /** The one request waiting for a login; a newer request replaces it. */
    private static AccountSubscriber pendingSubscriber;

    public interface LoginResultCallback {
        void onLogin(UserInfo user);
    }

    private KernelLoginUtils() {
    }

    public static void startLoginForResult(final LoginResultCallback callback) {
        final AccountService accountService = AccountService.getInstance();
        if (accountService.isLogin()) {
            callback.onLogin(accountService.getUserInfo());
            return;
        }
        accountService.deleteObserver(pendingSubscriber);
        pendingSubscriber = new AccountSubscriber() {
            @Override
            public void update(JkObservable o, UserInfo arg) {
            }

            @Override
            public void login(UserInfo userInfo) {
                accountService.deleteObserver(this);
                callback.onLogin(userInfo);
            }

            @Override
            public void logout(UserInfo userInfo, int cause) {
                accountService.deleteObserver(this);
            }
        };
        accountService.addObserver(pendingSubscriber);
        accountService.startLogin();
    }
}
