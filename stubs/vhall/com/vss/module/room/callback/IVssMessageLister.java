// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package vhall.com.vss.module.room.callback;

import vhall.com.vss.data.MessageData;

/** Receives the room's messages and message errors. */
public interface IVssMessageLister {
    void onMessage(MessageData data);

    void onError(int errorCode, String msg);
}
