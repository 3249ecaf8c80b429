package com.app.mvp.res;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Keeps the app's text at its designed size: resources come back with a font scale of 1 whatever
 * the system font size setting is.
 */
public class ResourcesHelper {

    public static Resources wrap(Resources resources) {
        if (resources == null) {
            return null;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1f) {
            Configuration fixed = new Configuration(configuration);
            fixed.fontScale = 1f;
            resources.updateConfiguration(fixed, resources.getDisplayMetrics());
        }
        return resources;
    }
}
