/*
 * Live form URL prefix ending in '?', so callers append query parameters.
 */
package live.api;

import common.network.core.api.ServerConfig;

public interface LiveUrls {
    String liveFormUrl = ServerConfig.get(3).baseUrl + "liveForm?";
}
