package lib.shared.web.bridge;

import lib.shared.x5.bridge.BridgeHost;

/**
 * A page or dialog holding a bridge web view, told when the page's JS bridge becomes ready or goes
 * away.
 */
public interface BridgeCallback extends BridgeHost {

    void onBridgeStateChanged(boolean state);

    /** A page that reloads nothing on return keeps this. */
    @Override
    default void setNeedRefresh(boolean needRefresh) {
    }
}
