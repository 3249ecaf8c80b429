/*
 * Page-stack helpers that forward to the ActivityStack singleton, so they see only the activities
 * registered there.
 */
package cn.ralvonia.api.utils;

import android.app.Activity;

import app.shared.base.util.ActivityStack;

/**
 * 页面栈操作（基于 ActivityStack 中登记的页面）
 */
public class ActivityManagerUtils {

    private static final ActivityManagerUtils INSTANCE = new ActivityManagerUtils();

    public static ActivityManagerUtils getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        // Returns null when nothing is registered.
        return ActivityStack.getInstance().getTopActivity();
    }

    /**
     * 关闭该页面之上的全部页面；栈中没有该页面时不做处理
     */
    public void popUntilSpecialActivity(Class<?> clazz) {
        ActivityStack.getInstance().popToClass(clazz);
    }

    /**
     * 同上，按简单类名查找
     */
    public void popUntilSpecialActivity(String simpleName) {
        // popToClassName also accepts a fully qualified name, and it takes the topmost page whose
        // name matches.
        ActivityStack.getInstance().popToClassName(simpleName);
    }
}
