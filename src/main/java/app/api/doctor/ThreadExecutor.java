/*
 * Provides one process-wide executor, chosen when the class loads. Where android.os.Build loads
 * with a nonzero SDK_INT, tasks are posted to the main looper; otherwise each task runs on a
 * thread pool.
 */
package app.api.doctor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.ralvonia.api.utils.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadExecutor {

    private static final ThreadExecutor instance = createInstance();

    private static ThreadExecutor createInstance() {

        try {
            Class.forName("android.os.Build");
            // A Build class that loads but reports SDK_INT 0 still falls back to the plain
            // thread-pool executor.
            if (Build.VERSION.SDK_INT != 0) {
                return new MainThreadExecutor();
            }
        } catch (ClassNotFoundException ignored) {
        }

        return new ThreadExecutor();
    }

    public static ThreadExecutor getInstance() {
        LogUtils.e(instance.getClass().toString());
        return instance;
    }

    /**
     * Each call creates a new cached thread pool, so execute hands every task to its own pool.
     */
    public Executor getExecutor() {
        return Executors.newCachedThreadPool();
    }

    public void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static class MainThreadExecutor extends ThreadExecutor {

        @Override
        public Executor getExecutor() {
            // Each task is posted to the main looper's queue, so execute returns before the task
            // runs.
            return new HandlerExecutor();
        }

        public static class HandlerExecutor implements Executor {
            /**
             * Each HandlerExecutor binds its own new Handler to the main looper when it is
             * created.
             */
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable r) {
                handler.post(r);
            }
        }
    }
}
