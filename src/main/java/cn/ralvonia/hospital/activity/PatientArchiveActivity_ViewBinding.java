/*
 * Connects PatientArchiveActivity's public view fields and its back-button click to the views of
 * an inflated layout. The constructor finds each id as a required view of the expected type,
 * assigns it to the activity, and routes backRL clicks to the activity's onClick through a
 * debouncing listener. unbind reverses all of it and may run only once; a second call throws
 * IllegalStateException.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.view.UserInfoView;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatientArchiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it as the already-cleared marker.
   */
  private PatientArchiveActivity target;

  /**
   * Kept only so unbind can detach the click listener, since the activity has no field for this
   * view.
   */
  private View backRLView;

  @UiThread
  public PatientArchiveActivity_ViewBinding(PatientArchiveActivity target) {
    // Roots every lookup at the window's decor view, so the content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientArchiveActivity_ViewBinding(final PatientArchiveActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type; the quoted text
    // names the field in that error.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.imaIv = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.imaIv, "field 'imaIv'", ImageView.class);
    target.userNameTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.userNameTV, "field 'userNameTV'", TextView.class);
    target.sexTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.sexTV, "field 'sexTV'", TextView.class);
    target.ageTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.ageTV, "field 'ageTV'", TextView.class);
    target.cityTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.cityTV, "field 'cityTV'", TextView.class);
    target.identityTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.identityTV, "field 'identityTV'", TextView.class);
    target.heightTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.heightTV, "field 'heightTV'", UserInfoView.class);
    target.weightTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.weightTV, "field 'weightTV'", UserInfoView.class);
    target.livingHabitsTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.livingHabitsTV, "field 'livingHabitsTV'", UserInfoView.class);
    target.marriageStatusTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.marriageStatusTV, "field 'marriageStatusTV'", UserInfoView.class);
    target.injuryTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.injuryTV, "field 'injuryTV'", UserInfoView.class);
    target.historyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.historyTV, "field 'historyTV'", UserInfoView.class);
    target.medicineAllergyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.medicineAllergyTV, "field 'medicineAllergyTV'", UserInfoView.class);
    target.footAllergyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.footAllergyTV, "field 'footAllergyTV'", UserInfoView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.noDataView, "field 'noDataView'", TextView.class);
    target.previousHisTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.previousHisTV, "field 'previousHisTV'", UserInfoView.class);
    target.drinkingHistoryTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.drinkingHistoryTV, "field 'drinkingHistoryTV'", UserInfoView.class);
    target.smokingHistoryTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.smokingHistoryTV, "field 'smokingHistoryTV'", UserInfoView.class);
    // Method-only binding: clicks reach onClick through DebouncingOnClickListener, which drops a
    // click that arrives while an earlier one is still being debounced.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    backRLView = view;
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
    PatientArchiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any repeat call fails at the check above.
    this.target = null;

    target.titleTV = null;
    target.imaIv = null;
    target.userNameTV = null;
    target.sexTV = null;
    target.ageTV = null;
    target.cityTV = null;
    target.identityTV = null;
    target.heightTV = null;
    target.weightTV = null;
    target.livingHabitsTV = null;
    target.marriageStatusTV = null;
    target.injuryTV = null;
    target.historyTV = null;
    target.medicineAllergyTV = null;
    target.footAllergyTV = null;
    target.noDataView = null;
    target.previousHisTV = null;
    target.drinkingHistoryTV = null;
    target.smokingHistoryTV = null;

    // Removing the listener drops the view's link to the anonymous listener, which still
    // references the activity.
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
