/*
 * Connects DiagnosisActivity to its layout: each public view field is looked up by ID in a root
 * view and assigned on the target, and the save and back controls are wired to commit and
 * onBackPressed. Every lookup is required, so a view missing from the layout fails binding. unbind
 * reverses this by nulling the fields, detaching both listeners and dropping the target, after
 * which a second unbind throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.ui.widget.taglayout.TagFlowLayout;
import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiagnosisActivity_ViewBinding implements Unbinder {
    private DiagnosisActivity target;

    /**
     * The two clickable views are kept only so unbind can remove their listeners.
     */
    private View nextRL;
    private View backRL;

    @UiThread
    public DiagnosisActivity_ViewBinding(DiagnosisActivity target) {
        // Binds against the window's decor view, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiagnosisActivity_ViewBinding(final DiagnosisActivity target, View source) {
        // target is kept for unbind, which uses it both to clear the fields and to detect a repeat
        // call.
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        target.diagnosticResultET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.diagnosticResultET, "field 'diagnosticResultET'", EditText.class);
        target.alreadyChoseDiagnosisTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.alreadyChoseDiagnosisTV, "field 'alreadyChoseDiagnosisTV'", TextView.class);
        target.diagnosticResultTFL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.diagnosticResultTFL, "field 'diagnosticResultTFL'", TagFlowLayout.class);
        target.commonDiagnosisTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.commonDiagnosisTV, "field 'commonDiagnosisTV'", TextView.class);
        target.commonDiagnosisTFL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.commonDiagnosisTFL, "field 'commonDiagnosisTFL'", TagFlowLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.searchResultContainer = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.searchResultContainer, "field 'searchResultContainer'");
        target.commonDiagnosisContainer = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.commonDiagnosisContainer, "field 'commonDiagnosisContainer'");
        target.diagnosisSearchRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.diagnosisSearchRV, "field 'diagnosisSearchRV'", RecyclerView.class);
        target.headContainer = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.headContainer, "field 'headContainer'");
        target.rootView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.rootView, "field 'rootView'");

        View temp;
        temp = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'commit'");
        nextRL = temp;
        // DebouncingOnClickListener ignores a click that comes before the previous one has been
        // handled, so a quick double tap cannot call commit twice.
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commit();
            }
        });
        temp = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onBackPressed'");
        backRL = temp;
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The back control shares the hardware back path, including the unsaved-changes
                // dialog.
                target.onBackPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiagnosisActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.diagnosticResultET = null;
        target.alreadyChoseDiagnosisTV = null;
        target.diagnosticResultTFL = null;
        target.commonDiagnosisTV = null;
        target.commonDiagnosisTFL = null;
        target.refreshLayout = null;
        target.searchResultContainer = null;
        target.commonDiagnosisContainer = null;
        target.diagnosisSearchRV = null;
        target.headContainer = null;
        target.rootView = null;

        // Listeners are detached so the views no longer hold the anonymous listeners, which refer
        // to the activity.
        nextRL.setOnClickListener(null);
        nextRL = null;
        backRL.setOnClickListener(null);
        backRL = null;
    }
}
