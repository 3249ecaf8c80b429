/*
 * Connects JsBridgeBaseFragment's five view fields to the inflated layout. The constructor looks
 * up each id and checks its type, failing if any is missing. unbind nulls all five once and
 * rejects any second call. No click listeners are bound here, so none need removing.
 */
package cn.ralvonia.hospital.jsbridge.jKBridgeBaseFragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.TitleBar;
import com.ralvonia.x5.jsbridge.TbsBridgeWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class JsBridgeBaseFragment_ViewBinding implements Unbinder {

    private JsBridgeBaseFragment target;

    @UiThread
    public JsBridgeBaseFragment_ViewBinding(JsBridgeBaseFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another class, so the
        // layout must contain all five views with these types.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", TbsBridgeWebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loadProgressBar, "field 'mProgressBar'", ProgressBar.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JsBridgeBaseFragment target = this.target;
        // A null target means the bindings were already cleared, so the repeat call throws instead
        // of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // After this, any code still running sees null fields. Examples are the null checks on
            // smartRefreshLayout and mProgressBar in the page callbacks.
            target.webView = null;
            target.mProgressBar = null;
            target.root = null;
            target.titleBar = null;
            target.smartRefreshLayout = null;
        }
    }
}
