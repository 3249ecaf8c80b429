/*
 * Switches the status bar between dark and light icons and sets the status bar colour and
 * system-bar visibility on an Activity window. setLightStatusBar asks RomUtils for a type and
 * dispatches to one of three setters. Two of them reach vendor window fields through reflection,
 * and the third sets the standard decor-view flag. The colour helper and the show/hide helpers
 * each act on the same window independently.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvonia.api.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏亮色模式设置工具类
 */
public class LightStatusBarUtils {

    /**
     * 已知系统类型时，设置状态栏黑色字体图标
     *
     * @param activity this
     * @param dark     状态栏黑色字体图标或浅色字体图标
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // Type 1 uses the extra-flags reflection path, 2 the layout-params field path and 3 the
        // standard flag; any other value leaves the status bar unchanged.
        switch (RomUtils.getLightStatausBarAvailableRomType()){
            case 1:
                setMiuiLightStatusBar(activity, dark);
                break;
            case 2:
                setMeizuLightStatusBar(activity, dark);
                break;
            case 3:
                setFlagLightStatusBar(activity, dark);
                break;
            default:
                break;
        }
    }

    /**
     * 设置状态栏图标为深色和MIUI特定的文字风格
     *
     * @param activity
     * @param dark     是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMiuiLightStatusBar(Activity activity, boolean dark) {
        boolean result = false;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // The class is looked up by name at run time; where it does not exist, Class.forName
            // throws, the error is logged and false is returned.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The flag goes in as the second argument in both cases; the first argument is the
            // flag when dark and 0 when light.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param activity
     * @param dark     是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMeizuLightStatusBar(Activity activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // getDeclaredField only finds fields declared on LayoutParams itself; where they
                // do not exist, the exception is swallowed and false is returned with the window
                // untouched.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) reads the bit from a static field, while meizuFlags is read from
                // this window's own attributes object.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Only that one bit is set or cleared; every other bit in the flags word keeps its
                // value.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited attributes take effect only once they are written back with
                // setAttributes.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置状态为深色和Android 6.0以上的设备字体图标和状态栏，包括小米和魅族
     *
     * @param activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     */
    private static void setFlagLightStatusBar(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        if (dark) {
            // setSystemUiVisibility replaces the whole flag word, so either branch also clears any
            // other visibility flags set on the decor view.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public static void setWindowStatusBarColor(Activity activity, int colorId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // From API 21, the window must draw system bar backgrounds for setStatusBarColor
                // to take effect. colorId is a colour resource id resolved through getColor, and
                // an unknown id throws, which is caught and printed.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideBottomUIMenu(Activity activity) {
        int uiOptions;
        // SYSTEM_UI_FLAG_IMMERSIVE exists from API 19 and keeps the navigation bar hidden while
        // the user touches the screen; without it, as in the older branch, the hide flag is
        // cleared on the first touch.
        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void showBottomUIMenu(Activity activity) {
        // Only layout flags are set, so both bars become visible again while the content stays
        // laid out full screen behind them.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiOptions);
    }
}
