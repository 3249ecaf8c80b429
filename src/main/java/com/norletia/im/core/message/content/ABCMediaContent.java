/*
 * Content base for messages with a file: filePath is the local file and url the remote one.
 * Subclasses write both into their own parcel.
 */
package com.norletia.im.core.message.content;

/**
 * 媒体消息内容: 本地文件先上传, 上传得到的 url 随消息发送
 */
public abstract class ABCMediaContent extends ABCMessageContent {

    private String filePath;
    private String url;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
