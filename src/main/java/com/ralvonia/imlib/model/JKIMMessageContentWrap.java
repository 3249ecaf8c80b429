/*
 * Holder serialized with Gson into message bodies, fixed once it is constructed. content is itself
 * a JSON string, so it is encoded twice, and contentObjTag is the tag used to choose how content
 * is read. The no-argument constructor lets Gson create instances.
 */
package com.ralvonia.imlib.model;

/**
 * 消息体 json: 内容 json 字符串、内容类型标识与会话附加标识
 */
public class JKIMMessageContentWrap {
    private String content;
    private String contentObjTag;
    private String target;

    public JKIMMessageContentWrap() {
    }

    public JKIMMessageContentWrap(String content, String contentObjTag, String target) {
        this.content = content;
        this.contentObjTag = contentObjTag;
        this.target = target;
    }

    public String getContent() {
        return content;
    }

    public String getContentObjTag() {
        return contentObjTag;
    }

    public String getTarget() {
        return target;
    }
}
