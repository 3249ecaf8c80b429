/*
 * Chat-list entry with a type flag, chat or like, plus a nickname and message text. The two
 * valueOf overloads build entries from two chat data classes. Both copy only nickname and text
 * content, so the type stays CHAT_MESSAGE. Equality and hashing use just message and nickname. Two
 * entries with the same text from the same name therefore match even if one is a like, which suits
 * deduplicating in sets or list lookups.
 */
package cn.ralvonia.hospital.live.chat;

import android.text.TextUtils;

import vhall.com.vss.data.VssMessageChatData;

public class LiveMessage {
    public final static int CHAT_MESSAGE = 0;
    public final static int LIKE_MESSAGE = 1;

    private int type = CHAT_MESSAGE; // 0             实时聊天
                                     // 1             点赞
    private String nickName; // 昵称
    private String message; // 消息


    public LiveMessage() {

    }


    public LiveMessage(String nickName, String message) {
        this.nickName = nickName;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static LiveMessage valueOf(VssMessageChatData msg) {
        return new LiveMessage(msg.getNickname(), msg.getText_content());
    }

    public static LiveMessage valueOf(MessageChatData msg) {
        return new LiveMessage(msg.getNickname(), msg.getText_content());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o instanceof LiveMessage) {
            LiveMessage msg = (LiveMessage) o;
            // TextUtils.equals treats two nulls as equal, so entries with missing text or names
            // still compare without throwing.
            return TextUtils.equals(msg.message, this.message) && TextUtils.equals(msg.nickName, nickName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null mapped to 0, so equal entries always share
        // a hash.
        int result = message != null ? message.hashCode() : 0;
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        return result;
    }
}
