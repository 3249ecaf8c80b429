/*
 * AspectJ aspect that logs UI listener callbacks by matching executions of standard Android
 * listener methods: view click and long click, checked change, page selection, and adapter item
 * click and long click. Each advice passes its join point and an event type to JKEventLog.
 * Instance setup works as in ViewClickBKEventAspectj: the instance is created in the static block,
 * and any failure is kept and reported by aspectOf.
 */
package com.ralvonia.jkaop.events;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * 对插桩的支持
 */
@Aspect
public class ViewClickEventAspectj {

    private static Throwable ajc$initFailureCause;
    public static ViewClickEventAspectj ajc$perSingletonInstance = null;

    static {
        try {
            ajc$postClinit();
        } catch (Throwable throwable) {
            ajc$initFailureCause = throwable;
        }
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new ViewClickEventAspectj();
    }

    public static ViewClickEventAspectj aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.ralvonia.jkaop.events.ViewClickEventAspectj", ajc$initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }


    @After("execution(* android.view.View.OnClickListener.onClick(android.view.View))")
    public void viewClickAOP(JoinPoint joinPoint) throws Throwable {
        JKEventLog.getInstance().i(joinPoint, JKClickEventType.VIEW_CLICK);
    }

    @Before("execution(* android.view.View.OnLongClickListener.onLongClick(android.view.View))")
    public void viewLongClickAOP(JoinPoint joinPoint) throws Throwable {
        JKEventLog.getInstance().i(joinPoint, JKClickEventType.VIEW_ONLONGCLICK);
    }

    @After("execution(* android.widget.CompoundButton.OnCheckedChangeListener.onCheckedChanged(android.widget.CompoundButton,boolean))")
    public void viewCheckedChangedAOP(JoinPoint joinPoint) throws Throwable {
        JKEventLog.getInstance().i(joinPoint, JKClickEventType.COMPOUNDBUTTON_CHECK);
    }

    /**
     * Matches the support-library ViewPager listener; JKEventLog reads the first argument as the
     * int page position.
     */
    @After("execution(* android.support.v4.view.ViewPager.OnPageChangeListener.onPageSelected(..))")
    public void viewPageChangeAOP(JoinPoint joinPoint) throws Throwable {
        JKEventLog.getInstance().i(joinPoint, JKClickEventType.VIEWPAGER_CHECK);
    }

    @After("execution(* android.widget.AdapterView.OnItemClickListener.onItemClick(..))")
    public void viewItemClickeAOP(JoinPoint joinPoint) throws Throwable {
        JKEventLog.getInstance().i(joinPoint, JKClickEventType.ADAPTERVIEW_ITEMCLICK);
    }

    @Before("execution(* android.widget.AdapterView.OnItemLongClickListener.onItemLongClick(..))")
    public void viewItemLongClickAOP(JoinPoint joinPoint) throws Throwable {
        JKEventLog.getInstance().i(joinPoint, JKClickEventType.ADAPTERVIEW_ITEMLONGCLICK);
    }


}
