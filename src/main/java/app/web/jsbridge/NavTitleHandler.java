/*
 * Handles the page's callNavgationTitle call by setting the title bar's right item. With isShow
 * true it shows the given title and installs a RightClickListener, which calls
 * bindDescriptionAction. With isShow false it clears the text and installs a listener that only
 * tracks the click.
 */
package app.web.jsbridge;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.ui.widget.TitleBar;
import com.ralvonia.x5.jsbridge.TbsBridgeWebView;

import lib.shared.x5.bridge.BridgeHandler;
import lib.shared.x5.bridge.CallBack;

import org.json.JSONObject;

public class NavTitleHandler implements BridgeHandler {
    public final BridgeComponentImpl outer;
    public final TitleBar bar;
    public final TbsBridgeWebView view;
    public final Activity activity;

    public NavTitleHandler(BridgeComponentImpl outer, TitleBar bar, TbsBridgeWebView view, Activity activity) {
        this.outer = outer;
        this.bar = bar;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void handle(String data, CallBack callBack) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                boolean isShow = jsonObject.getBoolean("isShow");
                String title = jsonObject.getString("title");
                if (isShow) {
                    bar.setRightContent(title);
                    bar.setOnRightClickListener(new RightClickListener(this));
                } else {
                    bar.setRightContent("");
                    bar.setOnRightClickListener(new EmptyRightClickListener(this));
                }
            }
        } catch (Exception ex) {
            LogUtils.e(BridgeComponentImpl.TAG, ex);
        }
    }
}
