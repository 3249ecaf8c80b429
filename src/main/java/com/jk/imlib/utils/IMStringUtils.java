/*
 * Maps null or empty strings to "" and returns any other string unchanged.
 */
package com.jk.imlib.utils;

import android.text.TextUtils;

public class IMStringUtils {

    public static String toStringNull(String value) {
        String result = value;
        if (TextUtils.isEmpty(value)){
            result = "";
        }
        return result;
    }

}
