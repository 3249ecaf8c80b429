/*
 * Generated view binding for the agreement dialog. It finds the web view and the progress bar in a
 * root view and routes both button clicks to the dialog's onClick through debouncing listeners.
 * unbind clears everything it set and may be called only once.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.ralvonia.x5.jsbridge.TbsBridgeWebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LivePortraitureRightProtocolDialog_ViewBinding implements Unbinder {
    private LivePortraitureRightProtocolDialog target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public LivePortraitureRightProtocolDialog_ViewBinding(LivePortraitureRightProtocolDialog target) {
        // Finds views under the dialog window's decor view, so the window must already exist.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LivePortraitureRightProtocolDialog_ViewBinding(final LivePortraitureRightProtocolDialog target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted field description if the id is missing or the view has a
        // different type.
        target.protocolWV = Utils.findRequiredViewAsType(source, R.id.protocolWV, "field 'protocolWV'", TbsBridgeWebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loadProgressBar, "field 'mProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.liveProtocolCancelBT, "method 'onClick'");
        cancelView = view;
        // The debouncing listener drops a second click that arrives in quick succession, so one
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.liveProtocolConfirmBT, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LivePortraitureRightProtocolDialog target = this.target;
        // A second call to unbind fails here, so an unbind can never run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, the dialog's dismiss skips the web view teardown.
        target.protocolWV = null;
        target.mProgressBar = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
