/*
 * Formats doubles to two decimal places and parses integers, returning 0 whenever parsing fails.
 */
package cn.ralvonia.hospital.utils;

import cn.ralvonia.api.utils.LogUtils;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    /**
     * 格式化浮点数，保留两位小数点
     */
    public static String numberFormat(double num) {
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * Null, non-numeric or out-of-range input is logged and gives 0.
     */
    public static int strToInt(String number) {
        int result = 0;
        try {
            result = Integer.parseInt(number);
        } catch (Exception e) {
            LogUtils.i(e.getMessage());
        }
        return result;
    }

}
