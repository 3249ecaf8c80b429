/*
 * Provides a handler shaped for RxJava's retryWhen that turns each upstream error into either a
 * delayed resubscribe signal or a final error. call flatMaps the error stream through
 * retryAfterDelay, which counts attempts in a field kept for the lifetime of this instance.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.api.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int delayMillis;
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> inputObservable) {
        return inputObservable.flatMap(throwable -> retryAfterDelay(throwable));
    }

    private Observable retryAfterDelay(Throwable throwable) {
        retryCount++;
        if (retryCount <= maxRetries) {
            LogUtils.e("get error, it will try after " + delayMillis + " millisecond, retry count "
                               + retryCount);
            // The timer's single emission asks the retrying operator to resubscribe after
            // delayMillis. For example, with maxRetries 3, errors one to three each wait, and the
            // fourth error passes through.
            return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
        }

        // Max retries hit. Just pass the error along.
        return Observable.error(throwable);
    }
}
