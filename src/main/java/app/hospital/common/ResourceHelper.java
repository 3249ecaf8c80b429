/*
 * Forces the font scale of the given Resources to 1.0, so text sizes ignore the system font
 * setting. The same object is changed in place and returned.
 */
package app.hospital.common;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 页面资源：字体大小不随系统设置缩放
 */
public class ResourceHelper {

    public static Resources wrapResources(Resources resources) {
        if (resources == null) {
            return null;
        }
        Configuration configuration = resources.getConfiguration();
        // The configuration is updated only when the scale differs, so 1.15 is reset and 1.0 is
        // left alone.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
