package lib.shared.account.helper;

import app.base.user.callback.UserInfoCallback;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;

/**
 * Hands the logged-in user's info to a callback; without a logged-in user it starts the login.
 */
public class UserInfoHelper {

    public static void fetchUserInfo(UserInfoCallback callback) {
        AccountService accountService = AccountService.getInstance();
        UserInfo info = accountService.isLogin() ? accountService.getUserInfo() : null;
        if (info != null) {
            callback.onUserInfo(info);
        } else {
            accountService.startLogin();
        }
    }
}
