/*
 * Tracks, by message id, whether messages that once failed to send have since succeeded, in one
 * static map.
 */
package com.jk.imlib.utils;

import java.util.HashMap;
import java.util.Map;

public class UnSendMsgMapUtils{
    // KEY：消息id      VALUE：是否发送成功
    private static Map<Long, Boolean> unSendMsgMap = new HashMap<>();

    public static void putUnSendMsgFailure(Long msgId){
        putUnSendMsg(msgId, false);
    }

    public static void putUnSendMsgSuccess(Long msgId){
        putUnSendMsg(msgId, true);
    }

    public static void putUnSendMsg(Long msgId, boolean isSendSuccess) {
        if(null == msgId){
            return;
        }
        // A failure always records the id. A success only overwrites an id already present, so ids
        // that never failed are not added.
        if (!isSendSuccess) {
            unSendMsgMap.put(msgId , isSendSuccess);
        } else if (unSendMsgMap.containsKey(msgId)) {
            unSendMsgMap.put(msgId , isSendSuccess);
        }
    }

    /**
     * True if any entry is still false. Failing id 5 and then succeeding it leaves {5:true}, so
     * this returns false.
     */
    public static boolean hasUnSendMsg() {
        if(unSendMsgMap != null && !unSendMsgMap.isEmpty()){
            for(Boolean isSendSuccess : unSendMsgMap.values()){
                if (!isSendSuccess) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void cleanUnSendMsg(){
        if(unSendMsgMap != null){
            unSendMsgMap.clear();
        }
    }

}
