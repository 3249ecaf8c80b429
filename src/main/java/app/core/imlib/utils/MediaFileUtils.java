package app.core.imlib.utils;

import com.ralvonia.imlib.core.message.content.JKIMMediaContent;
import com.ralvonia.imlib.core.message.system.JKIMMessage;

/**
 * 媒体消息 (图片、语音、视频) 的本地文件路径
 */
public class MediaFileUtils {

    /** The local file of a media message, or null for other contents. */
    public static String getMediaFilePath(JKIMMessage message) {
        if (message.getMessageContent() instanceof JKIMMediaContent) {
            return ((JKIMMediaContent) message.getMessageContent()).getFilePath();
        }
        return null;
    }
}
