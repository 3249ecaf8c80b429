/*
 * Connects the AlipaySmsActivity layout to the activity's fields and sends clicks on tvSend,
 * voiceCodeRL, changePhoneTipsTV and backRL to its onClick. The constructor finds each view by id
 * under a root view and assigns it, keeping the four clickable views in private fields. unbind
 * nulls the activity's fields and removes those listeners, and it may run only once. nextRL is
 * bound only as a field, with no listener.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlipaySmsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and treats a null as a repeated call.
     */
    private AlipaySmsActivity target;

    /**
     * Kept so unbind can detach the listeners; backRL has no activity field, so this is its only
     * reference.
     */
    private View tvSendView;
    private View voiceCodeRLView;
    private View changePhoneTipsView;
    private View backRLView;

    /**
     * Searches from the decor view, so the activity's content must be set before this runs.
     */
    @UiThread
    public AlipaySmsActivity_ViewBinding(AlipaySmsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required and throws when the id is missing or the view has another type,
     * naming the field or method from the description string.
     */
    @UiThread
    public AlipaySmsActivity_ViewBinding(final AlipaySmsActivity target, View source) {
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        // nextRL gets no listener here because the activity subscribes its own throttled click
        // stream to it.
        target.nextRL = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.codeET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.codeET, "field 'codeET'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.tvSend, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, cn.ralvonia.hospital.R.id.tvSend, "field 'tvSend'", TextView.class);
        tvSendView = view;
        // Debounced, so a click that arrives while an earlier one is still pending is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.voiceTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.voiceTV, "field 'voiceTV'", TextView.class);
        // voiceCodeRL is also bound as a field, since the activity's timer changes its visibility.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.voiceCodeRL, "field 'voiceCodeRL' and method 'onClick'");
        target.voiceCodeRL = Utils.castView(view, cn.ralvonia.hospital.R.id.voiceCodeRL, "field 'voiceCodeRL'", RelativeLayout.class);
        voiceCodeRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.changePhoneTipsTV, "field 'changePhoneTipsTV' and method 'onClick'");
        target.changePhoneTipsTV = Utils.castView(view, cn.ralvonia.hospital.R.id.changePhoneTipsTV, "field 'changePhoneTipsTV'", TextView.class);
        changePhoneTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears target first so a second call throws; removing the listeners stops clicks from
     * reaching the released activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        AlipaySmsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.nextRL = null;
        target.tvPhone = null;
        target.codeET = null;
        target.tvSend = null;
        target.voiceTV = null;
        target.voiceCodeRL = null;
        target.changePhoneTipsTV = null;

        tvSendView.setOnClickListener(null);
        tvSendView = null;
        voiceCodeRLView.setOnClickListener(null);
        voiceCodeRLView = null;
        changePhoneTipsView.setOnClickListener(null);
        changePhoneTipsView = null;
        backRLView.setOnClickListener(null);
        backRLView = null;
    }
}
