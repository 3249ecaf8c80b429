/*
 * Binds the two record-diagnosis views of the XJ online picker on top of the diagnosis screen's
 * binding. unbind clears these two fields, then hands off to the parent binding.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

public class MedicalInsuranceDiagnosisForXJOnlineActivity_ViewBinding extends DiagnosisActivity_ViewBinding {
  private MedicalInsuranceDiagnosisForXJOnlineActivity target;

  @UiThread
  public MedicalInsuranceDiagnosisForXJOnlineActivity_ViewBinding(
      MedicalInsuranceDiagnosisForXJOnlineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalInsuranceDiagnosisForXJOnlineActivity_ViewBinding(
      MedicalInsuranceDiagnosisForXJOnlineActivity target, View source) {
    // The parent binds the shared diagnosis views first; this constructor then adds the two record
    // views.
    super(target, source);

    this.target = target;

    target.recordDiagnosisTFL = Utils.findRequiredViewAsType(source, R.id.RecordDiagnosisTFL, "field 'recordDiagnosisTFL'", TagFlowLayout.class);
    target.recordDiagnosisContainer = Utils.findRequiredView(source, R.id.RecordDiagnosisContainer, "field 'recordDiagnosisContainer'");
  }

  @Override
  public void unbind() {
    MedicalInsuranceDiagnosisForXJOnlineActivity target = this.target;
    // A second call throws before touching the fields or the parent binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordDiagnosisTFL = null;
    target.recordDiagnosisContainer = null;

    // Parent bindings are released only after this class's own fields are cleared.
    super.unbind();
  }
}
