/*
 * Looks up every view that ApplyRelatedInformationActivity displays and stores it in the matching
 * public field, and sends clicks on backRL to onBack. The constructor resolves ids against a
 * source view and fails on the first one that is absent or of the wrong type. unbind nulls the
 * same fields in the same order and detaches the single listener. Binding happens once per
 * instance, and unbind may be called once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ApplyRelatedInformationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null as a sign of a repeat call.
   */
  private ApplyRelatedInformationActivity target;

  /**
   * backRL is not stored on the activity, so this field is the only reference that lets unbind
   * remove its listener.
   */
  private View backRLView;

  @UiThread
  public ApplyRelatedInformationActivity_ViewBinding(ApplyRelatedInformationActivity target) {
    // Resolves views from the window's decor view, so the content layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyRelatedInformationActivity_ViewBinding(final ApplyRelatedInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.prescriptionTypeTV = Utils.findRequiredViewAsType(source, R.id.prescriptionTypeTV, "field 'prescriptionTypeTV'", TextView.class);
    target.prescriptionCreateTV = Utils.findRequiredViewAsType(source, R.id.prescriptionCreateTV, "field 'prescriptionCreateTV'", TextView.class);
    target.prescriptionResultTV = Utils.findRequiredViewAsType(source, R.id.prescriptionResultTV, "field 'prescriptionResultTV'", TextView.class);
    target.prescriptionOrderTV = Utils.findRequiredViewAsType(source, R.id.prescriptionOrderTV, "field 'prescriptionOrderTV'", TextView.class);
    target.patientNameTV = Utils.findRequiredViewAsType(source, R.id.patientNameTV, "field 'patientNameTV'", TextView.class);
    target.patientSexTV = Utils.findRequiredViewAsType(source, R.id.patientSexTV, "field 'patientSexTV'", TextView.class);
    target.patientAgeTV = Utils.findRequiredViewAsType(source, R.id.patientAgeTV, "field 'patientAgeTV'", TextView.class);
    target.idCardTV = Utils.findRequiredViewAsType(source, R.id.idCardTV, "field 'idCardTV'", TextView.class);
    target.heightTV = Utils.findRequiredViewAsType(source, R.id.heightTV, "field 'heightTV'", TextView.class);
    target.weightTV = Utils.findRequiredViewAsType(source, R.id.weightTV, "field 'weightTV'", TextView.class);
    target.livingHabitTV = Utils.findRequiredViewAsType(source, R.id.livingHabitTV, "field 'livingHabitTV'", TextView.class);
    target.maritalStatusTV = Utils.findRequiredViewAsType(source, R.id.maritalStatusTV, "field 'maritalStatusTV'", TextView.class);
    target.pastHistoryTV = Utils.findRequiredViewAsType(source, R.id.pastHistoryTV, "field 'pastHistoryTV'", TextView.class);
    target.surgeryTraumaTV = Utils.findRequiredViewAsType(source, R.id.surgeryTraumaTV, "field 'surgeryTraumaTV'", TextView.class);
    target.familyHistoryTV = Utils.findRequiredViewAsType(source, R.id.familyHistoryTV, "field 'familyHistoryTV'", TextView.class);
    target.drugAllergyTV = Utils.findRequiredViewAsType(source, R.id.drugAllergyTV, "field 'drugAllergyTV'", TextView.class);
    target.foodAllergyTV = Utils.findRequiredViewAsType(source, R.id.foodAllergyTV, "field 'foodAllergyTV'", TextView.class);
    target.smokingHistoryTV = Utils.findRequiredViewAsType(source, R.id.smokingHistoryTV, "field 'smokingHistoryTV'", TextView.class);
    target.drinkingHistoryTV = Utils.findRequiredViewAsType(source, R.id.drinkingHistoryTV, "field 'drinkingHistoryTV'", TextView.class);
    target.healthInfoLL = Utils.findRequiredViewAsType(source, R.id.healthInfoLL, "field 'healthInfoLL'", LinearLayout.class);
    target.emptyTV = Utils.findRequiredViewAsType(source, R.id.emptyTV, "field 'emptyTV'", TextView.class);
    // The field and id names differ here: R.id.titleTV fills mTitleTV, which initData uses for the
    // screen title.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'mTitleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backRL, "method 'onBack'");
    backRLView = view;
    // The listener captures the final target, so the view keeps the activity reachable until
    // unbind detaches it; DebouncingOnClickListener filters rapid repeated taps before onBack
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
          target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyRelatedInformationActivity target = this.target;
    // Taking and nulling target before anything else makes a second unbind fail at once instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views bound above.
    target.prescriptionTypeTV = null;
    target.prescriptionCreateTV = null;
    target.prescriptionResultTV = null;
    target.prescriptionOrderTV = null;
    target.patientNameTV = null;
    target.patientSexTV = null;
    target.patientAgeTV = null;
    target.idCardTV = null;
    target.heightTV = null;
    target.weightTV = null;
    target.livingHabitTV = null;
    target.maritalStatusTV = null;
    target.pastHistoryTV = null;
    target.surgeryTraumaTV = null;
    target.familyHistoryTV = null;
    target.drugAllergyTV = null;
    target.foodAllergyTV = null;
    target.smokingHistoryTV = null;
    target.drinkingHistoryTV = null;
    target.healthInfoLL = null;
    target.emptyTV = null;
    target.mTitleTV = null;

    // Removing the listener drops the view's hold on the activity through the captured target.
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
