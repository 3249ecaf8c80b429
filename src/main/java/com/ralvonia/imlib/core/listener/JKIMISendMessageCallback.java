package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMErrorCode;

public interface JKIMISendMessageCallback {
    /** The message got its client id and was stored, before it goes out. */
    default void onAttached(JKIMMessage message) {
    }

    void onSuccess(JKIMMessage message);

    void onError(JKIMMessage message, JKIMErrorCode code);
}
