package app.hospital.core.function;

import android.content.Context;
import android.widget.ImageView;

import java.util.HashMap;

import cn.ralvonia.hospital.model.HomeTabBean;

/**
 * What the bottom tab bar needs from the app: the cached tab configuration, the tab names it
 * supports and how a tab icon is loaded.
 */
public interface BottomTabView {

    HashMap<String, HomeTabBean> getCachedHomeTab();

    String[] getSupportedTabName();

    void loadImg(Context activity, String imgUrl, ImageView imageView);
}
