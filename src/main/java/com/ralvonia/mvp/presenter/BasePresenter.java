package com.ralvonia.mvp.presenter;

/**
 * Called from the fragment's onDestroyView to release subscriptions.
 * Presenters name their release step in one of several ways (onUnSubscribe, onDestroy, detach,
 * destroy); each form reaches the one a presenter implements, so any of them releases it.
 */
public interface BasePresenter {
    /**
     * 解除订阅
     */
    default void onUnSubscribe() {
        onDestroy();
    }

    default void onDestroy() {
        detach();
    }

    default void detach() {
        destroy();
    }

    default void destroy() {
    }

    /**
     * 页面销毁时解除与页面的关联，释放订阅
     */
    default void detachView() {
        onUnSubscribe();
    }
}
