/*
 * Static helpers for string comparison, yuan/fen money conversion, lenient parsing, JSON field
 * access, SSL error text and small string cleanups. Each method uses only its arguments and shares
 * no state.
 */
package app.hospital.common;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import com.tencent.smtt.export.external.interfaces.SslError;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueUtils {


    /**
     * 比较两个字符串是否相等，null和空串视为相等
     */
    public static boolean equalsIgnoreEmpty(String a, String b) {
        // A normal comparison runs whenever either side is non-empty; only two null-or-"" values
        // count as equal. For example, (null, "") gives true and ("", "a") gives false.
        if (!(TextUtils.equals("", a) || a == null) || !(TextUtils.equals("", b) || b == null)) {
            return TextUtils.equals(a, b);
        } else {
            return true;
        }
    }

    /**
     * 给url末尾加"/"
     */
    public static String ensureTrailingSlash(String src, String orig) {
        if (TextUtils.isEmpty(src)) {
            // An empty src returns orig unchanged, with no slash added.
            return orig;
        } else {
            return src.endsWith("/") ? src : src + "/";
        }
    }

    /**
     * 分转元
     */
    public static String fenToYuanString(String price) {
        String priceString;
        try {
            if(price==null) {
                priceString="--";
            } else {
                // Scale 2 with HALF_UP: "1234" gives "12.34" and "5" gives "0.05". A null price
                // gives "--" and unparsable text gives "".
                priceString = new BigDecimal(price).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString();
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            priceString = "";
        }
        return priceString;
    }

    public static int parseFenToYuan(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        } else {
            // Integer division truncates, so "199" gives 1. Non-numeric text throws
            // NumberFormatException, which is not caught here.
            return Integer.parseInt(value) / 100;
        }
    }

    /**
     * 元转分
     */
    public static String yuanToFenString(String price) {
        String priceString;
        if (TextUtils.isEmpty(price))
            priceString = "0";
        else {
            // Only whole-number text is accepted: "12" gives "1200", while "1.5" throws.
            priceString = "" + Integer.parseInt(price) * 100;
        }
        return priceString;
    }

    public static boolean parseBooleanSafe(String str) {
        boolean result = false;
        try {
            // Boolean.parseBoolean does not throw; only "true" in any letter case yields true, and
            // null gives false.
            result = Boolean.parseBoolean(str);
        } catch (Exception e) {
        }
        return result;
    }


    public static int parseIntSafe(String str) {
        // Null or non-numeric text gives -1.
        int result = -1;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return result;
    }

    public static String yuanToFenOrNull(String price) {
        String priceString;
        if (TextUtils.isEmpty(price))
            priceString = null;
        else {
            try {
                // Same conversion as yuanToFenString, but empty or unparsable input gives null
                // instead of "0" or an exception.
                priceString = "" + Integer.parseInt(price) * 100;
            } catch (Exception e) {
                LogUtils.e(e.toString());
                priceString = null;
            }
        }
        return priceString;
    }


    public static String getSslErrorMessage(SslError error) {
        // Any code outside 0 to 5 gets the generic message.
        switch (error.getPrimaryError()) {
            case 3:
                return "证书颁发机构不受信任";
            case 1:
                return "证书过期";
            case 2:
                return "网站名称与证书不一致";
            case 0:
                return "证书尚未生效";
            case 5:
                return "证书无效";
            case 4:
                return "证书日期无效";
            default:
                return "证书错误";
        }
    }


    public static String getJsonString(JSONObject jsonObj, String property) {
        Object o = getJsonValue(jsonObj, property);
        if( o!=null) {
            return o.toString();
        } else {
            return null;
        }
    }

    private static Object getJsonValue(JSONObject jsonObj, String property) {
        Object result = null;
        if(jsonObj!=null) {
            try {
                // A missing key makes JSONObject.get throw; the exception is logged and the result
                // stays null, as it does for a null object.
                result = jsonObj.get(property);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        return result;
    }

    public static int fenToYuan(int price) {
        // Truncates toward zero, so 199 gives 1 and -150 gives -1.
        return price / 100;
    }

    /**
     * 判断一个字符串是否都为数字
     */
    public static boolean isDigitsOnly(String str) {
        // The * quantifier also matches the empty string, so "" returns true.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    public static String removeLineBreaks(String s) {
        if (TextUtils.isEmpty(s)) {
            // Null and "" come back unchanged; only CR and LF are removed, and other whitespace
            // stays.
            return s;
        } else {
            s = s.replace("\r", "");
            s = s.replace("\n", "");
            return s;
        }
    }

    public static String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }


    public static String trimSafe(String value) {
        if (!TextUtils.isEmpty(value)) {
            // Null stays null, unlike nullToEmpty.
            value = value.trim();
        }
        return value;
    }

    public static int yuanToFen(int price) {
        // int arithmetic wraps past Integer.MAX_VALUE, which is above 21474836 yuan.
        return price * 100;
    }

}
