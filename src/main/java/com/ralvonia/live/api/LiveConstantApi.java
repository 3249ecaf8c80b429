/*
 * Exposes the live share configuration read from the remote config entry keyed "live".
 */
package com.ralvonia.live.api;

import com.ralvonia.bj.network.remoteconstant.ConfigKey;
import com.ralvonia.live.model.LiveShareConfig;

/**
 * @description: 直播配置中心
 */
public interface LiveConstantApi {
    @ConfigKey("live")
    LiveShareConfig getShareConfig();
}
