package lib.core.webview.bridge;

import com.ralvonia.x5.jsbridge.DefaultHandler;

/**
 * 网页片段的默认处理者：网页发来没有处理者的消息时回空应答。
 */
public class DefaultWebHandler extends DefaultHandler {
}
