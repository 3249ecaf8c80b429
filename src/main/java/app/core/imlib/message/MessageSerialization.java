package app.core.imlib.message;

import com.ralvonia.imlib.core.JKIMDefaultMsgSerialization;

/**
 * 自定义消息编解码的基类; 编码沿用默认的 json 编码, 子类只决定解码
 */
public abstract class MessageSerialization extends JKIMDefaultMsgSerialization {
}
