/*
 * Binds CertificationRejectedActivity's four @BindView fields and attaches debounced click
 * listeners to customerNumberTV, modifyBtn and backRL. All three listeners call onViewClicked.
 * unbind clears the fields and detaches the listeners, and throws if it is called twice.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CertificationRejectedActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as cleared.
   */
  private CertificationRejectedActivity target;

  /**
   * These three View fields exist only so unbind can remove their listeners.
   */
  private View customerNumberView;

  private View modifyBtnView;

  private View backRLView;

  @UiThread
  public CertificationRejectedActivity_ViewBinding(CertificationRejectedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationRejectedActivity_ViewBinding(final CertificationRejectedActivity target,
      View source) {
    this.target = target;

    View view;
    // customerNumberTV is both a field and a click target, so it is found once as a View and then
    // cast; a missing id or a view that is not a TextView throws.
    view = Utils.findRequiredView(source, R.id.customerNumberTV, "field 'mTvCustomerNumber' and method 'onViewClicked'");
    target.mTvCustomerNumber = Utils.castView(view, R.id.customerNumberTV, "field 'mTvCustomerNumber'", TextView.class);
    customerNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rejectReasonTV = Utils.findRequiredViewAsType(source, R.id.rejectReasonTV, "field 'rejectReasonTV'", TextView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'mTitleTV'", TextView.class);
    target.rejectTitleTV = Utils.findRequiredViewAsType(source, R.id.rejectTitleTV, "field 'rejectTitleTV'", TextView.class);
    // modifyBtn and backRL get listeners but no activity fields.
    view = Utils.findRequiredView(source, R.id.modifyBtn, "method 'onViewClicked'");
    modifyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // backRL comes from com.ralvonia.live.R, not from the imported hospital R.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onViewClicked'");
    backRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target has been set to null,
    // which makes a second unbind fail at the check.
    CertificationRejectedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCustomerNumber = null;
    target.rejectReasonTV = null;
    target.mTitleTV = null;
    target.rejectTitleTV = null;

    // Detaching each listener drops its captured reference to the activity.
    customerNumberView.setOnClickListener(null);
    customerNumberView = null;
    modifyBtnView.setOnClickListener(null);
    modifyBtnView = null;
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
