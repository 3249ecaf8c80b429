package com.ralvonia.bj.network.core.cache;

/**
 * How a request marked with {@link CACHE} mixes the stored answer with the network answer
 * (see CacheUtil.wrapObservable).
 */
public enum CacheType {
    /** Only the stored answer; no request is sent. */
    JUST_CACHE,
    /** The network answer; on a network error the stored answer, then the error. */
    NET_CACHE,
    /** The stored answer first, then the network answer. */
    CACHE_NET,
    /** The stored answer first, then the network answer; a network error is swallowed when something was stored. */
    CACHE_NET_NO_ERROR,
    /** The network answer; on a network error only the stored answer. */
    NET_NO_ERROR_CACHE
}
