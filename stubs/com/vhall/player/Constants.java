// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.player;

/** Constants of the player and pusher. */
public final class Constants {

    private Constants() {
    }

    /** States a player, pusher or capture passes through. */
    public enum State {
        IDLE,
        START,
        BUFFER,
        PAUSE,
        STOP,
        END
    }
}
