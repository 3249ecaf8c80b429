package app.hospital.common;

import java.util.HashMap;

import s.s.p_2;

public final class TabPreloadFunc implements p_2 {
    public static final TabPreloadFunc INSTANCE = new TabPreloadFunc();

    @Override
    public final Object call(Object o) {
        HashMap tabBeans = (HashMap) o;
        HomeTabHelper.preloadImages(tabBeans);
        return tabBeans;
    }
}
