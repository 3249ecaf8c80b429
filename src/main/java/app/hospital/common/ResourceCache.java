/*
 * Two-level loader: an in-memory LruCache in front of local and remote sources that subclasses
 * supply. A CacheRequest is configured, then into() checks memory first. On a miss it calls
 * fetchLocal, then fetchRemote if local gave null, writes remote results back via saveToSource,
 * and stores the outcome in memory. Results are delivered on the main thread. A value from
 * getPlaceholder marks a key known to have no data, so later requests get the error value without
 * reloading. When a View target is given, its tag records which request owns it, and stale results
 * are dropped.
 */
package app.hospital.common;

import android.util.LruCache;
import android.view.View;

import cn.ralvonia.api.utils.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public abstract class ResourceCache<T, D> {

    /**
     * LruCache's default sizing counts entries, so getMaxSize is a number of entries. This cache
     * also holds the placeholder marker for keys that had no data.
     */
    private LruCache<T, D> cache;
    /**
     * Created during field initialisation, one per cache instance. The default single thread makes
     * every load for one cache run one at a time.
     */
    private final Executor executor = createExecutor();

    public ResourceCache() {
        // getMaxSize is read only here, when the cache is constructed.
        cache = new LruCache<>(getMaxSize());
    }

    public void clearCache() {
        cache.evictAll();
    }

    /**
     * Drops the cached entry for key, so the next request loads it again.
     */
    public void remove(T key) {
        cache.remove(key);
    }

    public Executor createExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    public int getMaxSize() {
        return 200;
    }

    @NonNull
    public abstract Observable<D> fetchLocal(T key);

    @NonNull
    public abstract Observable<D> fetchRemote(T key);

    /**
     * Receives only remote values that are non-null and not equal to getPlaceholder(), and runs on
     * the executor thread.
     */
    public abstract void saveToSource(T key, D remote);

    /**
     * Must return the same instance on every call, because into detects the no-data marker with
     * ==.
     */
    @NonNull
    public abstract D getPlaceholder();

    public CacheRequest<T, D> loadRequest(@NonNull T key) {
        return new CacheRequest<T, D>(key, this);
    }

    @Nullable
    public D getFromCache(T key) {
        return cache.get(key);
    }

    public void putToCache(T key, D entity) {
        // A null key is ignored, and a null entity removes the key instead of storing it.
        if (key != null) {
            if (entity != null) {
                cache.put(key, entity);
            } else {
                removeFromCache(key);
            }
        }
    }

    public void removeFromCache(T key) {
        if (cache != null && key != null) {
            cache.remove(key);
        }
    }

    /**
     * Single load of one key. Its placeholder is a per-request value shown while loading, which is
     * different from the cache-wide marker from getPlaceholder. It is configured with
     * setPlaceholder, setTarget and setErrorValue, and started once with into.
     */
    public static final class CacheRequest<T, D> {
        private T key;
        private D placeholder;
        private D errorValue;
        private ResultCallback<D> callback;
        private View target;
        private ResourceCache<T, D> cache;

        /**
         * Set only when the load goes past memory. A newer request on the same View uses it to
         * cancel this one.
         */
        private Subscription subscription;

        public CacheRequest(T key, ResourceCache<T, D> cache) {
            this.key = key;
            this.cache = cache;
        }

        private void cancelSubscription(CacheRequest cacheRequest) {
            // The subscription is null when that request was served from memory.
            if (cacheRequest.subscription != null) {
                cacheRequest.subscription.unsubscribe();
            }
        }

        public CacheRequest<T, D> setPlaceholder(D placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public CacheRequest<T, D> setTarget(View target) {
            if (target == null) {
                throw new IllegalArgumentException("You must pass in a non null View");
            } else {
                this.target = target;
                return this;
            }
        }

        public CacheRequest<T, D> setErrorValue(D errorValue) {
            this.errorValue = errorValue;
            return this;
        }

        private void deliver(D result) {
            deliverToTarget(result, false);
        }

        private void deliverToTarget(D result, boolean isPlaceHolder) {
            // A null result is dropped, so a null errorValue means a failure reaches the callback
            // with nothing.
            if (result == null) {
                return;
            }
            try {
                //如果当前request是目标target的，说明后面没有更新的request取代，
                // 那么当前result资源应该被展示在该target
                if (target != null && target.getTag() != null && target.getTag().equals(this)) {
                    callback.onResult(result);
                    //如果是返回的placeholder，那么就不移除target的tag
                    if (!isPlaceHolder) {
                        target.setTag(null);
                    }
                } else if (target == null) {
                    callback.onResult(result);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        private void deliverError(Throwable t) {
            deliver(errorValue);
            LogUtils.e(t);
        }

        public void into(@NonNull ResultCallback<D> callback) {
            this.callback = callback;
            if (target != null) {
                //会自动取消旧的之前的request
                Object tag = target.getTag();
                if (tag instanceof CacheRequest) {
                    // Cancels the older request's load on the same View, so its late result cannot
                    // overwrite this one.
                    cancelSubscription((CacheRequest) tag);
                } else if (tag != null) {
                    // Any other tag means the View is tagged by other code, so into refuses to
                    // take it over.
                    throw new IllegalArgumentException("You must not call setTag() on a view GlideCache is targeting.");
                }
                target.setTag(this);
            }
            /**
             * 这里有一种特殊情况，当ResourceCache.putToCache(key, null)的时候，会去removeFromCache
             * 然后这时候getFromCache(key)会发现cache为null，因此进而会去走相应的磁盘加载流程
             */
            D fromCache = cache.getFromCache(key);
            if (fromCache != null) {
                //根据是占位符还是实际值而返回不同的结果
                if (fromCache == cache.getPlaceholder()) {
                    deliver(errorValue);
                } else {
                    deliver(fromCache);
                }
                // Served from memory, so no load starts and subscription stays null.
                return;
            }
            //如果是占位图则先展示占位图
            if (placeholder != null) {
                // Delivered with isPlaceHolder true, so the tag stays in place and the real result
                // can still reach the View.
                deliverToTarget(placeholder, true);
            }
            final CacheRequest<T, D> self = this;
            // fetchLocal must emit null on a miss. An empty observable never reaches fetchRemote,
            // and nothing is delivered. onErrorReturn covers only fetchLocal. Errors from
            // fetchRemote or saveToSource go to deliverError.
            subscription = Observable.just(key)
                    //为了避免磁盘IO操作阻塞主线程，此处生成指定调度器
                    .observeOn(Schedulers.from(getExecutor(cache)))
                    //如果本地有数据则从本地加载
                    .flatMap(this::fetchLocalValue)
                    .onErrorReturn(e -> {
                        LogUtils.e(e);
                        return null;
                    })
                    //如果为null则调用fetchRemote加载
                    .flatMap(this::fetchRemoteValue)
                    //保存到缓存
                    .map(this::persistValue)
                    //返回给主线程处理和处理异常
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(value -> self.deliver((D) value),
                            error -> deliverError((Throwable) error));
        }

        private Object persistValue(Object o) {
            // A null outcome stores the marker and yields errorValue. The next into for the same
            // key then gets errorValue from memory until remove or clearCache drops the marker.
            if (o == null) {
                cache.putToCache(key, cache.getPlaceholder());
                return errorValue;
            } else {
                cache.putToCache(key, (D) o);
                return o;
            }
        }

        private Observable fetchRemoteValue(Object o) {
            // Only a null local result triggers fetchRemote; a local value passes through without
            // a remote call.
            if (o == null) {
                return cache.fetchRemote(key)
                        .doOnNext(this::saveIfChanged);
            } else {
                return Observable.just(o);
            }
        }

        private void saveIfChanged(Object remote) {
            // Skips null and placeholder-equal values so the marker is never written to the
            // source.
            if (remote != null && !remote.equals(cache.getPlaceholder())) {
                cache.saveToSource(key, (D) remote);
            }
        }

        private Observable fetchLocalValue(Object o) {
            return cache.fetchLocal((T) o);
        }

        @Override
        public boolean equals(Object obj) {
            // Equal only when key, placeholder, errorValue, callback, cache and target all match,
            // with nulls matching nulls.
            if (this == obj) {
                return true;
            } else if (!(obj instanceof CacheRequest)) {
                return false;
            } else {
                CacheRequest requestBuilder = (CacheRequest) obj;
                if (this.key != null) {
                    if (!this.key.equals(requestBuilder.key)) {
                        return false;
                    }
                } else if (requestBuilder.key != null) {
                    return false;
                }
                if (this.placeholder != null) {
                    if (!this.placeholder.equals(requestBuilder.placeholder)) {
                        return false;
                    }
                } else if (requestBuilder.placeholder != null) {
                    return false;
                }
                if (this.errorValue != null) {
                    if (!this.errorValue.equals(requestBuilder.errorValue)) {
                        return false;
                    }
                } else if (requestBuilder.errorValue != null) {
                    return false;
                }
                if (this.callback != null) {
                    if (!this.callback.equals(requestBuilder.callback)) {
                        return false;
                    }
                } else if (requestBuilder.callback != null) {
                    return false;
                }
                if (this.cache != null) {
                    if (!this.cache.equals(requestBuilder.cache)) {
                        return false;
                    }
                } else if (requestBuilder.cache != null) {
                    return false;
                }
                if (this.target != null) {
                    if (this.target.equals(requestBuilder.target)) {
                        return true;
                    }
                } else if (requestBuilder.target == null) {
                    return true;
                }
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Built from the same six fields as equals, so equal requests hash alike.
            int result = this.key != null ? this.key.hashCode() : 0;
            result = 31 * result + (this.placeholder != null ? this.placeholder.hashCode() : 0);
            result = 31 * result + (this.errorValue != null ? this.errorValue.hashCode() : 0);
            result = 31 * result + (this.callback != null ? this.callback.hashCode() : 0);
            result = 31 * result + (this.cache != null ? this.cache.hashCode() : 0);
            result = 31 * result + (this.target != null ? this.target.hashCode() : 0);
            return result;
        }
    }

    /**
     * Returns the executor owned by the given cache instance.
     */
    public static Executor getExecutor(ResourceCache resourceCache) {
        return resourceCache.executor;
    }

    public interface ResultCallback<D> {
        void onResult(D value);
    }
}
