/*
 * Fixed catalogue of errors passed to callbacks. Each constant carries a numeric code, an English
 * log message and a Chinese prompt for users.
 */
package com.ralvonia.imlib.model;

/**
 * IM 错误码: code 为数值, message 为日志用说明, userVisibleMsg 为可展示给用户的提示
 */
public enum JKIMErrorCode {
    /**
     * UNKNOWN is the only negative code, and the rest run from 1 to 12 in declaration order.
     */
    UNKNOWN(-1, "unknown error", "未知错误"),
    PARAMETER_ERROR(1, "parameter error", "参数错误"),
    NET_ERROR(2, "network error", "网络异常，请稍后重试"),
    IM_NOT_CONNECT(3, "im not connected", "聊天服务未连接"),
    SEND_ERROR(4, "send error", "消息发送失败"),
    TIME_OUT(5, "send time out", "消息发送超时"),
    ACK_ERROR(6, "ack error", "消息发送失败"),
    /**
     * An empty userVisibleMsg means no prompt text is defined for that error.
     */
    CANT_SNT_SYSTEM(7, "system message can not be sent", ""),
    NO_INIT_DB(8, "database not initialized", ""),
    DB_ERROR(9, "database error", ""),
    NO_SUCH_USER(10, "no such user", "用户不存在"),
    NO_SUCH_CONVERSATION(11, "no such conversation", ""),
    NO_SUCH_MESSAGE(12, "no such message", "");

    private final int code;
    private final String message;
    private final String userVisibleMsg;

    JKIMErrorCode(int code, String message, String userVisibleMsg) {
        this.code = code;
        this.message = message;
        this.userVisibleMsg = userVisibleMsg;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserVisibleMsg() {
        return userVisibleMsg;
    }
}
