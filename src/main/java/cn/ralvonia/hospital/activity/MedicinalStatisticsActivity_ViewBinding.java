/*
 * ButterKnife binder for MedicinalStatisticsActivity. The constructor looks up each view by id
 * under a root view, stores it in the activity's public fields, and routes clicks on four views to
 * the activity's onClick through DebouncingOnClickListener. The views that carry listeners are
 * also kept here so that unbind can detach them. unbind nulls the activity's fields and removes
 * every listener; a second call throws IllegalStateException.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MedicinalStatisticsActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; set to null by unbind, which is how a repeated unbind is detected.
     */
    private MedicinalStatisticsActivity target;

    /**
     * Kept only so unbind can remove the click listener from these views.
     */
    private View medicinalErrorTV;
    private View backRL;
    private View selectTimeLL;
    private View nextRL;

    @UiThread
    public MedicinalStatisticsActivity_ViewBinding(MedicinalStatisticsActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicinalStatisticsActivity_ViewBinding(final MedicinalStatisticsActivity target, View source) {
        this.target = target;

        View view;
        // The required-view helpers throw if the layout lacks the id or the view has another type;
        // the quoted text names the field in that error.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.selectTimeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.selectTimeTV, "field 'selectTimeTV'", TextView.class);
        target.medicinalRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.medicinalRV, "field 'medicinalRV'", RecyclerView.class);
        target.nextIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nextIV, "field 'nextIV'", ImageView.class);
        target.medicinalEmptyLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.medicinalEmptyLL, "field 'medicinalEmptyLL'", LinearLayout.class);
        // This view is both a bound field and a click source, so it is found once, cast to the
        // field type and also stored here.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.medicinalErrorTV, "field 'medicinalErrorTV' and method 'onClick'");
        target.medicinalErrorTV = Utils.castView(view, cn.ralvonia.hospital.R.id.medicinalErrorTV, "field 'medicinalErrorTV'", TextView.class);
        medicinalErrorTV = view;
        // The debouncing wrapper drops rapid repeat clicks; all four click targets share onClick,
        // which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.medicinalErrorLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.medicinalErrorLL, "field 'medicinalErrorLL'", LinearLayout.class);
        target.medicinalSuccessLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.medicinalSuccessLL, "field 'medicinalSuccessLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backRL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.selectTimeLL, "method 'onClick'");
        selectTimeLL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'onClick'");
        nextRL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Local copy lets the activity's fields be cleared after this.target is reset.
        MedicinalStatisticsActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.selectTimeTV = null;
        target.medicinalRV = null;
        target.nextIV = null;
        target.medicinalEmptyLL = null;
        target.medicinalErrorTV = null;
        target.medicinalErrorLL = null;
        target.medicinalSuccessLL = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // anonymous listeners.
        medicinalErrorTV.setOnClickListener(null);
        medicinalErrorTV = null;
        backRL.setOnClickListener(null);
        backRL = null;
        selectTimeLL.setOnClickListener(null);
        selectTimeLL = null;
        nextRL.setOnClickListener(null);
        nextRL = null;
    }
}
