/*
 * Supplies the loading-title string from resources through the global application context, with
 * get() as a shorter alias and a helper that returns an empty string.
 */
package app.hospital.common;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;

public class LoadingText {
    public static String getLoadingTitle() {
        return JKApplication.getGlobalContext().getString(R.string.loadingTitle);
    }

    public static String get() {
        return getLoadingTitle();
    }

    public static String getEmptyString() {
        return "";
    }
}
