/*
 * Holds the action name strings that the message classes in this package pass to ABCMessageTag.
 * Each of the eleven constants is used by exactly one message class, and every value starts with
 * the ABC: prefix, so two classes must not share a value.
 */
package com.norletia.im.call.message;

public class ABCVOIPCommandTag {

    //RequestPhone
    public static final String VOIP_COMMAND_DIAL = "ABC:VOIP_COMMAND_DIAL";

    //RequestVideo
    public static final String VOIP_COMMAND_DIAL_VIDEO = "ABC:VOIP_COMMAND_DIAL_VIDEO";

    //busy
    public static final String VOIP_COMMAND_BUSY = "ABC:VOIP_COMMAND_BUSY";

    //refused
    public static final String VOIP_COMMAND_REFUSED = "ABC:VOIP_COMMAND_REFUSED";

    //agree
    public static final String VOIP_COMMAND_ACCEPT = "ABC:VOIP_COMMAND_ACCEPT";

    //连接建立好了
    public static final String VOIP_CONNECT = "ABC:VOIP_COMMAND_CONNECTED";

    //对方在通话中
    public static final String VOIP_COMMAND_TALKING = "ABC:VOIP_COMMAND_TALKING";

    //对方取消通话
    public static final String VOIP_COMMAND_CANCEL = "ABC:VOIP_COMMAND_CANCEL";

    //对方挂断电话
    public static final String VOIP_COMMAND_HANG_UP = "ABC:VOIP_COMMAND_HANG_UP";

    /**
     * Action name used by ABCPingMsg.
     */
    public static final String VOIP_COMMAND_PING= "ABC:VOIP_COMMAND_PING";


    //说明VOIP 通讯的时候发生了异常
    public static final String VOIP_NO_RESPONSE= "ABC:VOIP_NO_RESPONSE";

}
