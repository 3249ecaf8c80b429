/*
 * Looks up each view of a SignContractDialog by id in a given root view, stores it in the dialog's
 * matching field, and sends clicks on the cancel button, the OK button and the error row to the
 * dialog's onViewClicked; unbind later undoes all of this. The ids come from three different R
 * classes, so the layout must contain views carrying ids from each of them. Binding must happen
 * after the dialog's content is set, and unbind may run only once.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import com.ralvonia.x5.jsbridge.TbsBridgeWebView;

public class SignContractDialog_ViewBinding implements Unbinder {
    /**
     * Dialog whose fields get filled; it is set to null by unbind, which is how a second unbind is
     * detected.
     */
    private SignContractDialog target;

    /**
     * The three clickable views are kept here, apart from the dialog's fields, so unbind can still
     * remove their listeners after those fields are nulled.
     */
    private View errorLLView;
    private View okBTView;
    private View cancelBTView;

    @UiThread
    public SignContractDialog_ViewBinding(SignContractDialog target) {
        // Uses the window's decor view as the root, so every required id must already be in the
        // inflated content or the lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignContractDialog_ViewBinding(final SignContractDialog target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws IllegalStateException, quoting the given field text, if
        // the id is missing or the view has another type, so a layout change shows up here at bind
        // time.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loadProgressBar, "field 'mProgressBar'", ProgressBar.class);
        target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
        target.contentFL = Utils.findRequiredViewAsType(source, R.id.contentFL, "field 'contentFL'", FrameLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", TbsBridgeWebView.class);
        // For a clickable view, the view is found once, cast into the field, saved for unbind and
        // given a debouncing listener that drops rapid repeat clicks before passing the clicked
        // view to onViewClicked.
        view = Utils.findRequiredView(source, com.ralvonia.x5.R.id.cancelBT, "field 'cancelBT' and method 'onViewClicked'");
        target.cancelBT = Utils.castView(view, com.ralvonia.x5.R.id.cancelBT, "field 'cancelBT'", Button.class);
        cancelBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.x5.R.id.okBT, "field 'okBT' and method 'onViewClicked'");
        target.okBT = Utils.castView(view, com.ralvonia.x5.R.id.okBT, "field 'okBT'", Button.class);
        okBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dialogLL = Utils.findRequiredViewAsType(source, R.id.dialogLL, "field 'dialogLL'", LinearLayout.class);
        target.errorIV = Utils.findRequiredViewAsType(source, R.id.errorIV, "field 'errorIV'", ImageView.class);
        target.tipTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.tipTV, "field 'tipTV'", TextView.class);
        target.repeatTV = Utils.findRequiredViewAsType(source, R.id.repeatTV, "field 'repeatTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.errorLL, "field 'errorLL' and method 'onViewClicked'");
        target.errorLL = Utils.castView(view, R.id.errorLL, "field 'errorLL'", LinearLayout.class);
        errorLLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignContractDialog target = this.target;
        // A second call fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.titleTV = null;
        target.contentFL = null;
        target.webView = null;
        target.cancelBT = null;
        target.okBT = null;
        target.dialogLL = null;
        target.errorIV = null;
        target.tipTV = null;
        target.repeatTV = null;
        target.errorLL = null;

        // Listeners are removed so these views no longer hold the anonymous listeners, which
        // reference the dialog.
        cancelBTView.setOnClickListener(null);
        cancelBTView = null;
        okBTView.setOnClickListener(null);
        okBTView = null;
        errorLLView.setOnClickListener(null);
        errorLLView = null;
    }
}
