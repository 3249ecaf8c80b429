/*
 * Connects ChangePhoneActivity's annotated fields and click handler to the views of a layout. The
 * two-argument constructor looks up each required view in source and writes it into the activity's
 * public fields. Clicks on the send, voice, tips and back views go to the activity's onClick
 * through debouncing listeners. The clickable views are also kept here so that unbind can detach
 * their listeners after clearing the activity's view fields; unbind may run only once.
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

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    private ChangePhoneActivity target;

    /**
     * Kept only so unbind can remove the click listeners. backView has no matching field on the
     * activity.
     */
    private View sendView;
    private View voiceCodeView;
    private View changePhoneTipsView;
    private View backView;

    @UiThread
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        target.nextRL = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.codeET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.codeET, "field 'codeET'", EditText.class);
        // This view serves both a field and the click handler, so it is found once, cast for the
        // field, and then given the listener.
        View view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.tvSend, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, cn.ralvonia.hospital.R.id.tvSend, "field 'tvSend'", TextView.class);
        sendView = view;
        // The debouncing listener ignores rapid repeated clicks and hands the view to onClick,
        // which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.voiceTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.voiceTV, "field 'voiceTV'", TextView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.voiceCodeRL, "field 'voiceCodeRL' and method 'onClick'");
        target.voiceCodeRL = Utils.castView(view, cn.ralvonia.hospital.R.id.voiceCodeRL, "field 'voiceCodeRL'", RelativeLayout.class);
        voiceCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.changePhoneTipsTV, "field 'changePhoneTipsTV' and method 'onClick'");
        target.changePhoneTipsTV = Utils.castView(view, cn.ralvonia.hospital.R.id.changePhoneTipsTV, "field 'changePhoneTipsTV'", TextView.class);
        changePhoneTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back view is bound only for clicks and is not stored on the activity.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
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
        ChangePhoneActivity target = this.target;
        // Clearing target first makes a second call throw.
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

        // Removing the listeners stops clicks from reaching the activity after unbinding.
        sendView.setOnClickListener(null);
        sendView = null;
        voiceCodeView.setOnClickListener(null);
        voiceCodeView = null;
        changePhoneTipsView.setOnClickListener(null);
        changePhoneTipsView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
