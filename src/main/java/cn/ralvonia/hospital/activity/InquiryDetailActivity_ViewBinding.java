/*
 * Connects InquiryDetailActivity's annotated fields to the views in its layout, and sends taps on
 * backRL and patientArchiveLL to handleBack. The one-argument constructor uses the window's decor
 * view as the root for lookups. The two-argument one finds each view by id, assigns it to the
 * matching public field, and keeps the two clickable views so unbind can detach their listeners.
 * unbind clears every field and listener, and throws if it is called a second time.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InquiryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what marks the bindings as already cleared.
   */
  private InquiryDetailActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewBackRL;

  private View viewPatientArchiveLL;

  @UiThread
  public InquiryDetailActivity_ViewBinding(InquiryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InquiryDetailActivity_ViewBinding(final InquiryDetailActivity target, View source) {
    this.target = target;

    View view;
    // Ids come from three different R classes and must match those in the activity's @BindView
    // annotations. A missing view or a wrong type makes the lookup throw, and the message names
    // the field through the description string.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.contentFL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.contentFL, "field 'contentFL'", FrameLayout.class);
    target.blueBackgroundV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.blueBackgroundV, "field 'blueBackgroundV'");
    target.maskV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.maskV, "field 'maskV'");
    target.shadowV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.shadowV, "field 'shadowV'");
    target.nameTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nameTV, "field 'nameTV'", TextView.class);
    target.sexTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.sexTV, "field 'sexTV'", TextView.class);
    target.ageTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.ageTV, "field 'ageTV'", TextView.class);
    target.conditionDesTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.conditionDesTV, "field 'conditionDesTV'", TextView.class);
    target.previousHisRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.previousHisRV, "field 'previousHisRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'handleBack'");
    viewBackRL = view;
    // The debouncing listener drops rapid repeated taps before it forwards the tap to handleBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleBack(p0);
      }
    });
    // The same handleBack receives this view as well; it tells the two apart by view id.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.patientArchiveLL, "method 'handleBack'");
    viewPatientArchiveLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InquiryDetailActivity target = this.target;
    // Because target is nulled just below, a second call reaches this check and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.contentFL = null;
    target.blueBackgroundV = null;
    target.maskV = null;
    target.shadowV = null;
    target.nameTV = null;
    target.sexTV = null;
    target.ageTV = null;
    target.conditionDesTV = null;
    target.previousHisRV = null;

    // Removing the listeners stops the views from holding a reference to the activity after
    // unbind.
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewPatientArchiveLL.setOnClickListener(null);
    viewPatientArchiveLL = null;
  }
}
