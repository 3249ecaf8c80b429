// Stand-in for the Tencent QQ connect SDK (com.tencent.tauth), not served by any registry.
package com.tencent.tauth;

/** Receives the outcome of a QQ sign-in or share. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
