package lib.shared.web.bridge;

/**
 * A page or dialog holding a bridge web view, told when the page's JS bridge becomes ready or goes
 * away.
 */
public interface BridgeCallback {

    void onBridgeStateChanged(boolean state);
}
