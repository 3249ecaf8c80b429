/*
 * Abstract codec for one content type T; the decode side also receives the target Class to build T
 * from text.
 */
package com.norletia.im.core.message.system;

import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 消息内容编解码: convertMessage 把内容写成线上传输的文字, unConvertMessage 从文字还原内容
 */
public abstract class ABCSerializationMsg<T extends ABCMessageContent> {

    public abstract T unConvertMessage(String data, Class<T> cls);

    public abstract String convertMessage(T content);
}
