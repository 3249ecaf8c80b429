/*
 * Binds the four text views of MessageDetailsActivity and sends back-view clicks to its onClick.
 * unbind releases them in reverse and can run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class MessageDetailsActivity_ViewBinding implements Unbinder {

    private MessageDetailsActivity target;
    private View backView;

    @UiThread
    public MessageDetailsActivity_ViewBinding(MessageDetailsActivity target) {
        // The decor-view lookup requires the activity's content view to be set already. A missing
        // required view makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageDetailsActivity_ViewBinding(MessageDetailsActivity target, View source) {
        this.target = target;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.messageTitleTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.messageTitleTV, "field 'messageTitleTV'", TextView.class);
        target.effectiveTimeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.effectiveTimeTV, "field 'effectiveTimeTV'", TextView.class);
        target.contentTV = Utils.findRequiredViewAsType(source, R.id.contentTV, "field 'contentTV'", TextView.class);
        // backRL is the only view with a click listener, and the text views are only assigned to
        // fields.
        View view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageDetailsActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleTV = null;
        target.messageTitleTV = null;
        target.effectiveTimeTV = null;
        target.contentTV = null;
        // Removing the listener breaks the link from the back view to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
