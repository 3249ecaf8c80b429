// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.message;

/** The connection to the room's message server. */
public class ConnectServer {

    /** States of that connection. */
    public enum State {
        STATE_CONNECTIONG,
        STATE_CONNECTED,
        STATE_DISCONNECT
    }
}
