/*
 * Callback with a single method, fullViewLoading, that takes no arguments and returns nothing.
 */
package com.ralvonia.ui.window;

/**
 * @desc： 全屏loading
 */
public interface FullViewLoadingListener {

    void fullViewLoading();
}
