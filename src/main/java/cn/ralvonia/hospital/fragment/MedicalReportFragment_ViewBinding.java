/*
 * Attaches MedicalReportFragment's view fields to the views found by id in its inflated layout,
 * and sends clicks on the failure panel to handleFailure. The constructor requires each view to
 * exist with the expected type. unbind reverses all of it and may run only once.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MedicalReportFragment_ViewBinding
        implements Unbinder
{
    private MedicalReportFragment target;

    /**
     * Keeps the failure panel so unbind can remove its click listener after the fragment's fields
     * are cleared.
     */
    private View view2131297130;

    @UiThread
    public MedicalReportFragment_ViewBinding(final MedicalReportFragment target, View source) {
        this.target = target;

        View view;
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.medicalReportRV = Utils.findRequiredViewAsType(source, R.id.medicalReportRV, "field 'medicalReportRV'", RecyclerView.class);
        target.emptyFailureNSV = Utils.findRequiredViewAsType(source, R.id.emptyFailureNSV, "field 'emptyFailureNSV'", NestedScrollView.class);
        target.emptyLL = Utils.findRequiredViewAsType(source, R.id.emptyLL, "field 'emptyLL'", LinearLayout.class);
        // The failure panel is looked up once as a plain View because it serves both as a field
        // and as a click target.
        view = Utils.findRequiredView(source, R.id.failureLL, "field 'failureLL' and method 'handleFailure'");
        target.failureLL = Utils.castView(view, R.id.failureLL, "field 'failureLL'", LinearLayout.class);
        view2131297130 = view;
        // A debouncing listener wraps the click, so the retry goes through handleFailure.
        view.setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View v) {
                  target.handleFailure();
              }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MedicalReportFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.smartRefreshLayout = null;
        target.medicalReportRV = null;
        target.emptyFailureNSV = null;
        target.emptyLL = null;
        target.failureLL = null;

        view2131297130.setOnClickListener(null);
        view2131297130 = null;
    }
}
