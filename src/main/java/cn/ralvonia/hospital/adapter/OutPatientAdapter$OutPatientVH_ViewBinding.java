/*
 * Binds the outpatient row holder's view fields to the views of an inflated row and clears them
 * again on unbind. The constructor fills all five fields from the given source view. Unbind()
 * nulls those fields and the stored target, so a second call throws. Optional lookups mean that a
 * layout lacking one of these ids leaves that field null instead of failing.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class OutPatientAdapter$OutPatientVH_ViewBinding implements Unbinder {
    private OutPatientAdapter.OutPatientVH target;

    @UiThread
    public OutPatientAdapter$OutPatientVH_ViewBinding(OutPatientAdapter.OutPatientVH target, View source) {
        this.target = target;

        // A plain findViewById gives null when the id is absent, just as the optional lookups
        // below do.
        target.topLineView = source.findViewById(R.id.topLineView);
        target.contentLL = Utils.findOptionalViewAsType(source, R.id.contentLL, "field 'contentLL'", LinearLayout.class);
        target.dateTV = Utils.findOptionalViewAsType(source, R.id.dateTV, "field 'dateTV'", TextView.class);
        // This id comes from com.ralvonia.audiocall.R, not from this module's R.
        target.diagnosisTV = Utils.findOptionalViewAsType(source, com.ralvonia.audiocall.R.id.diagnosisTV, "field 'diagnosisTV'", TextView.class);
        target.itemOutPatientLL = Utils.findOptionalViewAsType(source, R.id.itemOutPatientLL, "field 'itemOutPatientLL'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OutPatientAdapter.OutPatientVH target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLineView = null;
        target.contentLL = null;
        target.dateTV = null;
        target.diagnosisTV = null;
        target.itemOutPatientLL = null;
    }
}
