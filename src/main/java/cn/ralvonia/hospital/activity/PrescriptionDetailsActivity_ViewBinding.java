/*
 * Connects PrescriptionDetailsActivity's annotated fields to views in its layout, and routes five
 * clickable views to the activity's onClick through debouncing listeners. The constructor does
 * every lookup at once. unbind reverses the work by nulling the activity's fields and detaching
 * each listener through the view references the constructor stored. Calling unbind a second time
 * throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class PrescriptionDetailsActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already released.
   */
  private PrescriptionDetailsActivity target;

  /**
   * Views that carry a click listener are held only so unbind can remove that listener. backRL,
   * patientInfoLL and contactPatientLL have no field in the activity.
   */
  private View viewBack;

  private View viewPatientInfo;

  private View viewSeeLogistics;

  private View viewSeePrescription;

  private View viewContactPatient;

  /**
   * Searches from the window's decor view, so every id below must already be inflated into the
   * activity's window.
   */
  @UiThread
  public PrescriptionDetailsActivity_ViewBinding(PrescriptionDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrescriptionDetailsActivity_ViewBinding(final PrescriptionDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of the wrong type, and the quoted
    // text names the field in that error. The titleTV and diagnosisTV ids come from other modules'
    // R classes.
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.noDataTV = Utils.findRequiredView(source, R.id.noDataTV, "field 'noDataTV'");
    target.hasDataSV =  Utils.findRequiredViewAsType(source, R.id.hasDataSV, "field 'hasDataSV'", ScrollView.class);
    target.customerIconIV =  Utils.findRequiredViewAsType(source, R.id.customerIconIV, "field 'customerIconIV'", ImageView.class);
    target.customerNameTV = Utils.findRequiredViewAsType(source, R.id.customerNameTV, "field 'customerNameTV'", TextView.class);
    target.sexTV =  Utils.findRequiredViewAsType(source, R.id.sexTV, "field 'sexTV'", TextView.class);
    target.ageTV =  Utils.findRequiredViewAsType(source, R.id.ageTV, "field 'ageTV'", TextView.class);
    target.cityTV =  Utils.findRequiredViewAsType(source, R.id.cityTV, "field 'cityTV'", TextView.class);
    target.prescriptionStatusTV =Utils.findRequiredViewAsType(source, R.id.prescriptionStatusTV, "field 'prescriptionStatusTV'", TextView.class);
    target.diagnosisTV = Utils.findRequiredViewAsType(source, com.ralvonia.audiocall.R.id.diagnosisTV, "field 'diagnosisTV'",TextView.class);
    target.sendTimeTV =  Utils.findRequiredViewAsType(source, R.id.sendTimeTV, "field 'sendTimeTV'", TextView.class);
    target.priceTV =  Utils.findRequiredViewAsType(source, R.id.priceTV, "field 'priceTV'", TextView.class);
    target.prescriptionId = Utils.findRequiredViewAsType(source, R.id.tv_prescription_id, "field 'prescriptionId'",TextView.class);
    target.innerLL =  Utils.findRequiredViewAsType(source, R.id.innerLL, "field 'innerLL'",LinearLayout.class);
    target.remarkTV =  Utils.findRequiredViewAsType(source, R.id.remarkTV, "field 'remarkTV'",TextView.class);
    target.remarkView = Utils.findRequiredView(source, R.id.remarkView, "field 'remarkView'");
    target.seeBottomLL = Utils.findRequiredViewAsType(source, R.id.seeBottomLL, "field 'seeBottomLL'",LinearLayout.class);
    // Each button is both a field and a click target. The view is found once, cast for the field,
    // kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.seeLogisticsBtn, "field 'seeLogisticsBtn' and method 'onClick'");
    target.seeLogisticsBtn = Utils.castView(view, R.id.seeLogisticsBtn, "field 'seeLogisticsBtn'", Button.class);
    viewSeeLogistics = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.seePrescriptionBtn, "field 'seePrescriptionBtn' and method 'onClick'");
    target.seePrescriptionBtn = Utils.castView(view, R.id.seePrescriptionBtn, "field 'seePrescriptionBtn'", Button.class);
    viewSeePrescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // backRL is bound only for its click, and its id comes from another module's R class.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.patientInfoLL, "method 'onClick'");
    viewPatientInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactPatientLL, "method 'onClick'");
    viewContactPatient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionDetailsActivity target = this.target;
    // A second unbind finds target null and throws instead of touching views that were already
    // released.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Releases the activity's references to its views; any use of these fields after unbind gets
    // null.
    target.titleTV = null;
    target.noDataTV = null;
    target.hasDataSV = null;
    target.customerIconIV = null;
    target.customerNameTV = null;
    target.sexTV = null;
    target.ageTV = null;
    target.cityTV = null;
    target.prescriptionStatusTV = null;
    target.diagnosisTV = null;
    target.sendTimeTV = null;
    target.priceTV = null;
    target.prescriptionId = null;
    target.innerLL = null;
    target.remarkTV = null;
    target.remarkView = null;
    target.seeBottomLL = null;
    target.seeLogisticsBtn = null;
    target.seePrescriptionBtn = null;

    // Listeners are removed before the stored views are dropped, so those views no longer call
    // back into the released activity.
    viewSeeLogistics.setOnClickListener(null);
    viewSeeLogistics = null;
    viewSeePrescription.setOnClickListener(null);
    viewSeePrescription = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPatientInfo.setOnClickListener(null);
    viewPatientInfo = null;
    viewContactPatient.setOnClickListener(null);
    viewContactPatient = null;
  }
}
