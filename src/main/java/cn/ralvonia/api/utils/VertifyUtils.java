/*
 * Validates login form input. The phone, password and verification code checks each return true
 * silently, or show a toast through ShowMessage naming the first rule that failed and return
 * false. isMobileNO is a silent regex check with no message.
 */
package cn.ralvonia.api.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VertifyUtils {
    /**
     * 校验手机号
     * @param context
     * @param userPhone
     * @return
     */
    public static boolean vertifyPhone(Context context, String userPhone) {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(userPhone)) {
            ShowMessage.showToast(context, "手机号不能为空");
        } else if (!userPhone.startsWith("1") || userPhone.length() != 11) {
            ShowMessage.showToast(context, "请输入正确的手机号");
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 验证密码
     * @param context
     * @param userPwd
     * @return
     */
    public static boolean vertifyPassword(Context context, String userPwd) {
        boolean isSuccess = false;
        // userPwd must not be null, because emptiness is tested through length().
        if (userPwd.length() == 0) {
            ShowMessage.showToast(context, "请设置登录密码");
        } else {
            // Pattern.matches needs the whole string to match: 6 to 20 ASCII letters or digits, so
            // "abc123" passes while "abc12" and "abc 123" fail.
            String strPwdRegex = "[a-zA-Z\\d]{6,20}";
            boolean strPwdMatcher = Pattern.matches(strPwdRegex, userPwd);
            if (!strPwdMatcher) {
                ShowMessage.showToast(context, "请输入6-20位字符");
            } else {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 验证验证码
     * @param context
     * @param authCode
     * @return
     */
    public static boolean vertifyPhoneCode(Context context, String authCode) {
        boolean isSuccess = false;
        // Checks only the length; any characters up to six are accepted, and authCode must not be
        // null.
        if (authCode.length() == 0) {
            ShowMessage.showToast(context, "验证码不能为空");
        } else if (authCode.length() > 6) {
            ShowMessage.showToast(context, "验证码最多为6位");
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 验证是否是手机号
     * @param phone
     * @return true 为手机号
     */
    public static boolean isMobileNO(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // The second digit must be 3, 4, 5, 7 or 8, followed by nine digits: "13812345678"
        // matches, "12812345678" does not.
        Pattern p = Pattern.compile("[1][34578]\\d{9}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
