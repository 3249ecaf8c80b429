/*
 * Adds the use-days container binding to the drug cart binding. unbind clears it, then releases
 * the parent bindings.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class MedicalInsuranceDrugCartActivity_ViewBinding extends AbstractDrugCartActivity_ViewBinding {
  private MedicalInsuranceDrugCartActivity target;

  @UiThread
  public MedicalInsuranceDrugCartActivity_ViewBinding(MedicalInsuranceDrugCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalInsuranceDrugCartActivity_ViewBinding(MedicalInsuranceDrugCartActivity target,
      View source) {
    // The base cart views are bound first; this adds only the use-days container.
    super(target, source);

    this.target = target;

    target.useDaysContainerRL = Utils.findRequiredView(source, R.id.useDaysContainerRL, "field 'useDaysContainerRL'");
  }

  @Override
  public void unbind() {
    MedicalInsuranceDrugCartActivity target = this.target;
    // A second unbind throws here before the parent unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useDaysContainerRL = null;

    super.unbind();
  }
}
