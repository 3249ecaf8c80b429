/*
 * Read-only view of one message for the list: sender, id, time text, send status, media path,
 * extras and a progress number.
 */
package com.ralvonia.imkit.model;

import com.ralvonia.imlib.model.JKIMUserInfo;

import java.util.HashMap;

/**
 * 聊天列表展示一条消息所需的数据
 */
public interface IJKIMMessage {

    enum MessageStatus {
        SEND_GOING,
        SEND_SUCCEED,
        SEND_FAILED
    }

    JKIMUserInfo getFromUser();

    Long getMsgId();

    String getTimeString();

    MessageStatus getMessageStatus();

    String getMediaFilePath();

    HashMap<String, String> getExtras();

    int getProgress();
}
