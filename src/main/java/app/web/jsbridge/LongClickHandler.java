/*
 * Handles the page's longClickImage call. It reads "url" from the JSON data and toasts and stops
 * when it is empty. Otherwise it shows a long-press popup on the web view whose save and preview
 * actions go through a LongClickCallback bound to this handler and that url.
 */
package app.web.jsbridge;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.widget.LongClickImagePopupWindow;

import com.ralvonia.x5.jsbridge.TbsBridgeWebView;

import app.core.common.util.ToastUtils;

import lib.base.core.context.AppContextHolder;
import lib.shared.x5.bridge.BridgeHandler;
import lib.shared.x5.bridge.CallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class LongClickHandler implements BridgeHandler {
    public final BridgeComponentImpl outer;
    public final Activity activity;
    public final TbsBridgeWebView view;

    public LongClickHandler(BridgeComponentImpl outer, Activity activity, TbsBridgeWebView webView) {
        this.outer = outer;
        this.activity = activity;
        this.view = webView;
    }

    @Override
    public void handle(String dataString, CallBack cb) {
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            final String url = jsonObject.optString("url");
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(AppContextHolder.getContext(), "图片链接为空");
                return;
            }
            LongClickImagePopupWindow longClickImagePopupWindow = new LongClickImagePopupWindow(activity, new LongClickCallback(this, url));
            longClickImagePopupWindow.showAt(view);
        } catch (JSONException ex) {
            LogUtils.e(ex);
        }
    }
}
