/*
 * Fills CertificationActivity's five @BindView fields from views found under source. It also
 * attaches debounced listeners to customerNumberTV and backBtn that call onViewClicked. unbind
 * clears those fields and detaches both listeners, and a second call throws. Ids come from three
 * resource classes: cn.ralvonia.hospital.R by import, com.ralvonia.live.R for backRL and
 * com.ralvonia.x5.R for titleTV.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CertificationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private CertificationActivity target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View customerNumberView;

  private View backBtnView;

  @UiThread
  public CertificationActivity_ViewBinding(CertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not an ImageView.
    target.mAuditIV = Utils.findRequiredViewAsType(source, R.id.auditIV, "field 'mAuditIV'", ImageView.class);
    // customerNumberTV is both a field and a click target, so it is looked up once as a View and
    // then cast; castView throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.customerNumberTV, "field 'mTvCustomerNumber' and method 'onViewClicked'");
    target.mTvCustomerNumber = Utils.castView(view, R.id.customerNumberTV, "field 'mTvCustomerNumber'", TextView.class);
    customerNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.successContentTV, "field 'content'", TextView.class);
    target.mBackRL = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.backRL, "field 'mBackRL'", RelativeLayout.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'mTitleTV'", TextView.class);
    // backBtn gets a listener but no field.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onViewClicked'");
    backBtnView = view;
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
    // The local copy lets the activity's fields be cleared after this.target has been set to null.
    CertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind fail at the check above.
    this.target = null;

    target.mAuditIV = null;
    target.mTvCustomerNumber = null;
    target.content = null;
    target.mBackRL = null;
    target.mTitleTV = null;

    customerNumberView.setOnClickListener(null);
    customerNumberView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
