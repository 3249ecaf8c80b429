// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package vhall.com.vss;

import android.content.Context;

/** Records the room SDK set-up. There is no live service behind it. */
public class VssSdk {

    private static final VssSdk INSTANCE = new VssSdk();

    private volatile String userId;
    private volatile boolean initialized;

    private VssSdk() {
    }

    public static VssSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String userId) {
        this.userId = userId;
        this.initialized = true;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
