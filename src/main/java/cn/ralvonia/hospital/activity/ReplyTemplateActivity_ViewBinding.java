/*
 * Binds ReplyTemplateActivity's title, Edit label, list, refresh layout, add button, delete bar,
 * select-all checkbox, delete button and empty-state view from a source view. It wires the add
 * button, delete button, back area, Edit/Cancel area and select-all row to the activity's
 * addTemplate, delete, onBackPressed, editOrCancel and allSelect methods. All lookups happen in
 * the constructor, so a missing or wrongly typed view fails there through ButterKnife's
 * required-view checks. unbind nulls the nine fields and detaches the five click listeners; a
 * second call throws because target is already null.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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

public class ReplyTemplateActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private ReplyTemplateActivity target;

    private View addTemplateView;

    private View deleteBTView;

    /**
     * backRL, nextRL and allselectLL have no activity field; these references exist only so unbind
     * can remove their listeners.
     */
    private View backRLView;

    private View nextRLView;

    private View allselectLLView;

    @UiThread
    public ReplyTemplateActivity_ViewBinding(ReplyTemplateActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReplyTemplateActivity_ViewBinding(final ReplyTemplateActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // Fetched as a plain View so one object feeds both the cast field and the click listener.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addTemplateBT, "field 'addTemplateBT' and method 'addTemplate'");
        target.addTemplateBT = Utils.castView(view, cn.ralvonia.hospital.R.id.addTemplateBT, "field 'addTemplateBT'", AutoShadeButton.class);
        addTemplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addTemplate();
            }
        });
        // deleteLL and allselectCB are bound without listeners here; the checkbox's change
        // listener is set by the activity in initData.
        target.deleteLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.deleteLL, "field 'deleteLL'", LinearLayout.class);
        target.allselectCB = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.allselectCB, "field 'allselectCB'", CheckBox.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.deleteBT, "field 'deleteBT' and method 'delete'");
        target.deleteBT = Utils.castView(view, cn.ralvonia.hospital.R.id.deleteBT, "field 'deleteBT'", Button.class);
        deleteBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        target.noTemplateLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.noTemplateLL, "field 'noTemplateLL'", LinearLayout.class);
        // backRL calls onBackPressed directly, so a tap behaves like the system back action.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onBackPressed'");
        backRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'editOrCancel'");
        nextRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editOrCancel();
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.allselectLL, "method 'allSelect'");
        allselectLLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.allSelect();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplyTemplateActivity target = this.target;
        if (target == null) {
            // A second unbind call lands here because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.addTemplateBT = null;
        target.deleteLL = null;
        target.allselectCB = null;
        target.deleteBT = null;
        target.noTemplateLL = null;

        // Each listener captures target, so it is detached from its view rather than left in
        // place.
        addTemplateView.setOnClickListener(null);
        addTemplateView = null;
        deleteBTView.setOnClickListener(null);
        deleteBTView = null;
        backRLView.setOnClickListener(null);
        backRLView = null;
        nextRLView.setOnClickListener(null);
        nextRLView = null;
        allselectLLView.setOnClickListener(null);
        allselectLLView = null;
    }
}
