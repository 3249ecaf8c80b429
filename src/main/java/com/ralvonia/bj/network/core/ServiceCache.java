package com.ralvonia.bj.network.core;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

/**
 * One Retrofit service instance per Retrofit and interface, created on first use.
 */
class ServiceCache {
    private static final ConcurrentHashMap<Retrofit, ConcurrentHashMap<Class<?>, Object>> SERVICES = new ConcurrentHashMap<>();

    static Object loadService(Class<?> interfaceClass, Retrofit retrofit) {
        ConcurrentHashMap<Class<?>, Object> services = SERVICES.computeIfAbsent(retrofit, key -> new ConcurrentHashMap<>());
        return services.computeIfAbsent(interfaceClass, retrofit::create);
    }
}
