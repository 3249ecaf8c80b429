/*
 * Carries one like event, which is its text, a count, and the sender's nick name and user id,
 * through plain getters and setters over the JSON fields.
 */
package com.ralvonia.live.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class LiveLikeMessage implements Serializable {
    private String content;
    /**
     * An int, so a like message without this field reads as 0.
     */
    private int count;
    private String nickName;
    private String userId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
