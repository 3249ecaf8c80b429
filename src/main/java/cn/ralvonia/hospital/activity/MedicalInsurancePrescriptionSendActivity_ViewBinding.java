/*
 * Butter Knife binding for the insurance send screen: it runs the parent screen's bindings first,
 * then finds the required insurance tag view and sends its debounced clicks to
 * showMedicalInsuranceTip. unbind clears this class's field and listener before delegating to the
 * parent, and throws if it is called twice.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class MedicalInsurancePrescriptionSendActivity_ViewBinding extends PrescriptionSendActivity_ViewBinding {
    private MedicalInsurancePrescriptionSendActivity target;
    private View medicalInsuranceTagView;

    @UiThread
    public MedicalInsurancePrescriptionSendActivity_ViewBinding(MedicalInsurancePrescriptionSendActivity target) {
        // Uses the window's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicalInsurancePrescriptionSendActivity_ViewBinding(MedicalInsurancePrescriptionSendActivity target,
                                                                View source) {
        // The parent binding must finish first so inherited fields are set before this subclass
        // adds its own.
        super(target, source);

        this.target = target;

        View view;
        target.medicalInsuranceTagIV = Utils.findRequiredView(source, R.id.medicalInsuranceTagIV, "field 'medicalInsuranceTagIV' and method 'showMedicalInsuranceTip'");
        view = target.medicalInsuranceTagIV;
        medicalInsuranceTagView = view;
        // The debouncing listener drops taps that arrive in quick succession, so the tip dialog is
        // not opened repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMedicalInsuranceTip();
            }
        });
    }

    @Override
    public void unbind() {
        MedicalInsurancePrescriptionSendActivity target = this.target;
        // A null target means unbind already ran; a second call fails instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.medicalInsuranceTagIV = null;

        medicalInsuranceTagView.setOnClickListener(null);
        medicalInsuranceTagView = null;

        super.unbind();
    }
}
