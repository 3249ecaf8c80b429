/*
 * Builds a UserInfo for an ID and appends the session's user ID to URLs.
 */
package cn.ralvonia.hospital.utils;

import android.text.TextUtils;

import cn.ralvonia.hospital.Session;

import com.ralvonia.core.account.entity.UserInfo;

public class AccountUserInfoUtils {

    /**
     * userId goes into both the user id and the IM user id.
     */
    public static UserInfo getUserInfo(String userId, String doctorName) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(userId);
        userInfo.setImUserId(userId);
        return userInfo;
    }

    public static String appendUserId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String userId = Session.getSession().getUserId();
        // E.g. "page?a=1" with user ID 42 becomes "page?a=1&userId=42", and "page" becomes
        // "page?userId=42"; the URL is left unchanged when it already has "userId=" or the session
        // has no ID.
        boolean replace = !TextUtils.isEmpty(userId) && !url.contains("userId=");
        if (replace) {
            if (url.contains("?")) {
                url += "&userId=" + userId;
            } else {
                url += "?userId=" + userId;
            }
        }
        return url;
    }


}
