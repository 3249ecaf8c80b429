package com.ralvonia.database.entity;

import com.ralvonia.bj.network.core.cache.CACHE;

import java.io.Serializable;

/**
 * One stored network answer (table CACHE_ENTITY): the request hash, the answer as JSON, when it was stored,
 * for which user and app version. The CACHE annotation of the request rides along in memory only.
 */
public class CacheEntity implements Serializable {
    private transient CACHE cache;
    private String hashRequest;
    private String response;
    private long timestamp;
    private String userId;
    private String versionName;

    public CACHE getCache() {
        return cache;
    }

    public void setCache(CACHE cache) {
        this.cache = cache;
    }

    public String getHashRequest() {
        return hashRequest;
    }

    public void setHashRequest(String hashRequest) {
        this.hashRequest = hashRequest;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}
