package app.im.kit.config;

import com.ralvonia.imlib.model.JKIMUserInfo;

/**
 * Gives the message list the user to show for a sender: key is "system:userId", defaultUserInfo the
 * user info the message itself carries (may be null).
 */
public interface UserInfoProvider {

    JKIMUserInfo getUserInfo(String key, JKIMUserInfo defaultUserInfo);
}
