package com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.provider;

import com.norletia.livemeeting.sdk.WbProto3Jksdk;

/**
 * What the whiteboard manager tells its screen: undo/redo availability, page changes, and the
 * whiteboard commands to pass on.
 */
public interface OnWBUIListener {

    void isCanUndo(boolean show);

    void isCanRedo(boolean show);

    /** Page index and the number of pages in use. */
    void onPageTxt(int index, int total);

    void onPageChanged(int index, int total, int width, int height, boolean isPPTH5);

    /** A whiteboard command drawn on page flow, to send on. */
    void sendWBMsg(WbProto3Jksdk.WLCommand cmd, int flow);

    void sendMsg(String json, int flow);
}
