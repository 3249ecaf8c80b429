/*
 * Wires FeedbackActivity's seven view fields and its back and next buttons, then clears them on
 * unbind. The constructor looks up each view under a source view and assigns it to the activity.
 * Both buttons call handleClick, which switches on the view id. unbind may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.view.UploadImageGridViewInScrollView;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View viewBackRL;
    private View viewNextRL;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Searches from the decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        // titleTV uses the imported com.ralvonia.x5.R.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        // nextTV, backRL and nextRL use com.ralvonia.live.R. titleTV uses com.ralvonia.x5.R.
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        // The form fields use the hospital module's own R, written out in full.
        target.problemDesET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.problemDesET, "field 'problemDesET'", EditText.class);
        target.problemDesNumTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.problemDesNumTV, "field 'problemDesNumTV'", TextView.class);
        // The grid is looked up as its custom class, so the layout must declare that class there
        // or the lookup throws.
        target.imageGV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.imageGV, "field 'imageGV'", UploadImageGridViewInScrollView.class);
        target.imageNumTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.imageNumTV, "field 'imageNumTV'", TextView.class);
        target.phoneET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.phoneET, "field 'phoneET'", EditText.class);
        // The description string names the bound method and only appears in the error raised when
        // the id is missing.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'handleClick'");
        viewBackRL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'handleClick'");
        viewNextRL = view;
        // The next button gets its own debouncing listener, so rapid taps do not start two
        // submissions in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        // The cleared target marks the binding as released, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.problemDesET = null;
        target.problemDesNumTV = null;
        target.imageGV = null;
        target.imageNumTV = null;
        target.phoneET = null;

        // The listeners are detached before the view references are dropped, so neither view keeps
        // the activity alive.
        viewBackRL.setOnClickListener(null);
        viewBackRL = null;
        viewNextRL.setOnClickListener(null);
        viewNextRL = null;
    }
}
