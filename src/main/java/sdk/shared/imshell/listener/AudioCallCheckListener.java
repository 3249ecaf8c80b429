package sdk.shared.imshell.listener;

/**
 * Asked by the chat input before it starts an audio call.
 */
public interface AudioCallCheckListener {
    /** True when a call is already going on, so no new call may start. */
    boolean isCallBusy();
}
