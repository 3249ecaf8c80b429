/*
 * Keeps one floating call window in the system window layer, using static state shared by all
 * callers. createFloatWindow builds a new FloatWindowView and adds it with a LayoutParams object.
 * That object is made on first use and reused afterwards, so a dragged position carries over to
 * the next window in the same process. removeFloatWindow detaches the view and clears the
 * reference that isWindowShowing checks.
 */
package com.norletia.im.call.kit.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.norletia.im.call.model.ABCCallSession;

public class FloatWindowManager {

    private static WindowManager windowManager;

    private static FloatWindowView floatWindowView;

    private static WindowManager.LayoutParams params;

    /**
     * Caches the WindowManager from the first context passed in; later calls return it whatever
     * context they receive.
     */
    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }


    /**
     * 创建小窗口
     */
    public static void createFloatWindow(VideoFloatService service, boolean isSend, boolean isSwitch, ABCCallSession callSession) {
        WindowManager windowManager = getWindowManager(service);
        floatWindowView = new FloatWindowView(service, isSend, isSwitch, callSession);
        // Built only once. Width and height come from FloatWindowView's static sizes, which the
        // constructor call just above fills in, so the view must be created before this block
        // runs.
        if (params == null) {
            params = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            params.format = PixelFormat.RGBA_8888;
            // Key focus stays with the app behind, and touches outside the window pass through to
            // it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = FloatWindowView.viewWidth;
            params.height = FloatWindowView.viewHeight;
            DisplayMetrics dm = service.getResources().getDisplayMetrics();
            // Starts in the top-right corner: a 1080-pixel-wide screen and a 300-pixel view give x
            // = 780, y = 0.
            params.x = dm.widthPixels - FloatWindowView.viewWidth;
            params.y = 0;
        }
        // The view needs these params before any touch arrives, because its drag handling writes
        // to them.
        floatWindowView.setParams(params);
        windowManager.addView(floatWindowView, params);
    }

    /**
     * 移除小窗口
     */
    public static void removeFloatWindow(Context context) {
        if (floatWindowView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(floatWindowView);
            floatWindowView = null;
        }
    }

    public static boolean isWindowShowing() {
        return floatWindowView != null;
    }
}
