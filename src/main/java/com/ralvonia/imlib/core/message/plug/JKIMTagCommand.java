/*
 * Action-name strings that the message classes' tag annotation uses to mark which kind of message
 * each content type is.
 */
package com.ralvonia.imlib.core.message.plug;

public class JKIMTagCommand
{
    public static final String TEXT = "JKIM:Text";
    public static final String IMAGE = "JKIM:Image";
    public static final String AUDIO = "JKIM:Audio";
    public static final String VIDEO = "JKIM:Video";
    public static final String EVENT = "JKIM:Event";
    public static final String SYSTEM = "JKIM:System";
    public static final String RE_CALL = "JKIM:Recall";
}
