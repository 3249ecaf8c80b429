/*
 * Declares the live share configuration lookup, tagged with the "live" ApiPath.
 */
package live.api;

import com.ralvonia.live.model.LiveShareConfig;

import core.config.annotation.ApiPath;

public interface LiveShareConfigService {
    @ApiPath("live")
    LiveShareConfig getLiveShareConfig();
}
