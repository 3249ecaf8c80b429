package com.ralvonia.bj.network.core;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.bj.network.RxSchedulerUtils;
import com.ralvonia.bj.network.core.cache.CacheUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

import rx.Observable;

/**
 * Hands out proxies over Retrofit services so that methods returning Observable go through the
 * CACHE lookup before the network result is delivered.
 */
public class DataEmitter
{
  private Retrofit retrofit;

  private DataEmitter()
  {
  }

  private DataEmitter(Retrofit retrofit)
  {
    this.retrofit = retrofit;
  }

  public <T> T obtain(Class<T> interfaceClass)
  {
    Object service = ServiceCache.loadService(interfaceClass, retrofit);
    LogUtils.d("DataEmitter", "DataEmitter takes over interface:" + interfaceClass.getName());
    // Every interface method, including Object methods routed through the proxy, goes to dispatch
    // against the same loaded service.
    return (T) Proxy
        .newProxyInstance(interfaceClass.getClassLoader(),
            new Class[] {interfaceClass},
            (proxy, method, args) -> dispatch(service, proxy, method, args));
  }

  private Object dispatch(Object service, Object proxy, Method method, Object[] args)
      throws Throwable
  {
    // Only an exact Observable return type takes the cache path; subclasses and every other return
    // type are forwarded unchanged.
    if (method.getReturnType() == Observable.class)
    {
      // The service method runs at call time, but the cache query below is deferred into flatMap.
      // It therefore hits the database once per subscription, not once per call.
      Observable res = (Observable) method.invoke(service, args);
      return Observable.just(null)
          .flatMap(ignore -> queryCachedObservable(method, args, res, ignore))
          .compose(RxSchedulerUtils.normalSchedulersTransformer());
    }
    else
    {
      // Non-Observable methods skip both the cache and the scheduler transformer.
      return method.invoke(service, args);
    }
  }

  /**
   * The last parameter only exists to fit the flatMap lambda and is never read.
   */
  private Observable queryCachedObservable(Method method, Object[] args, Observable res, Object ignored)
  {
    return CacheUtil.wrapObservable(CacheUtil.queryCache(retrofit, method, args),
        res,
        method);
  }

  public static final class Builder
  {
    Retrofit.Builder retrofitBuilder;

    public Builder()
    {
      retrofitBuilder = new Retrofit.Builder();
    }

    /**
     * The HTTP client used for requests.
     * <p>
     * This is a convenience method for calling {@link #callFactory}.
     * <p>
     * Note: This method <b>does not</b> make a defensive copy of {@code client}. Changes to its
     * properties and interception behavior will affect all future calls to the {@linkplain #build
     * built} {@link DataEmitter}. Set immutable values on the {@code client} before
     * passing it into this method for the safest behavior.
     */
    public Builder client(OkHttpClient client)
    {
      retrofitBuilder.client(client);
      return this;
    }

    /**
     * Specify a custom call factory for creating {@linkplain Call HTTP calls}.
     * <p>
     * Note: Calling {@link #client} automatically sets this value.
     */
    public Builder callFactory(Call.Factory factory)
    {
      retrofitBuilder.callFactory(factory);
      return this;
    }

    /**
     * Set the API base URL.
     *
     * @see #baseUrl(HttpUrl)
     */
    public Builder baseUrl(String baseUrl)
    {
      retrofitBuilder.baseUrl(baseUrl);
      return this;
    }

    /** Set the API base URL. */
    public Builder baseUrl(HttpUrl baseUrl)
    {
      retrofitBuilder.baseUrl(baseUrl);
      return this;
    }

    /**
     * Add converter factory for serialization and deserialization of objects.
     */
    public Builder addConverterFactory(Converter.Factory factory)
    {
      retrofitBuilder.addConverterFactory(factory);
      return this;
    }

    /**
     * Add a call adapter factory for supporting service method return types other than {@link
     * Call}.
     */
    public Builder addCallAdapterFactory(CallAdapter.Factory factory)
    {
      retrofitBuilder.addCallAdapterFactory(factory);
      return this;
    }

    /**
     * The executor on which {@code Callback} methods are invoked when returning {@link Call} from
     * your service method.
     * <p>
     * Note: {@code executor} is not used for {@linkplain #addCallAdapterFactory custom method
     * return types}.
     */
    public Builder callbackExecutor(Executor executor)
    {
      retrofitBuilder.callbackExecutor(executor);
      return this;
    }

    /**
     * When calling {@link Retrofit#create} on the underlying {@link Retrofit} instance, eagerly
     * validate the configuration of all methods in the supplied interface.
     */
    public Builder validateEagerly(boolean validateEagerly)
    {
      retrofitBuilder.validateEagerly(validateEagerly);
      return this;
    }

    /**
     * Create the {@link DataEmitter} instance, backed by a {@link Retrofit} instance built from
     * the configured values.
     * <p>
     * Note: If neither {@link #client} nor {@link #callFactory} is called a default {@link
     * OkHttpClient} will be created and used.
     */
    public DataEmitter build()
    {
      // Retrofit.Builder.build throws if no base URL was set, so baseUrl must be called first.
      return new DataEmitter(retrofitBuilder.build());
    }
  }

}
