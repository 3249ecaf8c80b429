/*
 * Works on the AccountService singleton. It checks isLogin before reading getUserInfo, and when no
 * user is available it registers a one-shot AccountSubscriber that reacts only to login and
 * removes itself before calling back.
 */
package app.common.account.loader;

import androidx.annotation.Nullable;

import app.base.user.callback.UserInfoCallback;
import cn.ralvonia.api.utils.observer.JkObservable;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.AccountSubscriber;
import com.ralvonia.core.account.entity.UserInfo;

/**
 * Hands the logged-in user's info to a callback: at once when a user is logged in, otherwise once,
 * at the next login.
 */
public class AccountLoader {

    public static void loadUserInfo(UserInfoCallback callback) {
        AccountService accountService = AccountService.getInstance();
        // getUserInfo is read only after isLogin is true. If a logged-in service still returns
        // null, the code falls through and waits for the next login.
        UserInfo userInfo = accountService.isLogin() ? accountService.getUserInfo() : null;
        if (userInfo != null) {
            callback.onUserInfo(userInfo);
            return;
        }
        // Each call that finds no user adds its own subscriber, and that subscriber stays
        // registered until a login happens.
        accountService.addObserver(new AccountSubscriber() {
            @Override
            public void update(JkObservable o, UserInfo arg) {
            }

            @Override
            public void login(UserInfo loggedIn) {
                // Removing the subscriber before the callback runs means a later login does not
                // call this callback a second time.
                accountService.deleteObserver(this);
                callback.onUserInfo(loggedIn);
            }

            @Override
            public void logout(@Nullable UserInfo loggedOut, int cause) {
            }
        });
    }
}
