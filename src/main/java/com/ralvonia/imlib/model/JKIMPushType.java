/*
 * Names the two vendor push channels, Xiaomi and Huawei.
 */
package com.ralvonia.imlib.model;

public enum JKIMPushType {
    XIAOMI,
    HUWEI,
}
