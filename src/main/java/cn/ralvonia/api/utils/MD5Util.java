/*
 * Returns whatever BytesEncoder.encode produces for the text, unchanged.
 */
package cn.ralvonia.api.utils;

import app.base.util.BytesEncoder;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class MD5Util {

    public static String md5(String text) {
        return BytesEncoder.encode(text);
    }
}
