/*
 * Reports the standard Android view listener callbacks: each advice hands its join point to
 * ViewEventTracker with the matching EventNames constant. The pointcuts match by interface method
 * signature, so every woven implementation of those listeners is reported, whatever class it lives
 * in. The singleton works the same way as in ButterKnifeClickAspect: a failure while building it
 * is stored and rethrown from getInstance.
 */
package aop.events;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Before;

/**
 * 通过AOP的方式，捕获用户使用过程中的点击事件，通过对外暴露的监听和回调，进行日志的打点的上报。
 * <p>
 * CheckedChangeListener
 * OnClickListener
 * OnItemClickListener
 * OnItemLongClickListener
 * OnLongClickListener
 * PageSelectedListener
 */
@Aspect
public class ViewClickEventAspect {

    public static ViewClickEventAspect INSTANCE = null;
    private static Throwable initError = null;

    static {
        try {
            init();
        } catch (Throwable e) {
            // The error is kept here instead of failing class loading, so getInstance can report
            // the cause later.
            initError = e;
        }
    }

    private static void init() {
        INSTANCE = new ViewClickEventAspect();
    }

    public static ViewClickEventAspect getInstance() {
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com.ralvonia.jkaop.events.ViewClickEventAspectj", initError);
        }
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return INSTANCE != null;
    }

    /**
     * The tracker reads args[0] as the CompoundButton and args[1] as the boolean, which matches
     * this signature.
     */
    @After("execution(* android.widget.CompoundButton.OnCheckedChangeListener.onCheckedChanged(android.widget.CompoundButton,boolean))")
    public void handleButtonCheckedChanged(JoinPoint joinPoint) throws Throwable {
        ViewEventTracker.getInstance().logEvent(joinPoint, EventNames.BUTTON_CHECKED_CHANGED);
    }

    @After("execution(* android.view.View.OnClickListener.onClick(android.view.View))")
    public void handleViewClick(JoinPoint joinPoint) throws Throwable {
        ViewEventTracker.getInstance().logEvent(joinPoint, EventNames.VIEW_CLICK);
    }

    @After("execution(* android.widget.AdapterView.OnItemClickListener.onItemClick(..))")
    public void handleItemClick(JoinPoint joinPoint) throws Throwable {
        ViewEventTracker.getInstance().logEvent(joinPoint, EventNames.ADAPTERVIEW_ITEM_CLICK);
    }

    /**
     * This advice runs before the listener body, so the log entry comes ahead of any work the
     * listener does, while the click and item-click advice run after it.
     */
    @Before("execution(* android.widget.AdapterView.OnItemLongClickListener.onItemLongClick(..))")
    public void handleItemLongClick(JoinPoint joinPoint) throws Throwable {
        ViewEventTracker.getInstance().logEvent(joinPoint, EventNames.ADAPTERVIEW_ITEM_LONG_CLICK);
    }

    @Before("execution(* android.view.View.OnLongClickListener.onLongClick(android.view.View))")
    public void handleViewLongClick(JoinPoint joinPoint) throws Throwable {
        ViewEventTracker.getInstance().logEvent(joinPoint, EventNames.VIEW_LONG_CLICK);
    }

    /**
     * Only the support-library ViewPager listener matches; the tracker unboxes its first argument
     * as the selected position.
     */
    @After("execution(* android.support.v4.view.ViewPager.OnPageChangeListener.onPageSelected(..))")
    public void handlePageSelected(JoinPoint joinPoint) throws Throwable {
        ViewEventTracker.getInstance().logEvent(joinPoint, EventNames.VIEWPAGER_PAGE_SELECTED);
    }

}
