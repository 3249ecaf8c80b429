/*
 * A retryWhen policy for RxJava 1. Each upstream error becomes either a timer of retryDelay
 * milliseconds, whose emission resubscribes the source, or, once maxRetries is exceeded, that same
 * error, which ends the chain.
 */
package app.clinic.request.api;

import cn.ralvonia.api.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * <pre>
 *     desc   : 在Retrofit2.0 上添加请求重试机制
 * </pre>
 */

public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int retryDelay;
    private final int maxRetries;
    /**
     * The count is never reset, so one instance reused across requests, or after a success, shares
     * a single retry budget.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                return retryAfterDelay(throwable);
            }
        });
    }

    private Observable retryAfterDelay(Throwable throwable) {
        // The pre-increment compares the new count: with maxRetries 3, errors one to three get
        // timers and the fourth error is passed on, while maxRetries 0 retries nothing.
        if (++retryCount <= maxRetries) {
            LogUtils.e("get error, it will try after " + retryDelay + " millisecond, retry count " + retryCount);
            return Observable.timer(retryDelay, TimeUnit.MILLISECONDS);
        }
        return Observable.error(throwable);
    }
}
