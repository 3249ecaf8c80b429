package com.norletia.im.core.message.system;

import com.google.gson.annotations.SerializedName;

/**
 * 会话类型; 顺序与 com.ralvonia.imlib.model.ConversationType 一致 (消息迁移按下标对应)
 */
public enum ConversationType {

    @SerializedName("0") NONE(0),
    @SerializedName("1") PRIVATE(1),//一对一单聊
    @SerializedName("2") GROUP(2),//群聊
    @SerializedName("3") ROOM(3),//聊天室
    @SerializedName("4") CUSTOMER(4),//客服单
    @SerializedName("5") CUSTOMER_SUPER(5),//超级用户回话
    @SerializedName("6") SYSTEM(6),//系统回话
    @SerializedName("7") APP_PUBLIC_SERVICE(7),//应用内公众号回话
    @SerializedName("8") PUBLIC_SERVICE(8),//公众号回话
    @SerializedName("9") PUSH_SERVICE(9);//推送服务回话

    public int value = 0;

    ConversationType(int value) {
        this.value = value;
    }

    /**
     * Maps a stored int back to its constant; a number not listed gives NONE.
     */
    public static ConversationType setValue(int value) {
        for (ConversationType type : ConversationType.values()) {
            if (value == type.value)
                return type;
        }
        return NONE;
    }

    public int getValue() {
        return value;
    }
}
