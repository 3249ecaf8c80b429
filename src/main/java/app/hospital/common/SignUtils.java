/*
 * Builds a request signature: parameters with null or empty values are dropped, the rest are
 * sorted by key in a TreeMap and joined as key=value pairs with &, the app key is appended
 * directly, and the whole string is encoded with BytesEncoder and upper-cased.
 */
package app.hospital.common;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import app.base.util.BytesEncoder;

import java.util.Map;
import java.util.TreeMap;

/**
 * 描述：签名
 */
public class SignUtils {
    /**
     * Map转为url参数
     */
    private static String buildQueryString(Map<String, Object> params) {
        StringBuilder queryString = new StringBuilder();
        String result = queryString.toString();
        //按照ASCII字典排序
        TreeMap<String, Object> treeMap = filterNonEmpty(params);
        if (treeMap == null || treeMap.isEmpty()) {
            // An empty or all-empty map returns "" here, before substring(1) would run on an empty
            // builder.
            return result;
        }
        for (String key : treeMap.keySet()) {
            Object obj = treeMap.get(key);
            if (obj == null || TextUtils.isEmpty(obj.toString())) {
                continue;
            }
            // Example: {b=2, a=1, c=""} builds "&a=1&b=2", and the leading & is cut below to give
            // "a=1&b=2".
            queryString.append("&" + key + "=" + obj.toString());
        }
        result = queryString.toString().substring(1);//去掉第一个&
        return result;
    }

    /**
     * 过滤空的或null，并且排序
     */
    private static TreeMap<String, Object> filterNonEmpty(Map<String, Object> params) {
        TreeMap<String, Object> temp = new TreeMap<>();
        if (params == null || params.isEmpty()) {
            return temp;
        }
        for (String key : params.keySet()) {
            Object obj = params.get(key);
            if (obj == null || "".equals(obj)) {
                continue;
            }
            temp.put(key, obj);
        }
        return temp;
    }

    public static String sign(Map<String, Object> params, String appKey) {
        String query = buildQueryString(params);
        // There is no separator before the key: query "a=1" with key K encodes "a=1K".
        String temp = query + appKey;
        String sign = BytesEncoder.encode(temp).toUpperCase();
        LogUtils.i(query);
        LogUtils.i(sign);
        return sign;
    }
}
