/*
 * Keeps an in-memory LRU cache of values by key, filled by subclasses that fetch remote data, read
 * local data and persist results. load(key) returns a PostCard request. Its fetch() first checks
 * the LruCache and delivers a hit at once, with a cached "null value" marker mapped to the error
 * value. On a miss it shows the placeholder and runs an RxJava chain on the owner's executor:
 * remote fetch, local fallback when that fails or yields null, caching of the outcome, then
 * delivery on the main thread. A bound View carries the current PostCard as its tag, so a newer
 * request cancels the older one and only the tagged request delivers.
 */
package cn.ralvonia.hospital.utils;

import android.util.LruCache;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class AbstractGlideCache<T, D> {
    /**
     * createExecutor() and maxCacheSize() are called from these initializers while the base
     * constructor runs, before any subclass field is set, so overrides must not read subclass
     * state; the default single thread runs fetches one after another.
     */
    private final Executor executor = createExecutor();
    /**
     * No sizeOf override, so each entry counts as 1: by default at most 200 keys are kept and the
     * least recently used one is evicted first.
     */
    private LruCache<T, D> cache = new LruCache<>(maxCacheSize());

    @Nullable
    private D lookupCache(T key) {
        return cache.get(key);
    }

    /**
     * Remote source; an error or a null item here makes the request fall back to fetchLocalData.
     */
    @NonNull
    protected abstract Observable<D> fetchData(T key);

    /**
     * Persists a value; called only with local-fallback items that are non-null and not equal to
     * getNullValue().
     */
    protected abstract void saveData(T key, D data);

    /**
     * Marker stored in the memory cache for a key whose lookup produced nothing; cache hits are
     * compared with it by equals and then delivered as the request's error value.
     */
    @NonNull
    protected abstract D getNullValue();

    @NonNull
    protected abstract Observable<D> fetchLocalData(T data);

    protected Executor createExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    /**
     * A null key is ignored, and null data evicts the key instead of storing it.
     */
    public void updateCache(T key, D data) {
        if (key == null) {
            return;
        }

        if (data != null) {
            cache.put(key, data);
        } else {
            removeCache(key);
        }
    }

    public void removeCache(T key) {
        if (cache != null && key != null) {
            cache.remove(key);
        }
    }

    /**
     * Configures a request for this key.
     */
    public PostCard<T, D> load(@NonNull T key) {
        return new PostCard<>(key, this);
    }

    /**
     * 清除缓存
     */
    public void clearMemoryCache() {
        cache.evictAll();
    }

    protected int maxCacheSize() {
        return 200;
    }

    public interface OnFetchDataSuccessListener<D> {
        /**
         * Called after the resource is fetched.
         * called by request after #setTag meanwhile tagView.getTag().equals(request)
         */
        void onFetchDataSuccess(D data);
    }

    /**
     * Single-use request for one key: builder setters, then fetch(). Its subscription is kept so
     * that a later request bound to the same View can cancel it.
     */
    public static final class PostCard<T, D> {

        private T key;
        private D placeholder;
        private D errorValue;

        private AbstractGlideCache<T, D> owner;
        private View targetView;
        private OnFetchDataSuccessListener<D> listener;
        private Subscription subscription;

        PostCard(T key, AbstractGlideCache<T, D> owner) {
            this.key = key;
            this.owner = owner;
        }

        public PostCard<T, D> placeholder(D placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public PostCard<T, D> error(D data) {
            this.errorValue = data;
            return this;
        }

        public PostCard<T, D> bind(View view) {
            if (view == null) {
                throw new IllegalArgumentException("You must pass in a non null View");
            }

            targetView = view;
            return this;
        }

        /**
         * The earlier request's subscription is null when it was served from the memory cache, so
         * there is nothing to cancel then.
         */
        @SuppressWarnings("unchecked")
        private void cancelPrevious(PostCard target) {
            if (target.subscription != null) {
                target.subscription.unsubscribe();
            }
        }

        public void fetch(@NonNull OnFetchDataSuccessListener<D> listener) {
            this.listener = listener;
            if (targetView != null) {
                // A foreign tag is rejected because the tag is the only record of which request
                // owns the View.
                Object tag = targetView.getTag();
                if (tag instanceof PostCard) {
                    cancelPrevious((PostCard) tag);
                } else if (tag != null) {
                    throw new IllegalArgumentException("You must not call setTag() on a view " +
                                                               "GlideCache is targeting.");
                }

                // deliverValue delivers only while this tag stays in place, so results of
                // cancelled or replaced requests are dropped.
                targetView.setTag(this);
            }

            D d = owner.lookupCache(key);
            if (d != null) {
                // The null marker means an earlier fetch found nothing; the error value is
                // delivered, and when no error value was set, deliverValue drops it and the
                // listener is not called.
                if (d.equals(owner.getNullValue())) {
                    deliverResult(errorValue);
                } else {
                    deliverResult(d);
                }
                return;
            } else if (placeholder != null) {
                // Passed with pre=true so the View tag stays and the final result can still be
                // delivered.
                deliverValue(placeholder, true);
            }

            // Trace: fetchData errors, logError turns it into null, resolveFallback reads local
            // data X, saveData(key, X) runs, cacheResult stores X, and X is delivered on the main
            // thread; had local data also been null, the null marker would be cached and
            // errorValue delivered.
            subscription = Observable.just(key)
                    .observeOn(Schedulers.from(owner.executor))
                    .<Object>flatMap(this::fetchFromSource)
                    .onErrorReturn(PostCard::logError)
                    .<Object>flatMap(this::resolveFallback)
                    .map(this::cacheResult)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> deliverResult((D) result), this::handleError);
        }

        private Observable<?> fetchFromSource(Object key) {
            return owner.fetchData((T) key);
        }

        private static Object logError(Throwable throwable) {
            LogUtils.e(throwable);
            return null;
        }

        /**
         * Uses the key field, not its argument, so the local lookup always matches this request's
         * key.
         */
        private Observable<?> resolveFallback(Object data) {
            if (data == null) {
                return owner.fetchLocalData(key)
                        .doOnNext(this::saveToCache);
            } else {
                return Observable.just(data);
            }
        }

        @SuppressWarnings("unchecked")
        private void saveToCache(Object data) {
            if (data != null && !data.equals(owner.getNullValue())) {
                owner.saveData(key, (D) data);
            }
        }

        /**
         * Turns null into the null marker in the cache and returns errorValue; any other item is
         * cached and passed on unchanged.
         */
        @SuppressWarnings("unchecked")
        private Object cacheResult(Object object) {
            if (object == null) {
                owner.updateCache(key, owner.getNullValue());
                return errorValue;
            } else {
                owner.updateCache(key, (D) object);
                return object;
            }
        }

        /**
         * Reached by errors after onErrorReturn, such as from fetchLocalData; nothing is cached
         * then, so a later fetch of the key tries the sources again.
         */
        private void handleError(Throwable throwable) {
            deliverResult(errorValue);
            LogUtils.e(throwable);
        }

        private void deliverResult(D data) {
            deliverValue(data, false);
        }

        /**
         * Null values are dropped. With a bound View the listener runs only while the View's tag
         * equals this request, and a final (non-pre) value clears the tag; with no View every
         * value is delivered. Listener exceptions are logged, not thrown.
         */
        @SuppressWarnings("unchecked")
        private void deliverValue(D data, boolean pre) {
            if (data == null) {
                return;
            }
            try {
                if (targetView != null && targetView.getTag() != null && targetView.getTag()
                        .equals(this)) {
                    listener.onFetchDataSuccess(data);
                    if (!pre) {
                        targetView.setTag(null);
                    }
                } else if (targetView == null) {
                    listener.onFetchDataSuccess(data);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        /**
         * Compares key, placeholder, error value, listener, owner and View but not the
         * subscription; deliverValue's tag check uses this, so another request with equal fields
         * also passes it.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PostCard)) return false;

            PostCard<?, ?> postCard = (PostCard<?, ?>) o;

            if (key != null ? !key.equals(postCard.key) : postCard.key != null) return false;
            if (placeholder != null ? !placeholder.equals(postCard.placeholder) :
                    postCard.placeholder != null) {
                return false;
            }
            if (errorValue != null ? !errorValue.equals(postCard.errorValue) : postCard.errorValue != null)
                return false;
            if (listener != null ? !listener.equals(postCard.listener) : postCard.listener != null) return false;
            if (owner != null ? !owner.equals(postCard.owner) : postCard.owner != null) return false;
            return targetView != null ? targetView.equals(postCard.targetView) :
                    postCard.targetView == null;
        }

        @Override
        public int hashCode() {
            int result = key != null ? key.hashCode() : 0;
            result = 31 * result + (placeholder != null ? placeholder.hashCode() : 0);
            result = 31 * result + (errorValue != null ? errorValue.hashCode() : 0);
            result = 31 * result + (listener != null ? listener.hashCode() : 0);
            result = 31 * result + (owner != null ? owner.hashCode() : 0);
            result = 31 * result + (targetView != null ? targetView.hashCode() : 0);
            return result;
        }
    }
}
