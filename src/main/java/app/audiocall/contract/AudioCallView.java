package app.audiocall.contract;

/**
 * The call screen that asks for its RTC uid and channel token.
 */
public interface AudioCallView {

    /** The RTC uid the user id maps to. */
    void onUidMapped(String mappedId);

    /** The token for joining channelName; null or empty when none was given. */
    void onTokenReceived(String channelName, String token);

    void onTokenFailed();
}
