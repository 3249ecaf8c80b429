/*
 * Connects AutoContiuePrescriptionActivity to its layout. The constructor looks up each view by ID
 * under the source view, which is the window's decor view by default, then casts it and stores it
 * in the matching public field. For nextTV, emptyLearnTV and the back area it installs a
 * debouncing click listener that forwards to the activity's onClick. It keeps its own references
 * to those three views so that unbind can detach their listeners and clear every field.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.ui.widget.AutoShadeButton;
import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AutoContiuePrescriptionActivity_ViewBinding implements Unbinder {
    private AutoContiuePrescriptionActivity target;

    /**
     * Held only so unbind can remove the listeners; backRL has no field on the activity.
     */
    private View nextTVView;
    private View emptyLearnTVView;
    private View backRLView;

    @UiThread
    public AutoContiuePrescriptionActivity_ViewBinding(AutoContiuePrescriptionActivity target) {
        // Uses the decor view as the root, so the activity's content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AutoContiuePrescriptionActivity_ViewBinding(final AutoContiuePrescriptionActivity target,
            View source) {
        this.target = target;

        // Each required lookup throws, naming the quoted field, if the layout lacks the view or it
        // has the wrong type, so a bad ID fails at bind time rather than later.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        View view;
        // IDs here come from three R classes, but the activity's onClick switches on
        // cn.ralvonia.hospital.R ids, so nextTV, emptyLearnTV and backRL must hold the same values
        // in both for the switch to match.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV' and method 'onClick'");
        target.nextTV = Utils.castView(view, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        nextTVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.addDrugBT = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.addDrugBT, "field " + "'addDrugBT'",
                AutoShadeButton.class);
        target.importDrugBT = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.importDrugBT, "field " +
                        "'importDrugBT'",
                AutoShadeButton.class);
        target.emptyIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.emptyIV, "field 'emptyIV'",
                ImageView.class);
        target.emptyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.emptyTV, "field 'emptyTV'",
                TextView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.emptyLearnTV, "field 'emptyLearnTV' and method " +
                "'onClick'");
        target.emptyLearnTV = Utils.castView(view, cn.ralvonia.hospital.R.id.emptyLearnTV, "field 'emptyLearnTV'",
                TextView.class);
        emptyLearnTVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field " +
                        "'refreshLayout'",
                SmartRefreshLayout.class);
        target.slideRecyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.slideRecyclerView,
                "field 'slideRecyclerView'", RecyclerView.class);
        // backRL is bound only for its click and is not stored on the activity.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backRLView = view;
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
        // Clearing target first makes a second call throw instead of running on fields that are
        // already null.
        AutoContiuePrescriptionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.addDrugBT = null;
        target.importDrugBT = null;
        target.emptyIV = null;
        target.emptyTV = null;
        target.emptyLearnTV = null;
        target.refreshLayout = null;
        target.slideRecyclerView = null;

        // Detaching the listeners drops their references to the activity, so these views no longer
        // keep it reachable.
        nextTVView.setOnClickListener(null);
        nextTVView = null;
        emptyLearnTVView.setOnClickListener(null);
        emptyLearnTVView = null;
        backRLView.setOnClickListener(null);
        backRLView = null;
    }
}
