/*
 * Receives the save and preview choices from the long-press image popup for one image URL. Save
 * goes to BridgeComponentImpl.downloadImage with the handler's component and activity. Preview
 * opens the preview popup anchored on the handler's web view.
 */
package app.web.jsbridge;

import cn.ralvonia.hospital.widget.LongClickImagePopupWindow;

public class LongClickCallback implements LongClickImagePopupWindow.ImageActionListener {
    public final LongClickHandler handler;
    public final String url;

    public LongClickCallback(LongClickHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onSave() {
        BridgeComponentImpl.downloadImage(handler.outer, handler.activity, url);
    }

    @Override
    public void onPreView() {
        BridgeComponentImpl.showPreviewPopup(handler.activity, handler.view, url);
    }
}
