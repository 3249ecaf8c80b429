/*
 * AspectJ aspect that runs after any method annotated with a Butterknife listener binding and
 * passes the join point and the matching event type to JKEventLog. The static block creates the
 * one aspect instance when the class loads. aspectOf returns it, or throws NoAspectBoundException
 * carrying the recorded failure if creation threw.
 */
package com.ralvonia.jkaop.events;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

/**
 * 对插桩的支持
 */

@Aspect
public class ViewClickBKEventAspectj {

    private static Throwable ajc$initFailureCause;
    public static ViewClickBKEventAspectj ajc$perSingletonInstance = null;

    static {
        try {
            // Any Throwable is kept rather than rethrown, so class loading succeeds and the cause
            // surfaces later through aspectOf.
            ajc$postClinit();
        } catch (Throwable throwable) {
            ajc$initFailureCause = throwable;
        }
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new ViewClickBKEventAspectj();
    }

    public static ViewClickBKEventAspectj aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.ralvonia.jkaop.events.ViewClickBKEventAspectj", ajc$initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }



    @After("execution(@butterknife.OnClick * *(..))")
    public void viewBKClickAOP(JoinPoint joinPoint) throws Throwable {
        JKEventLog.getInstance().i(joinPoint, JKClickEventType.VIEW_CLICK);
    }

    @After("execution(@butterknife.OnLongClick * *(..))")
    public void viewBKLongClickAOP(JoinPoint joinPoint) throws Throwable {
        JKEventLog.getInstance().i(joinPoint, JKClickEventType.VIEW_ONLONGCLICK);
    }

    @After("execution(@butterknife.OnCheckedChanged * *(..))")
    public void viewBKCheckedChangedAOP(JoinPoint joinPoint) throws Throwable {
        JKEventLog.getInstance().i(joinPoint, JKClickEventType.COMPOUNDBUTTON_CHECK);
    }

    @After("execution(@butterknife.OnPageChange * *(..))")
    public void viewBKPageChangeAOP(JoinPoint joinPoint) throws Throwable {
        JKEventLog.getInstance().i(joinPoint, JKClickEventType.VIEWPAGER_CHECK);
    }

    @After("execution(@butterknife.OnItemClick * *(..))")
    public void viewBKItemClickeAOP(JoinPoint joinPoint) throws Throwable {
        JKEventLog.getInstance().i(joinPoint, JKClickEventType.ADAPTERVIEW_ITEMCLICK);
    }

    @After("execution(@butterknife.OnItemLongClick * *(..))")
    public void viewBKItemLongClickAOP(JoinPoint joinPoint) throws Throwable {
        JKEventLog.getInstance().i(joinPoint, JKClickEventType.ADAPTERVIEW_ITEMLONGCLICK);
    }
}
