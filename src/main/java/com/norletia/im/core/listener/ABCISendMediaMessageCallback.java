package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;

/**
 * Send callback for a message that carries a file: the send callbacks plus the upload progress.
 */
public interface ABCISendMediaMessageCallback extends ABCISendMessageCallback {

    /** Upload progress of the message's file, 0 to 100. */
    void onProgress(ABCMessage message, int progress);
}
