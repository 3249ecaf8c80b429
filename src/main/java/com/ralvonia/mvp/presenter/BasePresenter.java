package com.ralvonia.mvp.presenter;

/**
 * Called from the fragment's onDestroyView to release subscriptions.
 * The presenters release under different names (onUnSubscribe, onDestroy, detach, destroy, release,
 * unsubscribe); the screens call detachView or one of those names. Each name, unless a presenter
 * overrides it, hands on to the next one, so the screen's call reaches the presenter's own release.
 */
public interface BasePresenter {
    default void detachView() {
        onUnSubscribe();
    }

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
        release();
    }

    default void release() {
        unsubscribe();
    }

    default void unsubscribe() {
    }
}
