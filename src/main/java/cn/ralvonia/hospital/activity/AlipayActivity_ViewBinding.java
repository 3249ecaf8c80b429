/*
 * Binds the views of an AlipayActivity layout to the activity's fields, routes their events to it,
 * and undoes that on unbind. The constructor looks up each view by id under a root view and
 * assigns it to the matching field on the target. The ivTop, completeTv, backRL and nextRL views
 * get click listeners that call target.onClick, and rb1 gets a checked-change listener that calls
 * OnRb1CheckedChanged. The views that carry listeners are also kept in private fields so that
 * unbind can detach them. unbind may run only once, and afterwards the activity's bound fields are
 * null.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlipayActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private AlipayActivity target;

    /**
     * Each of these holds a view that received a listener, so unbind can remove it, even though
     * rb1, backRL and nextRL have no field on the activity.
     */
    private View ivTopView;
    private View completeTvView;
    private View rb1View;
    private View backRLView;
    private View nextRLView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs or the lookups below fail.
     */
    @UiThread
    public AlipayActivity_ViewBinding(AlipayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: a missing id or a view of the wrong type makes the Utils call
     * throw, and the quoted description names the field or method in that error.
     */
    @UiThread
    public AlipayActivity_ViewBinding(final AlipayActivity target, View source) {
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        target.alipayET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.alipayET, "field 'alipayET'", EditText.class);
        target.nameEt = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nameEt, "field 'nameEt'", EditText.class);
        target.topRg = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.topRg, "field 'topRg'", RadioGroup.class);
        target.rlTop = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
        // Reused for each view that needs both a field and a listener, so the same instance is
        // cast, stored and wired.
        View view;
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.ivTop, "field 'ivTop' and method 'onClick'");
        target.ivTop = Utils.castView(view, cn.ralvonia.hospital.R.id.ivTop, "field 'ivTop'", ImageView.class);
        ivTopView = view;
        // A debouncing listener drops a click that arrives while an earlier one is still pending
        // on the main thread, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nameLl = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nameLl, "field 'nameLl'", LinearLayout.class);
        target.idCardLl = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.idCardRl, "field 'idCardLl'", RelativeLayout.class);
        target.lineName = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.lineName, "field 'lineName'");
        target.lineName2 = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.lineName2, "field 'lineName2'");
        target.lineIdCard = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.lineIdCard, "field 'lineIdCard'");
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.completeTv, "field 'completeTv' and method 'onClick'");
        target.completeTv = Utils.castView(view, cn.ralvonia.hospital.R.id.completeTv, "field 'completeTv'", TextView.class);
        completeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rb1 has no field on the activity; it is looked up only to attach the checked-change
        // listener.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.rb1, "method 'OnRb1CheckedChanged'");
        rb1View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // The activity handler runs before the analytics call, so the event is recorded
                // after the activity has reacted; this fires on both checking and unchecking.
                target.OnRb1CheckedChanged(button, isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(button);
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
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'onClick'");
        nextRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the target reference first, so a second call hits the exception instead of nulling
     * fields twice; it then nulls the activity fields and removes every stored listener, so no
     * event reaches the activity after release.
     */
    @Override
    @CallSuper
    public void unbind() {
        AlipayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.alipayET = null;
        target.nameEt = null;
        target.topRg = null;
        target.rlTop = null;
        target.ivTop = null;
        target.nameLl = null;
        target.idCardLl = null;
        target.lineName = null;
        target.lineName2 = null;
        target.lineIdCard = null;
        target.completeTv = null;

        ivTopView.setOnClickListener(null);
        ivTopView = null;
        completeTvView.setOnClickListener(null);
        completeTvView = null;
        ((CompoundButton) rb1View).setOnCheckedChangeListener(null);
        rb1View = null;
        backRLView.setOnClickListener(null);
        backRLView = null;
        nextRLView.setOnClickListener(null);
        nextRLView = null;
    }
}
