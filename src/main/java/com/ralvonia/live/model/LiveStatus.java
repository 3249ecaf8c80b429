package com.ralvonia.live.model;

/**
 * What the live room shows: not started yet, live now, ended, or closed by the platform.
 */
public enum LiveStatus {
    LIVE_BEFORE,
    LIVING,
    LIVE_END,
    LIVE_DISABLE
}
