/*
 * Callbacks when a push token for a channel is bound or unbound.
 */
package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.model.JKIMPushType;

public interface JKIMOnPushTokenListener {

    void onBindToken(JKIMPushType channelType, String pushToken);

    void onUnBindToken(JKIMPushType channelType, String pushToken);
}
