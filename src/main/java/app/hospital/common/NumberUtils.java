/*
 * Number helpers: formats a price with two decimals and parses integers with a fallback to zero.
 */
package app.hospital.common;

import cn.ralvonia.api.utils.LogUtils;

import java.text.DecimalFormat;

public class NumberUtils {
    //保留两位小数
    public static String formatPrice(double price) {
        String newPrice;

        // DecimalFormat rounds half-even by default, so 0.125 becomes "0.12" and 3.5 becomes
        // "3.50".
        DecimalFormat df = new DecimalFormat("0.00");
        newPrice = df.format(price);
        return newPrice;
    }

    /**
     * 字符串转数字，转换失败默认返回0
     * @param value 待转的字符串
     * @return 转换后的数字。如果传入的字符串转换失败，则返回0
     */
    public static int parseIntSafe(String value) {
        int valueInt = 0;
        try {
            // null, "" and "12.5" all land in the catch and return 0.
            valueInt = Integer.parseInt(value);
        } catch (Exception e) {
            LogUtils.i(e.getMessage());
        }

        return valueInt;
    }
}
