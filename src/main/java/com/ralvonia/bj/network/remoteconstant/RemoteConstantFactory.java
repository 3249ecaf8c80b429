package com.ralvonia.bj.network.remoteconstant;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvonia.bj.network.Hosts;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import common.lib.net.core.config.ConfigField;
import common.network.core.api.constant.ConstantKey;
import core.config.annotation.ApiPath;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Remote configuration resolved by key. The backend serves every constant in one envelope
 * ({@link #CONSTANTS_PATH}, data = {key: value, ...}); an interface whose methods carry a key annotation
 * (ConfigKey, ConstantKey, ConfigField, ApiPath) gets a proxy whose methods return the value under their
 * key, converted by Gson to the method's return type (null, or the primitive default, when absent).
 */
public class RemoteConstantFactory {

    /** Path of the constants endpoint under the main host. */
    public static final String CONSTANTS_PATH = "base/api/config/constants";

    private static volatile RemoteConstantFactory instance;

    private final Gson gson = new Gson();
    private final Map<Class<?>, Object> proxies = new ConcurrentHashMap<>();
    private final BehaviorSubject<Boolean> initResult = BehaviorSubject.create();
    private volatile JsonObject constants;

    public static RemoteConstantFactory getInstance() {
        if (instance == null) {
            synchronized (RemoteConstantFactory.class) {
                if (instance == null) {
                    instance = new RemoteConstantFactory();
                    // the first load starts with the factory; isInitSuccess reports how it ended
                    instance.refreshConfig().subscribe(ok -> {
                    }, error -> {
                    });
                }
            }
        }
        return instance;
    }

    /**
     * Loads the constants again from the backend; emits whether that worked. The last good values stay
     * in use after a failure.
     */
    public Observable<Boolean> refreshConfig() {
        return Observable.fromCallable(this::load)
                .subscribeOn(Schedulers.io())
                .doOnNext(ok -> {
                    if (!initResult.hasValue() || ok) {
                        initResult.onNext(ok);
                    }
                });
    }

    /**
     * Emits once the first load has ended: true when the constants came in.
     */
    public Observable<Boolean> isInitSuccess() {
        return initResult.take(1);
    }

    private boolean load() {
        try {
            Request request = new Request.Builder()
                    .url(Hosts.appendPath(Hosts.get(3).BJ_MAIN, CONSTANTS_PATH))
                    .get()
                    .build();
            try (Response response = DefaultApiGenerator.getDefaultOkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return false;
                }
                JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
                JsonObject msg = envelope.getAsJsonObject("msg");
                if (msg == null || !msg.get("success").getAsBoolean()) {
                    return false;
                }
                JsonElement data = envelope.get("data");
                constants = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private JsonObject constants() {
        JsonObject current = constants;
        // a value asked for before the first load ended: fetch now, unless on the main thread
        if (current == null && Looper.myLooper() != Looper.getMainLooper()) {
            load();
            current = constants;
        }
        return current;
    }

    /**
     * The value stored under a key, converted to the given type; null when absent.
     */
    public <T> T getValue(String key, Type type) {
        JsonObject current = constants();
        if (current == null || key == null || !current.has(key) || current.get(key).isJsonNull()) {
            return null;
        }
        return gson.fromJson(current.get(key), type);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        Object proxy = proxies.get(service);
        if (proxy == null) {
            proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new KeyHandler());
            proxies.put(service, proxy);
        }
        return (T) proxy;
    }

    public <T> T get(Class<T> service) {
        return create(service);
    }

    public <T> T getApi(Class<T> service) {
        return create(service);
    }

    public <T> T getConfig(Class<T> service) {
        return create(service);
    }

    public <T> T getConstant(Class<T> service) {
        return create(service);
    }

    public <T> T getService(Class<T> service) {
        return create(service);
    }

    public <T> T obtain(Class<T> service) {
        return create(service);
    }

    static String keyOf(Method method) {
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof ConfigKey) {
                return ((ConfigKey) annotation).value();
            }
            if (annotation instanceof ConstantKey) {
                return ((ConstantKey) annotation).value();
            }
            if (annotation instanceof ConfigField) {
                return ((ConfigField) annotation).value();
            }
            if (annotation instanceof ApiPath) {
                return ((ApiPath) annotation).value();
            }
        }
        return null;
    }

    private class KeyHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return method.getDeclaringClass().getName() + "@remote";
                }
            }
            Object value = getValue(keyOf(method), method.getGenericReturnType());
            if (value == null && method.getReturnType().isPrimitive()) {
                return primitiveDefault(method.getReturnType());
            }
            return value;
        }
    }

    private static Object primitiveDefault(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }
}
