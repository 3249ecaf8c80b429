/*
 * Caches responses of Retrofit service methods that carry a CACHE annotation. queryCache builds an
 * MD5 key from the HTTP verb, base host, path and annotated parameter values, then loads a stored
 * row filtered by age, app version and, when bindUser is set, the user. wrapObservable parses that
 * row's response into the method's element type and combines it with the network observable
 * according to the annotation's type. The network observable is shared through publishAndSave,
 * which stores each successful response on the io scheduler. The app version is read once and kept
 * in a static field.
 */
package com.ralvonia.bj.network.core.cache;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.MD5Util;

import com.alibaba.fastjson.JSON;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.bj.network.impl.responses.DongGuanResponse;
import com.ralvonia.bj.network.impl.responses.GuangDongResponse;
import com.ralvonia.bj.network.impl.responses.GuangDongResponse1;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.database.GreenDaoManager;
import com.ralvonia.database.entity.CacheEntity;
import com.ralvonia.database.entity.CacheEntityDao;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.QueryName;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CacheUtil
{
  /**
   * Stays null if the package lookup fails, so the lookup is retried on the next call.
   */
  private static String versionName;

  @Nullable
  public static CacheEntity queryCache(Retrofit retrofit, Method method, Object[] args)
  {
    CACHE cache = findCacheAnnotation(method);
    if (cache == null)
    {
      // A null result makes wrapObservable return the network observable unchanged.
      return null;
    }
    // On a cache miss this new entity is returned with only the annotation and key set, so later
    // saves still know the key and bindUser.
    CacheEntity entity = new CacheEntity();
    entity.setCache(cache);

    String requestHash = buildRequestHash(retrofit, method, args);
    entity.setHashRequest(requestHash);
    String userId = null;
    // If the user is not logged in while bindUser is set, only rows stored without a user match.
    if (cache.bindUser() && AccountService.getInstance().isLogin())
    {
      userId = AccountService.getInstance().getUserInfo().getUserid();
    }
    // maxAge is compared with currentTimeMillis, so it is in milliseconds; -1 means no age limit.
    // Example: maxAge 60000 at now 1,000,000 gives minTime 940,000, dropping older rows.
    long minTime = cache.maxAge() != -1 ? System.currentTimeMillis() - cache.maxAge() : 0;
    QueryBuilder<CacheEntity> queryBuilder = GreenDaoManager.getInstance()
        .getDaoSession()
        .getCacheEntityDao()
        .queryBuilder()
        .where(CacheEntityDao.Properties.HashRequest.eq(requestHash),
            CacheEntityDao.Properties.Timestamp.ge(minTime))
        .where(CacheEntityDao.Properties.VersionName.eq(getVersionName()));
    // Logged-in user with bindUser matches that user's rows; bindUser while logged out matches
    // rows with no user; without bindUser the user column is not filtered.
    if (!TextUtils.isEmpty(userId))
    {
      queryBuilder.where(CacheEntityDao.Properties.UserId.eq(userId));
    }
    else if (cache.bindUser())
    {
      queryBuilder.where(CacheEntityDao.Properties.UserId.isNull());
    }
    List<CacheEntity> result = queryBuilder.build().list();
    if (result != null && !result.isEmpty())
    {
      // The first row of the list is used when several match.
      entity = result.get(0);
    }

    // The loaded row also gets the annotation, because wrapObservable reads its type and
    // saveResponse reads its bindUser from the entity.
    entity.setCache(cache);
    return entity;
  }

  @Nullable
  private static CACHE findCacheAnnotation(Method method)
  {
    // Only annotations declared on the method itself are searched, and the first CACHE found wins.
    Annotation[] annotations = method.getDeclaredAnnotations();
    for (Annotation annotation : annotations)
    {
      if (annotation instanceof CACHE)
      {
        return (CACHE) annotation;
      }
    }
    return null;
  }

  private static String buildRequestHash(Retrofit retrofit, Method method, Object[] args)
  {
    // The key covers verb, scheme, host, path and parameters; the base URL's port and path are not
    // included.
    StringBuilder hash = new StringBuilder();
    Annotation[] annotations = method.getDeclaredAnnotations();
    String path = null;
    for (Annotation annotation : annotations)
    {
      if (annotation instanceof GET)
      {
        path = ((GET) annotation).value();
        hash.append("GET:");
      }
      if (annotation instanceof POST)
      {
        path = ((POST) annotation).value();
        hash.append("POST:");
      }
    }

    if (retrofit.baseUrl().isHttps())
    {
      hash.append("https://");
    }
    else
    {
      hash.append("http://");
    }
    hash.append(retrofit.baseUrl().host());
    if (hash.charAt(hash.length() - 1) != '/')
    {
      hash.append("/");
    }
    if (!TextUtils.isEmpty(path))
    {
      int length = hash.length();
      hash.append(path);
      if (path.startsWith("/"))
      {
        hash.deleteCharAt(length);
      }
    }

    Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();
    for (int i = 0; i < parameterAnnotationsArray.length; i++)
    {
      // Only each parameter's first annotation is checked, and only these kinds add to the
      // key. Values are added through toString, so maps depend on their iteration order.
      if (parameterAnnotationsArray[i][0] instanceof Query)
      {
        Query query = (Query) parameterAnnotationsArray[i][0];
        hash.append(query.value());
        // The encoded flag is appended as true or false, so @Query("page") unencoded with 2 adds
        // "pagefalse2".
        hash.append(query.encoded());
        hash.append(args[i]);
      }
      else if (parameterAnnotationsArray[i][0] instanceof Field)
      {
        Field field = (Field) parameterAnnotationsArray[i][0];
        hash.append(field.value());
        hash.append(field.encoded());
        hash.append(args[i]);
      }
      else if (parameterAnnotationsArray[i][0] instanceof QueryName)
      {
        // Only the value is added, with no name.
        hash.append(args[i]);
      }
      else if (parameterAnnotationsArray[i][0] instanceof QueryMap)
      {
        QueryMap query = (QueryMap) parameterAnnotationsArray[i][0];
        hash.append(query.encoded());
        hash.append(args[i]);
      }
      else if (parameterAnnotationsArray[i][0] instanceof FieldMap)
      {
        FieldMap field = (FieldMap) parameterAnnotationsArray[i][0];
        hash.append(field.encoded());
        hash.append(args[i]);
      }
      else if (parameterAnnotationsArray[i][0] instanceof Path)
      {
        Path pathParam = (Path) parameterAnnotationsArray[i][0];
        hash.append(pathParam.value());
        hash.append(pathParam.encoded());
        hash.append(args[i]);
      }
      else if (parameterAnnotationsArray[i][0] instanceof Header)
      {
        Header header = (Header) parameterAnnotationsArray[i][0];
        hash.append(header.value());
        hash.append(args[i]);
      }
      else if (parameterAnnotationsArray[i][0] instanceof Body)
      {
        // The body is serialized to JSON, so objects contribute their properties rather than their
        // toString output.
        hash.append(JSON.toJSONString(args[i]));
      }
    }

    // The MD5 of the key string is what gets stored and matched in the HashRequest column.
    return MD5Util.md5(hash.toString());
  }

  private static Type getTypeArgument(int index, ParameterizedType type)
  {
    Type[] types = type.getActualTypeArguments();
    if (index < 0 || index >= types.length)
    {
      throw new IllegalArgumentException(
          "Index " + index + " not in range [0," + types.length + ") for " + type);
    }
    Type paramType = types[index];
    if (paramType instanceof WildcardType)
    {
      // A wildcard yields its first upper bound, so Observable<? extends Foo> gives Foo.
      return ((WildcardType) paramType).getUpperBounds()[0];
    }
    return paramType;
  }

  private static String getVersionName()
  {
    if (!TextUtils.isEmpty(versionName))
    {
      return versionName;
    }
    try
    {
      // Failures are logged and leave versionName null.
      PackageInfo packageInfo = ContextManager.getContext()
          .getPackageManager()
          .getPackageInfo(ContextManager.getContext().getPackageName(), 0);
      versionName = packageInfo.versionName;
    }
    catch (Exception e)
    {
      LogUtils.e(e);
    }
    return versionName;
  }

  private static void saveResponse(CacheEntity entity, String response)
  {
    if (TextUtils.isEmpty(response))
    {
      // Null or empty responses are never stored.
      return;
    }
    // A new row is built from the request key, so timestamp, version and user reflect the time of
    // saving.
    CacheEntity newEntity = new CacheEntity();
    newEntity.setHashRequest(entity.getHashRequest());
    newEntity.setResponse(response);
    newEntity.setTimestamp(System.currentTimeMillis());
    newEntity.setVersionName(getVersionName());
    // The user id is set under the same condition queryCache uses to filter by user.
    if (entity.getCache() != null && entity.getCache().bindUser() && AccountService.getInstance()
        .isLogin())
    {
      newEntity.setUserId(AccountService.getInstance().getUserInfo().getUserid());
    }
    GreenDaoManager.getInstance()
        .getDaoSession()
        .getCacheEntityDao()
        .insertOrReplace(newEntity);
  }

  public static Observable<?> wrapObservable(CacheEntity entity, Observable res, Method method)
  {
    if (entity == null)
    {
      return res;
    }

    Object cacheObject = null;
    if (!TextUtils.isEmpty(entity.getResponse()))
    {
      Type type = method.getGenericReturnType();
      // Observable<Foo> parses the stored JSON into Foo; a raw Observable leaves cacheObject null.
      if (type instanceof ParameterizedType)
      {
        Type realType = getTypeArgument(0, (ParameterizedType) type);
        cacheObject = JSON.parseObject(entity.getResponse(), realType);
      }
    }

    // Every type except JUST_CACHE builds on this saving network stream; when cacheObject is null,
    // those types reduce to the plain network stream with saving.
    Observable retObservable = res.compose(cacheTransformer(entity));
    switch (entity.getCache().type())
    {
      case JUST_CACHE:
        // Emits the parsed cache, or null when nothing was stored; the network stream built above
        // is never subscribed.
        retObservable = Observable.just(cacheObject);
        break;
      case NET_CACHE:
        if (cacheObject != null)
        {
          final Object cacheObjectInNetCache = cacheObject;
          // emit the cached value first, then rethrow the network error
          retObservable = retObservable.onErrorResumeNext(e -> Observable.just(cacheObjectInNetCache, e)
              .doOnNext(item -> {
                if (item instanceof Throwable)
                {
                  throw new IllegalStateException((Throwable) item);
                }
              }));
        }
        break;
      case CACHE_NET:
        if (cacheObject != null)
        {
          Object cacheObjInCacheNet = cacheObject;
          // The cache is emitted first, then the network. distinct keys each item on equality with
          // the cache: a network item equal to the cache is dropped, and only the first differing
          // network item passes. Cache A then network B gives A, B; cache A then network A gives A
          // once.
          retObservable = Observable.just(Observable.just(cacheObjInCacheNet), retObservable)
              .concatMap(o -> o)
              .distinct(o -> {
                boolean same = o.equals(cacheObjInCacheNet);
                LogUtils.d("DataEmitter", same ? "use cache" : "use http");
                return same;
              });
        }
        break;
      case CACHE_NET_NO_ERROR:
        if (cacheObject != null)
        {
          final Object cacheObjectInCacheNetNoError = cacheObject;
          // A network error becomes the cached value, which distinct then drops as a repeat, so on
          // failure only the cached item is emitted.
          retObservable = retObservable.onErrorReturn(e -> {
            LogUtils.e(e);
            return cacheObjectInCacheNetNoError;
          });
          retObservable = Observable.just(Observable.just(cacheObjectInCacheNetNoError),
              retObservable)
              .concatMap(o -> o)
              .distinct(o -> {
                boolean same = o.equals(cacheObjectInCacheNetNoError);
                LogUtils.d("DataEmitter", same ? "use cache" : "use http");
                return same;
              });
        }
        break;
      case NET_NO_ERROR_CACHE:
        if (cacheObject != null)
        {
          final Object cacheObjectInNetNoErrorCache = cacheObject;
          // The network result comes first; only on error is the cached value emitted instead.
          retObservable = retObservable.onErrorReturn(e -> {
            LogUtils.e(e);
            return cacheObjectInNetNoErrorCache;
          });
        }
        break;
    }
    return retObservable;
  }

  private static <T> Observable.Transformer<T, T> cacheTransformer(CacheEntity entity)
  {
    // Applied to the network observable, so every subscriber of the result shares one request.
    return observable -> publishAndSave(entity, observable);
  }

  private static Observable publishAndSave(CacheEntity entity, Observable upStream)
  {
    // autoConnect(2) subscribes upstream only after both the save branch below and the caller have
    // subscribed, so one request feeds both.
    Observable ret = upStream.publish()
        .autoConnect(2);
    // Saving runs on the io scheduler. Response types are checked first; an error from the request
    // or a check becomes null and is filtered out, so nothing is stored then.
    ret.observeOn(Schedulers.io())
        .doOnNext(o -> {
          if (o instanceof BaseResponse)
          {
            Pretreat.check((BaseResponse) o);
          }
          if (o instanceof GuangDongResponse)
          {
            Pretreat.check((GuangDongResponse) o);
          }
          if (o instanceof GuangDongResponse1)
          {
            Pretreat.check((GuangDongResponse1) o);
          }
          if (o instanceof DongGuanResponse)
          {
            Pretreat.check((DongGuanResponse) o);
          }
        })
        .onErrorReturn(e -> null)
        .filter(o -> o != null)
        .subscribe(res -> saveResponse(entity, JSON.toJSONString(res)),
            e -> LogUtils.e(LogUtils.Type.NETWORK_LOG, e));
    return ret;
  }
}
