package sdk.common.im.helper;

import com.ralvonia.imlib.http.JKIMApiClient;

/**
 * Addresses of the IM service's HTTP interface beside the ones the IM client calls itself.
 */
public final class IMConfig {

    private static final IMConfig INSTANCE = new IMConfig();

    private IMConfig() {
    }

    public static IMConfig getInstance() {
        return INSTANCE;
    }

    /** The chat history query, on the IM HTTP host next to msg/sync. */
    public String getHistoryUrl() {
        return JKIMApiClient.url("msg/history");
    }
}
