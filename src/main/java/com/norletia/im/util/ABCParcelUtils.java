/*
 * Reads a String from a Parcel through one shared helper.
 */
package com.norletia.im.util;

import android.os.Parcel;

/**
 * Parcel 读写的小工具
 */
public final class ABCParcelUtils {

    private ABCParcelUtils() {
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
