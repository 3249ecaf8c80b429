/*
 * Adds upload progress reports to the send callback's attach, success and error events.
 */
package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;

/**
 * 媒体消息发送回调, 另报告上传进度
 */
public interface JKIMISendMediaMessageCallback extends JKIMISendMessageCallback {
    void onProgress(JKIMMessage message, int progress);
}
