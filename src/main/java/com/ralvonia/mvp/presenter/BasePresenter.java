package com.ralvonia.mvp.presenter;

/**
 * Called from the fragment's onDestroyView to release subscriptions.
 */
public interface BasePresenter {
    /**
     * 解除订阅
     */
    void onUnSubscribe();

    /**
     * 页面销毁时解除与页面的关联，释放订阅
     */
    default void detachView() {
        onUnSubscribe();
    }
}
