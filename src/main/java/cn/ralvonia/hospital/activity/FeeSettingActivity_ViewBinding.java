/*
 * Wires FeeSettingActivity's eight view fields and its back and submit buttons, then clears them
 * on unbind. Views are looked up under a source view. The title, back and submit ids come from
 * three different R classes, and every other field uses cn.ralvonia.hospital.R. Both buttons call
 * the same onClick, which tells them apart by view id.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeeSettingActivity_ViewBinding implements Unbinder {
    private FeeSettingActivity target;

    private View viewBackRL;
    private View viewSubmitBtn;

    @UiThread
    public FeeSettingActivity_ViewBinding(FeeSettingActivity target) {
        // Uses the decor view as the search root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeeSettingActivity_ViewBinding(final FeeSettingActivity target, View source) {
        this.target = target;

        View view;
        // R here is com.ralvonia.x5.R, matching the activity's @BindView for titleTV.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        // The hospital ids are fully qualified because the imported R is the x5 one.
        target.currentConsultPriceTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.currentConsultPriceTV, "field 'currentConsultPriceTV'", TextView.class);
        target.consultPriceET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.consultPriceET, "field 'consultPriceET'", EditText.class);
        // These two fields are plain View, so a lookup with no type check is enough.
        target.picConsultLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.picConsultLL, "field 'picConsultLL'");
        target.roundConsultLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.roundConsultLL, "field 'roundConsultLL'");
        target.currentRoundConsultPriceTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.currentRoundConsultPriceTV,"field 'currentRoundConsultPriceTV'",TextView.class);
        target.roundConsultPriceET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.roundConsultPriceET,"field 'roundConsultPriceET'",EditText.class);
        target.tipsTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tipsTV, "field 'tipsTV'", TextView.class);
        // The back id comes from com.ralvonia.live.R, matching the activity's @OnClick.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        viewBackRL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.submitBtn, "method 'onClick'");
        viewSubmitBtn = view;
        // The debouncing listener drops rapid repeat taps, so a double tap on submit does not call
        // save twice in a row.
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
        FeeSettingActivity target = this.target;
        // A second unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.currentConsultPriceTV = null;
        target.consultPriceET = null;
        target.picConsultLL = null;
        target.roundConsultLL = null;
        target.currentRoundConsultPriceTV = null;
        target.roundConsultPriceET = null;
        target.tipsTV = null;

        // Both listeners are detached so neither keeps a reference to the activity.
        viewBackRL.setOnClickListener(null);
        viewBackRL = null;
        viewSubmitBtn.setOnClickListener(null);
        viewSubmitBtn = null;
    }
}
