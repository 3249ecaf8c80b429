/*
 * Deletions arrive as one array of local ids; updates arrive as the whole message.
 */
package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;

/**
 * 本地消息删除、更新通知
 */
public interface ABCOnMessageNotifyListener {
    void onMessageDel(Long[] delIds);

    void onMessageUpdate(ABCMessage message);
}
