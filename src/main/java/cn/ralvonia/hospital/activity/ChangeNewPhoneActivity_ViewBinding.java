/*
 * Connects ChangeNewPhoneActivity's @BindView fields to views in its layout and routes clicks on
 * tvSend, voiceCodeRL and backRL to its onClick. The one-argument constructor binds against the
 * activity's decor view, and the two-argument one does the lookups, each of which fails if the
 * view is missing or has the wrong type. The three clicked views are kept in fields so unbind can
 * detach their listeners; unbind clears everything and may be called only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class ChangeNewPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ChangeNewPhoneActivity target;

    /**
     * Clicked views are held only so unbind can remove their listeners.
     */
    private View view2131296571;
    private View view2131299007;
    private View view2131298804;

    @UiThread
    public ChangeNewPhoneActivity_ViewBinding(ChangeNewPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeNewPhoneActivity_ViewBinding(final ChangeNewPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        target.nextRL = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        target.codeET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.codeET, "field 'codeET'", EditText.class);
        // One lookup serves both the tvSend field and its click listener.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.tvSend, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, cn.ralvonia.hospital.R.id.tvSend, "field 'tvSend'", TextView.class);
        view2131299007 = view;
        // Debounces repeated clicks, then forwards each accepted click to target.onClick, which
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.voiceTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.voiceTV, "field 'voiceTV'", TextView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.voiceCodeRL, "field 'voiceCodeRL' and method 'onClick'");
        target.voiceCodeRL = Utils.castView(view, cn.ralvonia.hospital.R.id.voiceCodeRL, "field 'voiceCodeRL'", RelativeLayout.class);
        view2131298804 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.phoneET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.phoneET, "field 'phoneET'", EditText.class);
        target.tipsTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tipsTV, "field 'tipsTV'", TextView.class);

        // backRL gets a listener but no field on the activity.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        view2131296571 = view;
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
        ChangeNewPhoneActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.nextRL = null;
        target.codeET = null;
        target.tvSend = null;
        target.voiceTV = null;
        target.voiceCodeRL = null;
        target.phoneET = null;
        target.tipsTV = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // anonymous listeners.
        view2131299007.setOnClickListener(null);
        view2131299007 = null;
        view2131298804.setOnClickListener(null);
        view2131298804 = null;
        view2131296571.setOnClickListener(null);
        view2131296571 = null;
    }
}
