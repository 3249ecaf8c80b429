// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.push.listener;

/** Receives captured audio: a buffer and its presentation time in milliseconds. */
public interface OnDataReceivedListener {
    void onData(byte[] data, long presentationTimeMillis);
}
