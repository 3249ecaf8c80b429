/*
 * Read-only Gson target; both fields default to 0 when missing from the JSON.
 */
package com.ralvonia.imlib.model;

/**
 * 用户在线状态: onlineStatus 为 1 表示在线
 */
public class JKIMUserStatus {
    private long mid;
    private int onlineStatus;

    public long getMid() {
        return mid;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }
}
