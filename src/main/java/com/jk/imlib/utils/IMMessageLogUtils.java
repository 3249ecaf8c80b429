/*
 * Debug helpers that print each conversation or message in a list to standard output as JSON,
 * prefixed with the given method name.
 */
package com.jk.imlib.utils;

import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ABCMessage;
import com.alibaba.fastjson.JSON;

import java.util.List;

public class IMMessageLogUtils {

    /***
     *
     * 工具使用方式，在方法返回结果之前调用，传入方法名称和列表
     */
    //im 获取会话列表查看方法
    public static void printImList(String method, List<ABCConversation> data) {
        // A null or empty list prints nothing.
        if (data != null)
            for (ABCConversation c : data) {
                System.out.println("methodName:" + method + "--" + JSON.toJSON(c));
            }
    }

    //im 获取历史记录列表查看方法
    public static void printImMessageList(String method, List<ABCMessage> data) {
        if (data != null)
            for (ABCMessage c : data) {
                System.out.println("methodName:" + method + "--" + JSON.toJSON(c));
            }
    }
}
