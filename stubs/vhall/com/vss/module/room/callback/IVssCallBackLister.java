// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package vhall.com.vss.module.room.callback;

import com.vhall.message.ConnectServer;

/** Told the state of the room's message connection and its errors. */
public interface IVssCallBackLister {
    void onStateChanged(ConnectServer.State state, int code);

    void onError(int errorCode, String msg);
}
