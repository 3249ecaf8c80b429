package app.im.sdk.client.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;

/**
 * 上传前判断消息的媒体类型: 0 无需上传, 1 图片, 2 语音, 3 视频
 */
public interface MessageContentResolver {

	int getContentType(JKIMMessage message);
}
