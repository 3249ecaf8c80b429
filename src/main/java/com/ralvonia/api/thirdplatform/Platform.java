package com.ralvonia.api.thirdplatform;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Share destinations.
 */
public class Platform {

    public enum SharePlatform {
        /** WeChat chat */
        WE_CHAT(SendMessageToWX.Req.WXSceneSession),
        /** WeChat moments */
        WE_CHAT_CIRCLE(SendMessageToWX.Req.WXSceneTimeline);

        private final int sence;

        SharePlatform(int sence) {
            this.sence = sence;
        }

        /**
         * The WeChat scene the share is sent to.
         */
        public int getSence() {
            return sence;
        }
    }
}
