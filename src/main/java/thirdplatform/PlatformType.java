package thirdplatform;

/**
 * Where a share goes.
 */
public class PlatformType {

    public enum ShareTarget {
        /** WeChat chat */
        WE_CHAT,
        /** WeChat moments */
        WE_CHAT_CIRCLE
    }
}
