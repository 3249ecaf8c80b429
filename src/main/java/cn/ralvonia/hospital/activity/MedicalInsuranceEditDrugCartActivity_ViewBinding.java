/*
 * Binds the one extra view of MedicalInsuranceEditDrugCartActivity. The base binding binds the
 * shared cart views first, then useDaysContainerRL is looked up as required.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class MedicalInsuranceEditDrugCartActivity_ViewBinding extends AbstractDrugCartActivity_ViewBinding {
  private MedicalInsuranceEditDrugCartActivity target;

  @UiThread
  public MedicalInsuranceEditDrugCartActivity_ViewBinding(MedicalInsuranceEditDrugCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalInsuranceEditDrugCartActivity_ViewBinding(MedicalInsuranceEditDrugCartActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.useDaysContainerRL = Utils.findRequiredView(source, R.id.useDaysContainerRL, "field 'useDaysContainerRL'");
  }

  /**
   * Clears its own field and target before the base unbind. A second call throws here, before
   * reaching the base.
   */
  @Override
  public void unbind() {
    MedicalInsuranceEditDrugCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useDaysContainerRL = null;

    super.unbind();
  }
}
