/*
 * Declares the network side of the library: uploading the media attachments of a message and
 * managing the binding of the device push token on the server. Each upload takes the outer
 * JKIMMessage together with its typed media content and reports progress and the result through a
 * JKIMResultUploadCallback of JKIMMessage. Push token events go to a listener set separately.
 */
package com.ralvonia.imlib.control;

import com.ralvonia.imlib.core.listener.JKIMOnPushTokenListener;
import com.ralvonia.imlib.core.listener.JKIMResultUploadCallback;
import com.ralvonia.imlib.core.message.plug.JKIMAudioMessage;
import com.ralvonia.imlib.core.message.plug.JKIMImageMessage;
import com.ralvonia.imlib.core.message.plug.JKIMVideoMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMPostDeviceToken;

/**
 * 关键数据控制接口：图片声音上传 & 相关网络接口的抽象
 */
public interface IJKIMHttpApiControl {
    /**
     * Image, audio and video uploads share the same shape, so one callback type serves all three.
     */
    void uploadImage(JKIMMessage message, JKIMImageMessage imgMsg, JKIMResultUploadCallback<JKIMMessage> callback);

    void uploadAudio(JKIMMessage message, JKIMAudioMessage audioMessage, JKIMResultUploadCallback<JKIMMessage> callback);

    void uploadVideo(JKIMMessage message, JKIMVideoMessage videoMessage, JKIMResultUploadCallback<JKIMMessage> callback);

    void setOnPushTokenListener(JKIMOnPushTokenListener mOnPushTokenListener);

    /**
     * 通知服务器绑定设备
     */
    void bindPushToken(JKIMPostDeviceToken jkimPostDeviceToken);

    /**
     * 清除设备的绑定关系
     */
    void unBindPushToken(JKIMPostDeviceToken jkimPostDeviceToken);

    /**
     * Blocking counterpart of unBindPushToken that returns whether unbinding succeeded.
     */
    boolean unBindPushTokenSync(JKIMPostDeviceToken jkimPostDeviceToken);
}
