/*
 * Two callbacks, one as a database upgrade starts and one when it ends.
 */
package com.norletia.im.core.listener;

/**
 * 数据库升级中/升级完成回调
 */
public interface ABCDBOnUpgradeListener {
    void onUpgradeIng();

    void onUpgradeEnd();
}
