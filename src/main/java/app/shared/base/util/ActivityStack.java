/*
 * Keeps one process-wide list of open activities in registration order, with the last entry as the
 * top. Every method that reads or changes the list locks the one instance, and the alias methods
 * pass through to these. Finishing methods also take the finished entries off the list, so a later
 * unregister from the page's own teardown finds nothing to remove.
 */
package app.shared.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开页面的栈：BaseActivity 创建时登记、销毁时移除，供整体关闭或回退到某一页面
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        // Null is ignored, and so is an activity already in the list, so registering twice keeps
        // one entry at its first position.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void push(Activity activity) {
        register(activity);
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public synchronized boolean hasActivity(Class<?> clazz) {
        for (Activity activity : activities) {
            // Classes are compared exactly, so a subclass does not count, and an activity that is
            // already finishing is treated as gone.
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(Class<?> clazz) {
        return hasActivity(clazz);
    }

    public boolean containsActivity(Class<?> clazz) {
        return hasActivity(clazz);
    }

    /**
     * 关闭该类的全部页面
     */
    public synchronized void finishActivity(Class<?> clazz) {
        // The loop runs over a copy because removing from the list while iterating it directly
        // would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == clazz) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 关闭栈中已登记的全部页面（调用方在此之前已打开的新页面尚未登记，得以保留）
     */
    public void popAll() {
        finishAll();
    }

    public synchronized void finishAllExcept(Class<?> clazz) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != clazz) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * 该类有多个页面时，关闭较早打开的，只留最新的一个
     */
    public synchronized void finishOldest(Class<?> clazz) {
        List<Activity> same = new ArrayList<>();
        for (Activity activity : activities) {
            if (activity.getClass() == clazz) {
                same.add(activity);
            }
        }
        // The loop stops before the last match, so the most recently registered one stays. With
        // zero or one match nothing happens.
        for (int i = 0; i < same.size() - 1; i++) {
            same.get(i).finish();
            activities.remove(same.get(i));
        }
    }

    /**
     * 关闭该类页面之上的全部页面，回到该页面；栈中没有该类页面时不做处理
     */
    public void popToClass(Class<?> clazz) {
        popToClassName(clazz.getName());
    }

    /**
     * 同 popToClass，按类名（全名或简单类名）查找
     */
    public synchronized void popToClassName(String className) {
        int index = -1;
        // The search runs from the top down, so when several pages match, the one nearest the top
        // is the target.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Class<?> type = activities.get(i).getClass();
            if (type.getName().equals(className) || type.getSimpleName().equals(className)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        // This walks down from the top and removes by index, so entries below index keep their
        // positions. For [A, B, C, D] with target B, index is 1, so D and then C are finished and
        // removed.
        for (int i = activities.size() - 1; i > index; i--) {
            activities.get(i).finish();
            activities.remove(i);
        }
    }

    public void backTo(Class<?> clazz) {
        popToClass(clazz);
    }

    public void returnTo(Class<?> clazz) {
        popToClass(clazz);
    }
}
