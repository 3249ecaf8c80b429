/*
 * Builds a request signature. Parameters with null or empty values are dropped, and the rest are
 * sorted by key and joined as key=value pairs with &. The given key string is appended, and the
 * upper-case MD5 of the result is returned.
 */
package cn.ralvonia.hospital.utils;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

public class SignUtils {
    private static TreeMap<String, Object> filterNonEmpty(Map<String, Object> paramMap) {
        // TreeMap orders keys by natural String order, so the joined string does not depend on the
        // input map's iteration order.
        TreeMap<String, Object> params = new TreeMap<>();
        if (paramMap != null && !paramMap.isEmpty()) {
            for (String key : paramMap.keySet()) {
                Object value = paramMap.get(key);
                if (value != null && !"".equals(value)) {
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    private static String buildSignString(Map<String, Object> paramsMap) {
        StringBuilder paramStr = new StringBuilder();
        String result = "";
        TreeMap<String, Object> params = filterNonEmpty(paramsMap);
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    paramStr.append("&" + key + "=" + value.toString());
                }
            }
            // Each pair is prefixed with &, and substring(1) removes the leading one. For example,
            // {b=2, a=1, c=""} gives "a=1&b=2", while an all-empty map gives "".
            result = paramStr.toString().substring(1);
        }
        return result;
    }

    public static String signValue(Map<String, Object> map, String key) {
        String signValue = buildSignString(map);
        // The key is appended with no separator, so the hash covers "a=1&b=2" followed directly by
        // the key.
        String sign = signValue + key;
        String md5Value = MD5Util.md5(sign).toUpperCase();
        LogUtils.i(signValue);
        LogUtils.i(md5Value);
        return md5Value;
    }
}
