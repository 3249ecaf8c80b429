/*
 * ButterKnife view binding for SearchCNDrugActivity. The constructor finds each required view by
 * id, assigns it to the activity's public fields and attaches focus and click listeners that
 * forward to the activity's handler methods. The views carrying listeners are kept in fields so
 * unbind can detach them. unbind then clears every bound field and listener and throws if it runs
 * a second time.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.live.R;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchCNDrugActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which unbind uses to detect a repeated call.
     */
    private SearchCNDrugActivity target;

    /**
     * Each view that has a listener is kept here so unbind can remove that listener.
     */
    private View searchETView;
    private View clearView;
    private View prescriptionNameETView;
    private View prescriptionNameTVView;
    private View backView;
    private View nextView;
    private View collectPreView;

    @UiThread
    public SearchCNDrugActivity_ViewBinding(SearchCNDrugActivity target) {
        // Searches the whole window, starting from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchCNDrugActivity_ViewBinding(final SearchCNDrugActivity target, View source) {
        this.target = target;

        // Fails at bind time if the view is missing or is not a TextView. The ids come from more
        // than one module's R class.
        target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
        target.inputContainerV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.inputContainerV, "field 'inputContainerV'");
        View view;
        // The description text names both the field and the handler, so an error points at
        // whichever needs the view.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.searchET, "field 'searchET' and method 'searchETFocusChanged'");
        target.searchET = Utils.castView(view, cn.ralvonia.hospital.R.id.searchET, "field 'searchET'", EditText.class);
        searchETView = view;
        // A plain focus listener with no debouncing: every gain and loss of focus reaches
        // searchETFocusChanged.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.searchETFocusChanged(p0, p1);
            }
        });

        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.clearTV, "field 'clearTV' and method 'clear'");
        target.clearTV = Utils.castView(view, cn.ralvonia.hospital.R.id.clearTV, "field 'clearTV'", TextView.class);
        clearView = view;
        // ButterKnife's debouncing listener ignores a click that follows another too closely, so a
        // fast double tap does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clear();
            }
        });

        target.selectResultRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.selectResultRV, "field 'selectResultRV'", RecyclerView.class);
        target.emptyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.emptyTV, "field 'emptyTV'", TextView.class);
        // Bound as TagFlowLayout, matching the field type the activity uses for tag results.
        target.searchResultRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.searchResultRV, "field 'searchResultRV'", TagFlowLayout.class);
        target.topControlArea = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.topControlArea, "field 'topControlArea'");
        target.prescriptionNameCL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.prescriptionNameCL, "field 'prescriptionNameCL'");

        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.prescriptionNameET, "field 'prescriptionNameET' and method 'onPrescriptionNameFocus'");
        target.prescriptionNameET = Utils.castView(view, cn.ralvonia.hospital.R.id.prescriptionNameET, "field 'prescriptionNameET'", EditText.class);
        prescriptionNameETView = view;
        // Drives the swap between the name editor and the label when focus leaves the editor.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onPrescriptionNameFocus(p0, p1);
            }
        });

        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.prescriptionNameTV, "field 'prescriptionNameTV' and method 'onPrescriptionNameTVClick'");
        target.prescriptionNameTV = Utils.castView(view, cn.ralvonia.hospital.R.id.prescriptionNameTV, "field 'prescriptionNameTV'", TextView.class);
        prescriptionNameTVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPrescriptionNameTVClick();
            }
        });

        // The back area is bound only to a method; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.backRL, "method 'onBackPressed'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackPressed();
            }
        });
        // The save button; its debounce keeps a double tap from submitting twice.
        view = Utils.findRequiredView(source, R.id.nextRL, "method 'save'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.save();
            }
        });
        // Opens stored-prescription selection; only the method is bound.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.collectPreTV, "method 'selectCollectPre'");
        collectPreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectCollectPre();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchCNDrugActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so the guard holds even if a later line fails.
        this.target = null;

        // Drops the activity's references to its views.
        target.nextTV = null;
        target.titleTV = null;
        target.inputContainerV = null;
        target.searchET = null;
        target.clearTV = null;
        target.selectResultRV = null;
        target.emptyTV = null;
        target.searchResultRV = null;
        target.topControlArea = null;
        target.prescriptionNameCL = null;
        target.prescriptionNameET = null;
        target.prescriptionNameTV = null;

        // Listeners are removed before the views are dropped, so the views no longer hold the
        // activity through the anonymous listener classes.
        searchETView.setOnFocusChangeListener(null);
        searchETView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        prescriptionNameETView.setOnFocusChangeListener(null);
        prescriptionNameETView = null;
        prescriptionNameTVView.setOnClickListener(null);
        prescriptionNameTVView = null;
        backView.setOnClickListener(null);
        backView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        collectPreView.setOnClickListener(null);
        collectPreView = null;
    }
}
