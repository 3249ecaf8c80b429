/*
 * Meant for RxJava retryWhen: each error from the upstream error stream is mapped either to a
 * timer that resubscribes after delayMillis, or to the error itself once the retry budget is
 * spent. retryCount belongs to the instance and is only ever incremented, so one instance limits
 * the total number of retries over its whole lifetime.
 */
package com.ralvonia.imkit.utils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private int retryCount;

    private final int maxRetries;

    private final int delayMillis;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> apply(@NonNull Observable<? extends Throwable> observable) throws Exception {
        return observable.flatMap(throwable -> retryAfterDelay(throwable));
    }

    private Observable retryAfterDelay(Throwable throwable) throws Exception {
        // With maxRetries 3, errors one to three each wait delayMillis and retry, and the fourth
        // error is passed on to end the stream.
        retryCount++;
        if (retryCount <= maxRetries) {
            return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
        } else {
            return Observable.error(throwable);
        }
    }

}
