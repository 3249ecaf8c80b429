/*
 * Rx map step used by HomeTabHelper.saveHomeTabs; it starts icon preloading for the tab map and
 * passes the same map on.
 */
package app.hospital.common;

import java.util.HashMap;

import rx.functions.Func1;

public final class TabPreloadFunc implements Func1 {
    public static final TabPreloadFunc INSTANCE = new TabPreloadFunc();

    @Override
    public final Object call(Object o) {
        HashMap tabBeans = (HashMap) o;
        HomeTabHelper.preloadImages(tabBeans);
        return tabBeans;
    }
}
