/*
 * Validates form input for phone numbers, Alipay accounts, e-mail addresses, passwords and
 * verification codes. The check methods show a toast naming the first rule that fails and return
 * false; isValidPhone and isValidEmail only return the result. The checks differ in strictness:
 * isValidPhone requires eleven digits, while checkPhone and checkAlipayAccount look only at the
 * first character and the length.
 */
package app.hospital.common;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;

import app.core.common.util.ToastUtils;

import lib.base.core.context.AppContextHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator
{

    public static boolean isValidPhone(String phone)
    {
        if (TextUtils.isEmpty(phone))
        {
            return false;
        }

        // matches() needs the whole string to fit, so "13800000000" passes and a 10-digit or
        // 12-digit string fails.
        Pattern p = Pattern.compile("[1]\\d{10}");
        Matcher m = p.matcher(phone);

        return m.matches();
    }

    /**
     * 验证支付宝账号
     *
     * @param context 上下文
     * @param account 账号
     * @return true-正确账号，false-错误账号
     */
    public static boolean checkAlipayAccount(Context context, String account)
    {
        if (TextUtils.isEmpty(account))
        {
            ToastUtils.show(context, "请输入支付宝账号");
            return false;
        }

        String regex = account;
        // An account passes if it starts with "1" and has 11 characters, or if isValidEmail
        // matches; "1abcdefghij" therefore passes.
        if (!(account.startsWith("1") && account.length() == 11) && !isValidEmail(regex))
        {
            ToastUtils.show(context, "格式不正确,请输入正确的邮箱号或手机号");
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(String email)
    {
        String regex_pattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        return email.matches(regex_pattern);
    }

    public static boolean checkPasswordRule(Context context, String pwd,String notInput)
    {
        if (pwd.length() == 0)
        {
            ToastUtils.show(context, notInput);
            return false;
        }
        if (pwd.length() < 8 || pwd.length() > 20)
        {
            ToastUtils.show(AppContextHolder.getContext(), context.getResources()
                    .getString(R.string.passowrd_length_limit));
            return false;
        }
        // The lookaheads reject passwords made only of digits, only of letters or only of other
        // symbols, with parentheses counting as symbols. The {6,} minimum never applies, because
        // the length check already requires 8. Example: "abc12345" passes, "12345678" fails.
        String pattern = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^(0-9a-zA-Z)]|[\\(\\)])+$)([^(0-9a-zA-Z)]|[\\(\\)]|[a-zA-Z]|[0-9]){6,}$";
        if (!pwd.matches(pattern))
        {
            ToastUtils.show(AppContextHolder.getContext(), context.getResources().getString(R.string.password_rule_limit));
            return false;
        }
        return true;

    }

    /**
     * 验证密码的合法性
     *
     * @param context 上下文
     * @param pwd     输入的密码
     * @return true-正确密码，false-错误密码
     */
    public static boolean checkPasswordLength(Context context, String pwd)
    {
        if (pwd.length() == 0)
        {
            ToastUtils.show(context, "请设置登录密码");
            return false;
        }

        // Only a length from 6 to 20 is checked; the characters themselves are not.
        boolean isWrongPwdLength = pwd.length() < 6 || pwd.length() > 20;
        if (isWrongPwdLength)
        {
            ToastUtils.show(context, "请输入6-20位字符");
            return false;
        }
        // Always true here, because the wrong-length case has already returned.
        return !isWrongPwdLength;
    }
    /**
     * 验证密码的合法性
     *
     * @param context 上下文
     * @param pwd     输入的密码
     * @return true-正确密码，false-错误密码
     */
    public static boolean checkPasswordLengthWithMessage(Context context, String pwd, String notInput)
    {
        if (pwd.length() == 0)
        {
            ToastUtils.show(context, notInput);
            return false;
        }

        boolean isWrongPwdLength = pwd.length() < 6 || pwd.length() > 20;
        if (isWrongPwdLength)
        {
            ToastUtils.show(context, "请输入6-20位字符");
            return false;
        }
        return !isWrongPwdLength;
    }

    /**
     * 手机号码正确性验证
     */
    public static boolean checkPhone(Context context, String phone)
    {
        if (TextUtils.isEmpty(phone))
        {
            ToastUtils.show(context, "手机号不能为空");
            return false;
        }
        boolean isValid = phone.startsWith("1") && phone.length() == 11;
        if (!isValid)
        {
            ToastUtils.show(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 检查验证码正确性
     */
    public static boolean checkVerifyCode(Context context, String code)
    {
        if (code.length() == 0)
        {
            ToastUtils.show(context, "验证码不能为空");
            return false;
        }
        // Only emptiness and a maximum of six characters are checked; digits are not required, and
        // a null code throws.
        if (code.length() > 6)
        {
            ToastUtils.show(context, "验证码最多为6位");
            return false;
        }
        return true;
    }
}
