/*
 * URL helper that adds the session's user id to a link, plus a builder for UserInfo objects from a
 * user id.
 */
package app.hospital.common;

import android.text.TextUtils;

import com.ralvonia.core.account.entity.UserInfo;

import app.clinic.UserSession;

public class UserUrlUtils {

    //拼接url时,自动拼接userId
    public static String appendUserId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String userId = UserSession.getInstance().getUserId();
        // Skipped when no user id is set or the url already contains userId=. For example,
        // "page?a=1" becomes "page?a=1&userId=42", and "page" becomes "page?userId=42".
        if (!TextUtils.isEmpty(userId) && !url.contains("userId=")) {
            if (url.contains("?")) {
                url += "&userId=" + userId;
            } else {
                url += "?userId=" + userId;
            }
        }
        return url;
    }

    /**
     * 创建用户信息
     */
    public static UserInfo buildUserInfo(String userId, String avatar){
        UserInfo userInfo = new UserInfo();
        // The same id is used as both the user id and the IM user id.
        userInfo.setUserid(userId);
        userInfo.setImUserId(userId);
        return userInfo;
    }
}
