/*
 * Null-safe string helpers plus cent/yuan conversions done in BigDecimal, so amounts never pass
 * through floating point; both converters return the input text unchanged when it does not parse.
 */
package cn.ralvonia.hospital.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串与金额（分/元）处理
 */
public class StringUtils {

    public static String returnNoNullString(String value) {
        return value == null ? "" : value;
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String trimStr(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Null parts are skipped rather than appended as "null": concat("a", null, 3) gives "a3".
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * 分转元，保留两位小数；无法解析时原样返回
     */
    public static String formMoney(Object cents) {
        return formatStringMoneyDivision100(cents == null ? null : String.valueOf(cents));
    }

    public static String formatStringMoneyDivision100(String cents) {
        // Null or empty input counts as zero cents, which also covers formMoney(null).
        if (TextUtils.isEmpty(cents)) {
            return "0.00";
        }
        try {
            // Divides at scale 2 with half-up rounding: "1234" gives "12.34", "5" gives "0.05",
            // "12.345" gives "0.12".
            return new BigDecimal(cents.trim()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return cents;
        }
    }

    /**
     * 元转分（整数）；无法解析时原样返回
     */
    public static String formatStringMoneyMulti100(String yuan) {
        if (TextUtils.isEmpty(yuan)) {
            return "0";
        }
        try {
            // Rounds to whole cents half up: "12.345" gives "1235", "0.1" gives "10".
            return new BigDecimal(yuan.trim()).multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return yuan;
        }
    }
}
