/*
 * Reports every method that carries one of the listed ButterKnife binding annotations: after the
 * method runs, the join point goes to the shared ViewEventTracker with the matching name from
 * EventNames. One aspect instance is made in the static initializer. If that throws, the error is
 * kept and getInstance rethrows it inside NoAspectBoundException, so isInitialized is the check
 * that does not throw. The handlers pass the join point on unchanged, and the tracker reads its
 * arguments to build the message.
 */
package aop.events;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;

@Aspect
public class ButterKnifeClickAspect {

    public static ButterKnifeClickAspect INSTANCE = null;
    private static Throwable initError = null;

    static {
        try {
            init();
        } catch (Throwable e) {
            // The failure is caught here so that loading the class still succeeds; the cause comes
            // back later from getInstance.
            initError = e;
        }
    }

    private static void init() {
        INSTANCE = new ButterKnifeClickAspect();
    }

    public static ButterKnifeClickAspect getInstance() {
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com.ralvonia.jkaop.events.ViewClickBKEventAspectj", initError);
        }
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return INSTANCE != null;
    }

    @After("execution(@butterknife.OnCheckedChanged * *(..))")
    public void handleButtonCheckedChanged(JoinPoint joinPoint) throws Throwable {
        ViewEventTracker.getInstance().logEvent(joinPoint, EventNames.BUTTON_CHECKED_CHANGED);
    }

    @After("execution(@butterknife.OnClick * *(..))")
    public void handleViewClick(JoinPoint joinPoint) throws Throwable {
        ViewEventTracker.getInstance().logEvent(joinPoint, EventNames.VIEW_CLICK);
    }

    @After("execution(@butterknife.OnItemClick * *(..))")
    public void handleItemClick(JoinPoint joinPoint) throws Throwable {
        ViewEventTracker.getInstance().logEvent(joinPoint, EventNames.ADAPTERVIEW_ITEM_CLICK);
    }

    @After("execution(@butterknife.OnItemLongClick * *(..))")
    public void handleItemLongClick(JoinPoint joinPoint) throws Throwable {
        ViewEventTracker.getInstance().logEvent(joinPoint, EventNames.ADAPTERVIEW_ITEM_LONG_CLICK);
    }

    @After("execution(@butterknife.OnLongClick * *(..))")
    public void handleViewLongClick(JoinPoint joinPoint) throws Throwable {
        ViewEventTracker.getInstance().logEvent(joinPoint, EventNames.VIEW_LONG_CLICK);
    }

    /**
     * Every method with the page-change annotation is reported as a page selection, and the
     * tracker casts its first argument to int as the position.
     */
    @After("execution(@butterknife.OnPageChange * *(..))")
    public void handlePageSelected(JoinPoint joinPoint) throws Throwable {
        ViewEventTracker.getInstance().logEvent(joinPoint, EventNames.VIEWPAGER_PAGE_SELECTED);
    }

}
