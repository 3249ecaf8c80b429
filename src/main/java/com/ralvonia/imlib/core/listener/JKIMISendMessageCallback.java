package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMErrorCode;

public interface JKIMISendMessageCallback {
    void onSuccess(JKIMMessage message);

    void onError(JKIMMessage message, JKIMErrorCode code);
}
