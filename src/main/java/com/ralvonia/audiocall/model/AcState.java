package com.ralvonia.audiocall.model;

/**
 * The stages of an audio call, from no call through dialing and talking to the end.
 */
public enum AcState {
    IDLE,
    BEFORE_CONNECT,
    CONNECTING,
    CONNECTED,
    CONNECT_END
}
