package app.base.user.callback;

import com.ralvonia.core.account.entity.UserInfo;

/**
 * Receives the logged-in user's info once it is at hand.
 */
public interface UserInfoCallback {
    void onUserInfo(UserInfo info);
}
