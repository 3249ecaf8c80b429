/*
 * Notified when a database upgrade begins and when it ends.
 */
package com.ralvonia.imlib.core.listener;

public interface JKIMDBOnUpgradeListener {

    void onUpgrading();

    void onUpgradeEnd();
}
