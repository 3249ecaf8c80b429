// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.push;

import com.vhall.push.listener.OnDataReceivedListener;

/** Base of an audio source for the pusher; the app supplies the implementation. */
public abstract class VHAudioCapture {

    public abstract void init(VHLivePushConfig config);

    public abstract boolean isEnable();

    public abstract boolean setEnable(boolean enable);

    public abstract void setOnDataReceivedListener(OnDataReceivedListener listener);

    public abstract int startCapture();

    public abstract int stopCapture();

    public abstract int releaseCapture();
}
