// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.player;

/** Told a player's or pusher's state changes, events and errors. */
public interface VHPlayerListener {
    void onStateChanged(Constants.State state);

    void onEvent(int eventCode, String msg);

    void onError(int errorCode, int innerCode, String msg);
}
