/*
 * The read-only view of one chat row used by the message list. MessageType pairs each media kind
 * with its direction, plus EVENT for non-chat rows. MessageStatus likewise splits going, succeeded
 * and failed states by sending or receiving.
 */
package com.norletia.im.mo;

import java.util.HashMap;

/**
 * 消息列表中一条消息的展示数据
 */
public interface ABCIMessage {

    Long getMsgId();

    ABCUserInfo getFromUser();

    String getTimeString();

    float getImageScale();

    MessageType getType();

    MessageStatus getMessageStatus();

    String getText();

    String getMediaFilePath();

    long getDuration();

    int getProgress();

    HashMap<String, String> getExtras();

    enum MessageType {
        SEND_TEXT,
        RECEIVE_TEXT,
        SEND_IMAGE,
        RECEIVE_IMAGE,
        SEND_VOICE,
        RECEIVE_VOICE,
        SEND_VIDEO,
        RECEIVE_VIDEO,
        EVENT
    }

    enum MessageStatus {
        SEND_GOING,
        SEND_SUCCEED,
        SEND_FAILED,
        RECEIVE_GOING,
        RECEIVE_SUCCEED,
        RECEIVE_FAILED
    }
}
