/*
 * Presenters implement onUnSubscribe to release their registrations on teardown.
 */
package com.ralvonia.imkit.presenter;

public interface BasePresenter {
    void onUnSubscribe();
}
