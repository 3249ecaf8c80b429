/*
 * Butter Knife binding for the insurance search screen: after the parent binding runs, it binds
 * titleSearchET as a required EditText; unbind nulls that field before the parent's unbind and
 * throws if it is called twice.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class MedicalInsuranceSearchActivity_ViewBinding extends SearchActivity_ViewBinding {
    private MedicalInsuranceSearchActivity target;

    @UiThread
    public MedicalInsuranceSearchActivity_ViewBinding(MedicalInsuranceSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicalInsuranceSearchActivity_ViewBinding(MedicalInsuranceSearchActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails at bind time if the id is missing or the view is not an
        // EditText.
        target.titleSearchET = Utils.findRequiredViewAsType(source, R.id.titleSearchET, "field 'titleSearchET'", EditText.class);
    }

    @Override
    public void unbind() {
        MedicalInsuranceSearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleSearchET = null;

        super.unbind();
    }
}
