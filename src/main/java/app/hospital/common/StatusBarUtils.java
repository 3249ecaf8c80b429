/*
 * Adjusts an Activity window's system bars: immersive and edge-to-edge layout flags, the status
 * bar color, and the color of status bar text and icons. For text and icon style,
 * RomTypeUtils.getRomType picks between reflection into vendor window fields and the standard
 * light-status-bar flag. The layout methods and the light-bar path all call setSystemUiVisibility
 * on the decor view. That call replaces the whole flag set, so whichever method runs last decides
 * the flags in effect.
 */
package app.hospital.common;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvonia.api.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * 设置沉浸模式
     */
    public static void setImmersiveMode(Activity activity) {
        int uiFlag;
        // From KitKat the status bar is hidden as well, and SYSTEM_UI_FLAG_IMMERSIVE keeps both
        // bars hidden until the user swipes from an edge. Earlier versions only hide the
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE;

        } else {
            uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiFlag);
    }

    /**
     * 将App布局延伸至状态栏和导航栏底层
     */
    public static void setLayoutFullScreen(Activity activity) {
        // LAYOUT_STABLE keeps the insets given to the content fixed while bars show or hide, and
        // the bars themselves stay visible.
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * 设置状态栏底色
     */
    public static void setStatusBarColor(Activity activity, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
                // colorResId is a color resource id resolved here, not an ARGB value.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按系统类型设置状态栏字体图标风格
     *
     * @param activity 需要设置的activity
     * @param bFront   true：黑色字体图标风格，false：白色字体图标风格
     */
    public static void setStatusBarDarkMode(Activity activity, boolean bFront) {
        // Value 1 goes to the MIUI reflection path, 2 to the Meizu one and 3 to the
        // light-status-bar flag; 0 or any other value leaves the style unchanged. The boolean
        // results of the vendor paths are ignored.
        int nFlyme = RomTypeUtils.getRomType();
        switch (nFlyme) {
            case 1:
                setMiuiStatusBarDarkMode(activity, bFront);
                break;
            case 2:
                setMeizuStatusBarDarkIcon(activity, bFront);
                break;
            case 3:
                setLightStatusBarBasic(activity, bFront);
                break;
            case 0:
            default:
                break;
        }
    }

    /**
     * MIUI 设置状态栏字体图标风格
     *
     * @param activity 当前activity
     * @param bDark    true：黑色字体图标风格，false：白色字体图标风格
     * @return true（已设置）成功, false 失败
     */
    private static boolean setMiuiStatusBarDarkMode(Activity activity, boolean bDark) {
        boolean bResult = false;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // Class.forName throws where this class does not exist, and the method then logs and
            // returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);

            Class[] paramsType = new Class[2];
            paramsType[0] = Integer.TYPE;
            paramsType[1] = Integer.TYPE;

            // setExtraFlags(value, mask) changes only the bits in mask, so passing the flag as
            // value sets it and passing 0 clears it.
            Method extraFlagField = clazz.getMethod("setExtraFlags", paramsType);
            //反射执行setExtraFlags方法
            if (bDark) {
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);//黑色字体
            } else {
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);//恢复白色字体
            }
            bResult = true;
        }
        catch (Exception e) {
            LogUtils.e(e);
        }
        return bResult;
    }

    /**
     * 通过系统UI标志设置状态栏字体图标风格
     *
     * @param activity 当前activity
     * @param bLight   true：黑色字体图标风格，false：白色字体图标风格
     */
    private static void setLightStatusBarBasic(Activity activity, boolean bLight) {
        View decorView = activity.getWindow().getDecorView();
        // Passing 0 when bLight is false clears every system UI flag, including layout flags
        // applied earlier.
        if (bLight) {
            //黑色字体图标风格
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            //白色字体图标风格
            decorView.setSystemUiVisibility(0);
        }
    }

    /**
     * 魅族 设置状态栏字体图标风格
     *
     * @param activity 需要设置的activity
     * @param bLight   true：黑色字体图标风格，false：白色字体图标风格
     * @return boolean true（已设置）成功, false 失败
     */
    private static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean bLight) {
        boolean bResult = false;
        if (activity != null) {
            try {
                Window window = activity.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // darkFlag is static, so it is read with a null target. meizuFlags belongs to each
                // LayoutParams, so the bit is changed on the window's current attributes and
                // setAttributes applies the change. Any reflection failure is swallowed and yields
                // false.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(layoutParams);
                if (bLight) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(layoutParams, value);
                window.setAttributes(layoutParams);
                bResult = true;
            }
            catch (Exception e) {
            }
        }
        return bResult;
    }
}
