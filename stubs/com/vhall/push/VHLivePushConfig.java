// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.push;

/** Settings of a push: a plain holder the capture view, audio capture and pusher read. */
public class VHLivePushConfig {
    public int pixelType;
    public int screenOri;
    public int videoFrameRate = 20;
    public int videoBitrate = 1500000;
    public int audioSampleRate = 44100;
    public int audioChannelNum = 1;

    public VHLivePushConfig(int pixelType) {
        this.pixelType = pixelType;
    }
}
