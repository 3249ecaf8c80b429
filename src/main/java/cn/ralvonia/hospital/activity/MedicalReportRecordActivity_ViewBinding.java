/*
 * Butter Knife binding for the report screen. It implements Unbinder itself instead of extending a
 * parent binding, so it binds every field the activity uses. It binds five required views and
 * routes debounced taps on backRL to handleBack. unbind clears those fields and the listener, and
 * it throws if called twice.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class MedicalReportRecordActivity_ViewBinding implements Unbinder {
    private MedicalReportRecordActivity target;
    private View backView;

    @UiThread
    public MedicalReportRecordActivity_ViewBinding(MedicalReportRecordActivity target) {
        // Looks up all views under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicalReportRecordActivity_ViewBinding(MedicalReportRecordActivity target, View source) {
        this.target = target;

        View view;
        // titleTV comes from com.ralvonia.x5.R, backRL from com.ralvonia.live.R, and the rest from
        // cn.ralvonia.hospital.R.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.medicalDateTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.medicalDateTV, "field 'medicalDateTV'", TextView.class);
        target.hospitalTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.hospitalTV, "field 'hospitalTV'", TextView.class);
        target.medicalReportTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.medicalReportTV, "field 'medicalReportTV'", TextView.class);
        target.medicalReportRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.medicalReportRV, "field 'medicalReportRV'", RecyclerView.class);
        // backRL has no field, only a click method, so the description names just the method, and
        // only the view reference is kept for unbinding.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'handleBack'");
        backView = view;
        // Debounced, so rapid repeat taps on back call handleBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MedicalReportRecordActivity target = this.target;
        // A null target means unbind already ran, and a second call fails.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTV = null;
        target.medicalDateTV = null;
        target.hospitalTV = null;
        target.medicalReportTV = null;
        target.medicalReportRV = null;

        // Detaches the back listener so the view no longer holds the activity; there is no parent
        // binding to clear afterwards.
        backView.setOnClickListener(null);
        backView = null;
    }
}
