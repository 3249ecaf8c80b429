/*
 * Finds ResetPwdSmsActivity's views in a view tree and assigns them to its public fields. The
 * send, voice-code, phone-tips and back views are wired to its onClick through debouncing
 * listeners. nextRL gets no listener here, because the activity subscribes to its clicks through
 * RxView. unbind clears the fields and listeners and may run only once.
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

public class ResetPwdSmsActivity_ViewBinding implements Unbinder {

    private ResetPwdSmsActivity target;

    /**
     * These hold only the views that carry listeners, so unbind can detach them. backView has no
     * matching field on the activity.
     */
    private View tvSendView;
    private View voiceCodeRLView;
    private View changePhoneTipsView;
    private View backView;

    @UiThread
    public ResetPwdSmsActivity_ViewBinding(ResetPwdSmsActivity target) {
        // Searching from the decor view requires the activity's layout to be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPwdSmsActivity_ViewBinding(final ResetPwdSmsActivity target, View source) {
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        target.nextRL = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.codeET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.codeET, "field 'codeET'", EditText.class);

        View view;
        // The view is fetched once as a plain View, so the same object is cast into the field and
        // given the listener. A missing id or a wrong type fails with a message naming the field.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.tvSend, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, cn.ralvonia.hospital.R.id.tvSend, "field 'tvSend'", TextView.class);
        tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // voiceTV is bound as a field only. Taps for the voice code are handled through its parent
        // row, voiceCodeRL.
        target.voiceTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.voiceTV, "field 'voiceTV'", TextView.class);

        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.voiceCodeRL, "field 'voiceCodeRL' and method 'onClick'");
        target.voiceCodeRL = Utils.castView(view, cn.ralvonia.hospital.R.id.voiceCodeRL, "field 'voiceCodeRL'", RelativeLayout.class);
        voiceCodeRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.changePhoneTipsTV, "field 'changePhoneTipsTV' and method 'onClick'");
        target.changePhoneTipsTV = Utils.castView(view, cn.ralvonia.hospital.R.id.changePhoneTipsTV, "field 'changePhoneTipsTV'", TextView.class);
        changePhoneTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The back row is bound only to the method, so if it is missing from the layout the
        // binding fails even though no field refers to it.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPwdSmsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first turns any second unbind call into the exception above.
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

        // Removing each listener drops the views' references to the anonymous listeners, which
        // hold the activity, before the stored views are released.
        tvSendView.setOnClickListener(null);
        tvSendView = null;
        voiceCodeRLView.setOnClickListener(null);
        voiceCodeRLView = null;
        changePhoneTipsView.setOnClickListener(null);
        changePhoneTipsView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
