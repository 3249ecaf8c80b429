/*
 * Binds the single image view of a PrescriptionCertifiAdapter.ViewHolder and clears it on unbind.
 * The view is required, so a layout without it fails at bind time.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class PrescriptionCertifiAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PrescriptionCertifiAdapter.ViewHolder target;

    @UiThread
    public PrescriptionCertifiAdapter$ViewHolder_ViewBinding(PrescriptionCertifiAdapter.ViewHolder target, View source) {
        this.target = target;

        target.prescriptionImgIV = Utils.findRequiredViewAsType(source, R.id.prescriptionImgIV, "field 'prescriptionImgIV'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PrescriptionCertifiAdapter.ViewHolder target = this.target;
        // Clearing target first makes any repeated unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prescriptionImgIV = null;
    }
}
