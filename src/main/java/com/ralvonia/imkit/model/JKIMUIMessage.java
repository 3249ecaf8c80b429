/*
 * Wraps an IM message for the chat UI. Sender, id, time text, status and media path are all read
 * from the wrapped message, directly or through helper utilities. Display-only state, the
 * timestamp flag and the transfer progress, lives on the wrapper and is set by callers.
 */
package com.ralvonia.imkit.model;

import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMUserInfo;

import app.core.imkit.helper.MessageStatusHelper;
import app.core.imlib.utils.MediaFileUtils;
import app.core.imlib.utils.TimeFormatUtils;

import java.util.HashMap;

public class JKIMUIMessage implements IJKIMMessage {

    private boolean isShowTime;

    /**
     * Stays 0 until setProgress is called.
     */
    private int progress;

    public JKIMMessage message;

    public JKIMUIMessage(JKIMMessage message) {
        this.message = message;
    }

    public JKIMMessage getMessage() {
        return message;
    }

    @Override
    public JKIMUserInfo getFromUser() {
        // Returns null when either the content or its user info is missing, so callers must handle
        // a message with no sender.
        if (message.getMessageContent() == null || message.getMessageContent().getUserInfo() == null) {
            return null;
        }
        return message.getMessageContent().getUserInfo();
    }

    @Override
    public Long getMsgId() {
        return message.getId();
    }

    @Override
    public String getTimeString() {
        return TimeFormatUtils.formatTime(message.getRecvTime());
    }

    @Override
    public MessageStatus getMessageStatus() {
        return MessageStatusHelper.getStatus(message);
    }

    @Override
    public String getMediaFilePath() {
        return MediaFileUtils.getMediaFilePath(message);
    }

    @Override
    public HashMap<String, String> getExtras() {
        // Always null, because the wrapper keeps no extras.
        return null;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
