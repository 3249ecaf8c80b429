/*
 * Sets send state and timestamps on messages and writes them through the data control it is built
 * with; it also routes media uploads to the HTTP client and room messages to the message holder.
 * Most handle methods change fields on the passed message itself and then store it synchronously.
 * Every boolean handler returns true.
 */
package com.ralvonia.imlib.core;

import com.ralvonia.imlib.control.IJKIMDataControl;
import com.ralvonia.imlib.core.listener.JKIMResultUploadCallback;
import com.ralvonia.imlib.core.message.content.JKIMMediaContent;
import com.ralvonia.imlib.core.message.plug.JKIMAudioMessage;
import com.ralvonia.imlib.core.message.plug.JKIMImageMessage;
import com.ralvonia.imlib.core.message.plug.JKIMVideoMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMRoomMessage;
import com.ralvonia.imlib.http.JKIMHttpClient;
import com.ralvonia.imlib.model.JKIMSendState;
import com.ralvonia.imlib.utils.Logger;

import java.util.List;

public class JKIMMessageHandler {
    private final String TAG = getClass().getSimpleName();

    private final IJKIMDataControl dataControl;

    public JKIMMessageHandler(IJKIMDataControl dataControl) {
        this.dataControl = dataControl;
    }

    public void handleSyncMsg(List<JKIMMessage> lists) {
        dataControl.batchMessage(lists);
    }

    public boolean isClose() {
        return dataControl.isClose();
    }

    /**
     * Creation time and client time are both overwritten with the local clock at receipt,
     * replacing any createTime already on the object.
     */
    public boolean handleRecvMessage(JKIMMessage message, boolean syncNeedIncLocalId) {
        long clientTime = System.currentTimeMillis();
        message.setCreateTime(clientTime);
        message.setClientTime(clientTime);
        dataControl.insertMessageSync(message, syncNeedIncLocalId);
        return true;
    }

    /**
     * Marks the message SENT and leaves the write to the store's ACK handling instead of a plain
     * insert.
     */
    public boolean handleMessageACK(JKIMMessage message) {
        message.setState(JKIMSendState.SENT);
        dataControl.handleMessageACK(message);
        return true;
    }

    /**
     * Marks the message FAILED and stores it again with syncNeedIncLocalId false, as every insert
     * here except handleRecvMessage does.
     */
    public boolean handleMessageFailure(JKIMMessage message) {
        Logger.d(TAG, "handleMessageFailure");
        message.setState(JKIMSendState.FAILED);
        dataControl.insertMessageSync(message, false);
        return true;
    }

    /**
     * Stored as SENDING with a new client time before it goes out; ACK or failure handling can
     * later move it to SENT or FAILED.
     */
    public boolean handleSendMessage(JKIMMessage message) {
        message.setState(JKIMSendState.SENDING);
        long clientTime = System.currentTimeMillis();
        message.setClientTime(clientTime);
        dataControl.insertMessageSync(message, false);
        return true;
    }

    /**
     * A message to oneself skips SENDING: it is stored as SENT, with client time and receive time
     * set from the same clock reading.
     */
    public boolean handleSendSelfMessage(JKIMMessage message) {
        message.setState(JKIMSendState.SENT);
        long clientTime = System.currentTimeMillis();
        message.setClientTime(clientTime);
        message.setRecvTime(clientTime);
        dataControl.insertMessageSync(message, false);
        return true;
    }

    public void handleUpdateMessage(JKIMMessage message) {
        dataControl.insertMessageSync(message, false);
    }

    public void closeDB() {
        if (dataControl != null) {
            dataControl.close();
        }
    }

    /**
     * Chooses the upload by content type. Non-media content returns at once, and media of any
     * other subtype matches no branch; in both cases callback is never called.
     */
    public void uploadMediaContent(final JKIMMessage message, final JKIMResultUploadCallback<JKIMMessage> callback) {
        if (!(message.getMessageContent() instanceof JKIMMediaContent)) {
            return;
        }

        JKIMMediaContent mediaContent = (JKIMMediaContent) message.getMessageContent();
        if (mediaContent instanceof JKIMAudioMessage) {
            JKIMHttpClient.getInstance().uploadAudio(message, (JKIMAudioMessage)message.getMessageContent(), callback);
        } else if (mediaContent instanceof JKIMImageMessage) {
            JKIMHttpClient.getInstance().uploadImage(message, (JKIMImageMessage)message.getMessageContent(), callback);
        } else if (mediaContent instanceof JKIMVideoMessage) {
            JKIMHttpClient.getInstance().uploadVideo(message, (JKIMVideoMessage)message.getMessageContent(), callback);
        }

    }

    /**
     * Room messages bypass the store and are handed to the message holder.
     */
    public boolean handlerRoomMessage(JKIMRoomMessage msg) {
        JKIMMessageHolder.getInstance().handleRoomMessage(msg);
        return true;
    }
}
