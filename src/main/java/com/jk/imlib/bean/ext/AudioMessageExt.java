package com.jk.imlib.bean.ext;

import java.io.Serializable;

/**
 * 语音消息的扩展信息 (存于消息内容的 extra, json)
 */
public class AudioMessageExt implements Serializable {
}
