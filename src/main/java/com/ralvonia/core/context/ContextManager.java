/*
 * Holds one application-wide Context in a lazily created singleton. init must run before
 * getContext. Later init calls return the first instance and ignore their argument.
 */
package com.ralvonia.core.context;

import android.content.Context;

/**
 * Context管理器
 */
public class ContextManager {

    /**
     * Declared volatile so the double-checked locking in init publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ContextManager instance;

    private Context context;

    private ContextManager(Context context) {
        if (instance != null) {
            throw new IllegalStateException("ContextManager can not be init more than once!");
        }
        this.context = context;
    }

    /**
     * 初始化ContextManager
     */
    public static ContextManager init(Context context) {
        if (instance == null) {
            synchronized (ContextManager.class) {
                if (instance == null) {
                    instance = new ContextManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Throws IllegalStateException until init has run. After that it returns the context passed to
     * the first init.
     */
    public static Context getContext() {
        if (instance == null) {
            synchronized (ContextManager.class) {
                if (instance == null) {
                    throw new IllegalStateException("Method init() must invoke before Method getInstance()!");
                }
            }
        }
        return instance.context;
    }

}
