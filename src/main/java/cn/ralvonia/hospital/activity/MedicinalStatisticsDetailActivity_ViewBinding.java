/*
 * ButterKnife binder for MedicinalStatisticsDetailActivity. The constructor finds each view by id
 * under a root view, stores it in the activity's public fields, and routes clicks on three views
 * to the activity's onClick through DebouncingOnClickListener. Views that carry listeners are also
 * kept here so unbind can detach them. unbind clears every field and listener, and a second call
 * throws IllegalStateException.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MedicinalStatisticsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; null after unbind, which marks the bindings as cleared.
     */
    private MedicinalStatisticsDetailActivity target;

    /**
     * Kept only so unbind can remove this view's click listener.
     */
    private View drugPriceTV;
    private View tipLL;
    private View backRL;

    @UiThread
    public MedicinalStatisticsDetailActivity_ViewBinding(MedicinalStatisticsDetailActivity target) {
        // Binds against the window decor view, which requires the content view to be set
        // beforehand.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicinalStatisticsDetailActivity_ViewBinding(final MedicinalStatisticsDetailActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.drugIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.drugIV, "field 'drugIV'", ImageView.class);
        target.detailsLabelIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.detailsLabelIV, "field 'detailsLabelIV'", ImageView.class);
        target.drugNameTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.drugNameTV, "field 'drugNameTV'", TextView.class);
        target.drugSpecificationTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.drugSpecificationTV, "field 'drugSpecificationTV'", TextView.class);
        // Both the price view and the tip row are fields and click sources, so each is found once,
        // cast to its field type and kept here.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.drugPriceTV, "field 'drugPriceTV' and method 'onClick'");
        target.drugPriceTV = Utils.castView(view, cn.ralvonia.hospital.R.id.drugPriceTV, "field 'drugPriceTV'", TextView.class);
        drugPriceTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.drugRangeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.drugRangeTV, "field 'drugRangeTV'", TextView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.tipLL, "field 'tipLL' and method 'onClick'");
        target.tipLL = Utils.castView(view, cn.ralvonia.hospital.R.id.tipLL, "field 'tipLL'", LinearLayout.class);
        tipLL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain View, so no cast is needed.
        target.spaceLineView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.spaceLineView, "field 'spaceLineView'");
        // The back button is only a click source and is not stored on the activity.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backRL = view;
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
        // A repeated unbind finds a null target and throws.
        MedicinalStatisticsDetailActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.drugIV = null;
        target.detailsLabelIV = null;
        target.drugNameTV = null;
        target.drugSpecificationTV = null;
        target.drugPriceTV = null;
        target.drugRangeTV = null;
        target.tipLL = null;
        target.spaceLineView = null;

        // Detaching the listeners drops the anonymous listeners' reference to the activity.
        drugPriceTV.setOnClickListener(null);
        drugPriceTV = null;
        tipLL.setOnClickListener(null);
        tipLL = null;
        backRL.setOnClickListener(null);
        backRL = null;
    }
}
