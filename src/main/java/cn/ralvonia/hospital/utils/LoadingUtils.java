/*
 * Supplies loading text: the title comes from a string resource through the application context,
 * and content always returns an empty string.
 */
package cn.ralvonia.hospital.utils;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;

public class LoadingUtils {

    public static String title() {
        return JKApplication.getJKApplicationContext().getString(R.string.loadingTitle);
    }

    public static String content() {
        return "";
    }

}
