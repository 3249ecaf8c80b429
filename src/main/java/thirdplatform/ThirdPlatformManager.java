/*
 * Turns the app's share target into the WeChat SDK's platform value and hands the page to the
 * WeChat API singleton.
 */
package thirdplatform;

import com.ralvonia.api.thirdplatform.Platform;
import com.ralvonia.api.thirdplatform.impl.WeChatApi;
import com.ralvonia.api.thirdplatform.model.ShareUrl;

/**
 * Entry point for shares: sends a web page to the chosen WeChat destination.
 */
public class ThirdPlatformManager {

    private ThirdPlatformManager() {
    }

    public static void shareUrl(PlatformType.ShareTarget target, ShareUrl url) {
        WeChatApi.getInstance().share(toSharePlatform(target), url);
    }

    /**
     * Only WE_CHAT_CIRCLE maps to moments; any other target, null included, falls to the else
     * branch and becomes a plain WeChat chat share.
     */
    private static Platform.SharePlatform toSharePlatform(PlatformType.ShareTarget target) {
        return target == PlatformType.ShareTarget.WE_CHAT_CIRCLE
                ? Platform.SharePlatform.WE_CHAT_CIRCLE
                : Platform.SharePlatform.WE_CHAT;
    }
}
