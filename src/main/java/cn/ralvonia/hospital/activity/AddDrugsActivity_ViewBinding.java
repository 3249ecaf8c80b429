/*
 * Looks up the activity's views and stores them in its public fields. It also attaches click
 * listeners: addDrugsLL goes to addDrug, and backRL and nextRL go to onClick. The three clickable
 * views are kept in fields so that unbind can detach their listeners later. unbind clears the
 * target and every bound field, which ties the activity's use of these fields to the span between
 * construction and unbind.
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

import cn.ralvonia.hospital.view.PrescriptionTemplateShareView;

import com.ralvonia.live.R;

public class AddDrugsActivity_ViewBinding implements Unbinder {
    private AddDrugsActivity target;

    private View view2131296402;
    private View view2131296571;
    private View view2131297821;

    @UiThread
    public AddDrugsActivity_ViewBinding(AddDrugsActivity target) {
        // Searches the window's decor view, so any view in the activity's content hierarchy can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDrugsActivity target = this.target;
        // The target is nulled first, so a second call to unbind fails with IllegalStateException
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nextTV = null;
        target.titleTV = null;
        target.emptyTV = null;
        target.addDrugsTV = null;
        target.classificationRV = null;
        target.modifyNameLL = null;
        target.diagnosisET = null;
        target.bottomLL = null;
        target.addDrugsLL = null;
        target.templateShareView = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        view2131296402.setOnClickListener(null);
        view2131296402 = null;
        view2131296571.setOnClickListener(null);
        view2131296571 = null;
        view2131297821.setOnClickListener(null);
        view2131297821 = null;
    }

    @UiThread
    public AddDrugsActivity_ViewBinding(final AddDrugsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // quoted description names the field in that error.
        target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
        target.emptyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.emptyTV, "field 'emptyTV'", TextView.class);
        target.addDrugsTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.addDrugsTV, "field 'addDrugsTV'", TextView.class);
        target.classificationRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.classificationRV, "field 'classificationRV'", RecyclerView.class);
        target.modifyNameLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.modifyNameLL, "field 'modifyNameLL'");
        target.diagnosisET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.diagnosisET, "field 'diagnosisET'", EditText.class);
        target.bottomLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.bottomLL, "field 'bottomLL'");
        // addDrugsLL is both a bound field and a click target, so it is stored twice: once in the
        // activity and once here for unbind.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addDrugsLL, "field 'addDrugsLL' and method 'addDrug'");
        target.addDrugsLL = view;
        view2131296402 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addDrug();
            }
        });
        target.templateShareView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.templateShareView, "field 'templateShareView'", PrescriptionTemplateShareView.class);
        // backRL and nextRL are not fields of the activity. They are kept here only so their
        // listeners can be cleared in unbind.
        view = Utils.findRequiredView(source, R.id.backRL, "method 'onClick'");
        view2131296571 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nextRL, "method 'onClick'");
        view2131297821 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
}
