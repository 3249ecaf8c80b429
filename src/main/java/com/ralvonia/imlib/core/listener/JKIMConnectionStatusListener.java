/*
 * Callback for connection state changes and failures, reported with the status codes below.
 */
package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.model.JKIMConnectState;

public interface JKIMConnectionStatusListener {

    int LOGIN_OTHER_DEVICE = 1;
    int TOKEN_EXPIRED = 2;

    void onConnectStatusChange(JKIMConnectState connectStatus);

    void onFail(int status);
}
